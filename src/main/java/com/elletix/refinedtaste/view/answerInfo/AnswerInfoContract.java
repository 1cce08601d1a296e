/*
 * Declares both sides of the answer-detail screen: View2 holds the callbacks the presenter uses to
 * deliver the answer, comment pages, the page count and the results of sending or deleting, and
 * Presenter lists the requests the screen can make, each taking an HttpHelper for the call.
 */
package com.elletix.refinedtaste.view.answerInfo;

import com.elletix.refinedtaste.bean.AnswerCommentBean;
import com.elletix.refinedtaste.bean.AnswerInfoBean;
import com.elletix.refinedtaste.bean.TraceCommentBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class AnswerInfoContract {
    interface View2 extends MvpView {

        void notifyAdapter(List<TraceCommentBean> comments);

        void showCommentedCount();

        void showDelete();

        void showLikedCount(int count, boolean liked);


        void showMaxPage(int maxPage);

        void notifyData(List<AnswerCommentBean> commentList);

        void onInfoGot(AnswerInfoBean answerInfo);

        void deleteSuccess();
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void loadAnswerInfo(HttpHelper helper, String answerId);

        void deleteAnswer(HttpHelper helper, String questionId);

        /**
         * The activity always passes 1 as type when it likes an answer.
         */
        void likeAnswer(HttpHelper helper, String questionId, String answerId, int type);

        void reportAnswer(HttpHelper helper, String questionId);

        /**
         * page is 1-based, matching the counter that the activity resets on refresh.
         */
        void loadComments(HttpHelper helper, String answerId, int page);

        void likeComment(HttpHelper helper, String questionId, String answerId, String commentId, int type);

        void sendComment(HttpHelper helper, String questionId, String answerId, String replyToCommentId, String commentContent);
    }
}
