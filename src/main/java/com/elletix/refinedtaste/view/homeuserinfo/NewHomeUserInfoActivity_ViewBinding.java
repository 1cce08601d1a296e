package com.elletix.refinedtaste.view.homeuserinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class NewHomeUserInfoActivity_ViewBinding implements Unbinder {
  private NewHomeUserInfoActivity target;

  private View ivBackClick;
  private View llAttentionClick;
  private View tvWeixinClick;
  private View tvChatClick;
  private View questionClick;

  @UiThread
  public NewHomeUserInfoActivity_ViewBinding(NewHomeUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomeUserInfoActivity_ViewBinding(final NewHomeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'ivUserImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'llAttention' and method 'onViewClicked'");
    target.llAttention = Utils.castView(view, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    llAttentionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    target.ivId = Utils.findRequiredViewAsType(source, R.id.iv_id, "field 'ivId'", ImageView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivHeight = Utils.findRequiredViewAsType(source, R.id.iv_height, "field 'ivHeight'", ImageView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.ivWeight = Utils.findRequiredViewAsType(source, R.id.iv_weight, "field 'ivWeight'", ImageView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.ivCharacteristics = Utils.findRequiredViewAsType(source, R.id.iv_characteristics, "field 'ivCharacteristics'", ImageView.class);
    target.tvCharacteristics = Utils.findRequiredViewAsType(source, R.id.tv_characteristics, "field 'tvCharacteristics'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.ivPrivacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'ivPrivacy'", ImageView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvDynamicNum = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_num, "field 'tvDynamicNum'", TextView.class);
    target.tvImageNum = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tvImageNum'", TextView.class);
    target.recycleDynamic = Utils.findRequiredViewAsType(source, R.id.recycle_dynamic, "field 'recycleDynamic'", RecyclerView.class);
    target.noDataDynamic = Utils.findRequiredViewAsType(source, R.id.no_data_dynamic, "field 'noDataDynamic'", LinearLayout.class);
    target.recycleImage = Utils.findRequiredViewAsType(source, R.id.recycle_image, "field 'recycleImage'", RecyclerView.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onViewClicked'");
    target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    tvWeixinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    tvChatClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.certificationIcon = Utils.findRequiredViewAsType(source, R.id.certification_icon, "field 'certificationIcon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.question, "method 'onViewClicked'");
    questionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.ivBack = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.tvUserName = null;
    target.tvUserAge = null;
    target.tvUserAddress = null;
    target.tvUserDistance = null;
    target.ivId = null;
    target.tvId = null;
    target.ivHeight = null;
    target.tvHeight = null;
    target.ivWeight = null;
    target.tvWeight = null;
    target.ivCharacteristics = null;
    target.tvCharacteristics = null;
    target.ivAddress = null;
    target.tvAddress = null;
    target.ivLabel = null;
    target.tvLabel = null;
    target.ivPrivacy = null;
    target.tvPrivacy = null;
    target.tvIntroduce = null;
    target.tvDynamicNum = null;
    target.tvImageNum = null;
    target.recycleDynamic = null;
    target.noDataDynamic = null;
    target.recycleImage = null;
    target.noDataImage = null;
    target.tvWeixin = null;
    target.tvChat = null;
    target.certificationIcon = null;

    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    llAttentionClick.setOnClickListener(null);
    llAttentionClick = null;
    tvWeixinClick.setOnClickListener(null);
    tvWeixinClick = null;
    tvChatClick.setOnClickListener(null);
    tvChatClick = null;
    questionClick.setOnClickListener(null);
    questionClick = null;
  }
}
