/*
 * Shows the update prompt and carries out the user's choice: opening a store, or downloading and
 * installing an APK. show is the only way in. It does nothing when the activity is gone or a
 * prompt is already up, tracked by a static flag that is set on show and cleared when the dialog
 * is dismissed. STORE and MULTI modes list the allowed markets; APK mode shows the message with an
 * optional download button. The download runs on a background thread and hands the file to
 * ApkInstaller back on the UI thread. Cancel, Close, a market pick and a finished download all end
 * in close, which may save the next-check time, cancels the update notification and dismisses the
 * dialog.
 */
package com.lorvito.updater;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UpdateDialog {
    private static final String Tag = "UpdateDialog";

    private final Activity activity;
    private final String message;
    private final String packageName;
    private final String appFolder;
    private final String apkUrl;
    private final boolean saveTimestampOnClose;
    private final UpdateMode updateMode;
    private final String markets;

    private AlertDialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Static, so it spans instances: while one prompt is up, every further show call returns
     * without effect until the dismiss listener clears it.
     */
    private static boolean isDialogShowing = false;

    private UpdateDialog(Activity activity,
                         String message,
                         String packageName,
                         String appFolder,
                         String apkUrl,
                         boolean saveTimestampOnClose,
                         UpdateMode updateMode,
                         String markets) {

        this.activity = activity;
        // Nulls become empty strings so later code can call isEmpty freely; a null or empty
        // package name falls back to the host app's own package.
        this.message = message != null ? message : "";
        this.packageName = packageName != null && !packageName.isEmpty()
                ? packageName
                : activity.getPackageName();
        this.appFolder = appFolder != null ? appFolder : "";
        this.apkUrl = apkUrl != null ? apkUrl : "";
        this.saveTimestampOnClose = saveTimestampOnClose;
        this.updateMode = updateMode != null ? updateMode : UpdateMode.APK;
        this.markets = markets != null ? markets : "";
    }

    public static void show(Activity activity,
                            int btn_count,
                            String message,
                            String packageName,
                            String appFolder,
                            String apkUrl,
                            long fileSize,
                            boolean saveTimestampOnClose,
                            int colorTheme,
                            UpdateMode updateMode,
                            String markets) {

        if (activity == null || activity.isFinishing() || isDialogShowing) {
            return;
        }

        UpdateDialog updateDialog = new UpdateDialog(
                activity,
                message,
                packageName,
                appFolder,
                apkUrl,
                saveTimestampOnClose,
                updateMode,
                markets
        );

        updateDialog.showDialog(btn_count);
    }

    private void showDialog(int btn_count) {
        boolean hasUpdate = hasUpdate();
        // In STORE or MULTI mode hasUpdate is always true, so those modes always get the market
        // list, whatever apkUrl holds.
        boolean isMultiinstall = hasUpdate
                && (updateMode == UpdateMode.STORE || updateMode == UpdateMode.MULTI);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                .setTitle(isMultiinstall ? message : activity.getString(R.string.check_update_title))
                .setOnCancelListener(dialog_ -> close(false));

        if (!isMultiinstall) {
            builder.setMessage(getDialogMessage());
        }

        if (hasUpdate() && isMultiinstall) {
            ArrayList<UpdateMarket> availableMarkets = getAvailableMarkets();
            String[] marketNames = new String[availableMarkets.size()];

            for (int i = 0; i < availableMarkets.size(); i++) {
                marketNames[i] = getMarketLabel(availableMarkets.get(i));
            }

            // which indexes availableMarkets in the same order as marketNames, since both come
            // from one list.
            builder.setItems(marketNames, (dialog_, which) -> {
                MarketUpdater.openMarket(activity, availableMarkets.get(which), packageName);
                close(true);
            });
        }

        // In APK mode a count of 2 or 3 adds the download button; 1 leaves only Close.
        if (btn_count > 1 && !isMultiinstall) {
            builder.setPositiveButton(R.string.download_apk, (dialog_, which) -> downloadAndInstallApk());
        }

        builder.setNeutralButton(R.string.close, (dialog_, which) -> close(false));

        dialog = builder.create();
        // Clearing the flag on dismiss rather than in close also covers dismissals that skip
        // close, such as a tap on the download button.
        dialog.setOnDismissListener(dialog_ -> isDialogShowing = false);

        isDialogShowing = true;
        dialog.show();
    }

    private String getDialogMessage() {
        if (hasUpdate() && updateMode == UpdateMode.APK) {
            return message + "\n\n" + activity.getString(R.string.update_site_message);
        }

        return message;
    }

    private boolean hasUpdate() {
        return !apkUrl.isEmpty()
                || updateMode == UpdateMode.STORE
                || updateMode == UpdateMode.MULTI;
    }

    private void showMarketChooser() {
        ArrayList<UpdateMarket> availableMarkets = getAvailableMarkets();

        if (availableMarkets.size() == 1) {
            MarketUpdater.openMarket(activity, availableMarkets.get(0), packageName);
            close(true);
            return;
        }

        String[] marketNames = new String[availableMarkets.size()];

        for (int i = 0; i < availableMarkets.size(); i++) {
            marketNames[i] = getMarketLabel(availableMarkets.get(i));
        }

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.update_market)
                .setItems(marketNames, (dialog, which) -> {
                    MarketUpdater.openMarket(
                            activity,
                            availableMarkets.get(which),
                            packageName
                    );

                    close(true);
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }

    private ArrayList<UpdateMarket> getAvailableMarkets() {
        // Example: "GOOGLE_PLAY, RUSTORE,FOO" parses to GOOGLE_PLAY and RUSTORE, with FOO logged
        // and skipped; RUSTORE then survives only if pref_country is "ru".
        ArrayList<UpdateMarket> availableMarkets = MarketUpdater.filterAllowedMarkets(activity, parseMarkets());

        if (availableMarkets.isEmpty()) {
            // The list is never empty; Google Play is the floor.
            availableMarkets.add(UpdateMarket.GOOGLE_PLAY);
        }

        return availableMarkets;
    }

    private ArrayList<UpdateMarket> parseMarkets() {
        ArrayList<UpdateMarket> availableMarkets = new ArrayList<>();

        if (markets.isEmpty()) {
            return availableMarkets;
        }

        String[] marketNames = markets.split(",");

        for (String marketName : marketNames) {
            try {
                // trim accepts "A, B"; valueOf is case-sensitive, so "rustore" throws and is
                // skipped.
                availableMarkets.add(UpdateMarket.valueOf(marketName.trim()));
            } catch (IllegalArgumentException e) {
                Logger.e(Tag, "", e, false);
            }
        }

        return availableMarkets;
    }

    private String getMarketLabel(UpdateMarket market) {
        switch (market) {
            case APP_GALLERY:
                return "Huawei AppGallery";

            case RUSTORE:
                return "RuStore";

            case GOOGLE_PLAY:
            default:
                return "Google Play";
        }
    }

    private void downloadAndInstallApk() {
        if (apkUrl.isEmpty()) {
            Toast.makeText(activity, R.string.download_apk_error, Toast.LENGTH_LONG).show();
            return;
        }

        // Without install permission the user is sent to settings and must tap download again;
        // nothing resumes afterwards.
        if (!ApkInstaller.canInstallApk(activity)) {
            ApkInstaller.openInstallPermissionSettings(activity);
            return;
        }

        // The progress dialog cannot be cancelled, so it stays until the thread reports back.
        showProgress();

        new Thread(() -> {
            boolean success = false;
            File apkFile = null;

            try {
                apkFile = downloadApk();
                // Success needs the file to exist; any exception keeps it false and ends in the
                // error toast.
                success = apkFile != null && apkFile.exists();

            } catch (Exception e) {
                Logger.e(Tag, "", e, true);
            }

            // The lambda below needs effectively final copies.
            boolean finalSuccess = success;
            File finalApkFile = apkFile;

            // Dialogs, toasts and the installer start must run on the UI thread.
            activity.runOnUiThread(() -> {
                hideProgress();

                if (finalSuccess) {
                    ApkInstaller.installApk(activity, finalApkFile);
                    close(true);
                } else {
                    Toast.makeText(activity, R.string.download_apk_error, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    private File downloadApk() throws Exception {
        // App-specific external storage comes first; when it is unavailable and returns null, the
        // internal files dir is used.
        File dir = activity.getExternalFilesDir("updates");

        if (dir == null) {
            dir = activity.getFilesDir();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, getFileName(apkUrl));

        if (file.exists()) {
            file.delete();
        }

        URL url = new URL(apkUrl);
        URLConnection connection = url.openConnection();
        connection.connect();

        // try-with-resources closes both streams even if a read or write throws; the exception
        // then reaches the thread's catch.
        try (InputStream input = connection.getInputStream();
             FileOutputStream output = new FileOutputStream(file)) {

            byte[] buffer = new byte[8 * 1024];
            int readBytes;

            // Writes only readBytes of each 8 KiB chunk, since the last read may fill less; -1
            // ends the copy.
            while ((readBytes = input.read(buffer)) != -1) {
                output.write(buffer, 0, readBytes);
            }
        }

        return file;
    }

    private String getFileName(String apkUrl) {
        int slashIndex = apkUrl.lastIndexOf("/");

        // Example: ".../app-release.apk" gives "app-release.apk"; a URL ending in "/" or without
        // any slash gives "update.apk".
        if (slashIndex >= 0 && slashIndex + 1 < apkUrl.length()) {
            return apkUrl.substring(slashIndex + 1);
        }

        return "update.apk";
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.progress_caption);
        progressDialog.setMessage(activity.getString(R.string.check_update));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void saveTimestamp() {
        if (!saveTimestampOnClose) return;

        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(activity).edit();

        // Stores a future time, now plus the interval, not the moment of closing; a 1-day interval
        // would add 86,400,000 ms.
        editor.putLong(Constants.UPDATE_TIMESTAMP,
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(Constants.DEFAULT_UPDATE_INTERVAL_DAYS));

        editor.apply();
    }

    private void close(boolean installApk) {
        // saveTimestamp checks saveTimestampOnClose again, so the time is written only when that
        // flag is set.
        if (installApk || saveTimestampOnClose) {
            saveTimestamp();
        }

        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Removes the update notification once the prompt is answered.
            notificationManager.cancel(Constants.NOTIFICATION_FOR_UPDATE);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
