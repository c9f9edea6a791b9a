package com.aditya.filebrowser;

/**
 * Stand-in for the FileBrowser library (not served by a package registry): its option values.
 */
public class Constants {

    public enum SELECTION_MODES {
        SINGLE_SELECTION, MULTIPLE_SELECTION
    }

    public enum FILTER_OPTIONS {
        FILES, FOLDER, ALL
    }
}
