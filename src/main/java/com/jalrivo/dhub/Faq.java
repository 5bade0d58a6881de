package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Frequently asked questions for users, shown as an asset page in About's manner.
 */
public class Faq extends About {

    public Faq() {
        fileName = "faq.html";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("FAQ");
    }
}
