/*
 * Draws a toggle as a rounded pill, pink when on and the hint color when off, with a white knob at
 * the right or left end. A click flips the state through setChecked and then notifies the
 * listener; calling setChecked directly only redraws and never notifies.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elletix.refinedtaste.R;

/**
 * 开关：点击切换并通知监听；setChecked 只改状态不通知
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    /**
     * Only the constructor with attributes is declared, the one used when inflating from a layout.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                // The listener gets the new state, read after setChecked has already changed it.
                if (listener != null) listener.OnCheckedChanged(checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.color_accent_pink)
                : ContextCompat.getColor(getContext(), R.color.color_edit_hint));
        rect.set(0, 0, w, h);
        // A corner radius of h/2 rounds both ends fully into a pill.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        // The knob's radius is h/2 minus 3 px, leaving a 3 px rim, and its center sits h/2 from
        // the chosen end. With w=100 and h=40, x is 80 when on and 20 when off, and the radius is
        // 17.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }

    public interface OnCheckedChangeListener {
        void OnCheckedChanged(boolean toggleState);
    }
}
