// Part of the stand-in for the app's backend, which cannot be had: traces (moments), their likes and comments.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Pic;
import com.elletix.refinedtaste.stub.server.Store.Trace;
import com.elletix.refinedtaste.stub.server.Store.TraceComment;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

final class TraceApi {
    private final StubServer s;
    private final Store st;

    TraceApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/userTrace/publicTrace", this::publish);
        s.route("app/userTrace/findAllUserTrace", this::list);
        s.route("app/userTrace/getTraceInfo", this::info);
        s.route("app/userTrace/deleteMyTrace", this::delete);
        s.route("app/userTrace/likeThisTrace", this::like);
        s.route("app/userTrace/reply", this::reply);
        s.route("app/userTrace/findTraceAllComment", this::commentItems);
        s.route("app/userTrace/findTraceAllComments", this::commentGroups);
        s.route("app/userTrace/findAllMyTraceInteractive", this::interactions);
    }

    private User actor(Req r) {
        return st.live(r.str("createUserId", "userId", "fromUserId", "myUserId"));
    }

    private Trace trace(Req r) {
        Trace t = st.traces.get(r.str("traceId"));
        return t != null ? t : st.traces.get(r.str("id"));
    }

    private List<TraceComment> comments(Trace t) {
        List<TraceComment> out = new ArrayList<>();
        for (TraceComment c : st.traceComments) if (c.traceId.equals(t.id)) out.add(c);
        return out;
    }

    private Map<String, Object> row(Trace t, User viewer) {
        List<TraceComment> comments = comments(t);
        boolean commented = false;
        for (TraceComment c : comments) commented |= viewer != null && c.fromUserId.equals(viewer.id);
        return Shapes.obj("id", t.id, "city", t.city, "contentText", t.contentText, "createTime", t.createTime,
                "commentCount", comments.size(), "likedCount", t.likes.size(),
                "isLiked", viewer != null && t.likes.containsKey(viewer.id) ? 1 : 0, "isCommented", commented ? 1 : 0,
                "createUserInfo", Shapes.mini(st, st.live(t.userId), viewer), "userTracePhotos", Shapes.pics(t.photos));
    }

    private Map<String, Object> item(TraceComment c, Trace t, User viewer) {
        User owner = st.live(t.userId);
        return Shapes.obj("id", c.id, "city", t.city, "commentText", c.text, "createTime", c.createTime,
                "fromUserInfo", Shapes.mini(st, st.live(c.fromUserId), viewer),
                "toUserInfo", Shapes.mini(st, c.toUserId.isEmpty() ? owner : st.live(c.toUserId), viewer),
                "isLord", c.toUserId.isEmpty() ? 0 : 1);
    }

    /** Comments grouped per conversation between the trace's owner and one other user. */
    private List<Map<String, Object>> groups(Trace t, User viewer) {
        Map<String, List<TraceComment>> byPartner = new LinkedHashMap<>();
        for (TraceComment c : comments(t)) {
            String partner = !c.fromUserId.equals(t.userId) ? c.fromUserId : c.toUserId.isEmpty() ? t.userId : c.toUserId;
            if (!byPartner.containsKey(partner)) byPartner.put(partner, new ArrayList<TraceComment>());
            byPartner.get(partner).add(c);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<TraceComment>> e : byPartner.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (TraceComment c : e.getValue()) items.add(item(c, t, viewer));
            TraceComment first = e.getValue().get(0);
            out.add(Shapes.obj("id", first.id, "createTime", first.createTime, "itemCount", items.size(),
                    "createUserInfo", Shapes.mini(st, st.live(e.getKey()), viewer), "userTraceCommentItems", items));
        }
        return out;
    }

    private Reply publish(Req r) {
        User u = actor(r);
        if (u == null) return fail("-1", "用户不存在");
        Trace t = new Trace(st.nextId(), u.id, st.now());
        t.contentText = r.str("contentText", "content");
        t.city = r.str("city").isEmpty() ? u.get("loginCity") : r.str("city");
        for (JsonObject p : r.objects("userTracePhotos")) {
            if (p.has("photoUrl")) t.photos.add(new Pic(st.nextId(), p.get("photoUrl").getAsString(), t.createTime));
        }
        for (String url : r.list("photoUrls")) t.photos.add(new Pic(st.nextId(), url, t.createTime));
        if (t.contentText.trim().isEmpty() && t.photos.isEmpty()) return fail("-1", "请输入内容或选择照片");
        st.traces.put(t.id, t);
        return ok(Shapes.obj("id", t.id));
    }

    private Reply list(Req r) {
        final User viewer = st.live(r.str("userId", "myUserId"));
        String creator = r.str("creatorId", "createUserId");
        List<Trace> rows = new ArrayList<>();
        for (Trace t : st.traces.values()) {
            User u = st.live(t.userId);
            if (u == null || (!creator.isEmpty() && !creator.equals(u.id))) continue;
            if (viewer != null && st.blocked(viewer.id, u.id)) continue;
            if (!r.str("sex").isEmpty() && !r.str("sex").equals(u.sex)) continue;
            if ("1".equals(r.str("member")) && !st.isVip(u)) continue;
            rows.add(0, t);
        }
        return ok(page(r, rows, t -> row(t, viewer)));
    }

    private Reply info(Req r) {
        Trace t = trace(r);
        User viewer = st.live(r.str("userId", "myUserId"));
        if (t == null || st.live(t.userId) == null) return fail("-1", "动态不存在");
        if (viewer != null && st.blocked(viewer.id, t.userId)) return fail("-1", "无法查看该动态");
        Map<String, Object> m = row(t, viewer);
        m.put("userTraceComments", groups(t, viewer));
        return ok(m);
    }

    private Reply delete(Req r) {
        Trace t = trace(r);
        if (t == null) return fail("-1", "动态不存在");
        String uid = r.str("userId", "createUserId");
        if (!uid.isEmpty() && !uid.equals(t.userId)) return fail("-1", "只能删除自己的动态");
        st.traces.remove(t.id);
        for (int i = st.traceComments.size() - 1; i >= 0; i--) if (st.traceComments.get(i).traceId.equals(t.id)) st.traceComments.remove(i);
        return ok("");
    }

    private Reply like(Req r) {
        User u = actor(r);
        Trace t = trace(r);
        if (u == null) return fail("-1", "用户不存在");
        if (t == null) return fail("-1", "动态不存在");
        String state = r.str("likeState", "isLike", "type");
        if ("0".equals(state)) {
            t.likes.remove(u.id);
        } else if (!t.likes.containsKey(u.id)) {
            t.likes.put(u.id, st.now());
            if (!u.id.equals(t.userId)) st.message(t.userId, Store.MSG_INTERACT, u.id, "", 0, u.nickName + "赞了你的动态");
        }
        return ok(Shapes.obj("likedCount", t.likes.size(), "isLiked", t.likes.containsKey(u.id) ? 1 : 0));
    }

    private Reply reply(Req r) {
        User u = actor(r);
        Trace t = trace(r);
        if (u == null) return fail("-1", "用户不存在");
        if (t == null || st.live(t.userId) == null) return fail("-1", "动态不存在");
        String text = r.str("replyContent", "commentText", "content");
        if (text.trim().isEmpty()) return fail("-1", "请输入评论内容");
        String to = r.str("replyToUserId");
        if (!to.isEmpty() && st.live(to) == null) return fail("-1", "回复的用户不存在");
        if (st.blocked(u.id, t.userId) || (!to.isEmpty() && st.blocked(u.id, to))) return fail("-1", "无法评论该动态");
        TraceComment c = new TraceComment(st.nextId(), t.id, u.id, to, text, st.now());
        st.traceComments.add(c);
        String target = to.isEmpty() ? t.userId : to;
        if (!target.equals(u.id)) st.message(target, Store.MSG_INTERACT, u.id, "", 0, u.nickName + (to.isEmpty() ? "评论了你的动态" : "回复了你"));
        return ok(Shapes.obj("id", c.id, "commentCount", comments(t).size()));
    }

    private Reply commentItems(Req r) {
        final Trace t = trace(r);
        if (t == null) return fail("-1", "动态不存在");
        final User viewer = st.live(r.str("userId", "myUserId"));
        return ok(page(r, comments(t), c -> item(c, t, viewer)));
    }

    private Reply commentGroups(Req r) {
        Trace t = trace(r);
        if (t == null) return fail("-1", "动态不存在");
        return ok(page(r, groups(t, st.live(r.str("userId", "myUserId"))), g -> g));
    }

    /** Likes and comments by others on my traces, and replies to me, newest first. */
    private Reply interactions(Req r) {
        final User me = st.live(r.str("userId", "myUserId"));
        if (me == null) return fail("-1", "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Trace t : st.traces.values()) {
            String photo = t.photos.isEmpty() ? "" : t.photos.get(0).url;
            if (t.userId.equals(me.id)) {
                for (Map.Entry<String, String> like : t.likes.entrySet()) {
                    if (like.getKey().equals(me.id) || st.live(like.getKey()) == null) continue;
                    rows.add(Shapes.obj("commentText", "赞了你的动态", "createTime", like.getValue(),
                            "createUserInfo", Shapes.mini(st, st.live(like.getKey()), me), "traceId", t.id, "tracePhoto", photo, "type", "1"));
                }
            }
            for (TraceComment c : comments(t)) {
                boolean toMe = c.toUserId.equals(me.id) || (c.toUserId.isEmpty() && t.userId.equals(me.id));
                if (!toMe || c.fromUserId.equals(me.id) || st.live(c.fromUserId) == null) continue;
                rows.add(Shapes.obj("commentText", c.text, "createTime", c.createTime,
                        "createUserInfo", Shapes.mini(st, st.live(c.fromUserId), me), "traceId", t.id, "tracePhoto", photo, "type", "2"));
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((String) b.get("createTime")).compareTo((String) a.get("createTime"));
            }
        });
        return ok(page(r, rows, m -> m));
    }
}
