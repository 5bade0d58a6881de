/*
 * Reads a URL from the Intent's "dis_url" extra, installs the toolbar with a white Up arrow that
 * calls finish, and loads the URL into a WebView with JavaScript on.
 */
package com.jalrivo.dhub;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the page of a notification (extra "dis_url") in a WebView; links open inside it. Up and
 * Back return to NotificationsActivity.
 */
public class DisplayNofiContent extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;
    String dis_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_nofi_content);
        dis_url = getIntent().getStringExtra("dis_url");
        toolbar = findViewById(R.id.toolbar);
        initToolBar();
        webView = findViewById(R.id.webview);
        // Without a WebViewClient, link taps would be handed to an outside browser app instead of
        // loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(dis_url);
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // getNavigationIcon returns the arrow only because home-as-up was enabled on the line
        // above.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
