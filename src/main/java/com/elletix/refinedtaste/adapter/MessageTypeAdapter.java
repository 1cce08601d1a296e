/*
 * Lists message categories, each row showing the category label, its latest message and that
 * message's time, and opens MessageListActivity for that category when the row is tapped.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.MessageTypeBean;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.view.message.MessageListActivity;
import com.elletix.refinedtaste.widgets.RoundImageView;

import java.util.List;

public class MessageTypeAdapter extends BaseQuickAdapter<MessageTypeBean.ResultBean, BaseViewHolder> {
    private Context context;

    public MessageTypeAdapter(Context context, int layoutResId, @Nullable List<MessageTypeBean.ResultBean> data) {
        super(layoutResId, data);
        this.context = context;

    }


    @Override
    protected void convert(BaseViewHolder helper, MessageTypeBean.ResultBean item) {
        if (item != null) {
            LinearLayout ll_content = helper.getView(R.id.ll_content);
            RoundImageView iv_head = helper.getView(R.id.iv_head);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_content = helper.getView(R.id.tv_content);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_image = helper.getView(R.id.tv_image);
            tv_name.setText(item.getLabel());
            tv_content.setText(item.getLastMsg());
            tv_time.setText(item.getLastDatetime());
            // An empty or null last message hides both the preview text and tv_image; each branch
            // sets visibility explicitly so a recycled row does not keep the previous item's
            // state.
            if (TextUtils.isEmpty(item.getLastMsg())) {
                tv_content.setVisibility(View.GONE);
                tv_image.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_image.setVisibility(View.VISIBLE);

            }

            // A new listener is set on every bind, replacing the earlier one, so each tap uses the
            // item currently bound to the row.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores the tap when ClickUtils.isFastClick returns true for this view's id.
                    if (ClickUtils.isFastClick(v.getId())) {
                        return;
                    }
                    // MessageListActivity receives the category under the extra keys "type" and
                    // "label", which it must read with the same names; getContext() comes from
                    // BaseQuickAdapter, not from the context field.
                    Intent intent = new Intent(getContext(), MessageListActivity.class);
                    intent.putExtra("type", item.getType());
                    intent.putExtra("label", item.getLabel());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
