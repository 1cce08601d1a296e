/*
 * Lists VIP products with title and price, lets a caller mark one as selected, and reports row
 * taps. setDefSelect stores the chosen position and redraws every row so that only the matching
 * one gets the outlined background. Taps go to the OnItemListener along with the product at the
 * tapped position.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.VipIntroduction;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.MyViewHolder> {

    private List<VipIntroduction.ProductVipInfosBean> list;
    private Context context;
    /**
     * -1 means nothing is chosen yet. While it stays -1, onBindViewHolder leaves the row
     * background as the layout defines it.
     */
    private int defItem = -1;
    private OnItemListener onItemListener;

    public PayAdapter(List<VipIntroduction.ProductVipInfosBean> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Any position is accepted. One outside the list matches no row, so every row gets the plain
     * background.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (list != null) {
            holder.tvContent.setText(list.get(position).getTitle());
            // The price is shown through String.valueOf, so no currency symbol or rounding is
            // added here.
            holder.price_12.setText(String.valueOf(list.get(position).getPrice()));
            if (defItem != -1) {
                if (defItem == position) {
                    holder.tv.setBackgroundResource(R.drawable.bg_corner_white_20_line);
                } else {
                    holder.tv.setBackgroundResource(R.drawable.bg_corner_white_20);
                }
            }
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_pay_two, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView price_12;
        LinearLayout tv;
        TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.month_12);
            tvContent = itemView.findViewById(R.id.text_12);
            price_12 = itemView.findViewById(R.id.price_12);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        // getLayoutPosition is read when the tap happens, so the product passed
                        // matches the row as it is currently laid out. With no listener set, the
                        // tap is ignored.
                        onItemListener.onClick(v, getLayoutPosition(), list.get(getLayoutPosition()));
                    }
                }
            });
        }
    }


    public interface OnItemListener {
        void onClick(View v, int position, VipIntroduction.ProductVipInfosBean productVipInfosBean);

    }
}
