package com.lorvito.updater;

/**
 * The outcome of an update check. As a params string it is
 * versionName|apkUrl|apkSize|versionCode|updateMode|markets; the server's own reply is the first
 * four of these fields.
 */
public class UpdateResult {
    private boolean updateAvailable;
    private String versionName = "";
    private int versionCode;
    private String apkUrl = "";
    private long apkSize;
    private UpdateMode updateMode = UpdateMode.APK;
    private String markets = "";
    private String error;

    public String toParamsString() {
        return versionName + "|" + apkUrl + "|" + apkSize + "|" + versionCode + "|" + updateMode.name() + "|" + markets;
    }

    /**
     * Reads a params string, or the server's four-field reply (an APK update). Params are stored
     * only for an available update, so the result has one.
     */
    public static UpdateResult fromParamsString(String params) {
        String[] field = params.split("\\|", -1);
        if (field.length != 4 && field.length != 6) {
            throw new IllegalArgumentException("invalid update params: " + params);
        }
        UpdateResult result = new UpdateResult();
        result.setUpdateAvailable(true);
        result.setVersionName(field[0]);
        result.setApkUrl(field[1]);
        result.setApkSize(Long.parseLong(field[2]));
        result.setVersionCode(Integer.parseInt(field[3]));
        if (field.length == 6) {
            result.setUpdateMode(UpdateMode.valueOf(field[4]));
            result.setMarkets(field[5]);
        }
        return result;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public UpdateMode getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(UpdateMode updateMode) {
        this.updateMode = updateMode != null ? updateMode : UpdateMode.APK;
    }

    public String getMarkets() {
        return markets;
    }

    public void setMarkets(String markets) {
        this.markets = markets != null ? markets : "";
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
