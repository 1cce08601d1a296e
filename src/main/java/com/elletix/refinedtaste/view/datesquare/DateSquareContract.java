package com.elletix.refinedtaste.view.datesquare;

import com.elletix.refinedtaste.bean.DateSquareBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;
import java.util.Map;

class DateSquareContract {

    interface DateSquareView extends MvpView {
        /**
         * 通知适配器准备数据
         * @param dateList
         */
        void notifyAdapter(List<DateSquareBean> dateList);

        /**
         * 显示最大页数
         * @param pageNum
         */
        void showMaxPage(int pageNum);

        /**
         * 显示提示信息
         * @param msg
         */
        void showMessage(String msg);

    }

    interface DateSquarePresenter extends Presenter<DateSquareView> {
        /**
         * 查看某个人的约会信息
         * @param helper
         * @param userId 查看目标的用户id
         * @param pageIndex 页号
         */
        void loadSingleUserOrder(HttpHelper helper, String userId, int pageIndex);

        /**
         * 根据筛选条件,加载符合的约会
         * @param helper
         * @param params 各种参数
         */
        void loadAllUserOrders(HttpHelper helper, Map<String, Object> params);

        /**
         * 把用户添加到黑名单
         * @param helper
         * @param userId 用户id
         */
        void addToBlacklist(HttpHelper helper, String userId);
    }
}
