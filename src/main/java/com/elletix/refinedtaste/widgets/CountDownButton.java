/*
 * A text view that shows a seconds countdown. start() creates a CountDownTimer from millisInFuture
 * (60 s unless changed) that ticks every second. Each tick writes the remaining whole seconds with
 * an "s" suffix, and at the end the text is cleared. Both events are forwarded to an optional
 * listener. The timer is cancelled on a restart and when the view is detached from its window.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时按钮：start() 后每秒显示剩余秒数，结束时回调 onFinish
 */
public class CountDownButton extends AppCompatTextView {

    private long millisInFuture = 60 * 1000;
    private CountDownTimer timer;
    private CountDownListener countDownListener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new length takes effect only on the next start(); a countdown already running keeps its
     * old length.
     */
    public void setMillisInFuture(int millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void start() {
        // Any running timer is cancelled first, so two timers never write the text at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms shows "60s" and 58400 ms shows "59s".
                setText((millisUntilFinished + 999) / 1000 + "s");
                if (countDownListener != null) countDownListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setText("");
                if (countDownListener != null) countDownListener.onFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled CountDownTimer sends no further ticks and does not call onFinish, so the
        // listener hears nothing after detach.
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
