// Part of the stand-in for the app's backend, which cannot be had: the shared JSON shapes of api.md 3 (U, L, M, O, P, D).
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.AlbumPhoto;
import com.elletix.refinedtaste.stub.server.Store.Apply;
import com.elletix.refinedtaste.stub.server.Store.Dict;
import com.elletix.refinedtaste.stub.server.Store.Edge;
import com.elletix.refinedtaste.stub.server.Store.Order;
import com.elletix.refinedtaste.stub.server.Store.Pic;
import com.elletix.refinedtaste.stub.server.Store.Trace;
import com.elletix.refinedtaste.stub.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Shapes {

    private Shapes() {
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Metres between two users, or -1 when either has no location. */
    static double metres(User a, User b) {
        if (a == null || b == null) return -1;
        try {
            double lat1 = Math.toRadians(Double.parseDouble(a.lat));
            double lat2 = Math.toRadians(Double.parseDouble(b.lat));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(b.lng) - Double.parseDouble(a.lng));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String dis(User a, User b) {
        double m = metres(a, b);
        return m < 0 ? "" : String.valueOf((long) m);
    }

    /** User "state": 1 offline, 3 in a date, 2 looking for one, else 0 online. */
    static String presence(Store st, User u) {
        if ("1".equals(u.state)) return "1";
        boolean open = false;
        for (Order o : st.orders.values()) {
            if (!o.published) continue;
            Apply chosen = o.chosen();
            boolean mine = o.createUserId.equals(u.id) || (chosen != null && chosen.userId.equals(u.id));
            if (mine && "4".equals(o.state)) return "3";
            if (o.createUserId.equals(u.id) && "3".equals(o.state)) open = true;
        }
        return open ? "2" : "0";
    }

    static String firstAlbumPhoto(Store st, User u) {
        List<AlbumPhoto> album = st.album(u.id);
        return album.isEmpty() ? "" : album.get(0).url;
    }

    static String contactPermission(Store st, User viewer, User u) {
        if (viewer == null) return "0";
        if (viewer.id.equals(u.id) || st.validGrant(st.contactGrants, viewer.id, u.id) != null) return "1";
        if (Store.find(st.contactGrants, viewer.id, u.id) != null) return "4";
        if (st.isVip(viewer)) return st.counter(viewer.id, "contact") < st.vipDailyContactViews ? "1" : "3";
        return "0";
    }

    /** "1" when the viewer may see u's album photos: its own, not charged, or bought. */
    static String photoPermission(Store st, User u, User viewer) {
        return viewer.id.equals(u.id) || !"1".equals(u.get("photoCharge"))
                || st.validGrant(st.albumGrants, viewer.id, u.id) != null ? "1" : "0";
    }

    static List<Object> pics(List<Pic> pics) {
        List<Object> out = new ArrayList<>();
        for (Pic p : pics) out.add(obj("id", p.id, "photoUrl", p.url));
        return out;
    }

    /** D */
    static Map<String, Object> dict(Dict d) {
        return obj("id", d.id, "value", d.value, "type", d.category, "sex", d.sex, "createTime", "", "updateTime", "");
    }

    /** P, with hasPreview for this viewer. */
    static Map<String, Object> photo(Store st, AlbumPhoto p, User viewer) {
        boolean previewed = viewer != null && Store.find(st.previews, viewer.id, p.id) != null;
        return obj("id", p.id, "photoUrl", p.url, "restricted", p.restricted, "hasPreview", previewed);
    }

    /**
     * U (api.md 3.1). For the Gson-parsed getUserInfo ({@code profileView}) the money fields, which that
     * bean may hold as int, are left out.
     */
    static Map<String, Object> user(Store st, User u, User viewer, boolean profileView) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : Store.PROFILE_KEYS) m.put(k, u.get(k));
        if (u.get("photoCharge").isEmpty()) m.put("photoCharge", "0");
        if (u.get("isSameSex").isEmpty()) m.put("isSameSex", "1");
        if (u.get("dateRecordShow").isEmpty()) m.put("dateRecordShow", "0");
        boolean self = viewer == null || viewer.id.equals(u.id);
        User me = viewer == null ? u : viewer;
        int attention = 0;
        int fans = 0;
        for (Edge e : st.follows) {
            if (e.from.equals(u.id)) attention++;
            if (e.to.equals(u.id)) fans++;
        }
        Set<String> visitors = new LinkedHashSet<>();
        for (Edge e : st.visits) if (e.to.equals(u.id)) visitors.add(e.from);
        int orderCount = 0;
        for (Order o : st.orders.values()) {
            if (o.published && (o.createUserId.equals(u.id) || o.applyOf(u.id) != null)) orderCount++;
        }
        int commentCount = 0;
        for (Store.Comment c : st.comments) if (c.toUserId.equals(u.id)) commentCount++;
        double photoMoney = 0;
        double recharge = 0;
        for (Store.MoneyRecord r : st.moneyRecords) {
            if (!r.userId.equals(u.id)) continue;
            if (r.type == 7) photoMoney += r.amount;
            if (r.type == 1) recharge += r.amount;
        }
        List<Object> photoList = new ArrayList<>();
        for (AlbumPhoto p : st.album(u.id)) photoList.add(photo(st, p, viewer));
        List<Object> tracePhotos = new ArrayList<>();
        List<Trace> traces = new ArrayList<>(st.traces.values());
        for (int i = traces.size() - 1; i >= 0; i--) {
            if (traces.get(i).userId.equals(u.id)) tracePhotos.addAll(pics(traces.get(i).photos));
        }
        List<Object> avatars = new ArrayList<>();
        for (int i = st.contactGrants.size() - 1; i >= 0; i--) {
            User c = st.live(st.contactGrants.get(i).from);
            if (st.contactGrants.get(i).to.equals(u.id) && c != null) avatars.add(c.get("photo"));
        }
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String k : new String[]{"voiceList", "styleList", "dateContentList", "dateConditionList", "emotionState"}) {
            lists.put(k, new ArrayList<Object>());
        }
        StringBuilder labels = new StringBuilder();
        for (String id : u.tags) {
            Dict d = st.dict(id);
            if (d == null) continue;
            String list = listKey(d.category);
            if (list != null) lists.get(list).add(dict(d));
            else if (d.category.equals("special") || d.category.equals("daily")) labels.append(labels.length() == 0 ? "" : ",").append(d.value);
        }
        m.put("id", u.id);
        m.put("userId", u.id);
        m.put("userName", u.nickName);
        m.put("nickName", u.nickName);
        m.put("phone", u.phone);
        m.put("sex", u.sex);
        m.put("age", u.age);
        m.put("lat", u.lat);
        m.put("lng", u.lng);
        double metres = metres(me, u);
        m.put("dis", self ? "" : dis(me, u));
        m.put("doubleDis", self || metres < 0 ? "" : String.valueOf(metres));
        m.put("state", presence(st, u));
        m.put("updateTime", u.updateTime);
        m.put("createTime", u.createTime);
        m.put("memberType", st.memberType(u));
        m.put("memberLevel", String.valueOf(1 + Math.min(8, u.vipMonths / 3)));
        m.put("vipEndDate", u.vipEndDate);
        m.put("vipMonth", String.valueOf(u.vipMonths));
        if (!profileView) {
            m.put("money", u.money);
            m.put("refereeMoney", u.refereeMoney);
            m.put("brokerage", u.brokerage);
        }
        m.put("rechargeMoney", money(recharge));
        m.put("agentLevel", agentLevel(st, u));
        m.put("integral", "0");
        m.put("myInvitationCode", u.invitationCode);
        m.put("digitalId", u.digitalId);
        m.put("jmessageUsername", u.jmessageUsername);
        m.put("certificationState", u.certificationState);
        m.put("isAuthStatus", u.certificationState == 2 ? "1" : "0");
        m.put("isFollow", !self && Store.find(st.follows, me.id, u.id) != null ? "1" : "0");
        m.put("contactPermission", contactPermission(st, me, u));
        m.put("freeContactTimes", String.valueOf(me.freeContactTimes));
        m.put("userContactPrice", money(st.isVip(me) ? st.vipContactPrice : st.contactPrice));
        m.put("photoMoney", (int) Math.round(photoMoney));
        m.put("photoPermission", photoPermission(st, u, me));
        m.put("orderCount", orderCount);
        m.put("attentionCount", attention);
        m.put("focusedCount", fans);
        m.put("commentCount", commentCount);
        m.put("viewMyCount", visitors.size());
        m.put("labelNames", labels.toString());
        m.put("ispayPassword", u.payPassword.isEmpty() ? "0" : "1");
        m.put("istop", u.istop);
        m.put("isActivity", "0");
        m.put("isTest", "0");
        m.put("isDelete", "0");
        m.put("openId", u.openId);
        m.put("qqOpenId", u.qqOpenId);
        m.put("firstAlbumPhoto", firstAlbumPhoto(st, u));
        m.putAll(lists);
        m.put("photoInfoList", "1".equals(m.get("photoPermission")) ? photoList : new ArrayList<>());
        m.put("userTracePhotoList", tracePhotos);
        m.put("contactUserAvatars", avatars);
        return m;
    }

    static String listKey(String category) {
        switch (category) {
            case "语言":
                return "voiceList";
            case "风格":
                return "styleList";
            case "约会内容":
                return "dateContentList";
            case "约会条件":
                return "dateConditionList";
            case "感情状态":
                return "emotionState";
            default:
                return null;
        }
    }

    static int agentLevel(Store st, User u) {
        int n = st.inviteeCount(u.id);
        return n >= 50 ? 2 : n >= 10 ? 1 : 0;
    }

    /** L (api.md 3.2), both the HomeBean and the NewHomeBean keys. */
    static Map<String, Object> listUser(Store st, User u, User viewer) {
        Trace t = st.latestTrace(u.id);
        double metres = metres(viewer, u);
        return obj("id", u.id, "userName", u.nickName, "nickName", u.nickName, "sex", u.sex, "age", String.valueOf(u.age),
                "photo", u.get("photo"), "height", u.get("height"), "weight", u.get("weight"),
                "dis", dis(viewer, u), "doubleDis", metres < 0 ? "" : String.valueOf(metres),
                "state", presence(st, u), "updateTime", u.updateTime, "memberType", st.memberType(u), "istop", u.istop,
                "firstAlbumPhoto", firstAlbumPhoto(st, u), "hasWeixin", !u.get("weixin").isEmpty(),
                "certificationState", u.certificationState, "city", u.get("city"),
                "personalizedSignature", u.get("personalizedSignature"),
                "publicId", t == null ? "" : t.id, "contentText", t == null ? "" : t.contentText,
                "likeCount", t == null ? "0" : String.valueOf(t.likes.size()),
                "hasLikes", t != null && viewer != null && t.likes.containsKey(viewer.id));
    }

    /** M (api.md 3.3); a deleted user is shown as an empty placeholder. */
    static Map<String, Object> mini(Store st, User u, User viewer) {
        if (u == null) {
            return obj("id", "", "nickName", "已注销用户", "userName", "", "sex", "", "age", 0, "height", "", "weight", "",
                    "photo", "", "dis", "", "doubleDis", 0, "memberType", "0", "certificationState", 0,
                    "firstAlbumPhoto", "", "hasWeixin", false, "state", 1, "updateTime", "", "istop", "0");
        }
        double metres = metres(viewer, u);
        return obj("id", u.id, "nickName", u.nickName, "userName", u.nickName, "sex", u.sex, "age", u.age,
                "height", u.get("height"), "weight", u.get("weight"), "photo", u.get("photo"), "dis", dis(viewer, u),
                "doubleDis", metres < 0 ? 0 : metres, "memberType", st.memberType(u), "certificationState", u.certificationState,
                "firstAlbumPhoto", firstAlbumPhoto(st, u), "hasWeixin", !u.get("weixin").isEmpty(),
                "state", Integer.parseInt(presence(st, u)), "updateTime", u.updateTime, "istop", u.istop);
    }

    /** O (api.md 3.4) as seen by viewer (null: a viewer with no relation to the order). */
    static Map<String, Object> order(Store st, Order o, User viewer) {
        User c = st.live(o.createUserId);
        Apply chosen = o.chosen();
        Apply mine = viewer == null ? null : o.applyOf(viewer.id);
        boolean creator = viewer != null && viewer.id.equals(o.createUserId);
        boolean partner = creator || (mine != null && mine == chosen);
        String isMyApply = creator ? "0" : mine == null ? "" : (chosen != null && mine != chosen) ? "2" : "1";
        String state = "2".equals(isMyApply) ? "7" : o.state;
        String phone = partner ? o.phone : "";
        String qq = partner ? o.qq : "";
        String weixin = partner ? o.weixin : "";
        Map<String, Object> cu = obj("id", o.createUserId, "nickName", c == null ? "已注销用户" : c.nickName,
                "userName", c == null ? "" : c.nickName, "sex", c == null ? "" : c.sex, "age", c == null ? "0" : String.valueOf(c.age),
                "height", c == null ? "" : c.get("height"), "weight", c == null ? "" : c.get("weight"),
                "photo", c == null ? "" : c.get("photo"), "memberType", c == null ? "0" : st.memberType(c),
                "isAuthStatus", c != null && c.certificationState == 2 ? "1" : "0",
                "certificationState", c == null ? 0 : c.certificationState, "phone", phone, "weixin", weixin, "qq", qq);
        User applicant = chosen == null ? null : st.live(chosen.userId);
        long minutes = (System.currentTimeMillis() - Store.parseTime(o.createTime)) / 60000;
        return obj("id", o.id, "createUserId", o.createUserId, "orderType", o.orderType, "orderRequire", o.orderRequire,
                "content", o.content, "position", o.position, "time", o.time, "orderTime", o.createTime,
                "price", money(o.cashDeposit), "cashDeposit", o.cashDeposit, "isMyApply", isMyApply,
                "isAnonymity", o.isAnonymity, "isSameSex", o.isSameSex, "applyUserCount", String.valueOf(o.applies.size()),
                "dis", dis(viewer, c), "state", state,
                "createUserIsComment", o.createUserIsComment ? "1" : "0", "applyUserIsComment", o.applyUserIsComment ? "1" : "0",
                "userOrderPhoto", pics(o.photos), "createUserInfo", cu, "phone", phone, "qq", qq, "weixin", weixin,
                "payMode", o.payMode, "payState", o.published ? "1" : "0", "payOrderId", o.payOrderId,
                "faceToFaceCode", partner ? o.faceToFaceCode : "", "faceToFaceTime", o.faceToFaceTime,
                "confirmUserTime", o.confirmUserTime, "userOrderApplyId", chosen == null ? "" : chosen.id,
                "initiatorUserName", c == null ? "" : c.nickName, "applyUserName", applicant == null ? "" : applicant.nickName,
                "intervalMin", String.valueOf(minutes), "cancleReason", o.cancleReason, "istop", "0",
                "createTime", o.createTime, "updateTime", o.updateTime, "myOrderType", creator ? "1" : mine != null ? "2" : "");
    }
}
