/*
 * Defines the pair of interfaces between the comment presenter and its views. The presenter side
 * takes an HttpHelper from the caller for every network action. The view side receives
 * loading-dialog, message, page-count and list callbacks.
 */
package com.elletix.refinedtaste.view.comment;

import com.elletix.refinedtaste.bean.CommentBean;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class CommentContract{

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {

        /**
         * page is 1-based in the callers shown; commentType is passed through as the request's
         * type parameter.
         */
        void loadComments(HttpHelper helper, int page, String commentType);

        void updateCommentUser(HttpHelper helper, String params);

        void reportComment(HttpHelper helper, String coomentId);
    }

    interface View2 extends com.elletix.refinedtaste.mvp.MvpView {

        void showDialog();

        void dissDialog();

        void showMessage(String message);

        void Success();

        void showMaxpage(int maxpage);

        void notifyAdapter(List<CommentBean> list);
    }
}
