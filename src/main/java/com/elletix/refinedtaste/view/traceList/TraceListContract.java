/*
 * Declares the contract between the trace list screen and its presenter. The presenter sends
 * requests and reports back through View2 callbacks for a loaded page, a like result, the page
 * count and a finished delete.
 */
package com.elletix.refinedtaste.view.traceList;

import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 动态列表的 View 与 Presenter
 */
public class TraceListContract {
    interface View2 extends MvpView {

        /**
         * Receives the items of one page, already parsed into beans.
         */
        void notifyAdapter(List<TraceListBean> traceListBeans);

        void showLikedCount(int likedCount, boolean isLiked);

        void showMaxPage(int maxPage);

        void deleteSuccess();
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        /**
         * creatorId 为空时取全部用户的动态；sex 为 ""/"1"/"2"，member 为 ""/"1"(只看会员)，page 从 1 开始
         */
        void loadTraces(HttpHelper helper, String creatorId, String sex, String member, int page);

        /**
         * status 1 点赞，0 取消点赞
         */
        void likeTrace(HttpHelper helper, String traceId, int status);

        void deleteTrace(HttpHelper helper, String traceId);
    }
}
