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
    private static final String check_updates_onetime = "check_updates_onetime_";
    private static final String app_name = "app_name";
    private static final String check_type = "check_type";
    private static final String current_version_code = "current_version_code";
    private static final String update_mode = "update_mode";
    private static final String markets = "markets";
    private static final String interval_days = "interval_days";
    private static final String test_version_code = "test_version_code";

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

        Activity activity = findActivity(context);

        if (activity == null) {
            return;
        }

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
        MarketUpdater.openMarket(
                context,
                UpdateMarket.GOOGLE_PLAY,
                context.getPackageName()
        );
    }

    public static String start_onetime_update(Context context, String update_url) {
        return start_update(
                context,
                update_url,
                UpdateCheckType.MANUAL,
                CustomTools.get_version_code(context),
                UpdateModeResolver.resolve(update_url),
                defaultMarkets(),
                Constants.DEFAULT_UPDATE_INTERVAL_DAYS,
                0
        );
    }

    public static String start_update(Context context,
                                      String update_url,
                                      UpdateCheckType checkType,
                                      int currentVersionCode,
                                      UpdateMode updateMode,
                                      String markets_,
                                      long intervalDays) {

        return start_update(
                context,
                update_url,
                checkType,
                currentVersionCode,
                updateMode,
                markets_,
                intervalDays,
                0
        );
    }

    public static String start_update(Context context,
                                      String update_url,
                                      UpdateCheckType checkType,
                                      int currentVersionCode,
                                      UpdateMode updateMode,
                                      String markets_,
                                      long intervalDays,
                                      int test_version_code_) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (checkType == UpdateCheckType.MANUAL && prefs.getBoolean(Constants.IS_UPDATING, false)) {
            return getOneTimeWorkName(update_url);
        }

        if (checkType == UpdateCheckType.MANUAL) {
            prefs.edit().putBoolean(Constants.IS_UPDATING, true).apply();
        }

        Data inputData = new Data.Builder()
                .putString(app_name, update_url)
                .putString(check_type, checkType.name())
                .putInt(current_version_code, currentVersionCode)
                .putString(update_mode, updateMode.name())
                .putString(markets, markets_)
                .putLong(interval_days, intervalDays)
                .putInt(test_version_code, test_version_code_)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckUpdatesWorker.class)
                .setInputData(inputData)
                .build();

        String uniqueWorkName = getOneTimeWorkName(update_url);

        WorkManager.getInstance(context).enqueueUniqueWork(
                uniqueWorkName,
                ExistingWorkPolicy.REPLACE,
                request
        );

        return uniqueWorkName;
    }

    public static void start_periodic_updates(Context context, String update_url) {
        Data inputData = new Data.Builder()
                .putString(app_name, update_url)
                .putString(check_type, UpdateCheckType.AUTO.name())
                .putInt(current_version_code, CustomTools.get_version_code(context))
                .putString(update_mode, UpdateModeResolver.resolve(update_url).name())
                .putString(markets, defaultMarkets())
                .putLong(interval_days, Constants.DEFAULT_UPDATE_INTERVAL_DAYS)
                .build();

        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(
                        CheckUpdatesWorker.class,
                        Constants.DEFAULT_UPDATE_INTERVAL_DAYS,
                        TimeUnit.DAYS
                )
                        .setInputData(inputData)
                        .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "periodic_updates_" + safeAppName(update_url),
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicWorkRequest
        );
    }

    public static String defaultMarkets() {
        return UpdateMarket.GOOGLE_PLAY.name() + ","
                + UpdateMarket.APP_GALLERY.name() + ","
                + UpdateMarket.RUSTORE.name();
    }

    private static String safeAppName(String updateUrl) {
        if (updateUrl == null || updateUrl.isEmpty()) {
            return "default";
        }

        return updateUrl.replaceAll("[^A-Za-z0-9_\\-]", "_");
    }

    private static Activity findActivity(Context context) {
        Context currentContext = context;

        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                return (Activity) currentContext;
            }

            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }

        if (currentContext instanceof Activity) {
            return (Activity) currentContext;
        }

        return null;
    }
}
