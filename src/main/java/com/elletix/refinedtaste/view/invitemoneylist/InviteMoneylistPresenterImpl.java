/*
 * Presenter for the commission list screen. It adds nothing to BasePresenter and makes no
 * requests.
 */
package com.elletix.refinedtaste.view.invitemoneylist;

import com.elletix.refinedtaste.mvp.BasePresenter;

public class InviteMoneylistPresenterImpl extends BasePresenter<InviteMoneylistContract.InviteMoneylistView>
        implements InviteMoneylistContract.InviteMoneylistPresenter {

}
