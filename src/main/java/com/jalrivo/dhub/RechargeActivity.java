/*
 * Hosts the recharge form on its own screen: onCreate sets the host layout, turns its toolbar into
 * the action bar with an Up arrow that finishes the activity, and puts a RechargeFragment in the
 * content frame.
 */
package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Opened by MyBalance's recharge button: the toolbar with Up, and the recharge form.
 */
public class RechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skipped on recreation, when the fragment manager has already restored the form together
        // with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RechargeFragment()).commit();
        }
    }
}
