/*
 * Binds each message entry's content and creation time into a row of the caller-supplied layout;
 * implementing LoadMoreModule turns on the library's load-more support for paging the list.
 */
package com.elletix.refinedtaste.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;

public class MessageListAdapter extends BaseQuickAdapter<MessageListBean.ResultBeanX.ResultBean, BaseViewHolder> implements LoadMoreModule {

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.ResultBeanX.ResultBean item) {
        // A null item leaves the holder showing whatever it last displayed.
        if (item != null) {
            helper.setText(R.id.tv_content,item.getContent());
            helper.setText(R.id.tv_time,item.getCreateTime());
        }
    }
}
