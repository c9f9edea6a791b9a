/*
 * Maps an app name, ignoring case, to its update mode: "rtt" or "RTT" gives STORE, "md" gives
 * MULTI, and null or any other name gives APK.
 */
package com.lorvito.updater;

public class UpdateModeResolver {
    public static UpdateMode resolve(String app_name) {
        if (app_name == null) {
            return UpdateMode.APK;
        }

        switch (app_name.toLowerCase()) {
            case "hmd":
                return UpdateMode.APK;

            case "rtt":
                return UpdateMode.STORE;

            case "md":
                return UpdateMode.MULTI;

            default:
                return UpdateMode.APK;
        }
    }
}
