/*
 * Shows the invite screen for the signed-in user, filling balances, avatar, nickname, agent level
 * and task states from AccountManager's current user, and wiring tiles that open other screens.
 * onCreate builds the invite link from the user id before initViews runs. Each onResume asks the
 * presenter for reward info through helper, and the presenter answers through onGetInfo, which
 * fills five reward rows and only then shows the reward group. Every wired view reports clicks to
 * the one onClick switch, which branches on view id.
 */
package com.elletix.refinedtaste.view.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.RewardInfo;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.invitememberlist.InviteMemberListActivity;
import com.elletix.refinedtaste.view.invitemoneylist.InviteMoneylistActivity;
import com.elletix.refinedtaste.view.share.ShareActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.yuedetail.YuedetailActivity;
import com.elletix.refinedtaste.widgets.ActionSheetDialog;

import java.util.List;

/**
 * Acts as both the MVP view for InvitePresenter and the click listener for its own widgets, so
 * presenter and helper come from MVPBaseActivity.
 */
public class InviteActivity extends MVPBaseActivity<InviteContract.View2, InvitePresenter> implements InviteContract.View2, View.OnClickListener {

    private TextView nicknameView, titleView;
    private ImageView backButton, iconView;
    private RelativeLayout memberListLayout, codeLayout, linkLayout;
    /**
     * Built in onCreate from the user id and read only when the link tile is tapped.
     */
    private String inviteUrl;
    private ActionSheetDialog progressDialog5;

    /**
     * Stays hidden until onGetInfo has real server data to put in its rows.
     */
    private ViewGroup rewardGroup;
    /**
     * Rows 1 to 5 of titles, messages and values match indices 0 to 4 of the list passed to
     * onGetInfo.
     */
    private TextView rewardTitle1, rewardTitle2, rewardTitle3, rewardTitle4, rewardTitle5;
    private TextView rewardMsg1, rewardMsg2, rewardMsg3, rewardMsg4, rewardMsg5;
    private TextView rewardValue1, rewardValue2, rewardValue3, rewardValue4, rewardValue5;

    /**
     * Must run after setContentView, because every reference here comes from findViewById on the
     * inflated layout.
     */
    private void initViews() {
        View div = findViewById(R.id.toolbar_diver);
        TextView bonus = findViewById(R.id.bonus);
        // "%.2f" rounds to two decimals, so 12.5 shows as "12.50"; String.format uses the default
        // locale, so the decimal separator follows the device.
        bonus.setText(String.format("%.2f", AccountManager.getInstance().user.getRefereeMoney()));

        div.setVisibility(View.GONE);
        findViewById(R.id.tv_invite).setOnClickListener(this);

        rewardGroup = findViewById(R.id.reward_group);
        // Hidden here so the empty layout text of the reward rows never shows before onGetInfo
        // fills them.
        rewardGroup.setVisibility(View.GONE);

        // Reward views are looked up inside rewardGroup, limiting each search to that subtree.
        rewardTitle1 = rewardGroup.findViewById(R.id.reward_title_1);
        rewardTitle2 = rewardGroup.findViewById(R.id.reward_title_2);
        rewardTitle3 = rewardGroup.findViewById(R.id.reward_title_3);
        rewardTitle4 = rewardGroup.findViewById(R.id.reward_title_4);
        rewardTitle5 = rewardGroup.findViewById(R.id.reward_title_5);

        rewardMsg1 = rewardGroup.findViewById(R.id.reward_msg_1);
        rewardMsg2 = rewardGroup.findViewById(R.id.reward_msg_2);
        rewardMsg3 = rewardGroup.findViewById(R.id.reward_msg_3);
        rewardMsg4 = rewardGroup.findViewById(R.id.reward_msg_4);
        rewardMsg5 = rewardGroup.findViewById(R.id.reward_msg_5);

        rewardValue1 = rewardGroup.findViewById(R.id.reward_1);
        rewardValue2 = rewardGroup.findViewById(R.id.reward_2);
        rewardValue3 = rewardGroup.findViewById(R.id.reward_3);
        rewardValue4 = rewardGroup.findViewById(R.id.reward_4);
        rewardValue5 = rewardGroup.findViewById(R.id.reward_5);


        iconView = (ImageView) findViewById(R.id.icon);
        ImageLoader.loadAvatar(this, AccountManager.getInstance().user.getPhoto(), iconView);
        nicknameView = (TextView) findViewById(R.id.nickname);
        nicknameView.setText(AccountManager.getInstance().user.getNickName());
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        TextView right = (TextView) findViewById(R.id.right);
        right.setText("规则");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText("邀请好友");

        memberListLayout = (RelativeLayout) findViewById(R.id.member_list);
        linkLayout = (RelativeLayout) findViewById(R.id.link);
        linkLayout.setOnClickListener(this);
        memberListLayout.setOnClickListener(this);
        codeLayout = (RelativeLayout) findViewById(R.id.code);
        codeLayout.setOnClickListener(this);
        TextView taskVip = (TextView) findViewById(R.id.task_vip);
        TextView taskVipSon = (TextView) findViewById(R.id.task_vip_son);

        TextView brokerage = (TextView) findViewById(R.id.brokerage);
        // Same two-decimal formatting as the bonus figure above.
        brokerage.setText(String.format("%.2f", AccountManager.getInstance().user.getBrokerage()));

        TextView agentLevel = (TextView) findViewById(R.id.agent_level);
        // Level 0 shows the task as pending in orange with a click listener; levels 1 and 2 show
        // it as done in gray and clear the listener; any other value leaves both views and the
        // level text as the layout defines them.
        switch (AccountManager.getInstance().user.getAgentLevel()) {
            case 0:
                agentLevel.setText("初级代理");
                taskVipSon.setText("待完成");
                taskVipSon.setTextColor(getResources().getColor(R.color.colorWhite));
                taskVipSon.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_orange));
                taskVipSon.setOnClickListener(this);
                break;
            case 1:
                agentLevel.setText("高级代理");
                taskVipSon.setText("已完成");
                taskVipSon.setTextColor(getResources().getColor(R.color.color_gray_9b));
                taskVipSon.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_gray));
                taskVipSon.setOnClickListener(null);
                break;
            case 2:
                agentLevel.setText("运营中心");
                taskVipSon.setText("已完成");
                taskVipSon.setTextColor(getResources().getColor(R.color.color_gray_9b));
                taskVipSon.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_gray));
                taskVipSon.setOnClickListener(null);

                break;
        }
        findViewById(R.id.header).setOnClickListener(this);
        findViewById(R.id.brokerage_view).setOnClickListener(this);
        LogUtils.print("asdas", ApiConfig.BASE_URL + "user/invitation?myUserId=" + AccountManager.getInstance().user.getId());
        // A non-VIP user gets an orange, clickable task that onClick routes to
        // TopupmemberActivity; a VIP sees it grayed with no listener.
        if (AccountManager.getInstance().user.isVip()) {
            taskVip.setText("已完成");
            taskVip.setTextColor(getResources().getColor(R.color.color_gray_9b));
            taskVip.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_gray));
            taskVip.setOnClickListener(null);
        } else {
            taskVip.setText("待完成");
            taskVip.setTextColor(getResources().getColor(R.color.colorWhite));
            taskVip.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_orange));
            taskVip.setOnClickListener(this);
        }

    }

    /**
     * Requesting on every resume rather than once in onCreate refreshes the rewards after the user
     * returns from screens such as top-up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestRewardInfo(helper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The balance view and the header fall through to the same detail screen.
            case R.id.brokerage_view:
            case R.id.header:
                startActivity(new Intent(this, YuedetailActivity.class));
                break;
            case R.id.task_vip:
                Intent intent = new Intent(this, TopupmemberActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_invite:
                startActivity(new Intent(this, InviteMoneylistActivity.class));
                break;
            case R.id.link:
                // Uses the inviteUrl set in onCreate, so this tile only works after onCreate has
                // run.
                ShareActivity.copyInviteUrl(this, inviteUrl);
                break;
            case R.id.member_list:
                startActivity(new Intent(InviteActivity.this, InviteMemberListActivity.class));
                break;
            case R.id.code:
                // The poster page URL is BASE_URL plus the user id as inviterId, shown with the
                // header bar on.
                Intent intent1 = new Intent(InviteActivity.this, WebCommuntityActivity.class);
                intent1.putExtra("INTENT_EXTRA_URL", ApiConfig.BASE_URL + "inviter/haibao.php?inviterId=" + AccountManager.getInstance().user.getId());
                intent1.putExtra("TITLE", "邀请海报");
                intent1.putExtra("SHOW_HEADER_BAR", true);
                startActivity(intent1);
                break;
            case R.id.right:
                // The rules page is opened with the header bar off, unlike the poster page.
                Intent intent2 = new Intent(InviteActivity.this, WebCommuntityActivity.class);
                intent2.putExtra("INTENT_EXTRA_URL", "http://www.invite-host.example/inviter/fenxiao.html");
                intent2.putExtra("TITLE", "奖励说明");
                intent2.putExtra("SHOW_HEADER_BAR", false);
                startActivity(intent2);
                break;
        }
    }

    /**
     * The order is needed: the layout must be inflated before initViews looks up views, and
     * inviteUrl is set before any click can read it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        applyStatusBarPadding(true);
        inviteUrl = "http://www.invite-host.example/inviter/index.php?inviterId=" + AccountManager.getInstance().user.getId();
        initViews();
    }

    /**
     * Reads indices 0 through 4, so the list must hold at least five entries; the group becomes
     * visible only after all fifteen fields are set.
     */
    @Override
    public void onGetInfo(List<RewardInfo> rewardInfos) {
        rewardTitle1.setText(rewardInfos.get(0).getTitle());
        rewardTitle2.setText(rewardInfos.get(1).getTitle());
        rewardTitle3.setText(rewardInfos.get(2).getTitle());
        rewardTitle4.setText(rewardInfos.get(3).getTitle());
        rewardTitle5.setText(rewardInfos.get(4).getTitle());

        rewardMsg1.setText(rewardInfos.get(0).getMsg());
        rewardMsg2.setText(rewardInfos.get(1).getMsg());
        rewardMsg3.setText(rewardInfos.get(2).getMsg());
        rewardMsg4.setText(rewardInfos.get(3).getMsg());
        rewardMsg5.setText(rewardInfos.get(4).getMsg());

        rewardValue1.setText(rewardInfos.get(0).getReward());
        rewardValue2.setText(rewardInfos.get(1).getReward());
        rewardValue3.setText(rewardInfos.get(2).getReward());
        rewardValue4.setText(rewardInfos.get(3).getReward());
        rewardValue5.setText(rewardInfos.get(4).getReward());

        rewardGroup.setVisibility(View.VISIBLE);
    }
}
