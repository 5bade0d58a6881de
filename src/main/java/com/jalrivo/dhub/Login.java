package com.jalrivo.dhub;

import androidx.appcompat.app.AppCompatActivity;

public class Login extends AppCompatActivity {
}
