/*
 * Subclasses a library verification-code input without changing its behavior, and adds a listener
 * interface whose onComplete(String) extends the library's Listener type.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 验证码输入框：即 com.dalimao 的控件，回调用 onComplete 的名字
 */
public class VerificationCodeInput extends com.dalimao.corelibrary.VerificationCodeInput {

    public interface OnCompleteListener extends Listener {
        void onComplete(String code);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
