/*
 * Declares the contract for the invite screen: the view hands its HttpHelper to requestRewardInfo,
 * and the presenter returns the parsed reward list through onGetInfo.
 */
package com.elletix.refinedtaste.view.invite;

import com.elletix.refinedtaste.bean.RewardInfo;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class InviteContract {

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void requestRewardInfo(HttpHelper helper);

    }

    interface View2 extends MvpView {
        void onGetInfo(List<RewardInfo> infos);
    }
}
