package com.lorvito.updater;

public class UpdateModeResolver {
    public static UpdateMode resolve(String update_url) {
        if (update_url == null) {
            return UpdateMode.APK;
        }

        switch (update_url.toLowerCase()) {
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
