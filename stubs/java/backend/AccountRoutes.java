package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.fail;
import static backend.ShopServer.json;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;
import static backend.State.money;
import static backend.State.num;

/** Backend stand-in routes: sign-in, registration, SMS codes, the user's own data, version check and regions. */
class AccountRoutes {

    static void register(ShopServer s) {
        State st = s.state();

        s.route("POST", API, "/api.php/login/sendmsg", r -> {
            st.sendSms(r.need("phone", "请输入手机号"));
            return ok(r, "验证码已发送", null);
        });
        s.route("POST", API, "/api.php/user/sendmsg", r -> {
            s.user(r);
            st.sendSms(r.need("phone", "请输入手机号"));
            return ok(r, "验证码已发送", null);
        });

        s.route("POST", API, "/api.php/login/login", r -> {
            String account = r.need("account", "请输入手机号");
            String password = r.need("password", "请输入密码");
            State.User u = st.userByPhone(account);
            if (u == null) throw fail("该手机号尚未注册");
            if (!u.password.equals(password)) throw fail("密码错误");
            return ok(r, "登录成功", loginData(s, u, st.login(u)));
        });

        s.route("POST", API, "/api.php/login/vcodelogin", r -> {
            String phone = r.need("phone", "请输入手机号");
            String vcode = r.need("vcode", "请输入验证码");
            State.User u = st.userByPhone(phone);
            if (u == null) throw fail("该手机号尚未注册，请先注册");
            st.checkSms(phone, vcode);
            return ok(r, "登录成功", loginData(s, u, st.login(u)));
        });

        s.route("POST", API, "/api.php/login/register", r -> {
            String phone = r.need("phone", "请输入手机号");
            String vcode = r.need("vcode", "请输入验证码");
            String password = r.need("password", "请输入密码");
            State.checkPhone(phone);
            if (st.userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
            if (password.length() < 6) throw fail("密码长度不能少于6位");
            if (!password.equals(r.p("repassword", ""))) throw fail("两次密码输入不一致");
            String invite = r.p("invite_code", r.p("invite", null));
            if (invite != null) {
                State.InviteCode c = st.inviteCode(invite);
                if (c == null || c.usedBy != null) throw fail("邀请码无效或已被使用");
            }
            st.checkSms(phone, vcode);
            State.User u = st.newUser(phone, password);
            if (invite != null) st.useInviteCode(u, invite);
            return ok(r, "注册成功，请登录", obj("id", u.id, "phone", u.phone));
        });

        // The same user data on four host/method combinations, in two shapes.
        s.route("GET", "money.store.example,shop.example,account.shop.example", "/user/information",
                r -> ok(r, "获取成功", userInfo(s, s.user(r))));
        s.route("POST", SHOP, "/user/information", r -> {
            State.User u = s.user(r);
            return json(obj("code", "1", "msg", "获取成功", "data", obj("id", u.id, "phone", u.phone,
                    "nickname", u.nickname, "avatar", s.abs(u.avatar), "true_name", u.trueName, "card_id", u.cardId,
                    "active", u.active, "level", u.level, "apply_status", u.applyStatus)));
        });

        s.route("POST", API, "/api.php/user/set_nickname", r -> {
            State.User u = s.user(r);
            String name = r.need("nickname", "请输入要修改的昵称");
            u.nickname = name;
            return ok(r, "昵称修改成功", null);
        });

        s.route("POST", API, "/api.php/user/set_phone", r -> {
            State.User u = s.user(r);
            String phone = r.need("phone", "请输入手机号");
            String vcode = r.need("vcode", "请输入验证码");
            State.checkPhone(phone);
            if (phone.equals(u.phone)) throw fail("新手机号与原手机号相同");
            if (st.userByPhone(phone) != null) throw fail("该手机号已被其他账号绑定");
            st.checkSms(phone, vcode);
            u.phone = phone;
            return ok(r, "手机号修改成功", null);
        });

        s.route("POST", API, "/api.php/user/set_password", r -> {
            State.User u = s.user(r);
            String phone = r.p("phone", u.phone);
            String vcode = r.need("vcode", "请输入验证码");
            String password = r.need("password", "请输入新密码");
            if (!phone.equals(u.phone)) throw fail("手机号与当前账号不一致");
            if (password.length() < 6) throw fail("密码长度不能少于6位");
            if (!password.equals(r.p("repassword", ""))) throw fail("两次输入的密码不一致，请重新输入新密码");
            st.checkSms(phone, vcode);
            u.password = password;
            return ok(r, "密码设置成功", null);
        });

        s.route("POST", API, "/api.php/user/true_name_auth", r -> {
            State.User u = s.user(r);
            String name = r.need("true_name", "请输入您的真实姓名");
            String card = r.need("card_id", "请输入您的身份证号码");
            String phone = r.p("phone", u.phone);
            if (!card.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号码");
            st.checkSms(phone, r.need("vcode", "请输入验证码"));
            u.trueName = name;
            u.cardId = card.toUpperCase();
            return ok(r, "实名认证成功", null);
        });

        // A refused code answers HTTP 400: the app shows only a non-200 reply's msg (BaseCallback's ShowErrorEvent).
        s.route("POST", "invite.example", "/user/invite-active", r -> {
            State.User u = s.user(r);
            try {
                st.useInviteCode(u, r.need("code", "请输入邀请码"));
            } catch (ShopServer.ApiError e) {
                ShopServer.Reply reply = json(obj("code", "400", "msg", e.getMessage(), "data", null));
                reply.status = 400;
                return reply;
            }
            return ok(r, "激活成功", null);
        });

        s.route("POST", API, "/api.php/user/sign_in", r -> {
            State.User u = s.user(r);
            if (LocalDate.now().equals(u.signDate)) throw fail("今日已签到");
            u.signDate = LocalDate.now();
            st.credit(u, "ccm", "每日签到", BigDecimal.ONE);
            return ok(r, "签到成功", obj("ccm", num(u.ccm)));
        });

        s.route("GET", API, "/login/weixinopen.php", r -> {
            st.lastWeixinCode = r.need("code", "缺少微信授权code");
            throw fail("测试环境未接入微信，无法使用微信登录");
        });

        s.route("GET", SHOP, "/update-check", r -> {
            JSONObject app = st.config.getJSONObject("app");
            String mine = r.p("version", "0");
            boolean update = compare(app.getString("version"), mine) > 0;
            boolean force = update && compare(app.getString("min_version"), mine) > 0;
            return ok(r, "获取成功", obj("update", update, "force", force, "version", app.getString("version"),
                    "title", app.getString("title"), "desc", app.getString("desc"),
                    "source", update ? s.url() + "/download/shop-" + app.getString("version") + ".apk" : ""));
        });

        s.route("GET", SHOP + ",api.mall.example", "/yop/address", r -> {
            s.user(r);
            return ok(r, "获取成功", st.regions);
        });
    }

    /** The login reply: the app saves all of it as the user info (and reads token, phone, uuid, user_name, headimage). */
    static JSONObject loginData(ShopServer s, State.User u, String token) {
        return obj("id", u.id, "token", token, "uuid", u.uuid, "phone", u.phone, "user_name", u.nickname,
                "nickname", u.nickname, "headimage", s.abs(u.avatar), "avatar", s.abs(u.avatar),
                "level", u.level, "active", u.active);
    }

    /** The nested user/information shape: data.user and data.account. */
    static JSONObject userInfo(ShopServer s, State.User u) {
        State st = s.state();
        JSONObject user = obj("id", u.id, "phone", u.phone, "nickname", u.nickname, "avatar", s.abs(u.avatar),
                "level", u.level, "active", u.active, "apply_status", u.applyStatus, "true_name", u.trueName,
                "card_id", u.cardId);
        JSONObject account = obj("ccm", num(u.ccm), "cb", money(u.cb), "balance", money(u.balance),
                "today_balance", money(st.incomeOn(u, LocalDate.now())));
        return obj("user", user, "account", account);
    }

    /** Compares dotted version strings by their numbers. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
