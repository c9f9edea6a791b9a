package com.lorvito.updater;

/** MANUAL: the user asked; AUTO: the periodic check. */
public enum UpdateCheckType {
    MANUAL, AUTO
}
