/*
 * Builds a Dialog in code from chained setters: a white vertical panel with an optional centered
 * title, an optional message, an optional item list, and an end-aligned row of negative and
 * positive buttons. The setters only store values. Each create() call builds a fresh Dialog from
 * the current state, so build() and show() each make a new one. Every item and button closes the
 * dialog before its listener runs. The gravity string chosen in the constructor picks either a
 * full-width bottom dialog or a centered one at 85% of the screen width.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elletix.refinedtaste.R;

import java.util.List;

/**
 * 提示/选项对话框的构建器：标题、内容、选项列表和按钮，点按钮或选项后关闭
 */
public class BottomListDialog {

    private final Context context;
    /**
     * True only for the exact string "BOTTOM"; any other value, null included, gives the centered
     * form.
     */
    private final boolean bottom;
    private String title;
    /**
     * Holds a resolved color value, not a resource id; setTitleColor converts the id it receives.
     */
    private int titleColor;
    private String message;
    private List<String> items;
    private AdapterView.OnItemClickListener itemListener;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private boolean cancelable = true;

    public BottomListDialog(Context context) {
        this(context, "CENTER");
    }

    public BottomListDialog(Context context, String gravity) {
        this.context = context;
        this.bottom = "BOTTOM".equals(gravity);
        this.titleColor = context.getResources().getColor(R.color.color_accent_coffee);
    }

    public BottomListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomListDialog title(String title) {
        return setTitle(title);
    }

    /**
     * Expects a color resource id, not a color value, and resolves it right away.
     */
    public BottomListDialog setTitleColor(int colorRes) {
        this.titleColor = context.getResources().getColor(colorRes);
        return this;
    }

    public BottomListDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public BottomListDialog message(String message) {
        return setMessage(message);
    }

    public BottomListDialog setContent(String content) {
        return setMessage(content);
    }

    /**
     * With null items the list is left out; the listener may be null, and an item click still
     * closes the dialog.
     */
    public BottomListDialog setItems(List<String> items, AdapterView.OnItemClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    public BottomListDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public BottomListDialog positiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public BottomListDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public BottomListDialog setCancelButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public BottomListDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BottomListDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /**
     * Each part whose text or list is null is skipped, but the button row is always added, even
     * when it holds no buttons.
     */
    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView t = text(title, 18, titleColor);
            t.setGravity(Gravity.CENTER);
            root.addView(t);
        }
        if (message != null) {
            TextView m = text(message, 15, context.getResources().getColor(R.color.text));
            m.setPadding(0, dp(12), 0, dp(12));
            root.addView(m);
        }
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog closes on every item click, whether or not a listener was set,
                    // and before that listener is called.
                    dialog.dismiss();
                    if (itemListener != null) itemListener.onItemClick(parent, view, position, id);
                }
            });
            root.addView(list);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so it sits left of the positive one in the
        // end-aligned row.
        if (negativeText != null) buttons.addView(button(dialog, negativeText, negativeListener));
        if (positiveText != null) buttons.addView(button(dialog, positiveText, positiveListener));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        // getWindow may return null; gravity and width are applied only when a window exists.
        if (window != null) {
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // The centered width is 85% of the display width, truncated: a 1080 px screen gives
            // 918 px.
            params.width = bottom ? WindowManager.LayoutParams.MATCH_PARENT
                    : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(params);
        }
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    public void show() {
        create().show();
    }

    /**
     * Every button closes the given dialog on click and then calls its listener, if any.
     */
    private TextView button(final Dialog dialog, String text, final View.OnClickListener listener) {
        TextView b = text(text, 16, context.getResources().getColor(R.color.color_accent_pink));
        b.setPadding(dp(16), dp(10), dp(16), dp(10));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return b;
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        // The one-argument setTextSize takes sp units, so the sizes passed in here scale with the
        // user's font setting.
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    private int dp(int dp) {
        // Converts dp to pixels and rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
        // plus 0.5 gives 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
