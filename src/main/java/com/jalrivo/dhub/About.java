/*
 * Shows an About screen that loads a bundled HTML page from the app's assets into a WebView, with
 * two text links that each open a full-width dialog showing another bundled HTML page.
 * onCreateView builds the layout, wires the links to privacyPopup and termspopup, and starts the
 * page load. onViewCreated sets the activity title, and onPrepareOptionsMenu hides the search
 * item. Both popup methods pick one of two dialog setups by the device's API level, and both write
 * their own WebView into the shared webView field, so after a popup opens that field no longer
 * points at the screen's page.
 */
package com.jalrivo.dhub;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class About extends Fragment {
    Typeface fontAwesomeFont;
    public String fileName = "aboutus.html";
    WebView webView;
    TextView privacy_policy, terms_conditions;
    /**
     * dialog belongs to privacyPopup and dialog1 to termspopup; each call replaces the previous
     * instance, and the close listeners dismiss whatever the field holds at click time.
     */
    Dialog dialog, dialog1;
    Dialog prograss_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.about, container, false);
        // Needed so the framework calls onPrepareOptionsMenu below for this fragment.
        setHasOptionsMenu(true);
        // Built with no title bar and a transparent window background so only the custom layout
        // shows; being cancelable lets the back key dismiss it.
        prograss_dialog = new Dialog(getActivity());
        prograss_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prograss_dialog.setContentView(R.layout.custom_progress_dialog);
        prograss_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prograss_dialog.setCancelable(true);
        privacy_policy=layout.findViewById(R.id.privacy);
        terms_conditions=layout.findViewById(R.id.terms_cond);
        privacy_policy.setText("Privacy Policy");
        terms_conditions.setText("Terms & Conditions");
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPopup();
            }
        });
        terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termspopup();
            }
        });
        webView=layout.findViewById(R.id.WebView);
        // JavaScript must be enabled here for any scripts in the bundled page to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/" +fileName);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set once the view exists; the title stays until another screen changes it.
        getActivity().setTitle("About");
    }

    public void privacyPopup() {
        // Below API 21 the Material dialog theme does not exist, so the app's own style is used,
        // the custom header (R.id.tt) is hidden and the platform title shows the heading instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getContext(), R.style.Dialog);
            dialog.setContentView(R.layout.privacy_popup);
            dialog.setTitle("Privacy Policy");
            RelativeLayout relativeLayout=dialog.findViewById(R.id.tt);
            relativeLayout.setVisibility(View.GONE);
            Window window = dialog.getWindow();
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            webView=dialog.findViewById(R.id.privacy_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/"+ "privacy_policy.html");
            dialog.show();
        } else {
            // From API 21 the layout's own header stays visible and gets a close button whose text
            // is a glyph drawn with the FontAwesome font loaded from assets.
            dialog = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.privacy_popup);
            TextView close=dialog.findViewById(R.id.close);
            fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            Window window = dialog.getWindow();
            // Full width, height sized to the content, centered on screen.
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // Reassigns the fragment's webView field to the dialog's WebView, replacing the
            // screen's reference.
            webView=dialog.findViewById(R.id.privacy_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/"+ "privacy_policy.html");
            dialog.show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action from the hosting menu while this screen is shown; the menu must
        // contain an item with id search.
        MenuItem item = menu.findItem(R.id.search);
        item.setVisible(false);
    }

    public void termspopup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog1 = new Dialog(getContext(), R.style.Dialog);
            dialog1.setContentView(R.layout.terms_popup);
            dialog1.setTitle("Terms & Conditions");
            RelativeLayout relativeLayout = dialog1.findViewById(R.id.tt);
            relativeLayout.setVisibility(View.GONE);
            Window window = dialog1.getWindow();
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            webView = dialog1.findViewById(R.id.terms_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/" + "terms_conditions.html");
            dialog1.show();
        } else {
            // Same two-branch setup as privacyPopup; this branch also fills the layout's title
            // view, since the terms layout carries its own heading.
            dialog1 = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.terms_popup);
            TextView title = dialog1.findViewById(R.id.title);
            title.setText("Terms & Conditions");
            TextView close = dialog1.findViewById(R.id.close);
            fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            close.setText(getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();

                }
            });
            Window window = dialog1.getWindow();
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            webView = dialog1.findViewById(R.id.terms_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/" + "terms_conditions.html");
            dialog1.show();
        }
        // Closes the progress dialog built in onCreateView once the terms dialog has been shown.
        prograss_dialog.dismiss();

    }
}
