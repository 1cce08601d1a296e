// Part of the stand-in for the app's backend, which cannot be had: location, the home lists, search, the same-sex view check.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Trace;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

final class HomeApi {
    private final StubServer s;
    private final Store st;

    HomeApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user/updateUserLocation", this::updateLocation);
        s.route("app/user/findNearPeople", this::near);
        s.route("app/user/searchPeople", this::search);
        s.route("app/user/getSameSexView", this::sameSexView);
    }

    /** Stores a location only when both values are numbers. */
    static boolean setLocation(User u, String lat, String lng) {
        try {
            double a = Double.parseDouble(lat.trim());
            double b = Double.parseDouble(lng.trim());
            if (Math.abs(a) > 90 || Math.abs(b) > 180) return false;
            u.lat = lat.trim();
            u.lng = lng.trim();
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Reply updateLocation(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        setLocation(u, r.str("lat"), r.str("lng"));
        if (!r.str("province").isEmpty()) u.profile.put("loginProvince", r.str("province"));
        if (!r.str("city").isEmpty()) u.profile.put("loginCity", r.str("city"));
        if (!r.str("area").isEmpty()) u.profile.put("loginArea", r.str("area"));
        u.state = "0";
        u.updateTime = st.now();
        return ok("");
    }

    private Reply near(Req r) {
        final User viewer = st.live(r.str("id", "userId", "myUserId"));
        if (viewer != null) setLocation(viewer, r.str("lat"), r.str("lng"));
        String category = r.str("category");
        String sortWay = r.str("sortWay");
        long now = System.currentTimeMillis();
        List<User> rows = new ArrayList<>();
        for (User u : st.users.values()) {
            if (viewer != null && (u == viewer || st.blocked(viewer.id, u.id))) continue;
            if (!r.str("sex").isEmpty() && !r.str("sex").equals(u.sex)) continue;
            long idle = now - Store.parseTime(u.updateTime);
            if ("1".equals(r.str("isActivity")) && idle > 30 * 60 * 1000L) continue;
            if ("2".equals(r.str("isActivity")) && idle > 24 * 3600 * 1000L) continue;
            if ("1".equals(r.str("memberType")) && !st.isVip(u)) continue;
            if ("1".equals(r.str("disTop")) && !"1".equals(u.istop)) continue;
            if (r.num("minAge", 0) > 0 && u.age < r.num("minAge", 0)) continue;
            if (r.num("maxAge", 0) > 0 && u.age > r.num("maxAge", 0)) continue;
            double m = Shapes.metres(viewer, u);
            if (r.dbl("dis", 0) > 0 && (m < 0 || m > r.dbl("dis", 0))) continue;
            String city = r.str("loginCity");
            if (!city.isEmpty() && !city.equals(u.get("loginCity")) && !city.equals(u.get("city"))) continue;
            if ("2".equals(category) && st.latestTrace(u.id) == null) continue;
            if ("3".equals(category) && !("2".equals(u.sex) && u.certificationState == 2)) continue;
            if ("4".equals(category) && !st.isVip(u)) continue;
            rows.add(u);
        }
        Comparator<User> recent = new Comparator<User>() {
            public int compare(User a, User b) {
                return b.updateTime.compareTo(a.updateTime);
            }
        };
        if ("1".equals(sortWay) || ("1".equals(category) && sortWay.isEmpty())) {
            Collections.sort(rows, new Comparator<User>() {
                public int compare(User a, User b) {
                    double x = Shapes.metres(viewer, a);
                    double y = Shapes.metres(viewer, b);
                    return Double.compare(x < 0 ? Double.MAX_VALUE : x, y < 0 ? Double.MAX_VALUE : y);
                }
            });
        } else if ("2".equals(category) && sortWay.isEmpty()) {
            Collections.sort(rows, new Comparator<User>() {
                public int compare(User a, User b) {
                    Trace x = st.latestTrace(a.id);
                    Trace y = st.latestTrace(b.id);
                    return y.createTime.compareTo(x.createTime);
                }
            });
        } else {
            Collections.sort(rows, recent);
        }
        if (sortWay.isEmpty() && category.isEmpty()) {
            Collections.sort(rows, new Comparator<User>() {
                public int compare(User a, User b) {
                    return b.istop.compareTo(a.istop);
                }
            });
        }
        return ok(page(r, rows, u -> Shapes.listUser(st, u, viewer)));
    }

    private Reply search(Req r) {
        final User viewer = st.live(r.str("userId", "id"));
        String keyword = r.str("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) return fail("-1", "请输入搜索内容");
        List<User> rows = new ArrayList<>();
        for (User u : st.users.values()) {
            if (viewer != null && (u == viewer || st.blocked(viewer.id, u.id))) continue;
            if (u.nickName.toLowerCase(Locale.ROOT).contains(keyword) || u.digitalId.equals(keyword)) rows.add(u);
        }
        return ok(page(r.num("pageIndex", 1), r.num("pageSize", 20), rows, u -> Shapes.listUser(st, u, viewer)));
    }

    private Reply sameSexView(Req r) {
        User target = st.live(r.str("userId", "otherUserId"));
        if (target == null) return fail("-1", "用户不存在");
        return ok(!st.sameSexBlocked(st.live(r.str("myUserId")), target));
    }
}
