/*
 * Pairs the main screen's presenter, which checks for updates, downloads the APK and reports
 * location through a passed HttpHelper, with the view callbacks that receive update info, download
 * size, progress and the finished file.
 */
package com.elletix.refinedtaste.view.main;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.io.File;

public class MainContract {
    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void downloadUpdate(HttpHelper httpHelper);

        void checkUpdate(HttpHelper httpHelper);

        void reportLocation(HttpHelper httpHelper);
    }

    interface View2 extends MvpView {
        void setDownloadMax(int max);

        void updateDownloadProgress(int progress);

        void apkDownloaded(File apkFile);

        void update(String updateLog, String minVersion, boolean mustUpdate);

    }

}
