// Part of the stand-in for the app's backend, which cannot be had: invitations, invitees, referral rewards, the invite poster page.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.MoneyRecord;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

/** A user's inviter is set at registration (invitationCode), by updateUser, or by registerInvite before the invitee signs up. */
final class InviteApi {
    private final StubServer s;
    private final Store st;

    InviteApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user/getRewardInfo", this::rewardInfo);
        s.route("app/user/getInviteesList", this::invitees);
        s.route("app/user/getRefereeList", this::invitees);
        s.route("app/user/registerInvite", this::registerInvite);
        s.route("app/user/signup-invitation-num/get", this::count);
        s.route("app/user/invitation-friends/get", this::friends);
        s.route("inviter/haibao.php", this::poster);
    }

    private Reply rewardInfo(Req r) {
        double pct = st.inviteRewardRate * 100;
        List<Object> rows = new ArrayList<>();
        rows.add(Shapes.obj("title", "邀请好友注册", "msg", "好友注册时填写你的邀请码，即成为你邀请的成员", "reward", 0));
        rows.add(Shapes.obj("title", "好友开通会员", "msg", "好友每次开通会员，你获得实付金额的佣金（%）", "reward", pct));
        rows.add(Shapes.obj("title", "好友购买联系方式", "msg", "好友每次购买联系方式，你获得实付金额的佣金（%）", "reward", pct));
        rows.add(Shapes.obj("title", "好友发布约会", "msg", "好友每次支付约会保证金，你获得实付金额的佣金（%）", "reward", pct));
        rows.add(Shapes.obj("title", "代理等级", "msg", "邀请满10人成为高级代理，满50人成为运营中心", "reward", 0));
        return ok(rows);
    }

    private Reply invitees(Req r) {
        final User me = st.live(r.str("myUserId", "userId"));
        if (me == null) return fail("-1", "用户不存在");
        List<User> rows = new ArrayList<>();
        for (User u : st.users.values()) if (u.inviterId.equals(me.id)) rows.add(0, u);
        return ok(page(r.num("pageIndex", 1), r.num("pageSize", 20), rows, u -> {
            double earned = 0;
            for (MoneyRecord m : st.moneyRecords) if (m.userId.equals(me.id) && m.type == 11 && m.fromUserId.equals(u.id)) earned += m.amount;
            return Shapes.obj("id", u.id, "nickName", u.nickName, "photo", u.get("photo"), "createTime", u.createTime,
                    "refereeMoney", Shapes.money(earned), "memberType", st.memberType(u));
        }));
    }

    private Reply registerInvite(Req r) {
        String inviterKey = r.str("inviterId", "invitationCode");
        String phone = r.str("phone").trim();
        if (inviterKey.isEmpty()) return ok("");
        User inviter = st.byInvitation(inviterKey);
        if (inviter == null) return fail("-1", "邀请人不存在");
        if (!phone.matches("\\d{5,15}")) return fail("-1", "手机号格式不正确");
        User u = st.userByPhone(phone);
        if (u == null) {
            st.pendingInvites.put(phone, inviter.id);
        } else if (u != inviter && u.inviterId.isEmpty()) {
            u.inviterId = inviter.id;
        } else {
            return fail("-1", "该用户已有邀请人");
        }
        return ok("");
    }

    private Reply count(Req r) {
        User me = st.live(r.str("userId", "myUserId"));
        return me == null ? fail("-1", "用户不存在") : ok(st.inviteeCount(me.id));
    }

    /** The friends I invited, newest first, a page at a time. No VIP days are given for invitations here, so awardedDays is "0". */
    private Reply friends(Req r) {
        User me = st.live(r.str("userId", "myUserId"));
        if (me == null) return fail("-1", "用户不存在");
        List<User> rows = new ArrayList<>();
        for (User u : st.users.values()) if (u.inviterId.equals(me.id)) rows.add(0, u);
        return ok(page(r.num("pageIndex", 1), r.num("pageSize", 20), rows,
                u -> Shapes.obj("id", u.id, "nickName", u.nickName, "sex", u.sex, "createTime", u.createTime, "awardedDays", "0")));
    }

    private Reply poster(Req r) {
        User me = st.live(r.str("inviterId"));
        String body = me == null ? "<p>邀请人不存在</p>"
                : "<h2>" + escape(me.nickName) + " 邀请你加入</h2><p>注册时填写邀请码：<b>" + me.invitationCode + "</b></p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请海报</title></head><body>" + body + "</body></html>";
        return StubServer.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
