/*
 * Declares the publish screen's contract. The presenter takes text and local photo paths, and the
 * view only needs publicFinish to close once publishing succeeds.
 */
package com.elletix.refinedtaste.view.tracePublic;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 发布动态的 View 与 Presenter
 */
public class TracePublicContract {
    interface TracePublicView extends MvpView {

        void publicFinish();
    }

    interface TracePublicPresenter extends Presenter<TracePublicView> {
        /**
         * photos 为本地图片路径，先传到七牛再发布
         */
        void publishTrace(HttpHelper helper, String content, List<String> photos);
    }
}
