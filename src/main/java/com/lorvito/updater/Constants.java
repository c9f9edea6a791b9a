/*
 * Holds the updater's shared preference keys, notification id, theme codes, worker name and check
 * timing.
 */
package com.lorvito.updater;

public interface Constants {
	int NOTIFICATION_FOR_UPDATE = 100006;
	int THEME_BLACK = 0;
	int THEME_WHITE = 1;

	String UPDATE_TIMESTAMP = "update_timestamp";
	String UPDATE_AVAILABLE = "update_available";
	String UPDATE_PARAMS = "update_params";
	String IS_UPDATING = "is_updating";
	String UPDATE_LAST_ERROR = "update_last_error";

	String UPDATE_ONETIME_WORKER = "check_updates_onetime";
	long DEFAULT_UPDATE_INTERVAL_DAYS = 5L;

	/**
	 * 24*5*60*60*1000 = 432,000,000 ms, which is five days and fits in an int.
	 */
	long NEXT_UPDATE_TIME = System.currentTimeMillis() + (24 * 5 * 60 * 60 * 1000);
}
