/*
 * Shows invited users in a paged list, one row per invitee with nickname, sex label and awarded
 * days; LoadMoreModule enables the library's load-more support.
 */
package com.elletix.refinedtaste.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.InvitationBean;

import java.util.List;

public class MyInvitationAdapter extends BaseQuickAdapter<InvitationBean.ResultBean, BaseViewHolder> implements LoadMoreModule {

    public MyInvitationAdapter(int layoutResId, @Nullable List<InvitationBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationBean.ResultBean item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.getNickName());
            // Only the exact string "1" maps to 男; any other value, including null, shows 女, and
            // calling equals on the literal keeps a null sex from throwing.
            if ("1".equals(item.getSex())) {
                helper.setText(R.id.tv_sex, "男");
            } else {
                helper.setText(R.id.tv_sex, "女");
            }
            helper.setText(R.id.tv_num, item.getAwardedDays());
        }
    }
}
