// Part of the stand-in for the app's backend, which cannot be had: auth, account, profile, dictionary, certification, app version.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Cert;
import com.elletix.refinedtaste.stub.server.Store.Dict;
import com.elletix.refinedtaste.stub.server.Store.Edge;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;

final class UserApi {
    private static final long SMS_VALID_MS = 10 * 60 * 1000;

    private final StubServer s;
    private final Store st;

    UserApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user/login", this::login);
        s.route("app/verifycode-signin", this::codeSignin);
        s.route("app/phone-number/get", this::oneTap);
        s.route("app/user/sendMsg", this::sendMsg);
        s.route("app/user/register", this::registerUser);
        s.route("app/user/resetPassword", this::resetPassword);
        s.route("app/user/weixinLogin", r -> socialLogin(r, false));
        s.route("app/user/qqLogin", r -> socialLogin(r, true));
        s.route("app/user/logout", this::logout);
        s.route("app/user/destroy", this::destroy);
        s.route("app/user/refreshUserInfo", this::refresh);
        s.route("app/user/getUserInfo", this::getUserInfo);
        s.route("app/user/updateUser", this::updateUser);
        s.route("app/findUserDataDictionaryIos", this::dictionary);
        s.route("app/user/getCertificationInfo", this::certInfo);
        s.route("app/user/userVideoCertification", this::videoCert);
        s.route("app/user/updateUserPhone", this::updatePhone);
        s.route("app/user/resetPayPassword", this::resetPayPassword);
        s.route("app/user/getAppUpdate", this::appUpdate);
    }

    private Map<String, Object> self(User u) {
        return Shapes.user(st, u, u, false);
    }

    private Reply signedIn(User u, Req r) {
        touch(u, r);
        return ok(self(u));
    }

    private void touch(User u, Req r) {
        u.state = "0";
        u.updateTime = st.now();
        if (r.has("deviceToken")) u.profile.put("deviceToken", r.str("deviceToken"));
        if (r.has("deviceType")) u.profile.put("deviceType", r.str("deviceType"));
    }

    private boolean checkCode(String phone, String code) {
        String expected = st.smsCodes.get(phone);
        Long until = st.smsExpiry.get(phone);
        if (expected == null || until == null || until < System.currentTimeMillis() || !expected.equals(code.trim())) return false;
        st.smsCodes.remove(phone);
        return true;
    }

    private Reply login(Req r) {
        User u = st.userByPhone(r.str("phone").trim());
        if (u == null) return fail("-1", "该手机号未注册");
        if (u.password.isEmpty() || !u.password.equals(r.str("password"))) return fail("-1", "账号或密码错误");
        return signedIn(u, r);
    }

    private Reply codeSignin(Req r) {
        String phone = r.str("phone").trim();
        if (!checkCode(phone, r.str("code", "codeRandom"))) return fail("-1", "验证码错误或已过期");
        User u = st.userByPhone(phone);
        if (u == null) u = st.createUser(phone);
        return signedIn(u, r);
    }

    private Reply oneTap(Req r) {
        String token = r.str("token").trim();
        String phone = st.oneTapTokens.containsKey(token) ? st.oneTapTokens.get(token) : token.matches("\\d{5,15}") ? token : null;
        if (phone == null) return fail("-1", "一键登录失败，请使用验证码登录");
        User u = st.userByPhone(phone);
        if (u == null) u = st.createUser(phone);
        touch(u, r);
        Map<String, Object> result = self(u);
        result.put("", u.id); // FirstLoginActivity reads the session id from the key ""
        return ok(result);
    }

    private Reply sendMsg(Req r) {
        String phone = r.str("phone").trim();
        if (!phone.matches("\\d{5,15}")) return fail("-1", "手机号格式不正确");
        String code = st.sixDigits();
        st.smsCodes.put(phone, code);
        st.smsExpiry.put(phone, System.currentTimeMillis() + SMS_VALID_MS);
        st.lastSmsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return ok("");
    }

    private Reply registerUser(Req r) {
        String phone = r.str("phone").trim();
        String password = r.str("password");
        if (!phone.matches("\\d{5,15}")) return fail("-1", "手机号格式不正确");
        if (password.length() < 6) return fail("-1", "密码至少6位");
        if (st.userByPhone(phone) != null) return fail("-1", "该手机号已注册");
        if (!checkCode(phone, r.str("codeRandom", "code"))) return fail("-1", "验证码错误或已过期");
        User u = st.createUser(phone);
        u.password = password;
        applyProfile(u, r);
        User inviter = st.byInvitation(r.str("invitationCode", "inviterId"));
        if (inviter != null && !inviter.id.equals(u.id)) u.inviterId = inviter.id;
        if (r.has("lat") || r.has("lng")) HomeApi.setLocation(u, r.str("lat"), r.str("lng"));
        return ok(self(u));
    }

    private Reply resetPassword(Req r) {
        String phone = r.str("phone").trim();
        User u = st.userByPhone(phone);
        if (u == null) return fail("-1", "该手机号未注册");
        if (r.str("password").length() < 6) return fail("-1", "密码至少6位");
        if (!checkCode(phone, r.str("codeRandom", "code"))) return fail("-1", "验证码错误或已过期");
        u.password = r.str("password");
        return ok("");
    }

    private Reply socialLogin(Req r, boolean qq) {
        String openId = r.str(qq ? "qqOpenId" : "openId", "openid", "openId");
        if (!openId.isEmpty()) {
            for (User u : st.users.values()) {
                if (openId.equals(qq ? u.qqOpenId : u.openId)) return signedIn(u, r);
            }
        }
        return fail("-1", qq ? "该QQ未绑定账号" : "该微信未绑定账号");
    }

    private Reply logout(Req r) {
        User u = st.live(r.str("id", "userId"));
        if (u != null) {
            u.state = "1";
            u.profile.put("deviceToken", "");
        }
        return ok("");
    }

    private Reply destroy(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        st.deleteUser(u);
        return ok("");
    }

    private Reply refresh(Req r) {
        User u = st.live(r.str("id", "userId"));
        return u == null ? fail("-1", "用户不存在") : ok(self(u));
    }

    private Reply getUserInfo(Req r) {
        User target = st.live(r.str("otherUserId", "userId"));
        if (target == null) return fail("-1", "用户不存在");
        User viewer = st.live(r.str("myUserId"));
        if (viewer != null && !viewer.id.equals(target.id)) {
            if (st.blocked(viewer.id, target.id)) return fail("1003", "无法查看该用户的资料");
            if (st.sameSexBlocked(viewer, target)) return fail("1002", "对方仅允许异性查看资料");
            if (!st.isVip(viewer) && st.counter(viewer.id, "view:" + target.id) == 0) {
                if (st.counter(viewer.id, "views") >= st.dailyProfileViews) return fail("1001", "今日可查看他人资料的次数已用完");
                st.count(viewer.id, "views");
                st.count(viewer.id, "view:" + target.id);
            }
            Edge old = Store.find(st.visits, viewer.id, target.id);
            if (old != null) st.visits.remove(old);
            st.visits.add(new Edge(viewer.id, target.id, st.now()));
        }
        return ok(Shapes.user(st, target, viewer == null ? target : viewer, true));
    }

    private Reply updateUser(Req r) {
        User u = st.live(r.str("id", "userId"));
        if (u == null) return fail("-1", "用户不存在");
        applyProfile(u, r);
        if (r.has("userData")) {
            List<String> ids = r.list("userData");
            List<String> categories = new ArrayList<>();
            for (String id : ids) {
                Dict d = st.dict(id);
                if (d != null && !categories.contains(d.category)) categories.add(d.category);
            }
            for (int i = u.tags.size() - 1; i >= 0; i--) {
                Dict d = st.dict(u.tags.get(i));
                if (d == null || categories.contains(d.category)) u.tags.remove(i);
            }
            for (String id : ids) if (st.dict(id) != null && !u.tags.contains(id)) u.tags.add(id);
        }
        User inviter = st.byInvitation(r.str("invitationCode"));
        if (u.inviterId.isEmpty() && inviter != null && !inviter.id.equals(u.id)) u.inviterId = inviter.id;
        return ok(self(u));
    }

    private void applyProfile(User u, Req r) {
        for (String k : Store.PROFILE_KEYS) if (r.has(k)) u.profile.put(k, r.str(k));
        if (r.has("nickName") || r.has("nickname")) u.nickName = r.str("nickName", "nickname");
        if (r.has("sex")) u.sex = r.str("sex");
        if (r.str("age").trim().matches("\\d{1,3}")) {
            u.age = Integer.parseInt(r.str("age").trim());
        } else if (r.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            try {
                Calendar b = Calendar.getInstance();
                b.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(r.str("birthday").substring(0, 10)));
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
                u.age = Math.max(0, age);
            } catch (ParseException ignored) {
                // keep the previous age
            }
        }
        u.updateTime = st.now();
    }

    private Reply dictionary(Req r) {
        Map<String, Object> m = Shapes.obj();
        for (String c : new String[]{"语言", "风格", "约会内容", "约会条件", "感情状态", "special", "daily"}) {
            List<Object> rows = new ArrayList<>();
            for (Dict d : st.dictOf(c, r.str("sex"))) rows.add(Shapes.dict(d));
            m.put(c, rows);
        }
        return ok(m);
    }

    private Reply certInfo(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        Cert c = st.cert(u.id);
        return ok(Shapes.obj("state", c.state, "url", c.url, "photoUrl", c.photoUrl, "createTime", c.time));
    }

    private Reply videoCert(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        if (r.str("photoUrl").isEmpty() && r.str("url").isEmpty()) return fail("-1", "请上传认证照片");
        Cert c = st.cert(u.id);
        c.url = r.str("url");
        c.photoUrl = r.str("photoUrl");
        c.time = st.now();
        if (c.state != 2) {
            c.state = 1;
            u.certificationState = 1;
        }
        st.message(u.id, Store.MSG_SYSTEM, "", "", 0, "真人认证资料已提交，请等待审核");
        return ok("");
    }

    private Reply updatePhone(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        String phone = r.str("phone", "newPhone").trim();
        if (!phone.matches("\\d{5,15}")) return fail("-1", "手机号格式不正确");
        User other = st.userByPhone(phone);
        if (other != null && other != u) return fail("-1", "该手机号已被绑定");
        if (!checkCode(phone, r.str("codeRandom", "code"))) return fail("-1", "验证码错误或已过期");
        u.phone = phone;
        return ok(self(u));
    }

    private Reply resetPayPassword(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        String pw = r.str("payPassword", "newPayPassword", "password");
        if (!pw.matches("\\d{6}")) return fail("-1", "支付密码须为6位数字");
        String code = r.str("codeRandom", "code");
        if (!code.isEmpty() && !checkCode(u.phone, code)) return fail("-1", "验证码错误或已过期");
        u.payPassword = pw;
        return ok("");
    }

    private Reply appUpdate(Req r) {
        return ok(Shapes.obj("version", st.appVersion, "updateLog", st.appUpdateLog, "isNecessary", st.appUpdateNecessary,
                "updateUrl", s.baseUrl() + "files/" + st.apkKey, "deviceType", r.str("deviceType").isEmpty() ? "Android" : r.str("deviceType")));
    }
}
