package com.app.rtt.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts one settings screen: the fragment class named by the "fragment" extra, under the "title"
 * extra.
 */
public class Activity_Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, getSupportFragmentManager().getFragmentFactory()
                            .instantiate(getClassLoader(), getIntent().getStringExtra("fragment")))
                    .commit();
        }
    }
}
