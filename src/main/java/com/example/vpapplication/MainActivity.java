package com.example.vpapplication;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.vpapplication.Fragment.Home;
import com.example.vpapplication.core.SessionManager;
import com.example.vpapplication.model.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.OkHttpClient;

/**
 * Hosts Home and the screens it opens, with the bottom bar to go home or log out.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The app's shared client, which ProgressAdapter hands to Retrofit for the evidence images.
     */
    public static OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        client = ApiClient.rawClient(this);
        if (savedInstanceState == null) {
            showHome();
        }
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.logout) {
                new SessionManager(this).clear();
                Intent intent = new Intent(this, InitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return false;
            }
            showHome();
            return true;
        });
        // Home stays the selected item, so a tap on it from a deeper screen is a reselection.
        bottomNavigationView.setOnItemReselectedListener(item -> showHome());
    }

    private void showHome() {
        getSupportFragmentManager().beginTransaction().replace(R.id.replacee, Home.newInstance()).commit();
    }
}
