/*
 * Declares the contract for the update flow: the presenter checks for an update and downloads the
 * APK, and the view shows the update info, the download progress and the saved file.
 */
package com.elletix.refinedtaste.view.firstlogin;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.io.File;

public class UpdateContract {
    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View> {
        void checkUpdate(HttpHelper httpHelper);

        void downloadApk(HttpHelper httpHelper);


    }

    interface View extends MvpView {
        void update(String updateLog,String version, boolean necessary);

        void setDownloadMax(int max);

        //下载进度更新
        void updateDownloadProgress(int p);

        //apk已下载
        void apkDownloaded(File apkFile);

    }
}
