/*
 * Backs a picture-picking grid with bitmaps: each slot shows a picture loaded through Glide, and
 * while fewer than six pictures are present one extra trailing slot shows an add-picture icon.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elletix.refinedtaste.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<Bitmap> mList;

    private Context mContext;
    private LayoutInflater inflater;


    public GridViewAdapter(Context context, List<Bitmap> mList) {

        this.mContext = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reserves one slot for the add tile; e.g. 5 bitmaps give 6 slots (5 pictures and the
        // tile), while 6 bitmaps give 7 and fall back to the list size of 6, dropping the tile.
        int count = mList == null ? 1 : mList.size() + 1;
        if (count > 6) {
            return mList.size();
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh view for every position and ignores the recycled one passed in, so no
        // earlier picture carries over.
        View myView = inflater.inflate(R.layout.grid_item, viewGroup, false);
        ImageView iv = (ImageView) myView.findViewById(R.id.pic_iv);
        ImageView imageView = (ImageView) myView.findViewById(R.id.delete);

        if (i < mList.size()) {
            Bitmap bmp = mList.get(i);
            Glide.with(mContext).load(bmp).into(iv);
        } else {
            iv.setImageResource(R.drawable.icon_addpic_unfocused);
        }

        return myView;
    }


}
