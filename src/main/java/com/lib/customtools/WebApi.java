package com.lib.customtools;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.preference.PreferenceManager;

/**
 * Addresses of the monitoring platform's web API. The platform is a setting
 * ("pref_monitoring_platform": a host, or a URL with its scheme and port); unset, it is the main
 * domain.
 */
public class WebApi {
    /** The main platform's domain: this machine, until a deployment sets its own. */
    public static final String MAIN_DOMAIN = "localhost";

    public static String getMonitoringPlatform(Context context, String default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_monitoring_platform", default_value);
    }

    public static boolean equalMainDomain(String platform) {
        return MAIN_DOMAIN.equalsIgnoreCase(Uri.parse(withScheme(platform)).getHost());
    }

    /** The version service of the platform, asked for the newest version of app_name. */
    public static String getVersionAppPhpPath(Context context, String app_name) {
        String platform = getMonitoringPlatform(context, "");
        return withScheme(platform.isEmpty() ? MAIN_DOMAIN : platform).replaceAll("/+$", "")
                + "/version_app.php?app=" + Uri.encode(app_name);
    }

    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + CustomTools.get_version_code(context)
                + " (Android " + Build.VERSION.RELEASE + ")";
    }

    private static String withScheme(String platform) {
        return platform.contains("://") ? platform : "https://" + platform;
    }
}
