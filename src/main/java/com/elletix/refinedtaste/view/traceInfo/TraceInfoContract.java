/*
 * Declares the view and presenter interfaces for the trace detail screen. The activity calls the
 * presenter, passing its HttpHelper with each request, and results return through the view
 * methods.
 */
package com.elletix.refinedtaste.view.traceInfo;

import com.elletix.refinedtaste.bean.TraceCommentBean;
import com.elletix.refinedtaste.bean.TraceCommentItemsBean;
import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class TraceInfoContract {
	interface TraceInfoView extends MvpView {

		void showCommentedCount(int count, boolean isCommented);

		void showLikedCount(int count, boolean isLiked);

		void showMaxPage(int maxPage);

		void notifyAdapter(List<TraceCommentBean> beans);

        void notifyData(List<TraceCommentItemsBean> traceCommentBeans);

        void onInfoGot(TraceListBean traceListBean);

		void showDelete();

        void deleteSuccess();
    }

	interface TraceInfoPresenter extends Presenter<TraceInfoView> {

        void sendComment(HttpHelper helper, String replyToUserId, String traceId, String replyContent);

		void loadComments(HttpHelper helper, String traceId, int page);

		void loadLikeState(HttpHelper helper, String traceId);

        /**
         * isLike is 1 to like the trace and 0 to unlike it, as the activity's like click sends.
         */
        void likeTrace(HttpHelper helper, String traceId, int isLike);

		void loadTraceInfo(HttpHelper helper, String traceId);

        void deleteTrace(HttpHelper helper, String id);
    }
}
