/*
 * Declares the contract for the invitee list: the presenter loads one page by number and size, and
 * the view receives the total page count, that page's rows, or an error message.
 */
package com.elletix.refinedtaste.view.invitememberlist;

import com.elletix.refinedtaste.bean.InviteMember;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

public class InviteMemberListContract {
    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2>{

        void postInviteParams(HttpHelper helper, String params);

        void loadInvitees(HttpHelper helper, int page,int pageSize);
    }

    interface View2 extends MvpView{

        /**
         * Receives the total number of pages, used as the upper bound for load-more.
         */
        void showMaxpage(int i);

        void showMessage(String message);

        void notifyAdapter(List<InviteMember> mlist);

        void showDialog();

        void dissDialog();
    }
}
