/*
 * Pairs the view and presenter for a paged list of users: the presenter loads one page, then tells
 * the view the total page count and that page's users.
 */
package com.elletix.refinedtaste.view.sendQuestionList;

import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 可提问用户列表的 View 与 Presenter
 */
public class SendQuestionListContract {
    interface View2 extends MvpView {

        void showMaxPage(int maxPage);

        void notifyAdapter(List<UserBean> users);
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void loadUsers(HttpHelper helper, int page);
    }
}
