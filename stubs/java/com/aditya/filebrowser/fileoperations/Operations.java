package com.aditya.filebrowser.fileoperations;

import android.content.Context;

import com.aditya.filebrowser.Constants;

/**
 * Stand-in for the FileBrowser library (not served by a package registry): the shared state of
 * its screens, here the filter they apply.
 */
public class Operations {
    private static Operations instance;
    private Constants.FILTER_OPTIONS mCurrentFilterOption = Constants.FILTER_OPTIONS.ALL;

    public static synchronized Operations getInstance(Context context) {
        if (instance == null) {
            instance = new Operations();
        }
        return instance;
    }

    public void setmCurrentFilterOption(Constants.FILTER_OPTIONS option) {
        mCurrentFilterOption = option;
    }
}
