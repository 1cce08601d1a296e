// Stand-in for com.dalimao's VerificationCodeInput widget (not served; a UI widget):
// a row of one-character EditText boxes that reports the code once every box is filled.
package com.dalimao.corelibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInput extends LinearLayout {

    /** 输入完成的回调 */
    public interface Listener {
        void onComplete(String content);
    }

    /**
     * Always six boxes; the library reads the box count and the box look from the layout's
     * attributes, which this constructor ignores.
     */
    private static final int BOXES = 6;
    private Listener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOXES; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box leaves focus where it is; the library steps back to the
                    // previous box on delete.
                    if (s.length() == 0) return;
                    int next = indexOfChild(box) + 1;
                    if (next < getChildCount()) {
                        getChildAt(next).requestFocus();
                    }
                    checkComplete();
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            String c = ((EditText) getChildAt(i)).getText().toString();
            if (c.isEmpty()) return;
            code.append(c);
        }
        if (listener != null) listener.onComplete(code.toString());
    }
}
