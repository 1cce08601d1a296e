/*
 * Builds a payment password panel in code, with no layout file: a title, the amount after a yuan
 * sign, a six-digit numeric password field and a cancel link, stacked vertically. The caller
 * creates it with create, puts the root from getView or build (both return the same view) into its
 * own dialog or container, and gets callbacks through a PayPasswordListener.
 */
package com.elletix.refinedtaste.paypassword;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elletix.refinedtaste.R;

/**
 * 支付密码输入界面：显示金额，输满六位即回调，可取消
 */
public class PayPasswordView {

    /** 输入完成与取消；两组名字是同一回调 */
    public abstract static class PayPasswordListener {
        /**
         * The default forwards to onPasswordInput, so a subclass may override either name;
         * overriding this one without calling super skips onPasswordInput.
         */
        public void onPasswordComplete(String password) {
            onPasswordInput(password);
        }

        public void onPasswordInput(String password) {
        }

        /**
         * Same forwarding, from onCancel to onPasswordCancel.
         */
        public void onCancel() {
            onPasswordCancel();
        }

        public void onPasswordCancel() {
        }
    }

    private final View view;

    private PayPasswordView(String price, Activity activity, final PayPasswordListener listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding values are raw pixels, not dp.
        root.setPadding(48, 48, 48, 48);
        root.addView(text(activity, "请输入支付密码", 18));
        root.addView(text(activity, "￥" + price, 24));
        final EditText input = new EditText(activity);
        input.setId(R.id.pay_password_input);
        // Number keyboard with the digits masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The cap at six means the field never grows past the length the watcher waits for.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setGravity(Gravity.CENTER);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text reaches six characters, so deleting a digit and typing
                // another calls the listener again with the new value.
                if (s.length() == 6) listener.onPasswordComplete(s.toString());
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView cancel = text(activity, "取消", 16);
        cancel.setId(R.id.pay_password_cancel);
        cancel.setPadding(0, 32, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        root.addView(cancel);
        view = root;
    }

    public static PayPasswordView create(String price, Activity activity, PayPasswordListener listener) {
        return new PayPasswordView(price, activity, listener);
    }

    public View getView() {
        return view;
    }

    public View build() {
        return view;
    }

    private static TextView text(Activity activity, String s, int sp) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(sp);
        // All three text views share this one accent color.
        t.setTextColor(activity.getResources().getColor(R.color.color_accent_coffee));
        return t;
    }
}
