/*
 * Launch activity that routes by login state. With a stored session it opens MainActivity and
 * finishes itself, so Back does not return here; otherwise it shows the Login fragment.
 */
package com.example.vpapplication;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.vpapplication.Fragment.Login;
import com.example.vpapplication.core.SessionManager;

/**
 * The launcher. A stored session goes straight to MainActivity; otherwise Login is shown.
 */
public class InitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SessionManager(this).hasSession()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_init);
        // Login is added only on a fresh start. After recreation the fragment manager restores the
        // existing Login, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new Login()).commit();
        }
    }
}
