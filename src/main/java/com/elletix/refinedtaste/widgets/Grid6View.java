/*
 * Shows a list of image URLs as one to six tiles inside a fixed-ratio box, and opens a full-screen
 * pager when a tile is tapped. Construction inflates a shared layout into this view, measures the
 * screen once to fix the box size, and collects seven image slots and six divider views. setImages
 * and refreshImages hide the widget for a null or empty list; otherwise they pass the list to
 * layoutImages. layoutImages resets every slot and divider, picks an arrangement from the list
 * size, and calls showImage once per tile to size it, load the image and attach the tap handler.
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
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.photobag.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class Grid6View extends LinearLayout {

    /**
     * Holds what inflate returns; since the layout is inflated with this view as root, hiding it
     * hides the whole grid.
     */
    private View rootView;
    private LinearLayout rowUp;      // 上部行
    private LinearLayout rowDown;    // 下面行
    private LinearLayout columnLeft;    // 左面列
    private LinearLayout columnRight;    // 右面列
    private Activity activity;
    /**
     * Divider views between tiles; layoutImages hides all of them first and then shows only the
     * ones the chosen arrangement needs.
     */
    private View line12;
    private View line23;
    private View line45;
    private View line56;
    private View lineLeftRight;
    private View lineUpDown;
    /**
     * Seven slots in fixed order: indexes 0 to 5 are waterfall_img_1 to _6, and index 6 is
     * waterfall_img_3_1, which only the three-image arrangement uses.
     */
    private List<ImageView> imageViews;
    /**
     * Box size in pixels, set once in initViews from the screen width; every tile size is derived
     * from these two values.
     */
    private int gridWidth;
    private int gridHeight;

    public Grid6View(Context context) {
        super(context);
        // The context must be an Activity or this cast throws; the Activity supplies the window
        // manager and also starts the pager on tap.
        this.activity = (Activity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.grid_5_4, this);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Example: if the screen is 1080 px wide and the 32 margin converts to 96 px, gridWidth is
        // 984.
        gridWidth = outMetrics.widthPixels - GridItemSize.dp2px(getContext(), 32);
        // Height is 0.8 of the width, rounded by adding 0.5 before truncation: 984 * 0.8 = 787.2,
        // plus 0.5 gives 787.7, stored as 787.
        gridHeight = (int) ((float) gridWidth * 0.8f + 0.5f);

        rowUp = (LinearLayout) findViewById(R.id.row_up);
        rowDown = (LinearLayout) findViewById(R.id.row_down);
        columnLeft = (LinearLayout) findViewById(R.id.column_left);
        columnRight = (LinearLayout) findViewById(R.id.column_right);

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

        // Order matters, because layoutImages addresses slots by index; reordering these adds
        // changes which view each URL lands in.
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
     * integers is only forwarded to the pager as the image_id extra; urls alone decides the
     * layout.
     */
    public void setImages(ArrayList<String> urls, ArrayList<String> integers) {
        // layoutImages expects at least one URL, because a size of zero would reach its default
        // branch, which reads six entries.
        if (urls == null || urls.size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            layoutImages(rowUp, rowDown, columnLeft, columnRight, imageViews, urls, integers, line12, line23, line45, line56, lineLeftRight, lineUpDown);
        }
        invalidate();
    }

    public Grid6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews(context);
    }

    public Grid6View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        initViews(context);
    }

    /**
     * Runs the same steps as setImages. Either method can be called again, because each layout
     * pass first resets every slot.
     */
    public void refreshImages(ArrayList<String> urls, ArrayList<String> integers) {
        if (urls == null || urls.size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            layoutImages(rowUp, rowDown, columnLeft, columnRight, imageViews, urls, integers, line12, line23, line45, line56, lineLeftRight, lineUpDown);
        }
        invalidate();
    }

    private void showImage(final ArrayList<String> urls, final ArrayList<String> integers, final int position, ImageView imageView, int width, int height) {
        imageView.setVisibility(VISIBLE);
        // The cast assumes each slot sits in a LinearLayout. Width and height are rewritten on
        // every pass, so a slot that is reused at another size is resized.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        LogUtils.log("动态-===============", urls.get(position));
        // The loader gets the same width and height as the tile, and the address is
        // ApiConfig.IMAGE_URL followed by the list entry.
        ImageLoader.loadImageResized(getContext(),ApiConfig.IMAGE_URL + urls.get(position), imageView, width, height);
        // The listener keeps this call's list and position, so a tap opens the pager at the tapped
        // image with the whole list; a later pass replaces the listener on every slot it shows.
        imageView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            intent.putExtra("image_index", position);
            intent.putStringArrayListExtra("image_urls", urls);
            intent.putStringArrayListExtra("image_id", integers);
            intent.putExtra("tag", "1");
            intent.putExtra("image_title", "照片");
            activity.startActivity(intent);
        });
    }

    private void layoutImages(LinearLayout rowUp, LinearLayout rowDown, LinearLayout columnLeft, LinearLayout columnRight, List<ImageView> imageViews, ArrayList<String> urls, final ArrayList<String> integers, View line12, View line23, View line45, View line56, View lineLeftRight, View lineUpDown) {
        // Reset to a known state before choosing an arrangement; without it, going from six images
        // to two would leave earlier slots and dividers on screen.
        for (ImageView iv : imageViews) {
            iv.setVisibility(GONE);
        }
        line12.setVisibility(View.GONE);
        line23.setVisibility(View.GONE);
        line45.setVisibility(View.GONE);
        line56.setVisibility(View.GONE);
        lineLeftRight.setVisibility(View.GONE);
        lineUpDown.setVisibility(View.GONE);

        // All four containers start visible and each case hides what it does not use; the right
        // column stays visible only for three images.
        columnLeft.setVisibility(VISIBLE);
        columnRight.setVisibility(VISIBLE);
        rowDown.setVisibility(VISIBLE);
        rowUp.setVisibility(VISIBLE);

        final int size = urls.size();

        // Tile sizes subtract the divider gaps before splitting: two across use (gridWidth - 4dp)
        // / 2, three across use (gridWidth - 8dp) / 3, and two rows use (gridHeight - 4dp) / 2.
        switch (size) {
            case 1:
                columnRight.setVisibility(GONE);
                rowDown.setVisibility(GONE);
                // One image fills the whole box.
                showImage(urls, integers,0, imageViews.get(0), gridWidth, gridHeight);
                break;
            case 2:
                line12.setVisibility(View.VISIBLE);
                rowDown.setVisibility(GONE);
                columnRight.setVisibility(GONE);
                for (int i = 0; i < urls.size(); i++) {
                    // Example: gridWidth 984 and a 4dp gap of 12 px give (984 - 12) / 2 = 486 px
                    // per tile, each at full height.
                    showImage(urls, integers,i, imageViews.get(i), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, gridHeight);
                }
                break;
            case 3:
                // Three images: URLs 0 and 1 go to slots 0 and 3 at half height, and URL 2 goes to
                // slot 6 at full height, so one tall tile sits beside two stacked tiles.
                lineLeftRight.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                showImage(urls, integers,0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls, integers,1, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls, integers,2, imageViews.get(6), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, gridHeight);
                break;
            case 4:
                line12.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                // Four images form a two by two grid in slots 0, 1, 3 and 4; slot 2 stays hidden.
                showImage(urls, integers,0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls, integers,1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls, integers,2, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls, integers,3, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                break;
            case 5:
                line12.setVisibility(View.VISIBLE);
                line23.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                // Example: with gridWidth 984, gridHeight 787, an 8dp gap of 24 px and a 4dp gap
                // of 12 px, each top tile is (984 - 24) / 3 = 320 wide by (787 - 12) / 2 = 387
                // high.
                showImage(urls,integers, 0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 2, imageViews.get(2), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                // The lower row holds only two tiles, so they take the half-width size instead of
                // the third.
                showImage(urls,integers, 3, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 4, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 4)) / 2, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                break;
            // Six or more URLs: only the first six are shown, as a three by two grid, but the
            // pager still receives the full list.
            default:
                line12.setVisibility(View.VISIBLE);
                line23.setVisibility(View.VISIBLE);
                line45.setVisibility(View.VISIBLE);
                line56.setVisibility(View.VISIBLE);
                lineUpDown.setVisibility(View.VISIBLE);
                rowDown.setVisibility(VISIBLE);
                columnRight.setVisibility(GONE);
                showImage(urls,integers, 0, imageViews.get(0), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 1, imageViews.get(1), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 2, imageViews.get(2), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 3, imageViews.get(3), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 4, imageViews.get(4), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                showImage(urls,integers, 5, imageViews.get(5), (gridWidth - GridItemSize.dp2px(getContext(), 8)) / 3, (gridHeight - GridItemSize.dp2px(getContext(), 4)) / 2);
                break;

        }
    }
}
