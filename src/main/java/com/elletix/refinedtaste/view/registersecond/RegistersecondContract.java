/*
 * Declares empty view and presenter interfaces that tie RegistersecondActivity to
 * RegistersecondPresenter through the MVP base types.
 */
package com.elletix.refinedtaste.view.registersecond;

import com.elletix.refinedtaste.mvp.MvpView;

public class RegistersecondContract {

    interface View2 extends MvpView {
    }

    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
    }
}
