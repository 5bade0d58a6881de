package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How users reach the team, shown as an asset page in About's manner.
 */
public class ContactUs extends About {

    public ContactUs() {
        fileName = "contactus.html";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Contact Us");
    }
}
