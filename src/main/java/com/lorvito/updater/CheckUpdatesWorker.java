package com.lorvito.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.concurrent.TimeUnit;

/**
 * A Worker that performs update checks in the background.
 */
public class CheckUpdatesWorker extends Worker {

	private static final String Tag = "CheckUpdatesWorker";

	// Input Data Keys
	public static final String KEY_APP_NAME = "app_name";
	public static final String KEY_CHECK_TYPE = "check_type";
	public static final String KEY_UPDATE_MODE = "update_mode";
	public static final String KEY_MARKETS = "markets";
	public static final String KEY_CURRENT_VERSION_CODE = "current_version_code";
	public static final String KEY_TEST_VERSION_CODE = "test_version_code";
	public static final String KEY_INTERVAL_DAYS = "interval_days";

	public CheckUpdatesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {
		Context context = getApplicationContext();
		try {
			Data inputData = getInputData();

			// 1. Get parameters
			String appName = inputData.getString(KEY_APP_NAME);
			// Missing, empty or unrecognised names fall back to MANUAL rather than failing the
			// work.
			UpdateCheckType checkType = parseCheckType(inputData.getString(KEY_CHECK_TYPE));
			UpdateMode updateMode = parseUpdateMode(inputData.getString(KEY_UPDATE_MODE));
			String markets = inputData.getString(KEY_MARKETS);
			// When the caller passes no version code, the installed app's own code is used.
			int currentVersion = inputData.getInt(KEY_CURRENT_VERSION_CODE, CustomTools.get_version_code(context));
			int testVersion = inputData.getInt(KEY_TEST_VERSION_CODE, 0); // Assuming no test version unless provided
			// Defaults to 5 days when the key is absent.
			long intervalDays = inputData.getLong(KEY_INTERVAL_DAYS, Constants.DEFAULT_UPDATE_INTERVAL_DAYS);

			// 2. Run the update check logic
			UpdateResult result = UpdateChecker.check(context, appName, currentVersion, updateMode, markets, testVersion);

			// 3. Save the result to SharedPreferences
			saveResult(context, result, checkType, intervalDays);

			// 4. Create output data for the worker itself
			Data outputData = new Data.Builder()
					.putBoolean(Constants.UPDATE_AVAILABLE, result.isUpdateAvailable())
					.putString(Constants.UPDATE_PARAMS, result.toParamsString())
					.putString("update_error", result.getError())
					.build();

			Logger.i(Tag, result.isUpdateAvailable() ? "Update available" : "No updates", true);
			return Result.success(outputData);

		} catch (Exception e) {
			// Any exception ends the run as a failure, but only after clearing IS_UPDATING so the
			// flag does not stay set.
			Logger.e(Tag, "", e, true);
			// Ensure the "isUpdating" flag is reset on failure
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.IS_UPDATING, false).apply();
			return Result.failure();
		}
	}

	/**
	 * Saves the result of the update check to SharedPreferences.
	 */
	private void saveResult(Context context, UpdateResult result, UpdateCheckType checkType, long intervalDays) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		editor.putBoolean(Constants.UPDATE_AVAILABLE, result.isUpdateAvailable());
		// A null error removes the stored key, because SharedPreferences treats putString with
		// null as remove.
		editor.putString(Constants.UPDATE_LAST_ERROR, result.getError());

		if (result.isUpdateAvailable()) {
			editor.putString(Constants.UPDATE_PARAMS, result.toParamsString());
		} else {
			// Clear previous update params if no new update is available
			editor.remove(Constants.UPDATE_PARAMS);
		}

		// Schedule next check for AUTO checks if no update is found
		if (checkType == UpdateCheckType.AUTO && !result.isUpdateAvailable()) {
			// Only AUTO checks that found nothing move the timestamp. For example, intervalDays 5
			// gives now + 432,000,000 ms. When an update is found the previous timestamp is left
			// as is.
			long nextUpdateTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(intervalDays);
			editor.putLong(Constants.UPDATE_TIMESTAMP, nextUpdateTime);
		}

		// Reset updating flag for MANUAL checks
		if (checkType == UpdateCheckType.MANUAL) {
			// AUTO checks never touch IS_UPDATING here. Only a MANUAL check resets it on success.
			editor.putBoolean(Constants.IS_UPDATING, false);
		}

		// apply() writes asynchronously, so the output data may be returned before the preferences
		// reach disk.
		editor.apply();
	}

	private UpdateCheckType parseCheckType(String type) {
		// valueOf is case-sensitive, so any spelling other than the exact constant name yields
		// MANUAL.
		if (type == null || type.isEmpty()) return UpdateCheckType.MANUAL;
		try {
			return UpdateCheckType.valueOf(type);
		} catch (IllegalArgumentException e) {
			return UpdateCheckType.MANUAL;
		}
	}

	private UpdateMode parseUpdateMode(String mode) {
		// Null, empty and unknown values all yield APK.
		if (mode == null || mode.isEmpty()) return UpdateMode.APK;
		try {
			return UpdateMode.valueOf(mode);
		} catch (IllegalArgumentException e) {
			return UpdateMode.APK;
		}
	}
}
