package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.fail;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;
import static backend.ShopServer.page;
import static backend.State.money;
import static backend.State.num;

/** Backend stand-in routes: checkout, orders and payment requests (nothing here marks an order paid: see State.markPaid). */
class OrderRoutes {

    static void register(ShopServer s) {
        State st = s.state();

        s.route("POST", API, "/api.php/user/go_jiesuan", r -> {
            State.User u = s.user(r);
            List<State.CartItem> lines = st.cartLines(u, ShopRoutes.ids(r.need("ids", "请至少选择一个商品")));
            return ok(r, "获取成功", summary(s, st.price(u, lines, true), lines));
        });

        s.route("POST", SHOP, "/order/review-rp-order", r -> {
            State.User u = s.user(r);
            List<State.CartItem> lines = Collections.singletonList(
                    st.giftLine(r.need("commodity_code", "请选择商品"), r.p("commodity_sku_code")));
            return ok(r, "获取成功", summary(s, st.price(u, lines, false), lines));
        });

        s.route("POST", SHOP, "/order-pre-process", r -> {
            State.User u = s.user(r);
            State.Pre p = new State.Pre();
            p.addressId = st.address(u, r.need("address_id", "请选择收货地址")).id;
            p.fromCart = p.useCb = !"rp".equals(r.p("chan", "old"));
            p.lines = p.fromCart ? st.cartLines(u, ShopRoutes.ids(r.need("cart_ids", "请至少选择一个商品")))
                    : Collections.singletonList(st.giftLine(r.need("commodity_code", "请选择商品"), r.p("commodity_sku_code")));
            State.Order priced = st.price(u, p.lines, p.useCb);
            String claimed = r.p("real_price", null);
            if (claimed != null && State.dec(claimed, "金额").compareTo(priced.realPrice) != 0)
                throw fail("商品价格有变动，请返回重新结算");
            return ok(r, "预下单成功", obj("token", st.preprocess(u, p), "real_price", money(priced.realPrice)));
        });

        s.route("POST", SHOP, "/order", r -> {
            State.User u = s.user(r);
            List<State.Order> made = st.createOrders(u, r.need("preprocess_token", "订单已失效，请重新下单"));
            State.Order o = made.get(0);
            return ok(r, "下单成功", obj("split", made.size() > 1, "order_id", o.code, "real_price", money(o.realPrice)));
        });

        s.route("GET", SHOP, "/order", r -> {
            State.User u = s.user(r);
            String status = r.p("status", "");
            List<JSONObject> all = new ArrayList<>();
            for (State.Order o : st.orders)
                if (o.userId.equals(u.id) && "order".equals(o.kind) && !o.deleted
                        && (status.isEmpty() || "0".equals(status) || status.equals(String.valueOf(o.status))))
                    all.add(listItem(s, o));
            int p = r.i("page", 1), size = r.i("per_page", 15);
            return ok(r, "获取成功", obj("list", page(all, p, size), "has_more", p * size < all.size(), "total", all.size()));
        });

        s.route("GET", SHOP, "/order/detail", r -> {
            State.Order o = st.order(s.user(r), r.need("code", "订单不存在"));
            State.Address a = o.address;
            List<JSONObject> detail = new ArrayList<>();
            for (State.OrderItem i : o.items)
                detail.add(obj("commodity_code", i.goods.code, "commodity_sku_code", i.goods.sku, "commodity_type", i.goods.limited ? 2 : 1,
                        "cover", s.abs(i.goods.image), "name", i.goods.name, "specification", i.goods.skuName,
                        "amount", i.amount, "actual_unit_price", money(i.unitPrice), "cb", "0.00"));
            return ok(r, "获取成功", obj("code", o.code, "status", String.valueOf(o.status), "status_name", State.statusName(o.status),
                    "contact_name", a.name, "contact_phone", a.tel, "province", a.province, "city", a.city, "county", a.county,
                    "address", a.address, "total_amount", money(o.goodsPrice), "logistics_amount", money(o.postage),
                    "cb", money(o.cb), "payment_amount", money(o.realPrice), "ccm_rewards", num(o.ccm),
                    "created_at", o.createdAt, "paid_at", o.paidAt, "logistics_url", logisticsUrl(s, o), "detail", detail));
        });

        s.route("PUT", SHOP, "/order/cancel", r -> {
            st.cancel(st.order(s.user(r), r.need("code", "订单不存在")));
            return ok(r, "订单已取消", null);
        });

        s.route("PUT", SHOP, "/order/confirm", r -> {
            State.Order o = st.order(s.user(r), r.need("code", "订单不存在"));
            if (o.status != 30) throw fail("该订单当前不能确认收货");
            o.status = 40;
            return ok(r, "已确认收货", null);
        });

        s.route("DELETE", SHOP, "/order", r -> {
            State.Order o = st.order(s.user(r), r.need("code", "订单不存在"));
            if (o.status != 40 && o.status != 90 && o.status != 70 && o.status != 74) throw fail("该订单当前不能删除");
            o.deleted = true;
            return ok(r, "订单已删除", null);
        });

        // ---- payment requests: they hand over parameters, they never pay ----

        s.route("POST", API, "/api.php/pay/god_pay", r -> {
            State.Order o = unpaid(st, s.user(r), r.need("order_id", "订单不存在"));
            String type = r.p("pay_type", "");
            if ("3".equals(type)) return ok(r, "获取成功", cashierUrl(s, o));
            if (!"4".equals(type)) throw fail("暂不支持该支付方式");
            String nonce = st.randomHex(8);
            String merchant = st.config.getString("merchant_id");
            String info = "order=" + o.code + "&amount=" + money(o.realPrice) + "&fused_pay_type=" + r.p("fused_pay_type", "A") + "&nonce=" + nonce;
            return ok(r, "获取成功", obj("mpayInfo", info + "&sign=" + md5(info + merchant), "merchantId", merchant,
                    "idBiz", "BIZ" + o.code, "amount", money(o.realPrice)));
        });

        s.route("POST", "payment.shop.example", "/pay/v2/apply", r -> {
            State.Order o = unpaid(st, s.user(r), r.need("order_code", "订单不存在"));
            if (!"5".equals(r.p("payment", "5"))) throw fail("暂不支持该支付方式");
            return ok(r, "获取成功", obj("third", cashierUrl(s, o), "order_code", o.code, "amount", money(o.realPrice)));
        });

        s.route("POST", API, "/api.php/pay/wx_pay", r -> {
            State.Order o = unpaid(st, s.user(r), r.need("order_id", "订单不存在"));
            String nonce = st.randomHex(8), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + st.randomHex(10);
            String partner = st.config.getString("merchant_id");
            o.prepayId = prepay;
            return ok(r, "获取成功", obj("appid", "wx_stand_in", "partnerid", partner, "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", time, "sign", md5(partner + prepay + nonce + time + o.code).toUpperCase()));
        });

        s.route("POST", API, "/api.php/index/get_vip_price", r -> {
            s.user(r);
            return ok(r, "获取成功", obj("vip_price", money(st.cfg("vip_price"))));
        });

        s.route("POST", API, "/api.php/user/buy_vip_code", r -> {
            State.User u = s.user(r);
            int n = r.i("num", 0);
            if (n < 1) throw fail("请输入购买邀请码数量");
            if (n > 10) throw fail("一次最多购买10个邀请码");
            if (u.trueName.isEmpty()) throw fail("您还未实名认证，快去实名认证吧!");
            State.Order o = st.invoiceInviteCodes(u, n);
            return ok(r, "下单成功", obj("order_id", o.code, "real_price", money(o.realPrice)));
        });
    }

    static State.Order unpaid(State st, State.User u, String code) {
        State.Order o = st.order(u, code);
        if (o.status != 10) throw fail("订单已支付或已关闭");
        return o;
    }

    /** The checkout preview that go_jiesuan and review-rp-order share. */
    static JSONObject summary(ShopServer s, State.Order o, List<State.CartItem> lines) {
        List<JSONObject> goods = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            State.Goods g = o.items.get(i).goods;
            goods.add(obj("cart_id", lines.get(i).id == null ? "" : lines.get(i).id, "goods_id", g.code, "face_img", s.abs(g.image),
                    "goods_name", g.name, "num", String.valueOf(lines.get(i).num),
                    "model", obj("name", g.skuName, "active_price", money(g.activePrice), "sku_code", g.sku)));
        }
        return obj("goods", goods, "address", o.address == null ? new JSONObject() : BankRoutes.addressJson(o.address),
                "goods_price", money(o.goodsPrice), "postage", money(o.postage), "cb", money(o.cb),
                "real_price", money(o.realPrice), "ccm", num(o.ccm), "old_price", money(o.oldPrice));
    }

    static JSONObject listItem(ShopServer s, State.Order o) {
        List<JSONObject> detail = new ArrayList<>();
        int total = 0;
        for (State.OrderItem i : o.items) {
            total += i.amount;
            detail.add(obj("commodity_code", i.goods.code, "cover", s.abs(i.goods.image), "name", i.goods.name,
                    "actual_unit_price", money(i.unitPrice), "specification", i.goods.skuName, "amount", i.amount));
        }
        return obj("code", o.code, "status", o.status, "status_name", State.statusName(o.status), "total_num", total,
                "payment_amount", money(o.realPrice), "created_at", o.createdAt, "logistics_url", logisticsUrl(s, o), "detail", detail);
    }

    static String logisticsUrl(ShopServer s, State.Order o) {
        return s.url() + "/" + SHOP + "/wv/logistics?code=" + o.code;
    }

    static String cashierUrl(ShopServer s, State.Order o) {
        return s.url() + "/payment.shop.example/pay/cashier?order_code=" + o.code;
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
