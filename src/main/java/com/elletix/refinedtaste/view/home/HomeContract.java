/*
 * Pairs a view interface with a presenter interface for a paged list of people. The presenter
 * takes an HttpHelper plus either a URL and page index or a parameter map. It answers through
 * View2 callbacks for results, the page limit, the empty state, a dialog and messages.
 */
package com.elletix.refinedtaste.view.home;

import com.elletix.refinedtaste.bean.HomeBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;
import java.util.Map;

public class HomeContract {
    public interface View2 extends MvpView {

        void okShow(int maxpage);

        void noShow();

        void notifyAdapter(List<HomeBean> list);

        void showMaxpage(int maxpage);

        void showDialog();

        void dissDialog();

        void showMessage(String msg);

    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {

        void loadPage(HttpHelper httpHelper, String url, int pageIndex);

        void loadNearby(HttpHelper httpHelper, Map map);
    }
}
