package com.lorvito.updater;

public enum UpdateMarket {
    GOOGLE_PLAY, APP_GALLERY, RUSTORE
}
