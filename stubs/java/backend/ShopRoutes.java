package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.fail;
import static backend.ShopServer.list;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;
import static backend.ShopServer.page;
import static backend.State.money;
import static backend.State.num;

/** Backend stand-in routes: banners, goods, categories, search, customer service, cart and favourites. */
class ShopRoutes {

    static void register(ShopServer s) {
        State st = s.state();

        s.route("POST", API, "/api.php/index/banner", r -> {
            s.user(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : st.banners.toJavaList(JSONObject.class))
                rows.add(obj("id", b.getString("id"), "image", s.abs(b.getString("image")),
                        "goods_code", b.getString("goods"), "url", PageRoutes.goodsUrl(b.getString("goods"))));
            return list(r, rows, "暂无轮播图");
        });

        s.route("POST", API, "/api.php/index/goods", r -> {
            s.user(r);
            return list(r, page(goodsRows(s, new ArrayList<>(st.goods.values())), r.i("page", 1), r.i("page_num", 15)), "没有更多商品了");
        });

        s.route("POST", API, "/api.php/type/discount", r -> {
            s.user(r);
            String pid = r.p("p_id", "0");
            List<JSONObject> rows = new ArrayList<>();
            for (State.Category c : st.categories)
                if (c.pid.equals(pid))
                    rows.add("0".equals(pid) ? obj("id", c.id, "category_name", c.name)
                            : obj("id", c.id, "category_name", c.name, "cover", s.abs(c.cover), "parent", c.pid));
            return list(r, rows, "该分类下暂无子分类");
        });

        s.route("POST", API, "/api.php/type/type_goods", r -> {
            s.user(r);
            String type = r.need("type", "请选择分类");
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : st.goods.values()) {
                State.Category c = st.category(g.category);
                if (g.category.equals(type) || (c != null && c.pid.equals(type))) found.add(g);
            }
            return list(r, page(goodsRows(s, found), r.i("page", 1), r.i("page_num", 12)), "该分类暂无商品");
        });

        s.route("POST", API, "/api.php/type/hot_search", r -> {
            s.user(r);
            List<JSONObject> rows = new ArrayList<>();
            for (String w : st.hotWords) rows.add(obj("word", w));
            return list(r, rows, "暂无热门搜索");
        });

        s.route("POST", API, "/api.php/type/search_goods", r -> {
            s.user(r);
            String word = r.need("word", "请输入商品关键字").toLowerCase();
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : st.goods.values()) {
                State.Category c = st.category(g.category);
                if (g.name.toLowerCase().contains(word) || (c != null && c.name.contains(word))) found.add(g);
            }
            return list(r, goodsRows(s, found), "没有找到相关商品");
        });

        s.route("POST", API, "/api.php/user/get_kefu", r -> {
            s.user(r);
            return ok(r, "获取成功", st.config.getJSONObject("kefu"));
        });

        // ---- cart ----

        s.route("POST", API, "/api.php/user/cart_list", r -> {
            State.User u = s.user(r);
            boolean bought = st.boughtLimitedToday(u);
            List<JSONObject> rows = new ArrayList<>();
            for (State.CartItem c : st.cart(u)) {
                State.Goods g = st.goods(c.goodsCode);
                rows.add(obj("id", c.id, "goods_id", g.code, "num", String.valueOf(c.num), "face_img", s.abs(g.image),
                        "goods_name", g.name, "model", obj("name", g.skuName, "active_price", money(g.activePrice), "sku_code", g.sku),
                        "is_radio", g.limited ? "1" : "0", "is_buy", g.limited && bought ? "0" : "1"));
            }
            return list(r, rows, "购物车还是空的");
        });

        s.route("PUT", SHOP, "/shop/cart-num", r -> {
            State.User u = s.user(r);
            State.CartItem c = st.cartItem(u, r.need("cart_id", "购物车中没有该商品"));
            int n = r.i("num", 0);
            if (n < 1) throw fail("数量不能为0");
            if (n > 99) throw fail("单件商品最多购买99件");
            if (n > 1 && st.goods(c.goodsCode).limited) throw fail("限购商品每日限购一件");
            c.num = n;
            return ok(r, "修改成功", obj("cart_id", c.id, "num", String.valueOf(n)));
        });

        s.route("POST", API, "/api.php/user/delete_cart", r -> {
            State.User u = s.user(r);
            List<State.CartItem> gone = new ArrayList<>();
            for (String id : ids(r.need("ids", "请选择商品删除"))) gone.add(st.cartItem(u, id));
            st.carts.removeAll(gone);
            return ok(r, "删除成功", null);
        });

        // ---- favourites ----

        s.route("POST", API, "/api.php/user/add_collect", r -> {
            State.User u = s.user(r);
            State.Goods g = st.goods(r.need("goods_id", "请选择商品"));
            List<String> favs = favourites(st, u);
            if (favs.contains(g.code)) throw fail("您已收藏过该商品");
            favs.add(0, g.code);
            return ok(r, "收藏成功", null);
        });

        s.route("GET", SHOP, "/commodity/collect-root", r -> {
            State.User u = s.user(r);
            List<String> favs = favourites(st, u);
            int p = r.i("page", 1), size = r.i("page_num", 10);
            List<JSONObject> rows = new ArrayList<>();
            for (String code : page(favs, p, size)) {
                State.Goods g = st.goods(code);
                rows.add(obj("commodity_code", g.code, "cover", s.abs(g.image), "name", g.name, "price", money(g.activePrice)));
            }
            return ok(r, "获取成功", obj("list", rows, "has_more", p * size < favs.size(), "total", favs.size()));
        });

        s.route("DELETE", SHOP, "/commodity/collect", r -> {
            State.User u = s.user(r);
            if (!favourites(st, u).remove(r.need("code", "请选择商品"))) throw fail("该商品未收藏");
            return ok(r, "已取消收藏", null);
        });
    }

    static List<String> favourites(State st, State.User u) {
        return st.favourites.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** The goods row every list reads; id and code are both the goods code. */
    static List<JSONObject> goodsRows(ShopServer s, List<State.Goods> goods) {
        List<JSONObject> rows = new ArrayList<>();
        for (State.Goods g : goods)
            rows.add(obj("id", g.code, "code", g.code, "goods_name", g.name, "face_img", s.abs(g.image),
                    "price", money(g.price), "active_price", money(g.activePrice), "ccm", num(g.ccm),
                    "sku_code", g.sku, "is_radio", g.limited ? "1" : "0"));
        return rows;
    }

    /** Ids sent as a JSON array string (["12","13"]) or comma-separated. */
    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        for (Object o : s.trim().startsWith("[") ? JSON.parseArray(s) : java.util.Arrays.asList((Object[]) s.split(",")))
            if (o != null && !o.toString().trim().isEmpty()) out.add(o.toString().trim());
        return out;
    }
}
