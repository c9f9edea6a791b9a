/*
 * Schedules update checks through WorkManager and opens or describes the update dialog.
 * start_onetime_update and the shorter start_update fill in defaults for the full start_update.
 * That method guards manual checks with the IS_UPDATING preference and enqueues one
 * CheckUpdatesWorker run under a per-app unique name. start_periodic_updates schedules the
 * recurring run with the same inputs minus the test version code. The dialog helpers either pack
 * every dialog argument into Intent extras or find an Activity behind the context and call
 * UpdateDialog.show. Both work names pass the app name through safeAppName, so the name returned
 * to callers matches the one enqueued.
 */
package com.lorvito.updater;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lib.customtools.CustomTools;

import java.util.concurrent.TimeUnit;

public class Updater {
    /**
     * Prefix of the one-time work name; the rest is the sanitized app name.
     */
    private static final String check_updates_onetime = "check_updates_onetime_";

    /**
     * Lets callers observe the same work that start_update enqueued; "md" gives
     * "check_updates_onetime_md".
     */
    public static String getOneTimeWorkName(String appName) {
        return check_updates_onetime + safeAppName(appName);
    }

    public static Intent create_ask_dlg_intent(Context context,
                                                int btn_count,
                                                String message,
                                                String package_name,
                                                String app_folder,
                                                String apk_url,
                                                long file_size,
                                                boolean save_timestamp_on_close,
                                                int color_theme,
                                                UpdateMode updateMode) {

        // Replacing null keeps name() below from throwing.
        if (updateMode == null) {
            updateMode = UpdateMode.APK;
        }

        Intent dlg = new Intent();
        dlg.putExtra("dlg_message", message);
        dlg.putExtra("btn_count", btn_count);
        dlg.putExtra("package_name", package_name);
        dlg.putExtra("app_folder", app_folder);
        dlg.putExtra("apk_url", apk_url);
        dlg.putExtra("file_size", file_size);
        dlg.putExtra("save_timestamp", save_timestamp_on_close);
        dlg.putExtra("color_theme", color_theme);
        dlg.putExtra("update_mode", updateMode.name());
        // Always all three markets; create_result_dlg_intent overwrites this extra with the
        // check's own list.
        dlg.putExtra("markets", defaultMarkets());

        return dlg;
    }

    public static Intent create_result_dlg_intent(Context context,
                                                  String message,
                                                  String package_name,
                                                  String app_folder,
                                                  UpdateResult updateResult,
                                                  boolean save_timestamp_on_close,
                                                  int color_theme) {

        int btn_count = 1;

        // 3 when an update exists, else 1; UpdateDialog adds the download button for any count
        // above 1.
        if (updateResult.isUpdateAvailable()) {
            btn_count = 3;
        }

        Intent dlg = create_ask_dlg_intent(
                context,
                btn_count,
                message,
                package_name,
                app_folder,
                updateResult.getApkUrl(),
                updateResult.getApkSize(),
                save_timestamp_on_close,
                color_theme,
                updateResult.getUpdateMode()
        );

        dlg.putExtra("version_name", updateResult.getVersionName());
        dlg.putExtra("version_code", updateResult.getVersionCode());
        // Reusing the key replaces the defaultMarkets value put inside create_ask_dlg_intent.
        dlg.putExtra("markets", updateResult.getMarkets());

        return dlg;
    }

    public static void create_ask_dlg(Context context,
                                      int btn_count,
                                      String message,
                                      String package_name,
                                      String app_folder,
                                      String apk_url,
                                      long file_size,
                                      boolean save_timestamp_on_close,
                                      int color_theme,
                                      UpdateMode updateMode) {

        // The dialog needs an Activity window; when no Activity stands behind the context, nothing
        // is shown.
        Activity activity = findActivity(context);

        if (activity == null) {
            return;
        }

        // Passes defaultMarkets, so this path offers all three stores, subject to the region rule.
        UpdateDialog.show(
                activity,
                btn_count,
                message,
                package_name,
                app_folder,
                apk_url,
                file_size,
                save_timestamp_on_close,
                color_theme,
                updateMode,
                defaultMarkets()
        );
    }

    public static void showResultDialog(Context context,
                                        String message,
                                        String package_name,
                                        String app_folder,
                                        UpdateResult updateResult,
                                        boolean save_timestamp_on_close,
                                        int color_theme) {

        Activity activity = findActivity(context);

        if (activity == null) {
            return;
        }

        UpdateDialog.show(
                activity,
                updateResult.isUpdateAvailable() ? 3 : 1,
                message,
                package_name,
                app_folder,
                updateResult.getApkUrl(),
                updateResult.getApkSize(),
                save_timestamp_on_close,
                color_theme,
                updateResult.getUpdateMode(),
                updateResult.getMarkets()
        );
    }

    public static void openStore(Context context) {
        // Always Google Play for the host package; openMarket falls back to the web page if the
        // store app can't open it.
        MarketUpdater.openMarket(
                context,
                UpdateMarket.GOOGLE_PLAY,
                context.getPackageName()
        );
    }

    public static String start_onetime_update(Context context, String appName) {
        // Runs a MANUAL check with the installed version code, the mode for the app name, all
        // markets, the default interval and no test override.
        return start_update(
                context,
                appName,
                UpdateCheckType.MANUAL,
                CustomTools.get_version_code(context),
                UpdateModeResolver.resolve(appName),
                defaultMarkets(),
                Constants.DEFAULT_UPDATE_INTERVAL_DAYS,
                0
        );
    }

    public static String start_update(Context context,
                                      String appName,
                                      UpdateCheckType checkType,
                                      int currentVersionCode,
                                      UpdateMode updateMode,
                                      String markets,
                                      long intervalDays) {

        // Delegates with test version code 0, so the server's version code is used.
        return start_update(
                context,
                appName,
                checkType,
                currentVersionCode,
                updateMode,
                markets,
                intervalDays,
                0
        );
    }

    public static String start_update(Context context,
                                      String appName,
                                      UpdateCheckType checkType,
                                      int currentVersionCode,
                                      UpdateMode updateMode,
                                      String markets,
                                      long intervalDays,
                                      int testVersionCode) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // While a manual check is flagged as running, another manual request enqueues nothing and
        // only returns the work name to observe; AUTO checks skip this guard and never set the
        // flag here.
        if (checkType == UpdateCheckType.MANUAL && prefs.getBoolean(Constants.IS_UPDATING, false)) {
            return getOneTimeWorkName(appName);
        }

        if (checkType == UpdateCheckType.MANUAL) {
            // Set before enqueueing, so a repeat call made right after already sees it.
            prefs.edit().putBoolean(Constants.IS_UPDATING, true).apply();
        }

        // These keys form the worker's input; the periodic request below sends the same ones
        // except the test version code.
        Data inputData = new Data.Builder()
                .putString(CheckUpdatesWorker.KEY_APP_NAME, appName)
                .putString(CheckUpdatesWorker.KEY_CHECK_TYPE, checkType.name())
                .putInt(CheckUpdatesWorker.KEY_CURRENT_VERSION_CODE, currentVersionCode)
                .putString(CheckUpdatesWorker.KEY_UPDATE_MODE, updateMode.name())
                .putString(CheckUpdatesWorker.KEY_MARKETS, markets)
                .putLong(CheckUpdatesWorker.KEY_INTERVAL_DAYS, intervalDays)
                .putInt(CheckUpdatesWorker.KEY_TEST_VERSION_CODE, testVersionCode)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckUpdatesWorker.class)
                .setInputData(inputData)
                .build();

        String uniqueWorkName = getOneTimeWorkName(appName);

        // REPLACE cancels any unfinished run under the same name and starts this one, so only the
        // newest request per app runs.
        WorkManager.getInstance(context).enqueueUniqueWork(
                uniqueWorkName,
                ExistingWorkPolicy.REPLACE,
                request
        );

        return uniqueWorkName;
    }

    public static void start_periodic_updates(Context context, String appName) {
        Data inputData = new Data.Builder()
                .putString(CheckUpdatesWorker.KEY_APP_NAME, appName)
                .putString(CheckUpdatesWorker.KEY_CHECK_TYPE, UpdateCheckType.AUTO.name())
                .putInt(CheckUpdatesWorker.KEY_CURRENT_VERSION_CODE, CustomTools.get_version_code(context))
                .putString(CheckUpdatesWorker.KEY_UPDATE_MODE, UpdateModeResolver.resolve(appName).name())
                .putString(CheckUpdatesWorker.KEY_MARKETS, defaultMarkets())
                .putLong(CheckUpdatesWorker.KEY_INTERVAL_DAYS, Constants.DEFAULT_UPDATE_INTERVAL_DAYS)
                .build();

        // Repeats every DEFAULT_UPDATE_INTERVAL_DAYS days, the same interval the dialog adds when
        // saving the next-check time.
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(
                        CheckUpdatesWorker.class,
                        Constants.DEFAULT_UPDATE_INTERVAL_DAYS,
                        TimeUnit.DAYS
                )
                        .setInputData(inputData)
                        .build();

        // UPDATE keeps an existing schedule under this name and only swaps in the new request, so
        // calling this on every launch does not restart the period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "periodic_updates_" + safeAppName(appName),
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicWorkRequest
        );
    }

    public static String defaultMarkets() {
        // Gives "GOOGLE_PLAY,APP_GALLERY,RUSTORE", the list that UpdateDialog splits on commas and
        // reads back with valueOf.
        return UpdateMarket.GOOGLE_PLAY.name() + ","
                + UpdateMarket.APP_GALLERY.name() + ","
                + UpdateMarket.RUSTORE.name();
    }

    private static String safeAppName(String appName) {
        if (appName == null || appName.isEmpty()) {
            return "default";
        }

        // Every character other than letters, digits, '_' and '-' becomes '_', e.g. "My App.v2"
        // gives "My_App_v2"; null or empty gives "default".
        return appName.replaceAll("[^A-Za-z0-9_\\-]", "_");
    }

    private static Activity findActivity(Context context) {
        Context currentContext = context;

        // Walks down wrapper layers, such as a theme wrapper around an Activity, until it meets an
        // Activity or a context that wraps nothing.
        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                return (Activity) currentContext;
            }

            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }

        if (currentContext instanceof Activity) {
            return (Activity) currentContext;
        }

        // An application context ends here with null.
        return null;
    }
}
