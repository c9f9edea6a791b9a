package com.app.rtt.viewer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import com.lib.customtools.FileUtils;

import java.io.File;

/**
 * Helpers shared by the app's screens.
 */
public class Commons {

    public static final int REQUEST_WRITE_PERMISSION = 1;

    /** Receives the outcome of a permission check. */
    public interface PermissionListener {
        void onResult(int requestCode, boolean permissionGranted);
    }

    /** Tells the listener whether the app may write to external storage. */
    public static void checkWritePermission(Context context, PermissionListener listener) {
        listener.onResult(REQUEST_WRITE_PERMISSION, ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * On the new storage API the app may write to the Mapsforge folder while it holds the write
     * permission of the stored folder tree; on the older API, with the storage permission.
     */
    public static boolean checkWriteMapsForgePermission(Context context) {
        if (!FileUtils.isNewApiRequired()) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        String tree = FileUtils.getMapsForgeStorage(context);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && permission.getUri().equals(Uri.parse(tree))) {
                return true;
            }
        }
        return false;
    }

    public static String getCurrentLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
    }

    public static boolean isNightMode(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The app's own folder on external storage, else in internal storage. */
    public static String getAppPath(Context context) {
        File folder = context.getExternalFilesDir(null);
        return (folder != null ? folder : context.getFilesDir()).getAbsolutePath();
    }
}
