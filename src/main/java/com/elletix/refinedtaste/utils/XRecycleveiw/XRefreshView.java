package com.elletix.refinedtaste.utils.XRecycleveiw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、上拉到底加载更多的列表容器
 */
public class XRefreshView extends SwipeRefreshLayout {

    private XRefreshListener listener;
    private boolean pullLoadEnable;
    private boolean loadComplete;
    private boolean loadingMore;
    private float downY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComplete = false;
                if (listener != null) listener.onRefresh(true);
            }
        });
    }

    public void setXRefreshViewListener(XRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** true：没有更多数据，不再触发加载更多 */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopRefresh(boolean success) {
        stopRefresh();
    }

    public void stopRefreshing() {
        stopRefresh();
    }

    public void stopRefreshing(boolean success) {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getY() > 0) {
            View target = getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
            if (pullLoadEnable && !loadComplete && !loadingMore && !isRefreshing() && listener != null
                    && target != null && !target.canScrollVertically(1)) {
                loadingMore = true;
                listener.onLoadMore(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public interface XRefreshListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }
}
