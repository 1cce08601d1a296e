/*
 * Declares the contract for the question detail screen: the presenter loads the question, loads
 * pages of its answers and posts a new answer, and the view receives each result through a
 * matching callback.
 */
package com.elletix.refinedtaste.view.questionInfo;

import com.elletix.refinedtaste.bean.QuestionAnswerBean;
import com.elletix.refinedtaste.bean.QuestionInfoBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

/**
 * 问题详情的 View 与 Presenter
 */
public class QuestionInfoContract {
    interface View2 extends MvpView {

        void onInfoGot(QuestionInfoBean questionInfo);

        void showMaxPage(int maxPage);

        /**
         * 一页回答，第 1 页替换整个列表
         */
        void notifyData(List<QuestionAnswerBean> answers);

        /**
         * Signals only that the answer was posted; the view has to reload to show it.
         */
        void answerSuccess();
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void loadQuestionInfo(HttpHelper helper, String questionId);

        void loadAnswers(HttpHelper helper, String questionId, int page);

        void answerQuestion(HttpHelper helper, String questionId, String answerContent);
    }
}
