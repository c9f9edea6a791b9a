/*
 * Opens an app's listing in a chosen store app, or that store's web page when the store app can't
 * be launched. openMarket first settles the market, turning null or a disallowed one into Google
 * Play. It then maps the market to a store package and a deep-link URI, and starts the store only
 * if that package is installed; every miss ends in openWebFallback. filterAllowedMarkets and
 * openMarket share isMarketAllowed, so a list built by the former never holds a store the latter
 * would swap out.
 */
package com.lorvito.updater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class MarketUpdater {
    private static final String MOBILE_DISPATCHER_PACKAGE = "com.app.rtt.viewer";
    private static final String MOBILE_DISPATCHER_APP_GALLERY_ID = "C103518059";

    public static void openMarket(Context context, UpdateMarket market, String app_package) {
        if (market == null) market = UpdateMarket.GOOGLE_PLAY;

        // A market that fails the region check is swapped, not refused: RUSTORE with pref_country
        // "de" opens Google Play.
        if (!isMarketAllowed(context, market)) {
            market = UpdateMarket.GOOGLE_PLAY;
        }

        String marketPackage = getMarketPackage(market);
        Uri marketUri = getMarketUri(market, app_package);

        if (isPackageInstalled(context, marketPackage)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            // Pinning the package keeps any other app that handles the same scheme from taking the
            // link.
            intent.setPackage(marketPackage);
            // Required when context is not an Activity, since starting an activity from such a
            // context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
                // Returning skips the browser; if the store rejects the URI,
                // ActivityNotFoundException drops through to the web fallback below.
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }

        openWebFallback(context, market, app_package);
    }

    public static ArrayList<UpdateMarket> filterAllowedMarkets(Context context,
                                                               ArrayList<UpdateMarket> markets) {
        ArrayList<UpdateMarket> result = new ArrayList<>();

        if (markets == null) return result;

        for (UpdateMarket market : markets) {
            if (isMarketAllowed(context, market)) {
                result.add(market);
            }
        }

        return result;
    }

    public static boolean isMarketAllowed(Context context, UpdateMarket market) {
        // Only RuStore is gated: it passes only when the stored pref_country is "ru" in any letter
        // case; a missing preference reads as "" and fails.
        if (market == UpdateMarket.RUSTORE) {
            String country = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_country", "");
            return "ru".equalsIgnoreCase(country);
        }

        return true;
    }

    private static String getMarketPackage(UpdateMarket market) {
        switch (market) {
            case APP_GALLERY:
                return "com.huawei.appmarket";

            case RUSTORE:
                return "ru.vk.store";

            case GOOGLE_PLAY:
            default:
                return "com.android.vending";
        }
    }

    private static Uri getMarketUri(UpdateMarket market, String app_package) {
        switch (market) {
            case APP_GALLERY:
                return Uri.parse("appmarket://details?id=" + app_package);

            case RUSTORE:
                return Uri.parse("rustore://apps.rustore.ru/app/" + app_package);

            case GOOGLE_PLAY:
            default:
                return Uri.parse("market://details?id=" + app_package);
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openWebFallback(Context context, UpdateMarket market, String app_package) {
        String url;

        switch (market) {
            case GOOGLE_PLAY:
                url = "https://play.google.com/store/apps/details?id=" + app_package;
                break;

            case APP_GALLERY:
                // For this one package the AppGallery web page is addressed by a fixed id rather
                // than by the package name.
                if (MOBILE_DISPATCHER_PACKAGE.equals(app_package)) {
                    url = "https://appgallery.huawei.com/app/" + MOBILE_DISPATCHER_APP_GALLERY_ID;

                } else {
                    url = "https://appgallery.huawei.com/#/app/" + app_package;
                }
                break;

            case RUSTORE:
                url = "https://www.rustore.ru/catalog/app/" + app_package;
                break;

            default:
                url = "https://play.google.com/store/apps/details?id=" + app_package;
        }

        // No package is set, so the system chooses the browser or other handler for the https
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
