// Part of the stand-in for the app's backend, which cannot be had: account support for the app-side IM (chat) stand-in.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.ImMessage;
import com.elletix.refinedtaste.stub.server.Store.ImUser;
import com.elletix.refinedtaste.stub.server.Store.StoredFile;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;

/**
 * IM accounts live in Store.imUsers, apart from app users (the app registers them itself); "kefu0" is customer service.
 * Error codes follow the JMessage ones the app knows: 898001 user exists, 801003 unknown user, 801004 wrong password,
 * 899002 unknown target.
 * Messages: im/send stores one, im/fetch gives a user what changed after a seq (new messages, read receipts),
 * im/read marks a peer's messages read, im/delete hides a conversation from one side.
 */
final class ImApi {
    private final StubServer s;
    private final Store st;

    ImApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("im/register", this::registerUser);
        s.route("im/login", this::login);
        s.route("im/avatar", this::avatar);
        s.route("im/send", this::send);
        s.route("im/fetch", this::fetch);
        s.route("im/read", this::read);
        s.route("im/delete", this::delete);
    }

    private ImUser imUser(Req r) {
        return st.imUsers.get(r.str("username").trim());
    }

    private static Map<String, Object> user(ImUser u) {
        return Shapes.obj("username", u.username, "nickname", u.nickname, "avatar", u.avatar);
    }

    private Reply info(ImUser u) {
        return ok(user(u));
    }

    private Reply registerUser(Req r) {
        String name = r.str("username").trim();
        if (name.isEmpty() || r.str("password").isEmpty()) return fail("899003", "username or password is empty");
        if (st.imUsers.containsKey(name)) return fail("898001", "user exist");
        ImUser u = new ImUser(name, r.str("password"), r.str("nickname", "nickName"));
        st.imUsers.put(name, u);
        return info(u);
    }

    private Reply login(Req r) {
        ImUser u = imUser(r);
        if (u == null) return fail("801003", "user not exist");
        if (!u.password.equals(r.str("password"))) return fail("801004", "invalid password");
        return info(u);
    }

    /** The picture ("avatarData", base64) is kept as a file served at files/im/avatar/{username}. */
    private Reply avatar(Req r) {
        ImUser u = imUser(r);
        if (u == null) return fail("801003", "user not exist");
        if (r.has("password") && !u.password.equals(r.str("password"))) return fail("801004", "invalid password");
        u.avatar = r.str("avatar", "avatarUrl", "mediaId");
        if (r.has("avatarData")) {
            st.files.put("im/avatar/" + u.username, new StoredFile(Base64.getDecoder().decode(r.str("avatarData")), "image/*"));
        }
        if (r.has("nickname")) u.nickname = r.str("nickname");
        return info(u);
    }

    private Reply send(Req r) {
        ImUser from = imUser(r);
        if (from == null) return fail("801003", "user not exist");
        ImUser to = st.imUsers.get(r.str("target").trim());
        if (to == null) return fail("899002", "target user not exist");
        Map<String, String> custom = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.object("custom").entrySet()) custom.put(e.getKey(), e.getValue().getAsString());
        ImMessage m = new ImMessage(++st.imSeq, from.username, to.username, r.str("type").isEmpty() ? "text" : r.str("type"),
                r.str("text"), custom, "true".equals(r.str("needReceipt")));
        st.imMessages.add(m);
        return ok(Shapes.obj("serverMsgId", m.id, "createTime", m.createTime, "target", user(to)));
    }

    /** Messages to or from the user changed after "after" (seq), less those of conversations the user deleted. */
    private Reply fetch(Req r) {
        ImUser me = imUser(r);
        if (me == null) return fail("801003", "user not exist");
        long after = (long) r.dbl("after", 0);
        List<Object> rows = new ArrayList<>();
        for (ImMessage m : st.imMessages) {
            boolean mine = m.from.equals(me.username);
            if (m.seq <= after || !mine && !m.to.equals(me.username)) continue;
            Long cleared = st.imCleared.get(me.username + "|" + (mine ? m.to : m.from));
            if (cleared != null && m.id <= cleared) continue;
            boolean fresh = !mine && !m.delivered;
            if (!mine) m.delivered = true;
            rows.add(Shapes.obj("id", m.id, "seq", m.seq, "from", user(st.imUsers.get(m.from)), "to", user(st.imUsers.get(m.to)),
                    "type", m.type, "text", m.text, "custom", m.custom, "createTime", m.createTime,
                    "needReceipt", m.needReceipt, "read", m.read, "fresh", fresh));
        }
        return ok(Shapes.obj("username", me.username, "messages", rows));
    }

    private Reply read(Req r) {
        ImUser me = imUser(r);
        if (me == null) return fail("801003", "user not exist");
        for (ImMessage m : st.imMessages) {
            if (!m.read && m.to.equals(me.username) && m.from.equals(r.str("target"))) {
                m.read = true;
                m.seq = ++st.imSeq;
            }
        }
        return ok("");
    }

    private Reply delete(Req r) {
        ImUser me = imUser(r);
        if (me == null) return fail("801003", "user not exist");
        String peer = r.str("target");
        long last = 0;
        for (ImMessage m : st.imMessages) {
            if (m.from.equals(me.username) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(me.username)) last = m.id;
        }
        st.imCleared.put(me.username + "|" + peer, last);
        return ok("");
    }
}
