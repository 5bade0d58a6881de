/*
 * Displays one offer image full screen under a toolbar whose only action is the white up arrow,
 * which closes the screen. onCreate binds the views, starts the image load and then wires the
 * toolbar, so the toolbar field must be set before initToolBar runs.
 */
package com.jalrivo.dhub;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * Shows an offer's image over the whole screen. The extra "image" is the file name only; the URL
 * is live_url_string + "storage/offers/" + that name, as OffersDetails loads it.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        imageView = findViewById(R.id.fullscreen_image);
        // Picasso fetches and decodes off the main thread and sets the bitmap when it arrives;
        // with no placeholder or error image given, the view stays empty until then or after a
        // failed load.
        Picasso.with(this)
                .load(getResources().getString(R.string.live_url_string) + "storage/offers/" + getIntent().getStringExtra("image"))
                .into(imageView);
        initToolBar();
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
