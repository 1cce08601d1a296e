/*
 * Declares the two halves of the search screen. View2 receives page counts, result pages and the
 * outcome of the same-sex check, while Presenter issues the search and that check over an
 * HttpHelper.
 */
package com.elletix.refinedtaste.view.searchPeople;

import com.elletix.refinedtaste.bean.HomeBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;
import java.util.Map;

public class SearchPeopleContract {

    interface View2 extends MvpView {
        public void showMaxpage(int maxPage);
        public void notifyAdapter(List<HomeBean> datas);

        void noShow();

        void okShow(int position);
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<SearchPeopleContract.View2> {
        public void checkSameSex(HttpHelper helper, String id, int position);

        public void updateLocation(HttpHelper helper, Map params);
    }
}
