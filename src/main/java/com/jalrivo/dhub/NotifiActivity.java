/*
 * Shows a prompt for an incoming notification and, if the user picks View, hands all its details
 * on to NotificationsActivity. The nine values are copied from the intent extras into fields in
 * onCreate so the button listener can forward them under the same keys. Cancel simply closes the
 * activity.
 */
package com.jalrivo.dhub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class NotifiActivity extends Activity {

    String notifi_url, notifi_title, notifi_body, notifi_description, notifi_pubDate;
    String notifi_icon, notifi_sourcetitle, notifi_author;
    AlertDialog.Builder alBuilder;
    String full_screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with them; absent keys just give null strings, which are forwarded as null.
        notifi_url = getIntent().getExtras().getString("url");
        notifi_title = getIntent().getExtras().getString("title");
        notifi_body = getIntent().getExtras().getString("body");
        notifi_description = getIntent().getExtras().getString("description");
        notifi_pubDate = getIntent().getExtras().getString("pubDate");
        notifi_icon = getIntent().getExtras().getString("icon");
        notifi_sourcetitle = getIntent().getExtras().getString("sourcetitle");
        notifi_author = getIntent().getExtras().getString("author");
        full_screen = getIntent().getExtras().getString("full_page");

        alBuilder = new AlertDialog.Builder(this);
        alBuilder.setCancelable(false);
        // Not cancelable, so back or a touch outside cannot close the prompt; only the two buttons
        // end it.
        alBuilder.setMessage("You have a Notification \n Do u want to continue?").setCancelable(false);

        alBuilder.setPositiveButton("View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
                intent.putExtra("url",notifi_url);
                intent.putExtra("title",notifi_title);
                intent.putExtra("body",notifi_body);
                intent.putExtra("description",notifi_description);
                intent.putExtra("pubDate",notifi_pubDate);
                intent.putExtra("icon",notifi_icon);
                intent.putExtra("sourcetitle",notifi_sourcetitle);
                intent.putExtra("author",notifi_author);
                intent.putExtra("full_page",full_screen);
                // Added alongside the copied fields: the fixed value notification under the key
                // splash.
                intent.putExtra("splash","notification");
                // Starts NotificationsActivity as a new task; finish then closes this prompt so it
                // is not left underneath.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        alBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alBuilder.show();

    }
}
