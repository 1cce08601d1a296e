/*
 * Places tag text views in rows that wrap, left to right, with an 8 dp gap between tags and
 * between rows. setTags replaces all children with one styled TextView per string. A click toggles
 * that view's selected state and reports the view, its index and its new state to the listener.
 * onMeasure and onLayout run the same wrapping walk, so the measured height matches the rows that
 * are laid out.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elletix.refinedtaste.R;

import java.util.List;

/**
 * 流式排列的标签，点击一个标签切换它的选中状态并通知监听（由监听决定选中的样式）
 */
public class TagLayout extends ViewGroup {

    private final int gap;
    private OnSelectChangeListener listener;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp is converted to pixels once and used for all spacing and for the tag padding
        // derived from it.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // A separate final copy for each pass lets every click report its own index.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(tags.get(i));
            // Horizontal padding is twice the gap and vertical padding half of it, with integer
            // division: a gap of 21 px gives 42 px at the sides and 10 px at top and bottom.
            tv.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
            tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_one));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_accent_pink));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv.setSelected(!tv.isSelected());
                    if (listener != null) listener.onSelectChange(tv, position, tv.isSelected());
                }
            });
            addView(tv);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The usable row width lies inside the padding; the width reported is the full spec size
        // whatever the content.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when its row already holds one (x > 0), so a tag wider than the row
            // takes a row of its own. With maxWidth 300 and gap 20, tags of 120 and 150 share a
            // row (140+150 ≤ 300), and a third tag of 50 wraps because 310+50 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // A gap is added after every tag, the last one included; it only feeds the next tag's
            // wrap test and never the height.
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row, plus that row's tallest child, plus the vertical
        // padding; with no children it is just the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The walk repeats onMeasure's wrapping using the width from the given bounds; the two
        // must stay in step so the rows fit the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChange(TextView tv, int position, boolean isSelected);
    }
}
