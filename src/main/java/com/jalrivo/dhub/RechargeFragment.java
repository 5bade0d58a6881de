/*
 * Builds the recharge form: onCreateView fills the mobile field from the stored user mobile and
 * binds the operator and circle spinners to array resources, onViewCreated titles the host
 * activity, and onPrepareOptionsMenu hides the host's search item.
 */
package com.jalrivo.dhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrivo.dhub.Bean.RelatedColorBean;

/**
 * The recharge form (the same one MyBalance's recharge tab shows): the stored mobile number and
 * the operator and circle choices. The form has no submit action.
 */
public class RechargeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_activity, container, false);
        // Without this the fragment gets no onPrepareOptionsMenu call and the search item stays
        // visible.
        setHasOptionsMenu(true);
        RelatedColorBean relatedColorBean = new RelatedColorBean(getContext());
        TextView mobile_number = view.findViewById(R.id.mobile_number);
        // Filled once when the view is made; a number stored later shows only after the view is
        // rebuilt.
        mobile_number.setText(relatedColorBean.getUsermobile());

        Spinner operator_spinner = view.findViewById(R.id.operator_spinner);
        Spinner circle_spinner = view.findViewById(R.id.circle_spinner);
        // Entries appear in the array resource's order; each adapter uses the platform's plain
        // item layout when closed and its dropdown layout when open.
        ArrayAdapter<CharSequence> operators = ArrayAdapter.createFromResource(getActivity(), R.array.recharge_operators, android.R.layout.simple_spinner_item);
        operators.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operator_spinner.setAdapter(operators);
        ArrayAdapter<CharSequence> circles = ArrayAdapter.createFromResource(getActivity(), R.array.recharge_circles, android.R.layout.simple_spinner_item);
        circles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        circle_spinner.setAdapter(circles);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Recharge");
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.search);
        // The check lets the form sit in a host whose menu has no search item.
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }
}
