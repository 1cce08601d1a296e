/*
 * MVP contract for the ask-question screen: the presenter publishes text and photo paths, then
 * calls the view's publicFinish once the server accepts it.
 */
package com.elletix.refinedtaste.view.askQuestion;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class AskQuestionContract {
    interface AskQuestionView extends MvpView{

        void publicFinish();
    }

    interface AskQuestionPresenter extends Presenter<AskQuestionView>{
        void publishQuestion(HttpHelper helper,String aboutUserId,String content,List<String> photos);
    }
}
