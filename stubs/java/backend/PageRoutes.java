package backend;

import com.alibaba.fastjson.JSONObject;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.esc;
import static backend.ShopServer.html;
import static backend.ShopServer.redirect;
import static backend.State.money;
import static backend.State.num;

/**
 * Backend stand-in routes: the plain HTML pages the app opens, and the generated images and APK. Links between the wv/
 * pages are relative, so they work both at the original URL and under <server>/HOST/.
 * WebViewActivity intercepts wv/go-cart, wv/go-buy-gift?commodity_code=…&commodity_sku_code=…
 * and wv/go-customer-service; the pages served there are only fallbacks for other browsers.
 */
class PageRoutes {
    static final String WV_HOSTS = "api.store.example," + SHOP + ",shop.example";

    /** The goods page URL (what Constant.getGoodsDetailUrl should give). */
    static String goodsUrl(String code) {
        return "https://api.store.example/wv/goods?code=" + code;
    }

    static void register(ShopServer s) {
        State st = s.state();

        s.route("GET", WV_HOSTS, "/wv/index", r -> {
            State.User u = signedIn(s, r);
            StringBuilder b = new StringBuilder("<h3>商城首页</h3>");
            b.append(u == null ? "<p>未登录</p>" : "<p>欢迎，" + esc(u.nickname) + "</p>");
            for (JSONObject banner : st.banners.toJavaList(JSONObject.class))
                b.append("<a href=\"goods?code=").append(banner.getString("goods")).append("\"><img src=\"")
                        .append(s.abs(banner.getString("image"))).append("\" width=\"100%\" height=\"80\"></a>");
            b.append("<ul>");
            for (State.Goods g : st.goods.values())
                b.append("<li><a class=\"goods\" href=\"goods?code=").append(g.code).append("\">").append(esc(g.name))
                        .append("</a> ￥").append(money(g.activePrice)).append("</li>");
            return withCookie(html("首页", b.append("</ul>").toString()), r);
        });

        s.route("GET", WV_HOSTS, "/wv/goods", r -> {
            String code = r.p("code", r.p("commodity_code", r.p("goods_id", r.p("id", ""))));
            State.Goods g = st.goods.get(code);
            if (g == null) return html("商品不存在", "<p>商品不存在或已下架</p>");
            String token = r.token();
            String addCart = "add-cart?code=" + g.code + (token == null ? "" : "&token=" + token);
            return withCookie(html(g.name, "<img src=\"" + s.abs(g.image) + "\" width=\"160\" height=\"160\">"
                    + "<h3>" + esc(g.name) + "</h3><p>规格：" + esc(g.skuName) + "</p>"
                    + "<p>￥" + money(g.activePrice) + " <s>￥" + money(g.price) + "</s> 奖CCM " + num(g.ccm) + "</p>"
                    + (g.limited ? "<p>邮费区商品，每日限购一件</p>" : "")
                    + "<p><a id=\"add-cart\" href=\"" + addCart + "\">加入购物车</a> | "
                    + "<a id=\"buy\" href=\"go-buy-gift?commodity_code=" + g.code + "&commodity_sku_code=" + g.sku + "\">立即购买</a> | "
                    + "<a id=\"service\" href=\"go-customer-service\">联系客服</a></p>"
                    + "<p><a href=\"javascript:android.back('tel')\">电话客服</a> | <a href=\"javascript:android.back('qq')\">QQ客服</a>"
                    + " | <a href=\"javascript:android.back('vip')\">开通会员</a></p>"), r);
        });

        // Adds to the cart, then goes to wv/go-cart, which WebViewActivity turns into the cart tab.
        s.route("GET", WV_HOSTS, "/wv/add-cart", r -> {
            State.User u = signedIn(s, r);
            if (u == null) return html("请先登录", "<p>请先登录</p><a href=\"javascript:android.back('login')\">去登录</a>");
            try {
                State.CartItem c = st.addToCart(u, r.p("code", r.p("commodity_code", "")), r.i("num", 1));
                return redirect("go-cart?cart_id=" + c.id);
            } catch (ShopServer.ApiError e) {
                return html("加入购物车失败", "<p>" + esc(e.getMessage()) + "</p><a href=\"index\">返回首页</a>");
            }
        });

        s.route("GET", WV_HOSTS, "/wv/go-cart", r -> html("购物车", "<p>已加入购物车</p><a href=\"index\">继续逛逛</a>"));
        s.route("GET", WV_HOSTS, "/wv/go-buy-gift", r -> html("立即购买", "<p>请在App中完成购买："
                + esc(r.p("commodity_code", "")) + " / " + esc(r.p("commodity_sku_code", "")) + "</p>"));
        s.route("GET", WV_HOSTS, "/wv/go-customer-service", r -> {
            JSONObject k = st.config.getJSONObject("kefu");
            return html("联系客服", "<p>客服电话：" + esc(k.getString("tel_kefu")) + "</p><p>微信：" + esc(k.getString("wechat_account"))
                    + "</p><p>QQ：" + esc(k.getString("qq")) + "</p>");
        });

        s.route("GET", WV_HOSTS, "/wv/logistics", r -> {
            for (State.Order o : st.orders)
                if (o.code.equals(r.p("code", ""))) {
                    String where = o.status == 10 ? "订单待付款，尚未发货" : o.status == 20 ? "商家正在备货" : o.status == 30
                            ? "包裹运输中，发往 " + o.address.city + o.address.county : o.status == 70 ? "订单已关闭" : "包裹已签收";
                    return html("查看物流", "<p>订单编号：" + o.code + "</p><p>" + esc(where) + "</p><p>收货人："
                            + esc(o.address.name) + " " + esc(o.address.province + o.address.city + o.address.county + o.address.address) + "</p>");
                }
            return html("查看物流", "<p>暂无物流信息</p>");
        });

        s.route("GET", API, "/user_xieyi.html", r -> html("用户协议", "<h3>用户协议</h3><p>欢迎使用本商城。注册即表示您同意遵守本协议："
                + "妥善保管账号与密码，不得利用本平台从事违法活动；您的个人信息仅用于提供商城服务。</p>"));
        s.route("GET", API, "/introduce.html", r -> html("商城介绍", "<h3>商城介绍</h3><p>精选好物，会员专享价。当前共有 "
                + st.goods.size() + " 件商品，下单即可获得CCM奖励。</p>"));
        s.route("GET", API, "/ccm_rule.html", r -> html("CCM规则", "<h3>CCM规则</h3><ul><li>每日签到获得1 CCM</li>"
                + "<li>购物付款后按商品奖励CCM</li><li>邀请好友激活获得10 CCM</li><li>CCM可在排行榜中查看排名</li></ul>"));

        // The cashier that pay/v2/apply and god_pay(3) hand out. It never pays: it never goes to pay/redirect.
        s.route("GET", "payment.shop.example", "/pay/cashier", r -> {
            State.Order o = null;
            for (State.Order x : st.orders) if (x.code.equals(r.p("order_code", ""))) o = x;
            if (o == null) return html("收银台", "<p>订单不存在</p>");
            return html("收银台", "<h3>收银台</h3><p>订单编号：" + o.code + "</p><p>应付金额：￥" + money(o.realPrice)
                    + "</p><p>" + (o.status == 10 ? "测试环境的收银台不能完成支付，请返回。" : "订单已支付或已关闭") + "</p>");
        });

        s.route("GET", "img", "/*", r -> s.image(r.path.substring(1)));
        s.route("GET", "download", "/*", r -> s.apk(r.path.substring(1)));
    }

    /** The signed-in user of a page (token in the query or a cookie), or null. */
    static State.User signedIn(ShopServer s, ShopServer.Req r) {
        String t = r.token();
        String id = t == null ? null : s.state().tokens.get(t);
        return id == null ? null : s.state().user(id);
    }

    /** Remembers a token sent in the query, so the page's own links (add-cart) know the user. */
    static ShopServer.Reply withCookie(ShopServer.Reply reply, ShopServer.Req r) {
        String t = r.p("token", null) == null ? null : r.token();
        if (t != null) reply.headers.put("Set-Cookie", "token=" + t + "; Path=/");
        return reply;
    }
}
