package com.lorvito.updater;

/**
 * The outcome of UpdateChecker's short check.
 */
public class UpdateInfo {
    public boolean updateAvailable;
    public String versionName = "";
    public int versionCode;
    public String apkUrl = "";
    public long apkSize;
    public UpdateMode updateMode;

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}
