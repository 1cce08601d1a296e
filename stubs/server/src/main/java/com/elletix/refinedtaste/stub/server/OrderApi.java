// Part of the stand-in for the app's backend, which cannot be had: dates (orders), applications, their state machine, reviews.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Apply;
import com.elletix.refinedtaste.stub.server.Store.Comment;
import com.elletix.refinedtaste.stub.server.Store.Dict;
import com.elletix.refinedtaste.stub.server.Store.Order;
import com.elletix.refinedtaste.stub.server.Store.Payment;
import com.elletix.refinedtaste.stub.server.Store.Pic;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

/**
 * Order states (api.md 6): 3 open, 4 partner chosen, 5 met / 10 not met (awaiting reviews), 6 both reviewed,
 * 2 cancelled by the partner, 9 cancelled by the creator; 7 is how a not-picked applicant sees it.
 * An order is listed once its deposit is paid (Store.completePayment).
 */
final class OrderApi {
    private final StubServer s;
    private final Store st;

    OrderApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/userOrder/addUserOrder", this::addOrder);
        s.route("app/userOrder/findAllUserOrder", this::findAll);
        s.route("app/userOrder/findOneUserOrder", this::findOne);
        s.route("app/userOrder/getUserOrderCount", this::count);
        s.route("app/userOrder/findUserOrderHistory", this::history);
        s.route("app/userOrder/addUserOrderApply", this::apply);
        s.route("app/userOrder/findAllUserOrderApply", this::applicants);
        s.route("app/userOrder/confirmPersonInfo", this::choose);
        s.route("app/userOrder/confirmFaceToFace", this::meet);
        s.route("app/userOrder/cancleUserOrder", this::cancel);
        s.route("app/userOrder/addCommentUser", this::comment);
        s.route("app/userOrder/updateCommentUser", this::updateComment);
        s.route("app/userOrder/findAllUserOrderComment", this::myComments);
        s.route("app/userOrder/findHisComment", this::hisComments);
        s.route("app/userOrder/addUserOrderCommentReport", this::report);
        s.route("app/userOrder/getDateContent", r -> tags("dateTag"));
        s.route("app/userOrder/getCommentDateContent", r -> tags("commentTag"));
    }

    private Order order(Req r) {
        Order o = st.orders.get(r.str("orderId", "userOrderId"));
        return o != null ? o : st.orders.get(r.str("id"));
    }

    private String shownState(Order o, User viewer) {
        return (String) Shapes.order(st, o, viewer).get("state");
    }

    private static boolean stateMatches(String filter, String state) {
        if (filter.isEmpty() || "0".equals(filter) || "99".equals(filter)) return true;
        if ("5".equals(filter)) return "5".equals(state) || "10".equals(state);
        return filter.equals(state);
    }

    private Reply addOrder(Req r) {
        JsonObject cu = r.object("createUserInfo");
        User u = st.live(cu.has("id") ? cu.get("id").getAsString() : r.str("createUserId", "userId"));
        if (u == null) return fail("-1", "用户不存在");
        if (r.str("qq").trim().isEmpty() && r.str("phone").trim().isEmpty() && r.str("weixin").trim().isEmpty()) {
            return fail("-1", "请至少填写一种联系方式");
        }
        if (r.str("position").trim().isEmpty() || r.str("time").trim().isEmpty()) return fail("-1", "请填写约会时间和地点");
        Order o = new Order(st.nextId(), u.id, st.now());
        o.orderType = "2".equals(r.str("orderType")) ? "2" : "1";
        o.orderRequire = r.str("orderRequire");
        o.content = r.str("content");
        o.position = r.str("position");
        o.time = r.str("time");
        o.isAnonymity = "1".equals(r.str("isAnonymity")) ? "1" : "0";
        o.isSameSex = "1".equals(r.str("isSameSex")) ? "1" : "0";
        o.phone = r.str("phone");
        o.qq = r.str("qq");
        o.weixin = r.str("weixin");
        o.payMode = r.str("payMode");
        o.cashDeposit = st.isVip(u) ? st.vipDepositPrice : st.depositPrice;
        for (JsonObject p : r.objects("userOrderPhoto")) {
            if (p.has("photoUrl") && !p.get("photoUrl").getAsString().isEmpty()) {
                o.photos.add(new Pic(st.nextId(), p.get("photoUrl").getAsString(), o.createTime));
            }
        }
        if (!r.str("photoUrl").isEmpty()) o.photos.add(new Pic(st.nextId(), r.str("photoUrl"), o.createTime));
        st.orders.put(o.id, o);
        o.history.add(new String[]{o.state, "创建约会，待支付保证金", o.createTime});
        Payment p = st.newPayment(u.id, 1, o.cashDeposit, o.id, o.payMode);
        o.payOrderId = p.id;
        if (o.cashDeposit <= 0) st.completePayment(p);
        return ok(Shapes.obj("id", o.id, "payOrderId", p.id, "cashDeposit", o.cashDeposit));
    }

    private Reply findAll(Req r) {
        final User viewer = st.live(r.str("id", "userId", "myUserId"));
        if (viewer != null) HomeApi.setLocation(viewer, r.str("lat"), r.str("lng"));
        String mine = r.str("isMineState");
        List<Order> rows = new ArrayList<>();
        for (Order o : st.orders.values()) {
            User c = st.live(o.createUserId);
            if (!o.published || c == null) continue;
            boolean created = viewer != null && viewer.id.equals(o.createUserId);
            boolean applied = viewer != null && o.applyOf(viewer.id) != null;
            if ("3".equals(mine)) {
                if (!created && !applied) continue;
            } else if ("1".equals(mine)) {
                if (!created) continue;
            } else {
                if (created || (viewer != null && st.blocked(viewer.id, c.id))) continue;
                if (!r.str("sex").isEmpty() && !r.str("sex").equals(c.sex)) continue;
                if (r.num("minAge", 0) > 0 && c.age < r.num("minAge", 0)) continue;
                if (r.num("maxAge", 0) > 0 && c.age > r.num("maxAge", 0)) continue;
                if ("1".equals(r.str("memberLevel")) && !st.isVip(c)) continue;
                double m = Shapes.metres(viewer, c);
                if (r.dbl("dis", 0) > 0 && (m < 0 || m > r.dbl("dis", 0))) continue;
            }
            if (!stateMatches(r.str("state"), shownState(o, viewer))) continue;
            rows.add(o);
        }
        final boolean byPrice = "1".equals(r.str("orderType")) && !"3".equals(mine);
        Collections.sort(rows, new Comparator<Order>() {
            public int compare(Order a, Order b) {
                if (byPrice && a.cashDeposit != b.cashDeposit) return Double.compare(b.cashDeposit, a.cashDeposit);
                return b.updateTime.compareTo(a.updateTime);
            }
        });
        return ok(page(r, rows, o -> Shapes.order(st, o, viewer)));
    }

    /** api.md E27: one user's dates, shown to others only when that user shares the date record. */
    private Reply findOne(Req r) {
        User creator = st.live(r.str("userId"));
        if (creator == null) return fail("-1", "用户不存在");
        User viewer = st.live(r.str("myUserId"));
        int pageIndex = r.num("pageIndex", 1);
        if ((viewer == null || !viewer.id.equals(creator.id)) && !"1".equals(creator.get("dateRecordShow"))) {
            return fail("-1", "该用户不对外展示约会记录");
        }
        final User v = viewer;
        List<Order> rows = new ArrayList<>();
        for (Order o : st.orders.values()) if (o.published && o.createUserId.equals(creator.id)) rows.add(0, o);
        return ok(page(pageIndex, r.num("pageSize", 10), rows, o -> Shapes.order(st, o, v)));
    }

    private Reply count(Req r) {
        User u = st.live(r.str("myUserId", "userId"));
        if (u == null) return fail("-1", "用户不存在");
        int all = 0, open = 0, toMeet = 0, toReview = 0, ended = 0;
        for (Order o : st.orders.values()) {
            if (!o.published || (!o.createUserId.equals(u.id) && o.applyOf(u.id) == null)) continue;
            all++;
            String state = shownState(o, u);
            boolean creator = o.createUserId.equals(u.id);
            if ("3".equals(state)) open++;
            else if ("4".equals(state)) toMeet++;
            else if (("5".equals(state) || "10".equals(state)) && !(creator ? o.createUserIsComment : o.applyUserIsComment)) toReview++;
            else if (!"5".equals(state) && !"10".equals(state)) ended++;
        }
        return ok(Shapes.obj("全部", all, "待确认", open, "待见面", toMeet, "待评价", toReview, "已结束", ended));
    }

    private Reply history(Req r) {
        Order o = order(r);
        if (o == null || !o.published && !o.createUserId.equals(r.str("userId"))) return fail("-1", "约会不存在");
        Map<String, Object> m = Shapes.order(st, o, st.live(r.str("userId", "myUserId")));
        List<Object> steps = new ArrayList<>();
        for (String[] h : o.history) steps.add(Shapes.obj("state", h[0], "content", h[1], "createTime", h[2]));
        m.put("history", steps);
        return ok(m);
    }

    private Reply apply(Req r) {
        Order o = order(r);
        User u = st.live(r.str("userId", "applyUserId", "createUserId"));
        if (u == null) return fail("-1", "用户不存在");
        if (o == null || !o.published) return fail("-1", "约会不存在");
        User c = st.live(o.createUserId);
        if (c == null) return fail("-1", "约会已失效");
        if (c == u) return fail("-1", "不能报名自己发布的约会");
        if (!"3".equals(o.state)) return fail("-1", "该约会已停止报名");
        if (o.applyOf(u.id) != null) return fail("-1", "你已经报过名了");
        if (st.blocked(u.id, c.id)) return fail("-1", "无法报名该约会");
        if (!"1".equals(o.isSameSex) && u.sex.equals(c.sex) && !u.sex.isEmpty()) return fail("-1", "该约会不接受同性报名");
        String phone = r.str("phone").isEmpty() ? u.phone : r.str("phone");
        String qq = r.has("qq") ? r.str("qq") : u.get("qq");
        String weixin = r.has("weixin") ? r.str("weixin") : u.get("weixin");
        if (qq.isEmpty() && weixin.isEmpty()) return fail("-1", "请先填写QQ或微信");
        Apply a = new Apply(st.nextId(), o.id, u.id, st.now());
        a.phone = phone;
        a.qq = qq;
        a.weixin = weixin;
        o.applies.add(a);
        o.updateTime = a.createTime;
        o.history.add(new String[]{o.state, u.nickName + "报名了约会", a.createTime});
        st.message(c.id, Store.MSG_ORDER, u.id, o.id, 0, u.nickName + "报名了你的约会");
        return ok(Shapes.obj("id", a.id, "orderId", o.id));
    }

    private Reply applicants(Req r) {
        Order o = order(r);
        if (o == null) return fail("-1", "约会不存在");
        final User creator = st.live(o.createUserId);
        User viewer = st.live(r.str("userId", "myUserId"));
        if (creator == null || (viewer != null && viewer != creator)) return fail("-1", "只有发布者可以查看报名人");
        final Apply chosen = o.chosen();
        List<Apply> rows = new ArrayList<>();
        for (Apply a : o.applies) if (st.live(a.userId) != null) rows.add(a);
        return ok(page(r, rows, a -> {
            User u = st.live(a.userId);
            long minutes = (System.currentTimeMillis() - Store.parseTime(a.createTime)) / 60000;
            return Shapes.obj("id", a.id, "userId", u.id, "phone", a.phone, "qq", a.qq, "weixin", a.weixin,
                    "dis", Shapes.dis(creator, u), "createTime", a.createTime, "intervalMin", String.valueOf(minutes),
                    "state", chosen == null ? "0" : chosen == a ? "1" : "2",
                    "createUserInfo", Shapes.obj("id", u.id, "height", u.get("height"), "weight", u.get("weight"),
                            "nickName", u.nickName, "photo", u.get("photo"), "age", String.valueOf(u.age), "sex", u.sex,
                            "memberType", st.memberType(u), "userName", u.nickName));
        }));
    }

    private Reply choose(Req r) {
        Order o = st.orders.get(r.str("orderId", "userOrderId"));
        if (o == null) return fail("-1", "约会不存在");
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(o.createUserId)) return fail("-1", "只有发布者可以选择约会对象");
        if (!"3".equals(o.state)) return fail("-1", "当前状态不能选择约会对象");
        Apply a = null;
        for (Apply x : o.applies) {
            if (x.id.equals(r.str("userOrderApplyId", "applyId", "id")) || x.userId.equals(r.str("applyUserId", "otherUserId"))) a = x;
        }
        if (a == null || st.live(a.userId) == null) return fail("-1", "报名人不存在");
        o.chosenApplyId = a.id;
        o.confirmUserTime = st.now();
        o.faceToFaceCode = st.sixDigits().substring(2);
        st.orderEvent(o, "4", "发布者已确认约会对象", o.createUserId);
        return ok("");
    }

    private Reply meet(Req r) {
        Order o = order(r);
        if (o == null) return fail("-1", "约会不存在");
        Apply chosen = o.chosen();
        String uid = r.str("userId", "myUserId");
        if (!uid.isEmpty() && !uid.equals(o.createUserId) && (chosen == null || !chosen.userId.equals(uid))) {
            return fail("-1", "你不是该约会的参与者");
        }
        if (!"4".equals(o.state)) return fail("-1", "当前状态不能确认见面");
        String code = r.str("code", "faceToFaceCode").trim();
        if (!code.isEmpty() && !"null".equals(code) && !code.equals(o.faceToFaceCode)) return fail("-1", "见面码错误");
        boolean met = !"0".equals(r.str("isMeet", "meet", "type"));
        o.faceToFaceTime = st.now();
        st.orderEvent(o, met ? "5" : "10", met ? "双方已见面，请评价对方" : "约会未见面，请评价对方", uid);
        return ok("");
    }

    private Reply cancel(Req r) {
        Order o = order(r);
        User u = st.live(r.str("userId", "myUserId"));
        if (o == null || u == null) return fail("-1", "约会不存在");
        Apply mine = o.applyOf(u.id);
        Apply chosen = o.chosen();
        o.cancleReason = r.str("cancleReason");
        if (u.id.equals(o.createUserId) && ("3".equals(o.state) || "4".equals(o.state))) {
            refund(o);
            st.orderEvent(o, "9", "发布者取消了约会", u.id);
        } else if (mine != null && mine == chosen && "4".equals(o.state)) {
            refund(o);
            st.orderEvent(o, "2", u.nickName + "取消了约会", u.id);
        } else if (mine != null && chosen == null && "3".equals(o.state)) {
            o.applies.remove(mine);
            o.history.add(new String[]{o.state, u.nickName + "取消了报名", st.now()});
            st.message(o.createUserId, Store.MSG_ORDER, u.id, o.id, 0, u.nickName + "取消了报名");
        } else {
            return fail("-1", "当前状态不能取消");
        }
        return ok("");
    }

    private void refund(Order o) {
        Payment p = st.payments.get(o.payOrderId);
        User c = st.live(o.createUserId);
        if (p != null && p.paid && p.amount > 0 && c != null) {
            c.money += p.amount;
            st.money(c.id, 8, p.amount, "");
        }
    }

    private Reply comment(Req r) {
        Order o = order(r);
        User u = st.live(r.str("userId", "createUserId", "myUserId"));
        if (o == null || u == null) return fail("-1", "约会不存在");
        Apply chosen = o.chosen();
        boolean creator = u.id.equals(o.createUserId);
        if (!creator && (chosen == null || !chosen.userId.equals(u.id))) return fail("-1", "你不是该约会的参与者");
        if (!"5".equals(o.state) && !"10".equals(o.state)) return fail("-1", "当前状态不能评价");
        if (creator ? o.createUserIsComment : o.applyUserIsComment) return fail("-1", "你已经评价过了");
        String score = r.str("score").trim();
        if (!score.matches("[1-5]")) return fail("-1", "请选择1到5星评分");
        Comment c = new Comment(st.nextId(), o.id, u.id, creator ? chosen.userId : o.createUserId, st.now());
        c.score = score;
        c.content = r.str("content");
        c.isAnonymity = "1".equals(r.str("isAnonymity")) ? "1" : "0";
        for (JsonObject p : r.objects("userOrderCommentPhotos")) {
            if (p.has("photoUrl")) c.photos.add(new Pic(st.nextId(), p.get("photoUrl").getAsString(), c.createTime));
        }
        for (String url : r.list("photoUrls")) c.photos.add(new Pic(st.nextId(), url, c.createTime));
        st.comments.add(c);
        if (creator) o.createUserIsComment = true;
        else o.applyUserIsComment = true;
        boolean anonymous = "1".equals(c.isAnonymity);
        st.message(c.toUserId, Store.MSG_COMMENT, anonymous ? "" : u.id, o.id, 0, (anonymous ? "匿名用户" : u.nickName) + "评价了你");
        if (o.createUserIsComment && o.applyUserIsComment) st.orderEvent(o, "6", "双方已互评，约会完成", u.id);
        return ok(Shapes.obj("id", c.id));
    }

    private Reply updateComment(Req r) {
        Comment c = null;
        for (Comment x : st.comments) if (x.id.equals(r.str("id", "commentId", "orderCommentId"))) c = x;
        if (c == null) return fail("-1", "评价不存在");
        String uid = r.str("userId", "createUserId");
        if (!uid.isEmpty() && !uid.equals(c.fromUserId)) return fail("-1", "只能修改自己的评价");
        if (r.str("score").matches("[1-5]")) c.score = r.str("score");
        if (r.has("content")) c.content = r.str("content");
        if (r.has("isAnonymity")) c.isAnonymity = "1".equals(r.str("isAnonymity")) ? "1" : "0";
        return ok("");
    }

    /** type 0: reviews about me; 1: about me, written by the publisher of a date I applied to; 2: written by me. */
    private Reply myComments(Req r) {
        final User me = st.live(r.str("userId", "myUserId"));
        if (me == null) return fail("-1", "用户不存在");
        String type = r.str("type");
        List<Comment> rows = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment c = st.comments.get(i);
            Order o = st.orders.get(c.orderId);
            boolean about = c.toUserId.equals(me.id);
            if ("2".equals(type) ? c.fromUserId.equals(me.id)
                    : "1".equals(type) ? about && o != null && c.fromUserId.equals(o.createUserId) : about) {
                rows.add(c);
            }
        }
        return ok(page(r, rows, c -> comment(c, me)));
    }

    private Reply hisComments(Req r) {
        User target = st.live(r.str("userId", "otherUserId"));
        if (target == null) return fail("-1", "用户不存在");
        final User viewer = st.live(r.str("myUserId"));
        List<Comment> rows = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            if (st.comments.get(i).toUserId.equals(target.id)) rows.add(st.comments.get(i));
        }
        return ok(page(r, rows, c -> comment(c, viewer)));
    }

    private Map<String, Object> comment(Comment c, User viewer) {
        Order o = st.orders.get(c.orderId);
        User from = st.live(c.fromUserId);
        User creator = o == null ? null : st.live(o.createUserId);
        boolean hidden = "1".equals(c.isAnonymity) && (viewer == null || !viewer.id.equals(c.fromUserId));
        List<Object> photos = new ArrayList<>();
        for (Pic p : c.photos) photos.add(Shapes.obj("id", p.id, "photoUrl", p.url));
        return Shapes.obj("id", c.id, "orderId", c.orderId, "score", c.score, "content", c.content,
                "isAnonymity", c.isAnonymity, "createTime", c.createTime, "time", o == null ? "" : o.time,
                "orderContent", o == null ? "" : o.content, "userOrderCommentPhotos", photos,
                "commentUserInfo", brief(hidden ? null : from, hidden ? "" : c.fromUserId),
                "createUserInfo", brief(creator, o == null ? "" : o.createUserId));
    }

    private Map<String, Object> brief(User u, String id) {
        return Shapes.obj("id", id, "nickName", u == null ? "匿名用户" : u.nickName, "photo", u == null ? "" : u.get("photo"),
                "memberType", u == null ? "0" : st.memberType(u), "sex", u == null ? "" : u.sex);
    }

    private Reply report(Req r) {
        String commentId = r.str("orderCommentId", "commentId");
        String uid = r.str("createUserId", "userId");
        boolean exists = false;
        for (Comment c : st.comments) exists |= c.id.equals(commentId);
        if (!exists) return fail("-1", "评价不存在");
        if (st.live(uid) == null) return fail("-1", "用户不存在");
        for (String[] rep : st.commentReports) if (rep[0].equals(commentId) && rep[1].equals(uid)) return fail("-1", "你已经申诉过了");
        st.commentReports.add(new String[]{commentId, uid, st.now(), r.str("content", "reason")});
        return ok("");
    }

    private Reply tags(String category) {
        List<Object> rows = new ArrayList<>();
        for (Dict d : st.dictOf(category, null)) rows.add(Shapes.obj("id", d.id, "value", d.value));
        return ok(rows);
    }
}
