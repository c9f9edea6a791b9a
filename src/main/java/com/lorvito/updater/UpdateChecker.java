/*
 * Asks the version endpoint whether a newer build exists and returns the answer as an
 * UpdateResult. The full check never throws: each failure becomes an error string on the result.
 * Update fields are set only when the remote code is greater than the current one. The short check
 * supplies defaults and copies the result into an UpdateInfo.
 */
package com.lorvito.updater;

import android.content.Context;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

public class UpdateChecker {
    private static final String Tag = "UpdateChecker";

    public static UpdateResult check(Context context,
                                     String app_name,
                                     int current_version_code,
                                     UpdateMode update_mode,
                                     String markets,
                                     int test_version_code) {

        UpdateResult result = new UpdateResult();
        result.setUpdateMode(update_mode);
        result.setMarkets(markets);

        try {
            if (!CustomTools.haveNetworkConnection(context, app_name)) {
                result.setError("network_unavailable");
                return result;
            }

            String res = HttpTools.HttpsGetRequest(
                    WebApi.getVersionAppPhpPath(context, app_name),
                    WebApi.getUserAgent(context)
            );

            if (res == null || res.isEmpty()) {
                result.setError("empty_response");
                return result;
            }

            Logger.i(Tag, res, false);

            // Response format: versionName|apkUrl|apkSize|versionCode
            String[] answer = res.split("\\|");

            if (answer.length != 4) {
                result.setError("invalid_response");
                return result;
            }

            // A non-numeric code throws NumberFormatException, which the outer catch records as
            // the error "NumberFormatException".
            int newVersionCode = Integer.parseInt(answer[3]);

            // Any positive test_version_code replaces the server code; test 99 against current 40
            // forces an offer.
            if (test_version_code > 0) {
                newVersionCode = test_version_code;
            }

            // Example: "2.1|a.apk|123456|45" with current 40 sets name 2.1, code 45 and size
            // 123456; with current 45 nothing is set.
            if (newVersionCode > current_version_code) {
                result.setUpdateAvailable(true);
                result.setVersionName(answer[0]);
                result.setVersionCode(newVersionCode);
                result.setApkUrl(answer[1]);

                try {
                    result.setApkSize(Long.parseLong(answer[2]));
                } catch (NumberFormatException ignored) {
                    // A bad size keeps the offer but reports a size of 0.
                    result.setApkSize(0);
                }
            }

        } catch (Exception e) {
            result.setError(e.getClass().getSimpleName());
            Logger.e(Tag, "", e, true);
        }

        return result;
    }

    public static UpdateInfo check(Context context, String app_name) {
        UpdateResult result = check(
                context,
                app_name,
                CustomTools.get_version_code(context),
                UpdateModeResolver.resolve(app_name),
                "",
                0
        );

        UpdateInfo info = new UpdateInfo();
        info.setUpdateAvailable(result.isUpdateAvailable());
        info.setVersionName(result.getVersionName());
        info.setVersionCode(result.getVersionCode());
        info.setApkUrl(result.getApkUrl());
        info.setApkSize(result.getApkSize());
        info.updateMode = result.getUpdateMode();

        return info;
    }
}
