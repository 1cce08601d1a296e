/*
 * Works like the bitmap grid adapter with a trailing add tile, but each item is an image path
 * string loaded from the server under ApiConfig.IMAGE_URL. A second list of ids, passed in by the
 * caller, is held alongside the paths.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;

import java.util.ArrayList;

public class GridViewTwoAdapter extends BaseAdapter {
    /**
     * These empty-list initializers are replaced by the constructor arguments, so a null argument
     * leaves the field null.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayList<String> mListId = new ArrayList<>();

    private Context mContext;
    private LayoutInflater inflater;


    public GridViewTwoAdapter(Context context, ArrayList<String> mList, ArrayList<String> mListId) {

        this.mContext = context;
        this.mList = mList;
        this.mListId = mListId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields one slot, the add tile; otherwise the tile is added only while the
        // list holds at most five paths, e.g. 3 paths give 4 slots and 6 paths give 6.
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
        View myView = inflater.inflate(R.layout.grid_item, viewGroup, false);
        ImageView iv = myView.findViewById(R.id.pic_iv);
        ImageView imageView = myView.findViewById(R.id.delete);

        // Positions past the last path, which is only the trailing add slot, show the add-picture
        // icon instead.
        if (i < mList.size()) {
            String bmp = mList.get(i);
            // Each path is appended to IMAGE_URL, so it must be relative. broken_picture is both the
            // placeholder and the error image.
            Glide.with(mContext).load(ApiConfig.IMAGE_URL + bmp)
                    .placeholder(R.drawable.broken_picture)
                    .error(R.drawable.broken_picture).into(iv);
        } else {
            iv.setImageResource(R.drawable.icon_addpic_unfocused);
        }

        return myView;
    }


}
