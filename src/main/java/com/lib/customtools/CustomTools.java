/*
 * Stateless static helpers. Each one either answers a single question from the system (the
 * picker's start location, folder access, the installed version, network state) or shows a long
 * toast. Failures are logged and turned into a fallback value instead of being thrown.
 */
package com.lib.customtools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import com.lib.logger.Logger;

import java.io.File;

public class CustomTools {
    private static final String Tag = "CustomTools";

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The picker's initial location for a stored folder: a stored tree as its root document, a
     * path on the shared storage as the document of that path.
     */
    public static Uri getInitUri(Context context, String path) {
        if (path.startsWith("content://")) {
            Uri tree = Uri.parse(path);
            return DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With root /storage/emulated/0, the path /storage/emulated/0/Maps gives "primary:Maps"; a
        // path outside that root gives "primary:", the top of the shared storage.
        String relative = path.startsWith(root) ? path.substring(root.length()).replaceAll("^/+", "") : "";
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
    }

    public static boolean is_write_access(String path) {
        File folder = new File(path);
        // False for a missing path or a plain file, as well as for a folder that cannot be
        // written.
        return folder.isDirectory() && folder.canWrite();
    }

    public static int get_version_code(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e, true);
            // Callers receive 0 as the version code when the package info cannot be read.
            return 0;
        }
    }

    /** Whether a network is connected; app_name only names the caller in the log. */
    public static boolean haveNetworkConnection(Context context, String app_name) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unavailable.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        Logger.d(Tag, app_name + ": network " + (connected ? "connected" : "unavailable"), false);
        return connected;
    }
}
