/*
 * Declares empty view and presenter interfaces that tie the commission list screen to its
 * presenter.
 */
package com.elletix.refinedtaste.view.invitemoneylist;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;

public class InviteMoneylistContract {
    interface InviteMoneylistPresenter extends Presenter<InviteMoneylistView> {
    }

    interface InviteMoneylistView extends MvpView {
    }
}
