package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * About the app for shopkeepers, shown as an asset page in About's manner.
 */
public class ShopAbout extends About {

    public ShopAbout() {
        fileName = "shop_about.html";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("About");
    }
}
