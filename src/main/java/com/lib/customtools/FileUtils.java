package com.lib.customtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

/**
 * Storage folders picked through the system's folder picker (the new storage API, Android 10 on).
 */
public class FileUtils {
    private static final String Tag = "FileUtils";

    public static boolean isNewApiRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The stored map cache folder tree, or an empty string. */
    public static String getMapStorage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("map_folder_tree", "");
    }

    /** The stored Mapsforge folder tree, or an empty string. */
    public static String getMapsForgeStorage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mapsforge_folder_tree", "");
    }

    public static void openStorageFolder(Activity activity, ActivityResultLauncher<Intent> launcher) {
        openStorageFolder(activity, null, launcher);
    }

    /** Opens the system folder picker, at initialUri when it is given. */
    public static void openStorageFolder(Activity activity, Uri initialUri, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (initialUri != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        launcher.launch(intent);
    }

    /** Keeps the access to the picked tree across restarts and stores the tree under key. */
    public static boolean writeStorageFolder(Context context, Uri treeUri, String key) {
        try {
            context.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            Logger.e(Tag, "", e, true);
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, treeUri.toString()).commit();
    }

    /**
     * The file system path of a tree picked on external storage: "primary:Maps" is the Maps
     * folder of the shared storage, any other volume is under /storage.
     */
    public static String getFullPathFromTreeUri(Context context, Uri treeUri) {
        if (treeUri == null) {
            return null;
        }
        String[] document = DocumentsContract.getTreeDocumentId(treeUri).split(":", 2);
        String volume = document[0].equals("primary")
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/storage/" + document[0];
        if (document.length < 2 || document[1].isEmpty()) {
            return volume;
        }
        return volume + "/" + document[1];
    }
}
