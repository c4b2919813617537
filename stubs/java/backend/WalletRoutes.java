/*
 * Registers POST routes under API on the given server, which covers ledgers, withdrawal, income
 * and settling, the CCM ranking, invite codes, invited users and news comments. Each handler
 * passes the request to s.user before doing anything else, then reads or changes the shared State.
 * Ledger, invite and comment lists are paged through page and list, and comment routes first
 * confirm the news id with news().
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static backend.ShopServer.API;
import static backend.ShopServer.fail;
import static backend.ShopServer.json;
import static backend.ShopServer.list;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;
import static backend.ShopServer.page;
import static backend.State.money;
import static backend.State.num;

/** Backend stand-in routes: ledgers, withdrawal, income and settling, ranking, invitations and news comments. */
class WalletRoutes {

    static void register(ShopServer s) {
        State st = s.state();

        for (String[] kind : new String[][]{{"ccmlog", "ccm"}, {"cblog", "cb"}, {"jinelog", "balance"}})
            s.route("POST", API, "/api.php/user/" + kind[0], r -> {
                List<JSONObject> rows = new ArrayList<>();
                for (State.Ledger l : st.ledger(s.user(r), kind[1]))
                    rows.add(obj("type", l.type, "jine", l.jine, "create_time", l.createTime));
                return list(r, page(rows, r.i("page", 1), r.i("page_num", 10)), "暂无记录");
            });

        s.route("POST", API, "/api.php/user/min_tixian", r -> {
            s.user(r);
            String min = money(st.cfg("min_tixian"));
            return json(obj("code", "1", "msg", "获取成功", "min_tixian", min));
        });

        s.route("POST", API, "/api.php/user/tixian", r -> {
            State.User u = s.user(r);
            BigDecimal amount = State.dec(r.need("jine", "请输入提现金额"), "提现金额");
            String account = r.need("account", "请输入支付宝账号");
            r.need("true_name", "请输入支付宝账号的真实姓名");
            if (amount.signum() <= 0 || amount.scale() > 2) throw fail("请输入正确的提现金额");
            if (amount.compareTo(st.cfg("min_tixian")) < 0) throw fail("提现金额不能低于" + money(st.cfg("min_tixian")) + "元");
            if (amount.compareTo(u.balance) > 0) throw fail("提现金额不能超过账户余额" + money(u.balance) + "元");
            st.credit(u, "balance", "提现至支付宝 " + account, amount.negate());
            return ok(r, "提现申请已提交，余额" + money(u.balance) + "元", null);
        });

        // These two answer "0" for success: JTodayShouyiActivity checks "0".
        s.route("POST", API, "/api.php/user/yestoday_income", r -> {
            State.User u = s.user(r);
            String y = money(st.incomeOn(u, LocalDate.now().minusDays(1)));
            return json(obj("code", "0", "msg", "获取成功", "yestoday_income", y));
        });

        s.route("POST", API, "/api.php/user/jiesuan", r -> {
            State.User u = s.user(r);
            BigDecimal moved = st.settle(u);
            String msg = moved.signum() > 0 ? "结算成功，" + money(moved) + "元已转入余额" : "暂无可结算的收益";
            return json(obj("code", "0", "msg", msg));
        });

        s.route("POST", API, "/api.php/user/ccmrank", r -> {
            State.User me = s.user(r);
            List<State.User> ranked = new ArrayList<>(st.users);
            ranked.sort((a, b) -> b.ccm.compareTo(a.ccm));
            List<JSONObject> rows = new ArrayList<>();
            String rank = "";
            for (State.User u : ranked.subList(0, Math.min(50, ranked.size()))) {
                if (u.ccm.signum() <= 0) break;
                rows.add(obj("id", u.id, "headimage", s.abs(u.avatar), "user_name", u.nickname, "ccm", num(u.ccm)));
                if (u == me) rank = String.valueOf(rows.size());
            }
            return json(obj("code", "1", "msg", "获取成功", "rank", rank, "data", rows));
        });

        s.route("POST", API, "/api.php/user/my_code", r -> {
            State.User u = s.user(r);
            List<JSONObject> rows = new ArrayList<>();
            for (State.InviteCode c : st.inviteCodes)
                if (u.id.equals(c.ownerId)) rows.add(obj("code", c.code, "is_use", c.usedBy == null ? "0" : "1"));
            return list(r, page(rows, r.i("page", 1), r.i("page_num", 10)), "暂无邀请码");
        });

        s.route("POST", API, "/api.php/user/my_yq_user", r -> {
            State.User me = s.user(r);
            List<JSONObject> rows = new ArrayList<>();
            for (State.User u : st.users)
                if (me.id.equals(u.invitedBy))
                    rows.add(obj("user_name", u.nickname, "phone", u.phone.replaceFirst("(\\d{3})\\d{4}(\\d+)", "$1****$2"),
                            "create_time", u.createdAt, "headimage", s.abs(u.avatar)));
            return list(r, page(rows, r.i("page", 1), r.i("page_num", 10)), "暂无邀请好友");
        });

        s.route("POST", API, "/api.php/user/get_comment", r -> {
            s.user(r);
            String newsId = news(st, r.need("news_id", "资讯不存在"));
            List<JSONObject> rows = new ArrayList<>();
            for (State.Comment c : st.comments)
                if (c.newsId.equals(newsId))
                    rows.add(obj("user_name", c.userName, "create_time", String.valueOf(c.time), "info", c.info, "headimage", s.abs(c.headimage)));
            return list(r, page(rows, r.i("page", 1), r.i("page_num", 8)), "暂无评论");
        });

        s.route("POST", API, "/api.php/user/add_comment", r -> {
            State.User u = s.user(r);
            String newsId = news(st, r.need("news_id", "资讯不存在"));
            String info = r.need("info", "请输入评论内容");
            st.addComment(newsId, u, info);
            return ok(r, "评论成功", null);
        });
    }

    static String news(State st, String id) {
        for (JSONObject n : st.news.toJavaList(JSONObject.class)) if (id.equals(n.getString("id"))) return id;
        throw fail("资讯不存在");
    }
}
