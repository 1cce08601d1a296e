/*
 * Computes the pixel size of one picture cell in a photo grid from the screen width and, when a
 * grid view is given, sets that view's column count to match. A caller builds an instance, calls
 * invoke() to measure the display and pick a layout, then reads getPicWidth() and getPicHeight();
 * before invoke both getters return 0. Layout type 6 sizes cells by how many items the data list
 * holds, while 8 and 9 use fixed four and three columns.
 */
package com.elletix.refinedtaste.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.GridView;

import com.elletix.refinedtaste.view.MyGridView;

import java.util.ArrayList;

public class GridItemSize {
    /**
     * 六宫格
     */
    public static final int GRID_TYPE_SIX = 6;
    /**
     * 八宫格
     */
    public static final int GRID_TYPE_EIGHT = 8;
    /**
     * 九宫格
     */
    public static final int GRID_TYPE_NINE = 9;
    /**
     * An Activity rather than a plain Context, because invoke reads the screen through
     * getWindowManager().
     */
    private Activity mContext;
    private MyGridView mGridView;
    private int mGridType;
    private int mPicWidth, mPicHeight;
    private ArrayList mData;

    /**
     * Leaves mGridView and mData null, so sizes are computed without touching a grid view; type 6
     * reads mData.size(), so this constructor suits only the other types.
     */
    public GridItemSize(Activity context, int mGridType) {
        this.mContext = context;
        this.mGridType = mGridType;
    }

    public GridItemSize(Activity context, MyGridView gridView, int mGridType) {
        this.mGridView = gridView;
        this.mContext = context;
        this.mGridType = mGridType;
    }


    /**
     * 匹配GridView
     *
     * @param context  context
     * @param gridView gridView
     * @param mGridType 宫格类型
     * @param data     data
     */
    public GridItemSize(Activity context, MyGridView gridView, int mGridType, ArrayList data) {
        this(context, gridView,mGridType);
        this.mData = data;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; e.g. 13 dp at
     * density 1.5 gives 19.5 + 0.5 = 20.0, stored as 20.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void eightSquareGrid(int width) {
        if (mGridView != null) {
            mGridView.setNumColumns(4);
        }
        mPicWidth = width / 4 - dp2px(mContext, 14);
        mPicHeight = mPicWidth;
    }

    private void nineSquareGrid(int width) {
        if (mGridView != null) {
            mGridView.setNumColumns(3);
        }
        mPicWidth = width / 3 - dp2px(mContext, 16);
        mPicHeight = mPicWidth;
    }

    /**
     * One item gets a single full-width column half as tall as it is wide, two items get two
     * square columns, and any other count gets three square columns; e.g. width 1080 at density 3
     * with one item gives 1080 - 96 = 984 wide by 492 high.
     */
    private void sixSquareGrid(int picSize, int width) {
        switch (picSize) {
            case 1:
                if (mGridView != null) {
                    mGridView.setNumColumns(1);
                }
                mPicWidth = width - dp2px(mContext, 32);
                mPicHeight = mPicWidth / 2;
                break;
            case 2:
                if (mGridView != null) {
                    mGridView.setNumColumns(2);
                }
                mPicWidth = width / 2 - dp2px(mContext, 20);
                mPicHeight = mPicWidth;
                break;
            default:
                if (mGridView != null) {
                    mGridView.setNumColumns(3);
                }
                mPicWidth = width / 3 - dp2px(mContext, 16);
                mPicHeight = mPicWidth;
                break;
        }
    }

    public int getPicHeight() {
        return mPicHeight;
    }

    public int getPicWidth() {
        return mPicWidth;
    }

    /**
     * Cell sizes come from the full display width less fixed dp margins, not from the grid view's
     * own width; e.g. type 9 at width 1080 and density 3 gives 360 - 48 = 312 square. Types other
     * than 6 and 8 fall back to the nine-cell layout, and returning this lets the getters be
     * chained.
     */
    public GridItemSize invoke() {
        WindowManager wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        if (mGridType == 6) {
            sixSquareGrid(mData.size(), width);
        } else if (mGridType == 8) {
            eightSquareGrid(width);
        } else if (mGridType == 9) {
            nineSquareGrid(width);
        } else {
            nineSquareGrid(width);
        }

        return this;
    }
}
