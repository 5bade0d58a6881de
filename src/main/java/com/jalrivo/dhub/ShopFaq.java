package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Frequently asked questions for shopkeepers, shown as an asset page in About's manner.
 */
public class ShopFaq extends About {

    public ShopFaq() {
        fileName = "shop_faq.html";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("FAQ");
    }
}
