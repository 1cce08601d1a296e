package com.elletix.refinedtaste.view.allmessage;

import com.elletix.refinedtaste.bean.SquareBean;
import com.elletix.refinedtaste.bean.StateBean;
import com.elletix.refinedtaste.bean.SysBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;
import java.util.Map;

/**
 * 通知页：系统公告、约会、收益和评价通知
 */
public class AllMessageContract {
    public interface View2 extends MvpView {

        void showMaxpage(int maxpage);

        void showSystemNotices(List<SysBean> list);

        void showStateList(List<StateBean> list);

        void showComments(List<StateBean> list);

        void showNearbyOrders(List<SquareBean> list);

        void showDialog();

        void dissDialog();

        void showMessage(String msg);
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {

        void loadSystemNotices(HttpHelper httpHelper, int page);

        void loadOrderState(HttpHelper httpHelper, int page);

        void loadProfitNotices(HttpHelper httpHelper, int page);

        void loadCommentNotices(HttpHelper httpHelper, int page);

        void loadNearbyOrders(HttpHelper httpHelper, Map map);
    }
}
