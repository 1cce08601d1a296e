package com.elletix.refinedtaste.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请一组权限，结果交给回调：全部允许时 onGranted，否则对第一个被拒的权限 onDenied
 */
public class PermissionManager2 {

    private static final int REQUEST_CODE = 2001;
    private static final PermissionManager2 INSTANCE = new PermissionManager2();
    private PermissionCallback callback;

    public static PermissionManager2 getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void handleResult(String[] permissions, int[] grantResults) {
        if (callback == null) return;
        PermissionCallback current = callback;
        callback = null;
        if (grantResults.length == 0) {
            current.onDenied(permissions.length > 0 ? permissions[0] : null);
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                current.onDenied(permissions[i]);
                return;
            }
        }
        current.onGranted();
    }
}
