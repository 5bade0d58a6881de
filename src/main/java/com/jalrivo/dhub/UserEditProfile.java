package com.jalrivo.dhub;

import androidx.fragment.app.Fragment;

public class UserEditProfile extends Fragment {
}
