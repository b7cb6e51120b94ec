package com.bribedex.sys.helper.util;

import android.os.Build;

import java.util.UUID;

public class DeviceInfo {
    /**
     * An id of this device made from its build fields, so every call gives the same one.
     */
    public static String getPseudoId() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }
}
