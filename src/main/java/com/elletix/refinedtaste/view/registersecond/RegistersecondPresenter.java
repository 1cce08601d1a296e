/*
 * Presenter for the second registration screen; it adds nothing to BasePresenter because the
 * activity does its checks itself.
 */
package com.elletix.refinedtaste.view.registersecond;

import com.elletix.refinedtaste.mvp.BasePresenter;

public class RegistersecondPresenter extends BasePresenter<RegistersecondContract.View2> implements RegistersecondContract.Presenter {
}
