/*
 * Declares the contract for the user's question lists: each of the three presenter loaders fetches
 * one page for one user, and the view receives the total page count and that page's items.
 */
package com.elletix.refinedtaste.view.myQuestion;

import com.elletix.refinedtaste.bean.QuestionMinBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 我的问答（我的提问、我的回答、向我提问）的 View 与 Presenter
 */
public class MyQuestionContract {
    interface View2 extends MvpView {

        void showMaxPage(int maxPage);

        void notifyAdapter(List<QuestionMinBean> items);
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void loadQuestions(HttpHelper helper, String userId, int page);

        void loadAnswers(HttpHelper helper, String userId, int page);

        void loadAskedQuestions(HttpHelper helper, String userId, int page);
    }
}
