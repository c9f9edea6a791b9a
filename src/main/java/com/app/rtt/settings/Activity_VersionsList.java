/*
 * Builds the screen in code, with no layout file: a bare ListView filled from Constants.versions,
 * one row per entry in the order it holds.
 */
package com.app.rtt.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.rtt.viewer.Constants;

/**
 * Lists the app's versions, newest first.
 */
public class Activity_VersionsList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Constants.versions));
        setContentView(list);
    }
}
