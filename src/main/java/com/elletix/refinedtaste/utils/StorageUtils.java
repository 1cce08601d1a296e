/*
 * Returns a suyue folder under the external storage root, creating it when missing.
 */
package com.elletix.refinedtaste.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储工具类
 */
public class StorageUtils {
    private static final File externalDir = Environment.getExternalStorageDirectory();

    /**
     * 获取存储目录SuYue文件
     *
     * @return
     */
    public static File getAppDirectory() {
        File folder = new File(externalDir, "suyue");
        // mkdir creates only this last level; the folder is returned whether or not creation
        // succeeded.
        if (!folder.exists())
            folder.mkdir();
        return folder;
    }


}
