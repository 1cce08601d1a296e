/*
 * Custom view that draws a horizontal bar with two draggable thumbs and reports the span between
 * them as a pair of whole numbers from 0 to 100. Thumb positions are kept in pixels. onSizeChanged
 * sets the bar geometry, the starting positions and the pixels-per-unit scale, and it is needed
 * before drawing or converting positions. A touch-down picks the nearer thumb. Later move, up and
 * cancel events reposition that thumb within limits and request a redraw, and each draw recomputes
 * the label from the pixel positions.
 */
package com.elletix.refinedtaste.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SingleSeekBar extends View{

    private int width;
    /**
     * Default height in pixels, used when the parent does not fix one; onSizeChanged overwrites it
     * with the laid-out height, which later measure passes then reuse.
     */
    private int height = 50;
    private int barHeight = 20;
    /**
     * With the bar and the thumbs both 20 px high, each thumb covers exactly the bar's vertical
     * extent, y 10 to 30.
     */
    private int thumbHeight = 20;
    private int thumbWidth = 14;
    /**
     * Pixel x of each thumb's left edge; a thumb is drawn from its position to its position plus
     * thumbWidth.
     */
    private int leftPos, rightPos;
    private int textX;
    /**
     * Which thumb a drag moves, 0 for left and 1 for right as in ThumbState.
     */
    private int activeThumb = 0;
    /**
     * Bar background, built in onSizeChanged, so it is null until the first layout.
     */
    private RectF rect;
    private static final int PADDING = 10;
    /**
     * Pixels per value unit, width divided by maxValue; for a 500 px view it is 5.
     */
    private float unitWidth ;
    private int maxValue = 100;//最大年龄
    private int touchDownX;

    public SingleSeekBar(Context context) {
        this(context, null);
    }

    public SingleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLabel(Canvas canvas){
        String leftNum = getmGraduation()[0]+"";
        String rightNum = getmGraduation()[1]+"";
        String text = leftNum+"--"+rightNum;
        Paint paint = createPaint();
        paint.setColor(Color.BLUE);
        paint.setTextSize(20);
        int measureText = (int) paint.measureText(text);

        // Centers the label between the thumbs' left edges, then clamps it inside the view; for
        // leftPos 10, rightPos 40 and a 30 px wide text, textX is 10.
        textX = ((rightPos - leftPos) - measureText)/2+leftPos;
        if(textX>=getWidth()-measureText){
            textX = getWidth()-measureText;
        }else if(textX<=0){
            textX = 0;
        }

        // The baseline is at y 50, so in a view of the default 50 px height the text sits on the
        // bottom edge.
        canvas.drawText(text,textX, 50, paint);

    }

    private int[] getmGraduation(){

        // Truncates pixels to units: with unitWidth 5, leftPos 10 and rightPos 40 give 2 and 8.
        int tempLeft = (int) (leftPos / unitWidth);
        int tempRight  = (int) (rightPos / unitWidth);

        // Only the left value's lower bound and the right value's upper bound are clamped.
        tempLeft = tempLeft<=0?0:tempLeft;
        tempRight = tempRight>=100?100:tempRight;

        int[] agees = new int[]{tempLeft,tempRight};
        LogUtils.log(SingleSeekBar.class.getSimpleName(),agees[0]+"----"+agees[1]);
        return agees;
    }

    /**
     * Left value first; it is derived from pixel positions on each call, so it is meaningful only
     * after layout.
     */
    public int[] getAge(){
        return getmGraduation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The range is drawn after both thumbs but starts past the left thumb and ends at the
        // right thumb's left edge, so it covers neither.
        super.onDraw(canvas);
        //背景
        drawBackground(canvas);
        //左侧圆点
        drawLeftThumb(canvas);
        //右侧圆点
        drawRightThumb(canvas);
        //选择范围
        drawRange(canvas);
        //绘制底部字符串
        drawLabel(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Wrap-content and unconstrained heights become an exact height; COMPLEX_UNIT_PX returns
        // the value unchanged, so this is the height field in raw pixels.
        if(heightMode==View.MeasureSpec.AT_MOST||heightMode==View.MeasureSpec.UNSPECIFIED){
            int finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,height,getContext().getResources().getDisplayMetrics());
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(finalHeight,View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The starting positions are fixed at left 10 and right 40 whatever the width, and every
        // size change resets them.
        leftPos = PADDING;
        rightPos = leftPos * 4;
        //最大数值
        unitWidth = (float) width / maxValue;
        rect = new RectF(0, PADDING, width, barHeight + PADDING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ANDing the action with its masked form equals getActionMasked(), because the masked
        // value only clears the pointer-index bits.
        switch (event.getAction() & event.getActionMasked()) {
            // The thumb is chosen only on touch-down, and the down event itself does not move it.
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getX();
                activeThumb = getNearestThumb(touchDownX);
                break;
            }
            case MotionEvent.ACTION_UP:
                moveThumb((int)event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb((int)event.getX());
                break;
            case MotionEvent.ACTION_CANCEL:
                moveThumb((int)event.getX());
                break;
            default:
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    private void drawRightThumb(Canvas canvas) {
        Paint thumbPaint = createPaint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        RectF rectF = new RectF(rightPos, barHeight/2 - thumbHeight/2+PADDING, thumbWidth+rightPos, barHeight/2 + thumbHeight/2+PADDING);
        canvas.drawRoundRect(rectF, 5, 5, thumbPaint);

    }

    private void drawBackground(Canvas canvas) {
        Paint backgroundPaint = createPaint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.LTGRAY);
        canvas.drawRect(rect, backgroundPaint);
    }

    private void drawLeftThumb(Canvas canvas) {
        Paint thumbPaint = createPaint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        RectF rectF = new RectF(leftPos, barHeight/2 - thumbHeight/2+PADDING, thumbWidth+leftPos, barHeight/2+ thumbHeight/2+PADDING);
        canvas.drawRoundRect(rectF, 5, 5, thumbPaint);
    }

    private void drawRange(Canvas canvas) {
        Paint rangePaint = createPaint();
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(Color.BLUE);

        // Fills from the left thumb's right edge to the right thumb's left edge.
        RectF rectF = new RectF(leftPos+thumbWidth, PADDING, rightPos , barHeight + PADDING);
        canvas.drawRect(rectF, rangePaint);
    }

    /**
     * Every draw step builds a fresh paint and replaces the red default with its own color.
     */
    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);
        paint.setShader(null);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * These values match those stored in activeThumb and returned by getNearestThumb.
     */
    private static class ThumbState {
        private static final int LEFT_THUMB = 0;
        private static final int RIGHT_THUMB = 1;
    }

    private int getNearestThumb(int touchX) {
        int deltaLeft = Math.abs(leftPos - touchX);
        int deltaRight = Math.abs(rightPos - touchX);

        // Right wins only when it is strictly closer; a tie goes to the left thumb, e.g. positions
        // 10 and 40 with a touch at 25.
        return deltaLeft-deltaRight > 0 ? 1 : 0;
    }

    private void invalidateView() {
        // invalidate() must run on the UI thread; postInvalidate() schedules the redraw there from
        // any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void moveThumb(int touchX){

        if(activeThumb == ThumbState.LEFT_THUMB) {
            // The left thumb pins to 0 within half a thumb of the start and stops half a thumb
            // before the right thumb's edge; with rightPos 40, a touch at 33 or beyond sets
            // leftPos to 33.
            if(touchX<=thumbWidth/2){
                leftPos = 0;
            }else if(touchX>=rightPos-thumbWidth/2){
                leftPos = rightPos - thumbWidth/2;
            }else{
              leftPos = touchX;
            }

        } else if(activeThumb == ThumbState.RIGHT_THUMB) {
            // The right thumb stays at least half a thumb past the left one and stops a full thumb
            // width before the end so it is drawn inside the view; on a 500 px view a touch at 495
            // gives 486.
            if(touchX<=leftPos+thumbWidth/2){
                rightPos = leftPos+thumbWidth/2;
            }else if(touchX>=getWidth()-thumbWidth){
                rightPos = getWidth()-thumbWidth;
            }else{
                // If the right thumb already sits at or left of the left one, control passes to
                // the left thumb, and this event neither moves a thumb nor redraws.
                if(rightPos<=leftPos){//限制右边选择的年龄不能比左边的小
                    activeThumb = ThumbState.LEFT_THUMB;
                    return;
                }
                rightPos = touchX;
            }
        }

        invalidateView();

    }

    /**
     * Runs once, linearly, for 200 ms after a 200 ms delay, producing floats from position to
     * delta.
     */
    private void animateTo(int position, int delta) {
        ValueAnimator animator = ObjectAnimator.ofFloat(position, delta);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.setStartDelay(200);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame multiplies the active thumb's current position by the animated value,
                // or by one minus it when delta is below position, then redraws.
                Float i = (Float)((ValueAnimator)animation).getAnimatedValue();
                if(delta >= position) {
                    if(activeThumb == ThumbState.LEFT_THUMB) {
                        leftPos = (int) (leftPos * i);
                    } else if(activeThumb == ThumbState.RIGHT_THUMB) {
                        rightPos = (int) (rightPos * i);
                    }
                } else {
                    if(activeThumb == ThumbState.LEFT_THUMB) {
                        leftPos = (int) (leftPos * (1 - i));
                    } else if(activeThumb == ThumbState.RIGHT_THUMB) {
                        rightPos = (int) (rightPos * (1 - i));
                    }
                }
                invalidateView();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

}
