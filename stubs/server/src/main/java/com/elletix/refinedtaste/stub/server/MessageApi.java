// Part of the stand-in for the app's backend, which cannot be had: inbox messages, notices, push settings, system notices.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Message;
import com.elletix.refinedtaste.stub.server.Store.Order;
import com.elletix.refinedtaste.stub.server.Store.PushSetting;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

/** Messages are written by the other areas (Store.message); notice lists E58-E60 are the order, income and review types. */
final class MessageApi {
    private final StubServer s;
    private final Store st;

    MessageApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user-message/type-list", this::typeList);
        s.route("app/user-message/list", this::list);
        s.route("app/user-message/read", this::read);
        s.route("app/user-message/delete", this::delete);
        s.route("app/user-message/settings-list", this::settings);
        s.route("app/user-message/settings-update", this::updateSetting);
        s.route("sysMessage/findSysMessage", this::sysNotices);
        s.route("app/userOrder/findAllUserOrderState", r -> notices(r, Store.MSG_ORDER));
        s.route("app/userOrder/findAllUserIncome", r -> notices(r, Store.MSG_INCOME));
        s.route("app/userOrder/getUserOrderCommentNotice", r -> notices(r, Store.MSG_COMMENT));
        s.route("app/user/getUmengToastInfo", this::toast);
    }

    private List<Message> inbox(String userId, String type) {
        List<Message> out = new ArrayList<>();
        for (Message m : st.messages) {
            if (m.userId.equals(userId) && (type == null || type.isEmpty() || m.type.equals(type))) out.add(0, m);
        }
        return out;
    }

    private Reply typeList(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> t : st.messageTypes.entrySet()) {
            List<Message> box = inbox(u.id, t.getKey());
            int unread = 0;
            for (Message m : box) if (!m.read) unread++;
            rows.add(Shapes.obj("type", t.getKey(), "label", t.getValue(), "lastMsg", box.isEmpty() ? "" : box.get(0).content,
                    "lastDatetime", box.isEmpty() ? "" : box.get(0).createTime, "unreadCount", unread));
        }
        return ok(rows);
    }

    private Reply list(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        Map<String, Object> page = page(r, inbox(u.id, r.str("type")), m -> {
            Map<String, Object> row = Shapes.obj("id", m.id, "type", m.type, "content", m.content, "createTime", m.createTime,
                    "isRead", m.read ? "1" : "0");
            m.read = true;
            return row;
        });
        return ok(page);
    }

    private Reply read(Req r) {
        String id = r.str("id", "messageId");
        String userId = r.str("userId");
        int n = 0;
        for (Message m : st.messages) {
            if (id.isEmpty() ? m.userId.equals(userId) && (r.str("type").isEmpty() || m.type.equals(r.str("type"))) : m.id.equals(id)) {
                m.read = true;
                n++;
            }
        }
        return n == 0 && !id.isEmpty() ? fail("-1", "消息不存在") : ok("");
    }

    private Reply delete(Req r) {
        for (Message m : st.messages) {
            if (m.id.equals(r.str("id", "messageId")) && (r.str("userId").isEmpty() || m.userId.equals(r.str("userId")))) {
                st.messages.remove(m);
                return ok("");
            }
        }
        return fail("-1", "消息不存在");
    }

    private Reply settings(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> t : st.messageTypes.entrySet()) {
            PushSetting found = null;
            for (PushSetting p : st.pushSettings.values()) if (p.userId.equals(u.id) && p.type.equals(t.getKey())) found = p;
            if (found == null) {
                found = new PushSetting(st.nextId(), u.id, t.getKey());
                st.pushSettings.put(found.id, found);
            }
            rows.add(Shapes.obj("id", found.id, "label", t.getValue(), "type", t.getKey(), "enabled", found.enabled));
        }
        return ok(rows);
    }

    private Reply updateSetting(Req r) {
        PushSetting p = st.pushSettings.get(r.str("id"));
        if (p == null) return fail("-1", "设置项不存在");
        if (!r.has("enabled")) return fail("-1", "缺少enabled");
        p.enabled = "true".equalsIgnoreCase(r.str("enabled")) || "1".equals(r.str("enabled"));
        return ok(null);
    }

    private Reply sysNotices(Req r) {
        List<Store.SysNotice> rows = new ArrayList<>();
        for (Store.SysNotice n : st.sysNotices) rows.add(0, n);
        return ok(page(r, rows, n -> Shapes.obj("title", n.title, "text", n.text, "updateTime", n.updateTime)));
    }

    private Reply notices(Req r, String type) {
        final User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        return ok(page(r, inbox(u.id, type), m -> {
            Order o = st.orders.get(m.orderId);
            User from = st.live(m.fromUserId.isEmpty() && o != null && !Store.MSG_COMMENT.equals(type) ? o.createUserId : m.fromUserId);
            return Shapes.obj("id", m.id, "content", m.content, "createTime", m.createTime, "orderId", m.orderId,
                    "price", Shapes.money(m.price), "dis", Shapes.dis(u, from),
                    "createUserInfo", Shapes.obj("id", from == null ? "" : from.id,
                            "nickName", from == null ? (Store.MSG_COMMENT.equals(type) ? "匿名用户" : "系统") : from.nickName,
                            "photo", from == null ? "" : from.get("photo"), "sex", from == null ? "" : from.sex,
                            "memberType", from == null ? "0" : st.memberType(from)));
        }));
    }

    private Reply toast(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        for (Message m : inbox(u.id, Store.MSG_SYSTEM)) {
            if (!m.read) return ok(Shapes.obj("show", true, "title", st.messageTypes.get(m.type), "content", m.content, "id", m.id));
        }
        return ok(Shapes.obj("show", false, "title", "", "content", "", "id", ""));
    }
}
