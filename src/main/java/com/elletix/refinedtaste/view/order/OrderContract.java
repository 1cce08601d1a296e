/*
 * Declares the contract for the order list: the presenter fetches orders using a raw parameter
 * map, and the view receives the page count and then each page of DateOrderBean items.
 */
package com.elletix.refinedtaste.view.order;

import com.elletix.refinedtaste.bean.DateOrderBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;
import java.util.Map;

/**
 * 我的约会列表
 */
public class OrderContract {

    interface OrderView extends MvpView {
        /**
         * 显示最大页数
         */
        void showMaxPage(int maxPage);

        /**
         * 通知适配器刷新数据
         */
        void notifyAdapter(List<DateOrderBean> orderBeans);
    }

    interface OrderPresenterContract extends Presenter<OrderView> {
        void refreshOrders(HttpHelper helper, Map p);

        /**
         * 按状态加载我发布或报名的约会
         */
        void fetchOrderList(HttpHelper helper, Map params);
    }
}
