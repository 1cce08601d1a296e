/*
 * Declares how the date-posting screen and its presenter talk. The presenter loads content tags
 * and uploads photos, and reports back through the view's tag, photo, message and progress-dialog
 * callbacks.
 */
package com.elletix.refinedtaste.view.sendyueorder;

import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 发布约会
 */
public class SendYueOrderContract {

    interface View2 extends MvpView {
        void showMessage(String msg);

        /**
         * 约会内容标签
         */
        void backContent(List<ContentBean> content);

        /**
         * 图片上传完成，返回七牛地址
         */
        void backPhoto(List<String> photos);

        void showDialog();

        void dissDialog();
    }

    interface Presenter2 extends Presenter<View2> {
        void loadDateContent(HttpHelper helper);

        void uploadImagesToQiniu(List<String> paths);
    }
}
