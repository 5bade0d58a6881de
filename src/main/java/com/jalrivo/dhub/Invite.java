/*
 * Builds the Refer & Earn page: onCreateView resolves the link once, shows it and hands the same
 * final string to the share button, onViewCreated sets the activity title, and
 * onPrepareOptionsMenu hides the host's search item while this page is shown.
 */
package com.jalrivo.dhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrivo.dhub.Bean.RelatedColorBean;

/**
 * Refer & Earn: shows the user's referral link (the store link when none is stored) and shares it
 * the way the drawer's Share row does.
 */
public class Invite extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite, container, false);
        // Without this call the fragment gets no menu callbacks, so onPrepareOptionsMenu below
        // would never run to hide search.
        setHasOptionsMenu(true);
        RelatedColorBean relatedColorBean = new RelatedColorBean(getContext());
        // A stored link that is empty or only spaces counts as none and falls back to the store
        // page; a real link is used untrimmed.
        final String link = relatedColorBean.getReferral_link().trim().equalsIgnoreCase("")
                ? "https://play.google.com/store/apps/details?id=com.jalrivo.dhub" : relatedColorBean.getReferral_link();
        TextView referral_link = view.findViewById(R.id.referral_link);
        referral_link.setText(link);
        Button invite = view.findViewById(R.id.invite_btn);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text; its title is
                // left empty.
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Refer & Earn");
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.search);
        // The host's menu may lack a search item, hence the null check.
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }
}
