/*
 * Holds every user, goods item, cart row, address, order, invite code, ledger row, income entry
 * and news comment in memory. The constructor builds these from the seed JSON, and each generated
 * id comes from the shared nextId counter. Every balance change goes through credit, which also
 * writes a ledger row at the head of the list. Checkout runs in three steps: price computes the
 * figures, preprocess stores a Pre under a token, and createOrders consumes that token and splits
 * the result into orders. Only the test-facing methods are synchronized.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.ShopServer.fail;

/**
 * The stand-in's whole state, in memory, seeded from seed.json. Route classes read and change it
 * (always under the lock the server takes on this object); tests may call the synchronized methods
 * lastSmsCode, markPaid, markShipped, approveApply, rejectApply and setAppVersion to move things along.
 */
public class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final BigDecimal ZERO = BigDecimal.ZERO;

    public static class User {
        public String id, phone, password, nickname, avatar, level = "0", applyStatus = "0";
        public String trueName = "", cardId = "", remark = "", invitedBy, uuid, createdAt;
        public boolean active;
        public LocalDate signDate;
        public BigDecimal ccm = ZERO, cb = ZERO, balance = ZERO;
        public JSONObject apply;            // bank certification record, as yop/apply returns it
    }

    public static class Goods {
        public String code, sku, skuName, name, image, category;
        public BigDecimal price, activePrice, ccm;
        public boolean limited;             // "postage zone" item: one a day (is_radio)
    }

    public static class Category {
        public String id, name, pid, cover;
    }

    public static class CartItem {
        public String id, userId, goodsCode;
        public int num;
    }

    public static class Address {
        public String id, userId, name, tel, province, city, county, address, isDefault = "0";
    }

    public static class OrderItem {
        public Goods goods;
        public int amount;
        public BigDecimal unitPrice;
    }

    public static class Order {
        public String code, userId, kind = "order", createdAt, paidAt, prepayId;   // prepayId: the last wx_pay session
        public int status = 10, inviteNum;
        public Address address;
        public List<OrderItem> items = new ArrayList<>();
        public BigDecimal goodsPrice = ZERO, postage = ZERO, cb = ZERO, realPrice = ZERO, ccm = ZERO, oldPrice = ZERO;
        public boolean deleted;
    }

    /** An order summary made by order-pre-process, turned into an order by POST /order. */
    public static class Pre {
        public String userId, addressId;
        public List<CartItem> lines;        // cart rows (id null on the gift path)
        public boolean fromCart, useCb;
    }

    public static class InviteCode {
        public String code, ownerId, usedBy, usedAt;
    }

    public static class Ledger {
        public String userId, kind, type, jine, createTime;   // kind: ccm, cb, balance
    }

    public static class Income {
        public String userId;
        public LocalDate date;
        public BigDecimal amount;
        public boolean settled;
    }

    public static class Comment {
        public String newsId, userName, headimage, info;
        public long time;                   // seconds
    }

    final SecureRandom rnd = new SecureRandom();
    public final JSONObject config;
    public final JSONArray regions, banks, branches, banners, news;
    public final List<String> hotWords = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final List<User> users = new ArrayList<>();
    public final List<CartItem> carts = new ArrayList<>();
    public final Map<String, List<String>> favourites = new HashMap<>();   // user id -> goods codes, newest first
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, Pre> preprocessed = new HashMap<>();
    public final List<InviteCode> inviteCodes = new ArrayList<>();
    public final List<Ledger> ledgers = new ArrayList<>();
    public final List<Income> incomes = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final Map<String, String[]> sms = new HashMap<>();    // phone -> {code, expiry millis}
    public final Map<String, String> tokens = new HashMap<>();   // token -> user id
    public volatile String lastWeixinCode;                        // the code weixinopen.php last received
    private int seq = 100;

    State(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson, Feature.OrderedField);
        config = seed.getJSONObject("config");
        regions = seed.getJSONArray("regions");
        banks = seed.getJSONArray("banks");
        branches = seed.getJSONArray("branches");
        banners = seed.getJSONArray("banners");
        news = seed.getJSONArray("news");
        hotWords.addAll(seed.getJSONArray("hot_words").toJavaList(String.class));
        for (JSONObject c : seed.getJSONArray("categories").toJavaList(JSONObject.class)) {
            Category cat = new Category();
            cat.id = c.getString("id");
            cat.name = c.getString("name");
            cat.pid = c.getString("p_id");
            cat.cover = "/img/cat" + cat.id + ".png";
            categories.add(cat);
        }
        for (JSONObject g : seed.getJSONArray("goods").toJavaList(JSONObject.class)) {
            Goods x = new Goods();
            x.code = g.getString("code");
            x.sku = g.getString("sku");
            x.skuName = g.getString("sku_name");
            x.name = g.getString("name");
            x.category = g.getString("category");
            x.price = g.getBigDecimal("price");
            x.activePrice = g.getBigDecimal("active_price");
            x.ccm = g.getBigDecimal("ccm");
            x.limited = g.getBooleanValue("limited");
            x.image = "/img/" + x.code.toLowerCase() + ".png";
            goods.put(x.code, x);
        }
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            User x = newUser(u.getString("phone"), u.getString("password"));
            x.id = u.getString("id");
            x.avatar = "/img/avatar" + x.id + ".png";
            x.nickname = u.getString("nickname");
            x.level = u.getString("level");
            x.active = u.getBooleanValue("active");
            x.invitedBy = u.getString("invited_by");
            credit(x, "ccm", "期初CCM", u.getBigDecimal("ccm"));
            credit(x, "cb", "期初C券", u.getBigDecimal("cb"));
            credit(x, "balance", "期初余额", u.getBigDecimal("balance"));
            income(x, LocalDate.now(), u.getBigDecimal("today_income"));
            income(x, LocalDate.now().minusDays(1), u.getBigDecimal("yesterday_income"));
            JSONArray addrs = u.getJSONArray("addresses");
            if (addrs != null) for (JSONObject a : addrs.toJavaList(JSONObject.class)) {
                Address ad = new Address();
                ad.id = nextId();
                ad.userId = x.id;
                ad.name = a.getString("name");
                ad.tel = a.getString("tel");
                ad.province = a.getString("province");
                ad.city = a.getString("city");
                ad.county = a.getString("county");
                ad.address = a.getString("address");
                ad.isDefault = a.getString("is_default");
                addresses.add(ad);
            }
        }
        for (JSONObject c : seed.getJSONArray("invite_codes").toJavaList(JSONObject.class)) {
            InviteCode ic = new InviteCode();
            ic.code = c.getString("code");
            ic.ownerId = c.getString("owner");
            ic.usedBy = c.getString("used_by");
            if (ic.usedBy != null) ic.usedAt = now();
            inviteCodes.add(ic);
        }
        for (JSONObject n : news.toJavaList(JSONObject.class)) {
            JSONArray cs = n.getJSONArray("comments");
            if (cs != null) for (JSONObject c : cs.toJavaList(JSONObject.class))
                addComment(n.getString("id"), user(c.getString("user")), c.getString("info"));
            n.remove("comments");
        }
    }

    // ---- small helpers ----

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public static String money(BigDecimal d) {
        return (d == null ? ZERO : d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String num(BigDecimal d) {
        return d == null || d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** Parses an amount; refused with a message when it is not a number. */
    public static BigDecimal dec(String s, String what) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw fail(what + "格式不正确");
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    String randomHex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    BigDecimal cfg(String key) {
        return config.getBigDecimal(key);
    }

    // ---- users, codes, tokens ----

    User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.uuid = randomHex(8);
        u.createdAt = now();
        users.add(u);
        u.avatar = "/img/avatar" + u.id + ".png";
        return u;
    }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public String login(User u) {
        String t = randomHex(16);
        tokens.put(t, u.id);
        return t;
    }

    public static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
    }

    /** "Sends" an SMS code: prints it on the console and remembers it for ten minutes. */
    public String sendSms(String phone) {
        checkPhone(phone);
        String code = randomDigits(6);
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 600_000L)});
        System.out.println("[SMS] " + phone + " code " + code);
        return code;
    }

    /** The code last sent to phone and not yet used, or null (for tests; the console shows it too). */
    public synchronized String lastSmsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    /** Checks and uses up the SMS code last sent to phone. */
    public void checkSms(String phone, String code) {
        String[] s = sms.get(phone);
        if (s == null) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(s[1])) throw fail("验证码已过期，请重新获取");
        if (!s[0].equals(code)) throw fail("验证码错误");
        sms.remove(phone);
    }

    public InviteCode inviteCode(String code) {
        for (InviteCode c : inviteCodes) if (c.code.equalsIgnoreCase(code)) return c;
        return null;
    }

    /** Activates u with an unused invite code; the code's owner becomes u's inviter. */
    public void useInviteCode(User u, String code) {
        if (u.active) throw fail("您已激活，无需重复激活");
        InviteCode c = inviteCode(code);
        if (c == null) throw fail("邀请码不存在");
        if (c.usedBy != null) throw fail("邀请码已被使用");
        if (u.id.equals(c.ownerId)) throw fail("不能使用自己的邀请码");
        c.usedBy = u.id;
        c.usedAt = now();
        u.active = true;
        u.invitedBy = c.ownerId;
        User owner = user(c.ownerId);
        if (owner != null) credit(owner, "ccm", "邀请好友奖励", BigDecimal.TEN);
    }

    // ---- money: ledgers and income ----

    /** Changes u's ccm, cb or balance by delta and writes a ledger row. */
    public void credit(User u, String kind, String type, BigDecimal delta) {
        if (delta == null || delta.signum() == 0) return;
        boolean isCcm = "ccm".equals(kind);
        if (isCcm) u.ccm = u.ccm.add(delta);
        else if ("cb".equals(kind)) u.cb = u.cb.add(delta);
        else u.balance = u.balance.add(delta);
        Ledger l = new Ledger();
        l.userId = u.id;
        l.kind = kind;
        l.type = type;
        l.jine = (delta.signum() > 0 ? "+" : "") + (isCcm ? num(delta) : money(delta));
        l.createTime = now();
        ledgers.add(0, l);
    }

    public List<Ledger> ledger(User u, String kind) {
        List<Ledger> out = new ArrayList<>();
        for (Ledger l : ledgers) if (l.userId.equals(u.id) && l.kind.equals(kind)) out.add(l);
        return out;
    }

    public void income(User u, LocalDate day, BigDecimal amount) {
        if (amount == null || amount.signum() == 0) return;
        Income i = new Income();
        i.userId = u.id;
        i.date = day;
        i.amount = amount;
        incomes.add(i);
    }

    /** Income earned on day (settled or not). */
    public BigDecimal incomeOn(User u, LocalDate day) {
        BigDecimal sum = ZERO;
        for (Income i : incomes) if (i.userId.equals(u.id) && i.date.equals(day)) sum = sum.add(i.amount);
        return sum;
    }

    /** Moves all unsettled income into the balance; returns the amount moved. */
    public BigDecimal settle(User u) {
        BigDecimal sum = ZERO;
        for (Income i : incomes)
            if (i.userId.equals(u.id) && !i.settled) {
                i.settled = true;
                sum = sum.add(i.amount);
            }
        credit(u, "balance", "收益结算", sum);
        return sum;
    }

    // ---- goods, cart, addresses ----

    public Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    public Goods goods(String code) {
        Goods g = code == null ? null : goods.get(code);
        if (g == null) throw fail("商品不存在或已下架");
        return g;
    }

    public List<CartItem> cart(User u) {
        List<CartItem> out = new ArrayList<>();
        for (CartItem c : carts) if (c.userId.equals(u.id)) out.add(c);
        return out;
    }

    public CartItem cartItem(User u, String id) {
        for (CartItem c : carts) if (c.userId.equals(u.id) && c.id.equals(id)) return c;
        throw fail("购物车中没有该商品");
    }

    public CartItem addToCart(User u, String code, int num) {
        Goods g = goods(code);
        if (num < 1) throw fail("数量不能为0");
        for (CartItem c : cart(u))
            if (c.goodsCode.equals(code)) {
                if (g.limited) throw fail("限购商品每日限购一件");
                c.num = Math.min(99, c.num + num);
                return c;
            }
        if (g.limited && num > 1) throw fail("限购商品每日限购一件");
        CartItem c = new CartItem();
        c.id = nextId();
        c.userId = u.id;
        c.goodsCode = code;
        c.num = num;
        carts.add(c);
        return c;
    }

    /** Whether u already ordered a limited item today (orders not cancelled). */
    public boolean boughtLimitedToday(User u) {
        String today = LocalDate.now().toString();
        for (Order o : orders)
            if (o.userId.equals(u.id) && o.status != 70 && o.createdAt.startsWith(today))
                for (OrderItem i : o.items) if (i.goods.limited) return true;
        return false;
    }

    public List<Address> addresses(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) if (a.userId.equals(u.id)) out.add(a);
        return out;
    }

    public Address address(User u, String id) {
        for (Address a : addresses(u)) if (a.id.equals(id)) return a;
        throw fail("收货地址不存在");
    }

    /** The default address, else the first one, else null. */
    public Address defaultAddress(User u) {
        List<Address> all = addresses(u);
        for (Address a : all) if ("1".equals(a.isDefault)) return a;
        return all.isEmpty() ? null : all.get(0);
    }

    // ---- checkout and orders ----

    /** Prices a list of lines (cart rows or one gift line) into an unsaved order. */
    public Order price(User u, List<CartItem> lines, boolean useCb) {
        if (lines.isEmpty()) throw fail("请至少选择一个商品");
        Order o = new Order();
        o.userId = u.id;
        int limited = 0;
        for (CartItem c : lines) {
            OrderItem i = new OrderItem();
            i.goods = goods(c.goodsCode);
            i.amount = c.num;
            i.unitPrice = i.goods.activePrice;
            BigDecimal n = BigDecimal.valueOf(c.num);
            o.goodsPrice = o.goodsPrice.add(i.unitPrice.multiply(n));
            o.oldPrice = o.oldPrice.add(i.goods.price.multiply(n));
            o.ccm = o.ccm.add(i.goods.ccm.multiply(n));
            if (i.goods.limited) limited += c.num;
            o.items.add(i);
        }
        if (limited > 0 && (lines.size() > 1 || limited > 1)) throw fail("限购商品不能与其他商品同时结算");
        if (limited > 0 && boughtLimitedToday(u)) throw fail("邮费区商品每日限购一件");
        o.postage = o.goodsPrice.compareTo(cfg("free_postage_over")) >= 0 ? ZERO : cfg("postage");
        if (useCb) {
            BigDecimal cap = o.goodsPrice.multiply(cfg("cb_rate")).setScale(0, RoundingMode.DOWN);
            o.cb = u.cb.min(cap).max(ZERO).setScale(2, RoundingMode.DOWN);
        }
        o.realPrice = o.goodsPrice.add(o.postage).subtract(o.cb);
        o.address = defaultAddress(u);
        return o;
    }

    public List<CartItem> cartLines(User u, List<String> cartIds) {
        List<CartItem> lines = new ArrayList<>();
        for (String id : cartIds) lines.add(cartItem(u, id));
        return lines;
    }

    public CartItem giftLine(String code, String sku) {
        Goods g = goods(code);
        if (sku != null && !sku.isEmpty() && !sku.equals(g.sku)) throw fail("商品规格不存在");
        CartItem c = new CartItem();
        c.goodsCode = code;
        c.num = 1;
        return c;
    }

    public String preprocess(User u, Pre p) {
        String t = randomHex(12);
        p.userId = u.id;
        preprocessed.put(t, p);
        return t;
    }

    /**
     * Turns a pre-processed summary into unpaid orders (status 10), one per top-level category of its
     * goods (split when more than one); the first takes the postage and the coupon deduction. Cart rows are taken out.
     */
    public List<Order> createOrders(User u, String preToken) {
        Pre p = preprocessed.remove(preToken);
        if (p == null || !p.userId.equals(u.id)) throw fail("订单已失效，请重新下单");
        List<CartItem> lines = new ArrayList<>();
        for (CartItem c : p.lines) lines.add(p.fromCart ? cartItem(u, c.id) : c);
        Order whole = price(u, lines, p.useCb);
        Map<String, List<CartItem>> groups = new LinkedHashMap<>();
        for (CartItem c : lines) groups.computeIfAbsent(topCategory(goods(c.goodsCode)), k -> new ArrayList<>()).add(c);
        List<Order> made = new ArrayList<>();
        for (List<CartItem> group : groups.values()) {
            Order o = price(u, group, false);
            o.postage = made.isEmpty() ? whole.postage : ZERO;
            o.cb = made.isEmpty() ? whole.cb : ZERO;
            o.realPrice = o.goodsPrice.add(o.postage).subtract(o.cb);
            o.address = address(u, p.addressId);
            o.code = "SO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
            o.createdAt = now();
            credit(u, "cb", "下单抵扣 " + o.code, o.cb.negate());
            made.add(o);
        }
        if (p.fromCart) carts.removeAll(lines);
        orders.addAll(0, made);
        return made;
    }

    /** The top-level category (p_id 0) above the goods' category. */
    String topCategory(Goods g) {
        String id = g.category;
        for (Category c = category(id); c != null && !"0".equals(c.pid); c = category(id)) id = c.pid;
        return id;
    }

    public Order invoiceInviteCodes(User u, int num) {
        Order o = new Order();
        o.kind = "invite";
        o.userId = u.id;
        o.inviteNum = num;
        o.goodsPrice = o.realPrice = cfg("vip_price").multiply(BigDecimal.valueOf(num));
        o.code = "IV" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
        o.createdAt = now();
        orders.add(0, o);
        return o;
    }

    public Order order(User u, String code) {
        for (Order o : orders) if (o.code.equals(code) && o.userId.equals(u.id) && !o.deleted) return o;
        throw fail("订单不存在");
    }

    public static String statusName(int s) {
        switch (s) {
            case 1: return "创建中";
            case 10: return "待付款";
            case 20: return "待发货";
            case 30: return "待收货";
            case 40: case 90: return "已完成";
            case 70: case 74: return "交易关闭";
            default: return "";
        }
    }

    public void cancel(Order o) {
        if (o.status != 10) throw fail("该订单不能取消");
        o.status = 70;
        credit(user(o.userId), "cb", "取消订单退回 " + o.code, o.cb);
    }

    // ---- for tests: things that happen outside the app ----

    /** Marks an unpaid order paid: goods orders wait for shipping and earn CCM (and the inviter a commission); invite-code orders issue their codes. */
    public synchronized void markPaid(String orderCode) {
        for (Order o : orders)
            if (o.code.equals(orderCode)) {
                if (o.status != 10) throw fail("订单不是待付款状态");
                User u = user(o.userId);
                o.status = "invite".equals(o.kind) ? 40 : 20;
                o.paidAt = now();
                if ("invite".equals(o.kind)) {
                    for (int i = 0; i < o.inviteNum; i++) {
                        InviteCode c = new InviteCode();
                        c.code = "V" + randomHex(3).toUpperCase();
                        c.ownerId = u.id;
                        inviteCodes.add(0, c);
                    }
                    return;
                }
                credit(u, "ccm", "购物奖励 " + o.code, o.ccm);
                User inviter = u.invitedBy == null ? null : user(u.invitedBy);
                if (inviter != null)
                    income(inviter, LocalDate.now(), o.goodsPrice.multiply(cfg("commission_rate")).setScale(2, RoundingMode.DOWN));
                return;
            }
        throw fail("订单不存在");
    }

    public synchronized void markShipped(String orderCode) {
        for (Order o : orders) if (o.code.equals(orderCode) && o.status == 20) o.status = 30;
    }

    public synchronized void approveApply(String userId) {
        user(userId).applyStatus = "1";
    }

    public synchronized void rejectApply(String userId, String remark) {
        User u = user(userId);
        u.applyStatus = "2";
        u.remark = remark;
    }

    /** Sets the version update-check offers; a client below minVersion must update. */
    public synchronized void setAppVersion(String version, String minVersion) {
        config.getJSONObject("app").put("version", version);
        config.getJSONObject("app").put("min_version", minVersion);
    }

    // ---- comments ----

    public Comment addComment(String newsId, User u, String info) {
        Comment c = new Comment();
        c.newsId = newsId;
        c.userName = u.nickname;
        c.headimage = u.avatar;
        c.info = info;
        c.time = System.currentTimeMillis() / 1000;
        comments.add(0, c);
        return c;
    }
}
