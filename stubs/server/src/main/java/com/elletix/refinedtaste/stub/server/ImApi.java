// Part of the stand-in for the app's backend, which cannot be had: account support for the app-side IM (chat) stand-in.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.ImUser;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;

/**
 * IM accounts live in Store.imUsers, apart from app users (the app registers them itself).
 * Error codes follow the JMessage ones the app knows: 898001 user exists, 801003 unknown user, 801004 wrong password.
 * Further "im/..." endpoints (messages, conversations) go in register() below.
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
    }

    private ImUser imUser(Req r) {
        return st.imUsers.get(r.str("username").trim());
    }

    private Reply info(ImUser u) {
        return ok(Shapes.obj("username", u.username, "nickname", u.nickname, "avatar", u.avatar));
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

    private Reply avatar(Req r) {
        ImUser u = imUser(r);
        if (u == null) return fail("801003", "user not exist");
        if (r.has("password") && !u.password.equals(r.str("password"))) return fail("801004", "invalid password");
        u.avatar = r.str("avatar", "avatarUrl", "mediaId");
        if (r.has("nickname")) u.nickname = r.str("nickname");
        return info(u);
    }
}
