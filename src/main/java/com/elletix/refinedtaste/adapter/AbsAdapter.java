/*
 * Serves as a base list adapter. getView inflates layoutRes once per recycled row, keeps a
 * ViewHolder in the row's tag and hands the holder, item and position to the subclass's showData.
 * The holder caches findViewById results per id, so repeated lookups on a recycled row cost one
 * map read.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表/网格通用适配器：子类在 showData 里按 id 取控件并填数据
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data;
    private final int layoutRes;

    public AbsAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list never asks for an item.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        showData(holder, getItem(position), position);
        return convertView;
    }

    public abstract void showData(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // A stored null reads the same as absent, so an id missing from the layout is searched
            // again on each call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
            // caller.
            return (V) view;
        }
    }
}
