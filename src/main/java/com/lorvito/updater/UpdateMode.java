package com.lorvito.updater;

/** How an update is installed: the APK from the server, one store, or a store the user picks. */
public enum UpdateMode {
    APK, STORE, MULTI
}
