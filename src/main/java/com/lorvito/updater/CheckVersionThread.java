/*
 * Fetches a version string over HTTPS on its own thread, then posts the parsing and any UI work to
 * the main looper. The reply is split on '|', and its fourth field is compared with the given
 * version code. A newer version is saved to the default SharedPreferences and may raise a
 * notification. When check_type is 0 and the "update_activity" preference is set, results are
 * shown as dialogs on the given Activity. setParams should be called before start, since run reads
 * app_name to build the request.
 */
package com.lorvito.updater;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CheckVersionThread extends Thread {
	private static final String Tag = "CheckVersionTask";

	private final boolean is_hosting;
	/**
	 * A value of 0 is treated as unknown: run then takes the error path instead of comparing
	 * versions.
	 */
	private int version_code = 0;
	private String app_folder = "";
	private final Context context;
	private boolean update_notification = false;
	private int color_theme = 0;
	/**
	 * Stays null when the Context constructor is used, so that instance never shows a dialog.
	 */
	private Activity activity;
	String app_name = "";
	/**
	 * With 0, results can be shown as dialogs. With any other value, a newer version is stored
	 * even when the update activity is shown.
	 */
	private final int check_type;

	/**
	 * Bound to the main looper so the posted block runs on the UI thread, where the dialogs and
	 * the resource configuration change are made.
	 */
	private Handler mainHandler;

	public CheckVersionThread(Activity activity, int version_code, int check_type, boolean is_hosting, String app_folder, boolean update_notification, int color_theme) {
		// The application context is used for preferences, strings and system services, while the
		// Activity is kept separately for dialogs.
		this.context = activity.getApplicationContext();
		this.version_code = version_code;
		this.check_type = check_type;
		this.is_hosting = is_hosting;
		this.app_folder = app_folder;
		this.update_notification = update_notification;
		this.color_theme = color_theme;
		this.activity = activity;

		mainHandler = new Handler(context.getMainLooper());
	}

	public CheckVersionThread(Context context, int version_code, int check_type, boolean is_hosting, String app_folder, boolean update_notification, int color_theme) {
		this.context = context;
		this.version_code = version_code;
		this.check_type = check_type;
		this.is_hosting = is_hosting;
		this.app_folder = app_folder;
		this.update_notification = update_notification;
		this.color_theme = color_theme;

		mainHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Only the first argument is read. A null or empty argument list leaves app_name unchanged,
	 * which is empty by default.
	 */
	public void setParams(String... params){
		try {
			if(params != null && params.length > 0) {
				app_name = params[0];
			}
		} catch (IndexOutOfBoundsException e) {
			app_name = "";
		}
	}

	@Override
	public void run() {
		super.run();

		Logger.d(Tag, "Update task start.", false);

		// The network request runs here, off the main thread. With no connection the reply is
		// empty and is handled like a failed request.
		String responseString;
		if (CustomTools.haveNetworkConnection(context, app_name)) {
			String url = WebApi.getVersionAppPhpPath(context.getApplicationContext(), app_name);

			responseString = HttpTools.HttpsGetRequest(url, WebApi.getUserAgent(context));
		} else {
			responseString = "";
		}

		if (mainHandler == null) {
			return;
		}

		mainHandler.post(() -> {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			final boolean update_activity_shown = pref.getBoolean("update_activity", false);
			final boolean check_first = pref.getBoolean("check_first", true);

			// define language
			if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
				// The language is stored as a string. "1" to "4" select en, ru, es or et, and any
				// other positive number falls back to "en". Zero, negative or non-numeric values
				// leave the locale untouched.
				try {
					int select_language = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("pref_language", "1"));
					if (select_language > 0) {
						String lang = "en";
						switch (select_language) { // 1 - en, 2 - ru, 3 - es, 4 - et
							case 1:
								lang = "en";
								break;
							case 2:
								lang = "ru";
								break;
							case 3:
								lang = "es";
								break;
							case 4:
								lang = "et";
								break;
						}
						Locale locale = new Locale(lang);
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						// Changes the shared resources' configuration, so the strings read below
						// for the notification and dialogs come out in the chosen language.
						context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
					}
				} catch (NumberFormatException e) {

				}
			}

			if (responseString != null && !responseString.equals("")) {
				Logger.i("", responseString, false);

				if(!is_hosting) {
					app_name.contains("ertt");
				}

				// For example, "a|b|c|57" splits into four fields: 57 becomes the new version code
				// and "a" is appended to the notification title. Any other field count goes to the
				// error dialog.
				String[] array = responseString.split("\\|");
				if(array != null && array.length == 4) {
					try {
						int new_version_code;
						try {
							new_version_code = Integer.valueOf(array[3]);
						} catch(NumberFormatException e) {
							// A version code that does not parse is a bad reply.
							Logger.e(Tag, "", e, true);
							updateErrorDialog(update_activity_shown);
							return;
						}

						Logger.i(Tag, "Current version code = " + version_code + ". New version code = " + new_version_code, true);
						if (version_code != 0) {
							if (new_version_code > version_code) {
								// With check_type 0 and the update activity shown, a newer version
								// is neither stored nor announced here.
								if (this.check_type != 0 || !update_activity_shown) {

									final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
									editor.putBoolean(Constants.UPDATE_AVAILABLE, true);
									editor.putString(Constants.UPDATE_PARAMS, responseString);
									// commit writes synchronously, so the flags are saved before
									// the notification is posted.
									editor.commit();

									if (update_notification) {
										// The constant is fixed when Constants is first
										// initialized, so every check in the same process stores
										// the same timestamp.
										long update_check_time = Constants.NEXT_UPDATE_TIME;
										Logger.i(Tag, "next update check: " + new SimpleDateFormat("dd.MM.yyyy").format(update_check_time), true);
										editor.putLong(Constants.UPDATE_TIMESTAMP, update_check_time);
										editor.commit();

										// Notification channels exist only from Android 8.0.
										// Earlier versions ignore the channel id that is passed to
										// the builder below.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											// The id of the channel.
											String id = "Service_FakeChecker";
											// The user-visible name of the channel.
											CharSequence name = context.getString(R.string.notification_ext_service_channel);
											int importance = NotificationManager.IMPORTANCE_LOW;
											NotificationChannel mChannel = new NotificationChannel(id, name, importance);
											// Create a notification manager object.
											NotificationManager notificationManager =
													(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
											notificationManager.createNotificationChannel(mChannel);
										}
										// The fixed notification id means a later update notice
										// replaces an earlier one, and auto-cancel removes it when
										// tapped.
										Notification notification = new NotificationCompat.Builder(context, "Service_FakeChecker")
												.setSmallIcon(android.R.drawable.stat_sys_download_done)
												.setContentTitle(context.getString(R.string.new_version) + " " + array[0])
												.setAutoCancel(true)
												.build();
										((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
												.notify(Constants.NOTIFICATION_FOR_UPDATE, notification);
									}
								}
							} else {
								// An equal or older version changes no preferences; at most, a
								// dialog reports that there is no update.
								if (this.check_type == 0) {
									if (update_activity_shown) {

										if (activity != null) {
											MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(activity);
											adb.setTitle(R.string.progress_caption);
											adb.setMessage(context.getString(R.string.no_update));
											adb.setPositiveButton(R.string.close, null);
											adb.show();
										}

									}
								}
							}
						} else {
							updateErrorDialog(update_activity_shown);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						Logger.e(Tag, "", e, true);
					}
				} else {
					updateErrorDialog(update_activity_shown);
				}
			} else {
				updateErrorDialog(update_activity_shown);
			}
			Logger.d(Tag, "Update task finish.", false);
		});

	}

	/**
	 * Shows the error dialog under the same conditions as the "no update" dialog.
	 */
	private void updateErrorDialog(final boolean update_activity_shown) {
		// Follows the same rule as the "no update" dialog; in all other cases, nothing is shown.
		if (this.check_type == 0 && update_activity_shown && activity != null) {
			MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(activity);
			adb.setTitle(R.string.progress_caption);
			adb.setMessage(context.getString(R.string.update_error));
			adb.setPositiveButton(R.string.close, null);
			adb.show();
		}
	}
}
