/*
 * Pairs the settings-info screen's view callbacks (View2) with the presenter operations that drive
 * them: image upload, avatar upload, user update and tag fetch. The presenter reports every
 * network result back only through View2 methods.
 */
package com.elletix.refinedtaste.view.settinginfo;

import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class SettingInfoContract {
    interface View2 extends MvpView{
        void iconImg(String s);

        void showMsg(String applyFail);

        void Success();

        void showDialog();

        void dissDialog();

        /**
         * The presenter passes the lists in exactly this order (style, date content, date
         * condition, voice, emotion), so any reordering must change both sides.
         */
        void showList(List<ContentBean> styleList,List<ContentBean> dateContentList,List<ContentBean> dateConditionList,List<ContentBean> voiceList,List<ContentBean>emotionList);
    }
    interface Presenter extends  com.elletix.refinedtaste.mvp.Presenter<View2>{
        void uploadImages(HttpHelper instance, String tempPic);

        void uploadAvatar(String imgStr);

        void updateUser(HttpHelper mHttpHelper, String params);

        void fetchTags(HttpHelper mHttpHelper);
    }
}
