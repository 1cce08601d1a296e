// Part of the stand-in for the app's backend, which cannot be had: follows, fans, blacklist, visitors.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Edge;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

final class FollowApi {
    private final StubServer s;
    private final Store st;

    FollowApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user/addFollowUser", this::follow);
        s.route("app/user/delFollowUser", this::unfollow);
        s.route("app/user/addBlacklist", this::block);
        s.route("app/user/delBlacklist", this::unblock);
        s.route("app/user/getFollowUserList", r -> list(r, st.follows, true));
        s.route("app/user/getCoverFollowUserList", r -> list(r, st.follows, false));
        s.route("app/user/getBlacklistList", r -> list(r, st.blocks, true));
        s.route("app/user/getUserViewLogList", r -> list(r, st.visits, true));
        s.route("app/user/getVisitorsList", r -> list(r, st.visits, false));
    }

    private Reply follow(Req r) {
        User me = st.live(r.str("myUserId", "userId"));
        User other = st.live(r.str("otherUserId"));
        if (me == null || other == null) return fail("-1", "用户不存在");
        if (me == other) return fail("-1", "不能关注自己");
        if (st.blocked(me.id, other.id)) return fail("-1", "无法关注该用户");
        if (Store.find(st.follows, me.id, other.id) == null) {
            st.follows.add(new Edge(me.id, other.id, st.now()));
            st.message(other.id, Store.MSG_INTERACT, me.id, "", 0, me.nickName + "关注了你");
        }
        return ok("");
    }

    private Reply unfollow(Req r) {
        Edge e = Store.find(st.follows, r.str("myUserId", "userId"), r.str("otherUserId"));
        if (e == null) return fail("-1", "尚未关注该用户");
        st.follows.remove(e);
        return ok("");
    }

    private Reply block(Req r) {
        User me = st.live(r.str("myUserId", "userId"));
        User other = st.live(r.str("otherUserId"));
        if (me == null || other == null) return fail("-1", "用户不存在");
        if (me == other) return fail("-1", "不能拉黑自己");
        if (Store.find(st.blocks, me.id, other.id) == null) st.blocks.add(new Edge(me.id, other.id, st.now()));
        st.follows.remove(Store.find(st.follows, me.id, other.id));
        st.follows.remove(Store.find(st.follows, other.id, me.id));
        return ok("已加入黑名单");
    }

    private Reply unblock(Req r) {
        Edge e = Store.find(st.blocks, r.str("myUserId", "userId"), r.str("otherUserId"));
        if (e == null) return fail("-1", "该用户不在黑名单中");
        st.blocks.remove(e);
        return ok("已移出黑名单");
    }

    /** Users at the other end of my edges (outgoing) or of edges pointing at me, newest first, as L rows. */
    private Reply list(Req r, List<Edge> edges, final boolean outgoing) {
        final User me = st.live(r.str("myUserId", "userId", "id"));
        if (me == null) return fail("-1", "用户不存在");
        List<Edge> rows = new ArrayList<>();
        for (int i = edges.size() - 1; i >= 0; i--) {
            Edge e = edges.get(i);
            if ((outgoing ? e.from : e.to).equals(me.id) && st.live(outgoing ? e.to : e.from) != null) rows.add(e);
        }
        return ok(page(r, rows, e -> {
            User u = st.live(outgoing ? e.to : e.from);
            Map<String, Object> row = Shapes.listUser(st, u, me);
            row.put("createTime", e.time);
            row.put("isFollow", Store.find(st.follows, me.id, u.id) != null ? "1" : "0");
            return row;
        }));
    }
}
