// Replacement backend: SMS codes, logins (mobile, weixin, one-click), phone binding, accounts, tokens.
package com.qualenix.server;

import com.qualenix.server.Model.User;

import java.util.List;
import java.util.stream.Collectors;

import static com.qualenix.server.Store.list;
import static com.qualenix.server.Store.m;

final class UserApi {
    static final int ONECLICK = 1, WEIXIN = 2, MOBILE = 3; // last_login_type values the app tests for
    private final Store st;

    UserApi(Store st) { this.st = st; }

    void register(StubServer s) {
        s.on("POST", "V1/SendMessage/sendMessage", this::sendSms);
        s.on("POST", "V2/Login/login", this::login);
        s.on("POST", "V2/Bind/bindPhone", this::bindPhone);
        s.on("POST", "V2/Login/logout", this::logout);
        s.on("POST", "app/v6/api_logout", this::logout);
        s.on("POST", "V2/Login/wxLogin", this::wxBind);
        s.on("POST", "V2/User/getUserList", this::accounts);
        s.on("POST", "V2/User/checkUser", this::switchUser);
        s.on("GET", "v2/User/cancellation_writing", r -> m("cancellation_writing", st.text("cancellation_writing"), "cancellation_toast", st.text("cancellation_toast")));
        s.on("GET", "V2/User/cancellation", this::cancellation);
        s.on("POST", "V1/User/getRedPaper", r -> { User u = st.user(r); return m("has_bind", u.openid != null, "url", st.text("red_paper_url")); });
        s.on("GET", "V1/Device/getLastLoginType", r -> m("last_login_type", st.deviceLoginType.getOrDefault(device(r), 0)));
        s.on("POST", "app/v6/api_refresh_token", this::refreshToken);
    }

    /** The device a request comes from, by the headers the app sends. */
    private static String device(Req r) {
        for (String h : new String[]{"x-uuid", "x-device-id", "x-org-device-id"}) if (!r.header(h).isEmpty()) return r.header(h);
        return "unknown";
    }

    private static String phone(Req r) {
        String p = r.s("mobile");
        if (!p.matches("1\\d{10}")) throw new Req.Fail("-1", "请输入正确的手机号");
        return p;
    }

    private Object sendSms(Req r) {
        String p = phone(r);
        String[] last = st.sms.get(p);
        long now = Store.now();
        if (last != null && now - Long.parseLong(last[1]) < 60) throw new Req.Fail("-1", "验证码已发送，请" + (60 - (now - Long.parseLong(last[1]))) + "秒后再试");
        String code = String.format("%06d", st.random.nextInt(1_000_000));
        st.sms.put(p, new String[]{code, String.valueOf(now), r.s("method")});
        // The code is printed to this server's console rather than texted to the phone, so a
        // tester reads it from there.
        System.out.println("SMS code for " + p + ": " + code);
        return list();
    }

    /** Checks and uses up the code sent to this phone. */
    private void checkCode(String phone, String code) {
        String[] s = st.sms.get(phone);
        if (s == null || s[0].isEmpty() || Store.now() - Long.parseLong(s[1]) > 600) throw new Req.Fail("-1", "验证码已失效，请重新获取");
        if (!s[0].equals(code)) throw new Req.Fail("-1", "验证码错误");
        s[0] = "";
    }

    /** The one-click stand-in's token carries the SIM's line number: "sim:<number>". */
    private static String simNumber(String token) {
        // The number is read straight from the token instead of being fetched from the one-click
        // login provider's service.
        if (token == null || !token.startsWith("sim:") || !token.substring(4).matches("1\\d{10}")) throw new Req.Fail("1", "一键登录失败，请使用验证码登录");
        return token.substring(4);
    }

    private User byPhone(String phone) {
        return st.accountsOf(phone).stream().max((a, b) -> Long.compare(a.lastLoginTime, b.lastLoginTime)).orElse(null);
    }

    private User byOpenid(String openid) {
        return st.users.values().stream().filter(u -> !u.cancelled && openid.equals(u.openid)).findFirst().orElse(null);
    }

    /** A WeChat auth code stands for one WeChat identity (openid/unionid). */
    private static String openid(String code) {
        if (code.isEmpty()) throw new Req.Fail("1", "微信授权失败");
        // WeChat's OAuth trades the code with WeChat for the user's openid, but here the openid is
        // a hash of the code itself. WeChat issues a fresh code for each authorization, so each
        // one yields a new identity and a new user.
        return "o" + Store.md5("wx:" + code).substring(0, 20);
    }

    private Object login(Req r) {
        String method = r.s("method");
        User u;
        boolean registered = true;
        int type;
        switch (method) {
            case "mobile": {
                String p = phone(r);
                checkCode(p, r.s("msg_code"));
                u = byPhone(p);
                if (u == null) { u = st.newUser(p); registered = false; }
                type = MOBILE;
                break;
            }
            case "oneclick": {
                String p = simNumber(r.s("account"));
                u = byPhone(p);
                if (u == null) { u = st.newUser(p); registered = false; }
                type = ONECLICK;
                break;
            }
            case "weixin": {
                String oid = openid(r.s("account"));
                u = byOpenid(oid);
                if (u == null) {
                    u = st.newUser(null);
                    u.openid = oid; u.unionid = "u" + oid.substring(1); u.nickname = "微信用户" + oid.substring(1, 5);
                    registered = false;
                }
                type = WEIXIN;
                break;
            }
            default: throw Req.fail("不支持的登录方式");
        }
        return loggedIn(r, u, type, registered);
    }

    private Object loggedIn(Req r, User u, int type, boolean registered) {
        u.lastLoginTime = Store.now();
        u.lastLoginType = type;
        String push = r.s("push_info");
        if (push.contains("client_push_id")) u.pushCid = push.replaceAll(".*\"client_push_id\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        st.deviceLoginType.put(device(r), type);
        return st.userJson(u, st.issueToken(u), registered);
    }

    private Object bindPhone(Req r) {
        String unionid = r.s("account");
        User u = st.userOrNull(r);
        if (!unionid.isEmpty()) u = st.users.values().stream().filter(x -> !x.cancelled && unionid.equals(x.unionid)).findFirst().orElse(u);
        if (u == null) throw Req.fail("未找到要绑定的微信账号，请重新登录");
        String phone;
        if ("oneclick".equals(r.s("bind_method"))) phone = simNumber(r.s("login_token"));
        else { phone = phone(r); checkCode(phone, r.s("msg_code")); }
        u.phone = phone;
        return loggedIn(r, u, u.lastLoginType == 0 ? WEIXIN : u.lastLoginType, true);
    }

    private Object logout(Req r) {
        User u = st.userOrNull(r);
        if (u != null) st.tokens.remove(r.header("x-token"));
        return list();
    }

    /** Binds a WeChat identity to the phone account (to claim the red packet). */
    private Object wxBind(Req r) {
        User u = st.user(r);
        String oid = openid(r.s("account"));
        User other = byOpenid(oid);
        if (other != null && other != u) {
            if (!other.phone.isEmpty() && !other.phone.equals(u.phone)) throw Req.fail("该微信已绑定其他手机号");
            other.openid = other.unionid = null;
        }
        u.openid = oid; u.unionid = "u" + oid.substring(1);
        if (u.nickname.startsWith("用户")) u.nickname = "微信用户" + oid.substring(1, 5);
        return m("avatar_url", st.url(u.avatar), "nickname", u.nickname, "url", st.text("red_paper_url"));
    }

    private Object accounts(Req r) {
        String phone = r.s("mobile");
        List<Object> list = st.accountsOf(phone).stream().map(u -> {
            long lastOrder = st.orders.stream().filter(o -> o.userId == u.id).mapToLong(o -> o.addDate).max().orElse(0);
            return (Object) m("avatar", st.url(u.avatar), "nickname", u.nickname,
                    "last_order_time", Store.date(lastOrder, "yyyy-MM-dd HH:mm"), "last_login_time", Store.date(u.lastLoginTime, "yyyy-MM-dd HH:mm"),
                    "user_id", String.valueOf(u.id), "oauth_flag", u.openid == null ? "2" : "2,1");
        }).collect(Collectors.toList());
        return m("mobile", phone, "user_list", list);
    }

    private Object switchUser(Req r) {
        User cur = st.user(r);
        User to = st.users.get(r.i("user_id"));
        if (to == null || to.cancelled || cur.phone.isEmpty() || !cur.phone.equals(to.phone)) throw Req.fail("无法切换到该账号");
        st.tokens.remove(r.header("x-token"));
        return loggedIn(r, to, cur.lastLoginType, true);
    }

    private Object cancellation(Req r) {
        User u = st.user(r);
        u.cancelled = true;
        st.dropTokens(u);
        return true;
    }

    /** A new token for the caller: by its token, or (token gone stale, e.g. after a restart) by its u-id header. */
    private Object refreshToken(Req r) {
        User u = st.userOrNull(r);
        if (u == null) {
            try { u = st.users.get(Integer.parseInt(r.header("u-id"))); } catch (NumberFormatException ignored) { }
        }
        if (u == null || u.cancelled) throw Req.fail("登录已失效，请重新登录");
        st.tokens.remove(r.header("x-token"));
        return m("token", st.issueToken(u));
    }
}
