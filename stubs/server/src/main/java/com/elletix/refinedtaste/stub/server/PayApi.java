// Part of the stand-in for the app's backend, which cannot be had: prices, VIP, contact and album purchases, payments, balance.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.MoneyRecord;
import com.elletix.refinedtaste.stub.server.Store.Payment;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.Store.VipProduct;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

/**
 * Purchases create a Payment (result.payOrderId). Balance (payByBalance) and bonus (payByBonus) complete it here;
 * Alipay/WeChat (payment/getOrderStr) only get an order string: no payment provider exists, so those orders stay
 * unpaid.
 */
final class PayApi {
    private static final String[] MONEY_TYPES = {"", "余额充值", "购买照片", "购买联系方式", "购买会员", "报名活动", "支付活动",
            "照片收入", "活动退款", "赠送余额", "管理员充值", "佣金结算-直推", "佣金结算-下级"};

    private final StubServer s;
    private final Store st;

    PayApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/userOrder/getUserPrice", this::userPrice);
        s.route("app/userOrder/getUserPriceAndPayType", this::priceAndPayType);
        s.route("app/user/getVipProducts", this::vipProducts);
        s.route("app/user/getVipIntroduction", this::vipProducts);
        s.route("app/userOrder/addUserNewVipOrder", this::vipOrder);
        s.route("app/userOrder/addUserVipOrder", this::vipOrder);
        s.route("app/userOrder/addUserContactOrder", this::contactOrder);
        s.route("app/userOrder/addUserPhotoOrder", this::photoOrder);
        s.route("app/userOrder/addUserRechargeOrder", this::rechargeOrder);
        s.route("app/userOrder/getContactExpiryDate", r -> ok(st.contactDays + "天"));
        s.route("app/user/viewContactInformation", this::viewContact);
        s.route("payment/getOrderStr", this::orderString);
        s.route("app/user/payByBalance", r -> pay(r, false));
        s.route("app/user/payByBonus", r -> pay(r, true));
        s.route("app/user/getBalanceInfo", this::balance);
        s.route("app/user/balanceWithdrawal", this::withdraw);
        s.route("app/userOrder/findMoneyRecordList", this::moneyRecords);
    }

    private double price(User u, String type, User other) {
        switch (type) {
            case "3":
                return st.isVip(u) ? st.vipContactPrice : st.contactPrice;
            case "5":
                double min = 0;
                for (VipProduct p : st.vipProducts.values()) if (min == 0 || p.price < min) min = p.price;
                return min;
            case "2":
                return other == null ? 0 : parse(other.get("photoPrice"));
            default:
                return st.isVip(u) ? st.vipDepositPrice : st.depositPrice;
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply userPrice(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        return ok(price(u, r.str("type"), st.live(r.str("otherUserId"))));
    }

    private Reply priceAndPayType(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        return ok(Shapes.obj("price", price(u, r.str("type"), st.live(r.str("otherUserId"))),
                "acceptedPayTypes", Arrays.asList("WechatPay", "AliPay", "BalancePay", "BonusPay")));
    }

    private Reply vipProducts(Req r) {
        List<Object> rows = new ArrayList<>();
        for (VipProduct p : st.vipProducts.values()) {
            rows.add(Shapes.obj("id", p.id, "title", p.title, "price", p.price, "fakePrice", p.fakePrice,
                    "rechargeMonth", p.rechargeMonth, "type", 1, "createTime", "", "updateTime", ""));
        }
        String intro = "会员不限次数查看他人资料，每天可查看" + st.vipDailyContactViews + "位用户的联系方式，发布约会保证金"
                + Shapes.money(st.vipDepositPrice) + "元（普通用户" + Shapes.money(st.depositPrice) + "元）。";
        return ok(Shapes.obj("vipIntroduction", intro, "productVipInfos", rows));
    }

    private Reply created(Payment p) {
        return ok(Shapes.obj("id", p.id, "payOrderId", p.id, "price", p.amount));
    }

    private Reply vipOrder(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        VipProduct p = st.vipProducts.get(r.str("productId", "vipProductId", "id"));
        if (p == null) return fail("-1", "请选择会员套餐");
        return created(st.newPayment(u.id, 5, p.price, p.id, r.str("payMode")));
    }

    private Reply contactOrder(Req r) {
        User u = st.live(r.str("userId"));
        User other = st.live(r.str("otherUserId", "toId"));
        if (u == null || other == null) return fail("-1", "用户不存在");
        if (u == other) return fail("-1", "不能购买自己的联系方式");
        return created(st.newPayment(u.id, 3, price(u, "3", other), other.id, r.str("payMode")));
    }

    private Reply photoOrder(Req r) {
        User u = st.live(r.str("userId"));
        User other = st.live(r.str("otherUserId", "photoUserId", "toId"));
        if (u == null || other == null) return fail("-1", "用户不存在");
        double amount = price(u, "2", other);
        if (!"1".equals(other.get("photoCharge")) || amount <= 0) return fail("-1", "该用户的相册无需购买");
        if (st.validGrant(st.albumGrants, u.id, other.id) != null) return fail("-1", "你已购买过该相册");
        return created(st.newPayment(u.id, 2, amount, other.id, r.str("payMode")));
    }

    private Reply rechargeOrder(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        double amount = r.dbl("money", r.dbl("price", r.dbl("amount", 0)));
        if (amount <= 0) return fail("-1", "请输入充值金额");
        return created(st.newPayment(u.id, 6, amount, "", r.str("payMode")));
    }

    private Reply viewContact(Req r) {
        User me = st.live(r.str("fromId", "userId"));
        User other = st.live(r.str("toId", "otherUserId"));
        if (me == null || other == null) return fail("-1", "用户不存在");
        if (me != other) {
            if (st.blocked(me.id, other.id)) return fail("1003", "抱歉，您没有权限查看他人的联系方式");
            if (st.sameSexBlocked(me, other)) return fail("1002", "您暂时只能查看异性的联系方式");
            if (st.validGrant(st.contactGrants, me.id, other.id) == null) {
                if (st.isVip(me)) {
                    if (st.counter(me.id, "contact") >= st.vipDailyContactViews) return fail("1001", "您查看联系方式额度已用完");
                    st.count(me.id, "contact");
                } else if (me.freeContactTimes > 0) {
                    me.freeContactTimes--;
                } else {
                    return fail("1003", "抱歉，您没有权限查看他人的联系方式");
                }
                st.grant(st.contactGrants, me.id, other.id, st.addDays(st.contactDays));
                st.message(other.id, Store.MSG_INTERACT, me.id, "", 0, me.nickName + "查看了你的联系方式");
            }
        }
        return ok(Shapes.obj("wechat", other.get("weixin"), "oicq", other.get("qq"), "wxQrcode", other.get("wxQrcode")));
    }

    private Reply orderString(Req r) {
        Payment p = st.payments.get(r.str("orderId", "payOrderId"));
        if (p == null) return fail("-1", "订单不存在");
        if (p.paid) return fail("-1", "订单已支付");
        if (r.has("price") && Math.abs(r.dbl("price", p.amount) - p.amount) > 0.005) return fail("-1", "支付金额与订单不符");
        String resource = r.str("payResource", "payMode");
        long ts = System.currentTimeMillis() / 1000;
        if ("1".equals(resource)) {
            p.payMode = "1";
            String biz = StubServer.GSON.toJson(Shapes.obj("out_trade_no", p.id, "total_amount", Shapes.money(p.amount),
                    "subject", subject(p.kind), "product_code", "QUICK_MSECURITY_PAY"));
            String unsigned = "app_id=stand-in&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(Store.format(new Date(ts * 1000))) + "&version=1.0";
            // The sign here is the URL-encoded lowercase hex SHA-256 digest of the unsigned
            // string, with no key involved. Alipay's RSA2 sign type instead means an RSA signature
            // over SHA-256 made with the merchant's private key and sent in Base64.
            return ok(unsigned + "&sign=" + enc(sha256(unsigned)));
        }
        if ("2".equals(resource)) {
            p.payMode = "2";
            Map<String, String> wx = new TreeMap<>();
            wx.put("appid", "wx-stand-in");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", "wx" + ts + p.id);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", st.token());
            wx.put("timestamp", String.valueOf(ts));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : wx.entrySet()) sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            Map<String, Object> out = new TreeMap<String, Object>(wx);
            out.put("packageX", wx.get("package"));
            // The sign here is the uppercase hex SHA-256 of the key-sorted key=value string, with
            // no merchant key. WeChat Pay's APP payment sign instead appends the merchant API key
            // to that string before hashing it with MD5 or HMAC-SHA256.
            out.put("sign", sha256(sb.toString()).toUpperCase(Locale.ROOT));
            return ok(out);
        }
        return fail("-1", "不支持的支付方式");
    }

    private static String subject(int kind) {
        switch (kind) {
            case 1:
                return "约会保证金";
            case 2:
                return "购买相册";
            case 3:
                return "购买联系方式";
            case 5:
                return "购买会员";
            default:
                return "余额充值";
        }
    }

    private Reply pay(Req r, boolean bonus) {
        User u = st.live(r.str("userId"));
        Payment p = st.payments.get(r.str("orderId", "payOrderId"));
        if (u == null) return fail("-1", "用户不存在");
        if (p == null || !p.userId.equals(u.id)) return fail("-1", "订单不存在");
        if (p.paid) return fail("-1", "订单已支付");
        if (p.kind == 6) return fail("-1", "充值订单不能使用余额支付");
        if (!u.payPassword.isEmpty() && !u.payPassword.equals(r.str("password", "payPassword"))) return fail("-3", "支付密码错误");
        double available = bonus ? u.refereeMoney : u.money;
        if (available + 1e-9 < p.amount) return fail("-2", bonus ? "奖励余额不足" : "余额不足");
        if (bonus) u.refereeMoney -= p.amount;
        else u.money -= p.amount;
        p.payMode = bonus ? "5" : "3";
        st.money(u.id, p.kind == 1 ? 6 : p.kind == 5 ? 4 : p.kind, -p.amount, p.refId);
        st.completePayment(p);
        return ok("支付成功");
    }

    private Reply balance(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        return ok(Shapes.obj("money", u.money, "refereeMoney", u.refereeMoney, "brokerage", u.brokerage,
                "ispayPassword", u.payPassword.isEmpty() ? "0" : "1"));
    }

    private Reply withdraw(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        double amount = r.dbl("money", r.dbl("price", r.dbl("amount", 0)));
        if (amount <= 0) return fail("-1", "请输入提现金额");
        if (!u.payPassword.isEmpty() && !u.payPassword.equals(r.str("password", "payPassword"))) return fail("-3", "支付密码错误");
        if (u.money + 1e-9 < amount) return fail("-2", "余额不足");
        u.money -= amount;
        st.money(u.id, 20, -amount, "");
        return ok(Shapes.obj("money", u.money));
    }

    private Reply moneyRecords(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        String type = r.str("type");
        List<MoneyRecord> rows = new ArrayList<>();
        for (int i = st.moneyRecords.size() - 1; i >= 0; i--) {
            MoneyRecord m = st.moneyRecords.get(i);
            if (m.userId.equals(u.id) && (type.isEmpty() || type.equals(String.valueOf(m.type)))) rows.add(m);
        }
        return ok(page(r, rows, m -> Shapes.obj("createTime", m.createTime, "price", Shapes.money(m.amount),
                "type", String.valueOf(m.type), "typeContent", m.type == 20 ? "余额提现" : m.type < MONEY_TYPES.length ? MONEY_TYPES[m.type] : "")));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
