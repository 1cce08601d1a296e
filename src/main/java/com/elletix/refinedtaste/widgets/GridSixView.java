/*
 * Lays out a list of image URLs as up to six tiles in a box whose height is 0.8 of its width, and
 * opens an image pager when a tile is tapped. Each constructor stores the Activity and runs
 * initViews, which inflates the shared layout, fixes the box size from the screen width and
 * gathers the slot and divider views. Both public entry points hide the widget when there are no
 * URLs and otherwise delegate to layoutImages. That method clears the previous state, then uses
 * the URL count to pick tile sizes and slots, passing each tile to showImage.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.view.photobag.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class GridSixView extends LinearLayout {

    /**
     * The inflated root is this view itself, so setting it GONE collapses the whole widget.
     */
    private View rootView;
    private LinearLayout rowUp;      // 上部行
    private LinearLayout rowDown;    // 下面行
    private LinearLayout columnLeft;    // 左面列
    private LinearLayout columnRight;    // 右面列
    private Activity activity;
    /**
     * Dividers between tiles, all cleared at the start of each layout pass and re-shown per
     * arrangement.
     */
    private View     line12;
    private View     line23;
    private View     line45;
    private View     line56;
    private View     lineLeftRight;
    private View     lineUpDown;
    /**
     * Slot list used by index; entry 6 (waterfall_img_3_1) is the tall tile of the three-image
     * case.
     */
    private List<ImageView> imageViews;
    /**
     * Pixel size of the whole box, computed only in initViews; tile dimensions are fractions of it
     * minus gap widths.
     */
    private int gridWidth;
    private int gridHeight;

    public GridSixView(Context context) {
        super(context);
        // A non-Activity context fails this cast; the stored Activity is later used to start
        // ImagePagerActivity.
        this.activity = (Activity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.grid_5_4, this);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The screen width minus a 32 margin; with 1080 px and a margin of 96 px this gives 984.
        gridWidth = outMetrics.widthPixels - GridItemSize.dp2px(getContext(), 32);
        // Adding 0.5 before the int cast rounds to nearest: 984 gives 787.2 + 0.5 = 787.7,
        // truncated to 787.
        gridHeight = (int) ((float)gridWidth * 0.8f + 0.5f);

        rowUp= (LinearLayout) findViewById(R.id.row_up);
        rowDown= (LinearLayout) findViewById(R.id.row_down);
        columnLeft= (LinearLayout) findViewById(R.id.column_left);
        columnRight= (LinearLayout) findViewById(R.id.column_right);

        ImageView g1 = (ImageView) findViewById(R.id.waterfall_img_1);
        ImageView g2 = (ImageView) findViewById(R.id.waterfall_img_2);
        ImageView g3 = (ImageView) findViewById(R.id.waterfall_img_3);
        ImageView g4 = (ImageView) findViewById(R.id.waterfall_img_4);
        ImageView g5 = (ImageView) findViewById(R.id.waterfall_img_5);
        ImageView g6 = (ImageView) findViewById(R.id.waterfall_img_6);
        ImageView g7 = (ImageView) findViewById(R.id.waterfall_img_3_1);

        line12 = findViewById(R.id.line_1_2);
        line23 = findViewById(R.id.line_2_3);
        line45 = findViewById(R.id.line_4_5);
        line56 = findViewById(R.id.line_5_6);
         lineLeftRight = findViewById(R.id.line_left_right);
         lineUpDown = findViewById(R.id.line_up_down);

        // Slots must be added in this order, since layoutImages picks them by position.
        imageViews = new ArrayList<>();

        imageViews.add(g1);
        imageViews.add(g2);
        imageViews.add(g3);
        imageViews.add(g4);
        imageViews.add(g5);
        imageViews.add(g6);
        imageViews.add(g7);
    }

    /**
     * The second list reaches only the pager intent as image_id; layout depends on urls alone.
     */
    public void setImages(ArrayList<String> urls, ArrayList<String> integers) {
        // Guarding zero here matters, because layoutImages treats any size outside 1 to 5 as the
        // six-tile case.
        if (urls == null || urls.size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            layoutImages(rowUp, rowDown, columnLeft, columnRight, imageViews, urls, integers,line12,line23,line45,line56,lineLeftRight,lineUpDown);
        }
        invalidate();
    }

    public GridSixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews(context);
    }

    public GridSixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        initViews(context);
    }

    /**
     * Identical to setImages; safe to call repeatedly, since layoutImages resets all slots on each
     * call.
     */
    public void refreshImages(ArrayList<String> urls, ArrayList<String> integers){
        if (urls == null || urls.size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            layoutImages(rowUp, rowDown, columnLeft, columnRight, imageViews, urls, integers,line12,line23,line45,line56,lineLeftRight,lineUpDown);
        }
        invalidate();
    }

    private void showImage(final ArrayList<String> urls, final ArrayList<String> integers, final int position, ImageView imageView, int width, int height) {
        imageView.setVisibility(VISIBLE);
        // Assumes LinearLayout parameters for every slot; the size is reassigned on each call so
        // reused slots take their new tile size.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        // The image is requested at the tile's own width and height, using the URL prefixed with
        // ApiConfig.IMAGE_URL.
        ImageLoader.loadImageResized(getContext(),ApiConfig.IMAGE_URL + urls.get(position), imageView, width, height);
        // position and urls are captured per call, so the pager opens at the tapped index with the
        // full URL list and the matching id list.
        imageView.setOnClickListener(view -> {
                Intent intent = new Intent(activity, ImagePagerActivity.class);
                intent.putExtra("image_index", position);
                intent.putStringArrayListExtra("image_urls", urls);
                intent.putStringArrayListExtra("image_id",integers);
                intent.putExtra("tag", "1");
                intent.putExtra("image_title", "照片");
                activity.startActivity(intent);
        });
    }

    private void layoutImages(LinearLayout rowUp, LinearLayout rowDown, LinearLayout columnLeft, LinearLayout columnRight, List<ImageView> imageViews, ArrayList<String> urls, final ArrayList<String> integers, View line12, View line23, View line45, View line56, View lineLeftRight, View lineUpDown) {
        // Hide every slot and divider before choosing a layout, so a shorter list never shows
        // tiles left over from a longer one.
        for (ImageView iv : imageViews) {
            iv.setVisibility(GONE);
        }
        line12.setVisibility(View.GONE);
        line23.setVisibility(View.GONE);
        line45.setVisibility(View.GONE);
        line56.setVisibility(View.GONE);
        lineLeftRight.setVisibility(View.GONE);
        lineUpDown.setVisibility(View.GONE);

        // Containers are all made visible and then hidden per case; only the three-image case
        // keeps the right column.
        columnLeft.setVisibility(VISIBLE);
        columnRight.setVisibility(VISIBLE);
        rowDown.setVisibility(VISIBLE);
        rowUp.setVisibility(VISIBLE);

        final int size = urls.size();

        // Gaps come out before the split: (gridWidth - 4dp) / 2 for two across, (gridWidth - 8dp)
        // / 3 for three across, (gridHeight - 4dp) / 2 for two rows.
        switch (size) {
            case 1:
                columnRight.setVisibility(GONE);
                rowDown.setVisibility(GONE);
                // A single image takes the full box size.
                showImage(urls,integers, 0, imageViews.get(0), gridWidth, gridHeight);
                break;
            case 2:
                line12.setVisibility(View.VISIBLE);
                rowDown.setVisibility(GONE);
                columnRight.setVisibility(GONE);
                for (int i = 0; i < urls.size(); i++) {
                    // Example: (984 - 12) / 2 = 486 px wide, with the full 787 px height.
                    showImage(urls,integers, i, imageViews.get(i), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, gridHeight);
                }
                break;
            case 3:
                // One tall tile beside two stacked ones: URLs 0 and 1 use slots 0 and 3 at half
                // height, and URL 2 uses slot 6 at full height.
                lineLeftRight.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                showImage(urls,integers, 0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers, 1, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers, 2, imageViews.get(6), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, gridHeight);
                break;
            case 4:
                line12.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                // Two by two grid in slots 0, 1, 3 and 4, leaving slot 2 hidden.
                showImage(urls,integers, 0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers, 1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers, 2, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers, 3, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                break;
            case 5:
                line12.setVisibility(View.VISIBLE);
                line23.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                // Three tiles on top at one third width; with 984 by 787 and gaps of 24 and 12 px
                // each is 320 by 387.
                showImage(urls,integers,0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,2, imageViews.get(2), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                // The bottom row has two tiles, so they use the half-width size.
                showImage(urls,integers,3, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,4, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 4))/2, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                break;
            // Any count of six or more shows the first six in a three by two grid, while the pager
            // still gets every URL.
            default:
                line12.setVisibility(View.VISIBLE);
                line23.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                line56.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                showImage(urls,integers,0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,2, imageViews.get(2), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,3, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,4, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                showImage(urls,integers,5, imageViews.get(5), (gridWidth - GridItemSize.dp2px(getContext(), 8))/3, (gridHeight - GridItemSize.dp2px(getContext(), 4))/2);
                break;

        }
    }
}
