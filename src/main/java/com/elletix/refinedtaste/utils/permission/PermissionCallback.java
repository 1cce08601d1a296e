package com.elletix.refinedtaste.utils.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
