package com.aditya.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FileBrowser library's folder chooser (not served by a package registry): lists
 * the folder INITIAL_DIRECTORY and the folders in it; the one tapped is returned as the result's
 * data (a file URI).
 */
public class FolderChooser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File initial = new File(String.valueOf(getIntent().getStringExtra("INITIAL_DIRECTORY")));
        List<File> folders = new ArrayList<>();
        folders.add(initial);
        File[] children = initial.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                folders.add(child);
            }
        }
        List<String> names = new ArrayList<>();
        for (File folder : folders) {
            names.add(folder.getAbsolutePath());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(folders.get(position))));
            finish();
        });
        setContentView(list);
    }
}
