package com.jalrivo.dhub;

import androidx.fragment.app.Fragment;

public class RechargeFragment extends Fragment {
}
