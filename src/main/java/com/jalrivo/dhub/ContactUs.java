package com.jalrivo.dhub;

import androidx.fragment.app.Fragment;

public class ContactUs extends Fragment {
}
