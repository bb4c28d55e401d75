// Replacement backend: the whole in-memory state, seeded from seed.json, and the computations shared by the handlers.
package com.qualenix.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualenix.server.Model.*;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class Store {
    static final Gson SEED_GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    final Random random = new SecureRandom();

    final Seed seed;
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, Brand> brands = new LinkedHashMap<>();
    final Map<Integer, CouponTemplate> templates = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, sentAt, method}
    final Map<String, Integer> deviceLoginType = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    final Map<String, Object> texts;
    final Map<String, Map<String, String>> devices = new HashMap<>();
    /** The campaign home is shown while this is on (seed: campaign.on); tests may switch it. */
    public boolean campaignOn;
    /** The open-screen ad is served while this is on (seed: open_screen.on); tests may switch it. */
    public boolean openScreenOn;
    /** The brand tab is a brand wall (is_wall 1) while this is on, else a list of brands by category; tests may switch it. */
    public boolean brandWallOn = true;
    int nextId = 5000;
    String base = "https://localhost:8080/"; // the address the current request came in on

    Store() {
        seed = SEED_GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), Seed.class);
        texts = seed.texts;
        long now = now();
        seed.goods.forEach(g -> goods.put(g.id, g));
        seed.shops.forEach(s -> shops.put(s.id, s));
        seed.brands.forEach(b -> brands.put(b.id, b));
        seed.couponTemplates.forEach(t -> templates.put(t.id, t));
        for (Topic t : seed.topics) { t.eDate = now + t.days * 86400L; topics.put(t.id, t); }
        campaignOn = Boolean.TRUE.equals(seed.campaign.get("on"));
        openScreenOn = Boolean.TRUE.equals(seed.openScreen.get("on"));
        loadRegions(seed.regions, 0, 1);
        for (Comment c : seed.comments) { c.id = ++nextId; c.time = now - c.time * 86400L; comments.add(c); }
        for (SeedUser su : seed.users) loadUser(su, now);
    }

    private void loadRegions(List<Object> list, int pid, int level) {
        for (Object o : list) {
            Region r = new Region();
            r.id = ++nextId; r.pid = pid; r.level = level;
            if (o instanceof String) { r.name = (String) o; regions.add(r); continue; }
            List<?> pair = (List<?>) o;
            r.name = (String) pair.get(0);
            regions.add(r);
            loadRegions(castList(pair.get(1)), r.id, level + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object o) { return (List<Object>) o; }

    private void loadUser(SeedUser su, long now) {
        User u = SEED_GSON.fromJson(SEED_GSON.toJson(su), User.class);
        u.createTime = now - 90 * 86400L;
        u.lastLoginTime = now - 86400L * (u.id % 100); // seed accounts: the lower id logged in last
        for (Address a : u.addresses) a.id = ++nextId;
        List<Coupon> seeded = new ArrayList<>(u.coupons);
        u.coupons.clear();
        for (Coupon c : seeded) { Coupon g = grantCoupon(u, c.template, c.used); g.goodsId = c.goodsId; g.value = c.value; }
        for (CartRow r : u.cart) { Goods g = goods.get(r.goodsId); r.cartId = ++nextId; r.keyName = specName(g, r.specKey); r.skuId = skuId(g, r.specKey); r.mClass = r.realClass = ""; r.sellType = r.sellLabel = r.sellFrom = r.sellParams = ""; }
        for (List<Number> f : su.footprintDays) {
            Footprint p = new Footprint();
            p.id = ++nextId; p.goodsId = f.get(0).intValue(); p.time = now - f.get(1).longValue() * 86400L - 3600; p.views = f.size() > 2 ? f.get(2).intValue() : 1;
            u.footprints.add(p);
        }
        users.put(u.id, u);
        for (SeedOrder so : su.orders) {
            Order o = new Order();
            o.id = ++nextId; o.userId = u.id; o.state = so.state; o.isComment = so.isComment; o.thType = so.thType; o.thState = so.thState;
            o.payType = so.payType; o.addDate = now - so.ago; o.orderSn = orderSn(o.addDate);
            o.remark = so.remark == null ? "" : so.remark;
            o.address = u.addresses.isEmpty() ? null : u.addresses.get(0);
            for (List<Object> l : so.lines) addLine(o, ((Number) l.get(0)).intValue(), (String) l.get(1), ((Number) l.get(2)).intValue());
            priceOrder(o, 0);
            if (o.state != -1) for (OrderLine l : o.lines) { Spec s = spec(goods.get(l.goodsId), l.specKey); s.stock -= l.amount; s.sales += l.amount; }
            if (o.state >= 1 || o.thType == 2) o.payDate = o.addDate + 120;
            if (o.state >= 2) { o.shipDate = o.payDate + 6 * 3600; o.expressCode = so.expressCode; o.expressSn = "SN" + (o.addDate % 100000000L) + o.id; }
            if (o.state == 3) o.confirmDate = Math.min(now - 3600, o.shipDate + 3 * 86400L);
            if (o.thType == 2) { o.beginRefundDate = o.payDate + 3600; o.refundSn = "TK" + o.orderSn; o.refundReason = so.refundReason; o.thInfo = so.thInfo; o.thPic = "";
                if (o.thState == 1) o.finishRefundDate = o.beginRefundDate + 86400; }
            orders.add(o);
        }
    }

    // ---------- small helpers ----------
    /** Wall-clock seconds. Not System.currentTimeMillis(): inside Robolectric that call is rewritten to the paused test clock. */
    static long now() { return java.time.Instant.now().getEpochSecond(); }
    static String date(long epochS, String pattern) { return epochS <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(epochS * 1000)); }
    static String dateTime(long epochS) { return date(epochS, "yyyy-MM-dd HH:mm:ss"); }
    static double round2(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }
    /** A price as the app shows it: "99", "53.1". */
    static String fmt(double v) { return BigDecimal.valueOf(round2(v)).stripTrailingZeros().toPlainString(); }
    static String md5(String s) {
        try { StringBuilder b = new StringBuilder(); for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x)); return b.toString(); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
    String text(String key) { Object v = texts.get(key); return v == null ? "" : v.toString(); }
    /** Seed pictures are relative ("img/g1.png"); the app gets them on the address it called. */
    String url(String rel) { return rel == null || rel.isEmpty() || rel.contains("://") ? (rel == null ? "" : rel) : base + rel; }
    /** A seed block with its relative pictures made absolute. */
    Object abs(Object seedBlock) { return com.google.gson.JsonParser.parseString(StubServer.GSON.toJson(seedBlock).replace("\"img/", "\"" + base + "img/")); }
    String orderSn(long t) { return date(t, "yyyyMMddHHmmss") + (++nextId % 10000); }

    /** ListPageBean: {total, per_page, current_page, last_page, request_time, data}. */
    static <T> Map<String, Object> page(List<T> all, Req r, int defSize, Function<T, Object> f) {
        int size = r.size(defSize), p = r.page(), total = all.size();
        List<Object> data = all.stream().skip((long) (p - 1) * size).limit(size).map(f).collect(Collectors.toList());
        long rt = r.l("request_time");
        return m("total", total, "per_page", size, "current_page", p, "last_page", Math.max(1, (total + size - 1) / size),
                "request_time", rt > 0 ? rt : now(), "data", data);
    }

    // ---------- users and tokens ----------
    User userOrNull(Req r) {
        Integer id = tokens.get(r.header("x-token"));
        User u = id == null ? null : users.get(id);
        if (u == null || u.cancelled) return null;
        // the device its pushes reach: the app sends its push client id with every request
        String deviceToken = r.header("x-device-token");
        if (!deviceToken.isEmpty()) u.pushCid = deviceToken;
        return u;
    }

    /** The caller's account: -202 when it sent a token that is no longer valid, "401" when it sent none. */
    User user(Req r) {
        User u = userOrNull(r);
        if (u != null) return u;
        if (!r.header("x-token").isEmpty()) throw new Req.Fail("-202", "登录已失效，请重新登录");
        throw new Req.Fail("401", "请先登录");
    }

    String issueToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u.id);
        return t;
    }

    void dropTokens(User u) { tokens.values().removeIf(id -> id == u.id); }

    User newUser(String phone) {
        User u = new User();
        u.id = ++nextId; u.phone = phone == null ? "" : phone; u.createTime = now();
        u.nickname = phone != null && phone.length() == 11 ? "用户" + phone.substring(7) : "新用户" + u.id;
        u.avatar = "img/avatar-" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    List<User> accountsOf(String phone) {
        return users.values().stream().filter(u -> !u.cancelled && !phone.isEmpty() && phone.equals(u.phone)).collect(Collectors.toList());
    }

    boolean isNewUser(User u) { return u == null || orders.stream().noneMatch(o -> o.userId == u.id && o.payDate > 0); }

    /** UserBean with a fresh token. */
    Map<String, Object> userJson(User u, String token, boolean registered) {
        return m("id", String.valueOf(u.id), "nickname", u.nickname, "tkio_id", "tk" + u.id, "phone", u.phone, "unionid", u.unionid == null ? "" : u.unionid,
                "avatar_url", url(u.avatar), "token", token, "need_bind", u.phone.isEmpty(), "is_new", isNewUser(u), "is_update", registered,
                "url", text("red_paper_url"), "jump_url", "");
    }

    // ---------- catalogue ----------
    Goods goods(int id) {
        Goods g = goods.get(id);
        if (g == null) throw Req.fail("商品不存在或已下架");
        return g;
    }

    Spec spec(Goods g, String key) {
        for (Spec s : g.spec) if (s.key.equals(key)) return s;
        return null;
    }

    String specName(Goods g, String key) {
        if (g == null || key == null) return "";
        List<String> names = new ArrayList<>();
        for (String id : key.split("_"))
            for (SpecGroup sg : g.specList) for (SpecItem it : sg.list) if (String.valueOf(it.itemId).equals(id)) names.add(it.item);
        return String.join(" ", names);
    }

    static String skuId(Goods g, String key) { return g == null ? "" : "SKU" + g.id + "-" + key.replace('_', '-'); }

    /** The flash-sale entry running now (day 0) for this goods, if any. */
    LimitGoods limitNow(int goodsId) {
        for (LimitGoods l : seed.limitGoods) if (l.goodsId == goodsId && l.day == 0) return l;
        return null;
    }

    /** Start of the next flash-sale round (epoch s): the next of the seed's round hours. */
    long nextLimitTime() {
        Calendar c = Calendar.getInstance();
        long now = now();
        for (int dayAdd = 0; dayAdd < 2; dayAdd++)
            for (int h : seed.limitHours) {
                Calendar k = (Calendar) c.clone();
                k.add(Calendar.DAY_OF_MONTH, dayAdd);
                k.set(Calendar.HOUR_OF_DAY, h); k.set(Calendar.MINUTE, 0); k.set(Calendar.SECOND, 0); k.set(Calendar.MILLISECOND, 0);
                if (k.getTimeInMillis() / 1000 > now) return k.getTimeInMillis() / 1000;
            }
        return now + 86400;
    }

    /** What one piece of this spec sells for now (the flash-sale rebate applies while its round runs). */
    double unitPrice(Goods g, Spec s) {
        LimitGoods l = limitNow(g.id);
        return l == null ? s.price : round2(s.price * l.rebate / 10);
    }

    double minPrice(Goods g) { return g.spec.stream().mapToDouble(s -> unitPrice(g, s)).min().orElse(0); }
    int stock(Goods g) { return g.spec.stream().mapToInt(s -> s.stock).sum(); }
    int sales(Goods g) { return g.sales + g.spec.stream().mapToInt(s -> s.sales).sum(); }
    int saleRate(Goods g) { int s = sales(g), st = stock(g); return s + st == 0 ? 0 : Math.min(100, s * 100 / (s + st)); }
    boolean onSale(Goods g) { return !g.offSale && stock(g) > 0; }

    Topic topicOf(int goodsId) {
        for (Topic t : topics.values()) if (t.goods.contains(goodsId) && t.eDate > now()) return t;
        return null;
    }

    static String topicType(Topic t) {
        if (t == null) return "NO_ACTIVE";
        if (t.activeType == 0 && !t.fullPrice.isEmpty()) return "SUB_PRICE";
        if (t.activeType == 1 && !t.fullNum.isEmpty()) return "SUB_NUM";
        return "NO_ACTIVE";
    }

    /** The topic discount on a group: the highest tier reached ("满100减10" or "满2件9折"). Returns {sub, tierIndex}. */
    static double[] topicSub(Topic t, double total, int count) {
        double sub = 0; int tier = -1;
        if (t != null && t.activeType == 0) for (int i = 0; i < t.fullPrice.size(); i++) { if (total >= t.fullPrice.get(i)) { sub = t.usePrice.get(i); tier = i; } }
        if (t != null && t.activeType == 1) for (int i = 0; i < t.fullNum.size(); i++) { if (count >= t.fullNum.get(i)) { sub = round2(total * (1 - t.fullRebate.get(i) / 10)); tier = i; } }
        return new double[]{Math.min(sub, total), tier};
    }

    static String join(List<Double> l) { return l.stream().map(Store::fmt).collect(Collectors.joining(",")); }
    static List<String> strs(List<Double> l) { return l.stream().map(Store::fmt).collect(Collectors.toList()); }

    String tiersText(Topic t) {
        if (t == null) return "";
        List<String> parts = new ArrayList<>();
        if (t.activeType == 0) for (int i = 0; i < t.fullPrice.size(); i++) parts.add("满" + fmt(t.fullPrice.get(i)) + "减" + fmt(t.usePrice.get(i)));
        else for (int i = 0; i < t.fullNum.size(); i++) parts.add("满" + fmt(t.fullNum.get(i)) + "件" + fmt(t.fullRebate.get(i)) + "折");
        return String.join(",", parts);
    }

    /** BenefitBean: what lowers this goods' price. */
    Map<String, Object> benefit(Goods g) {
        LimitGoods l = limitNow(g.id);
        CouponTemplate best = null;
        for (CouponTemplate t : templates.values())
            if (applies(t, g.id) && !"subsidy".equals(t.kind) && (best == null || t.yhPrice > best.yhPrice)) best = t;
        return m("rate_price_text", l == null ? "" : "限时" + fmt(l.rebate) + "折", "full_reduction_text", tiersText(topicOf(g.id)),
                "coupon_price_text", best == null ? "" : "券" + fmt(best.yhPrice));
    }

    /** The new-user coupon a new user takes off a goods of the new-user zone. */
    double newUserSub(Goods g) {
        double p = minPrice(g);
        if (!newUserGoods().contains(g.id)) return 0;
        return templates.values().stream().filter(t -> "new_user".equals(t.kind) && applies(t, g.id) && t.minPrice <= p).mapToDouble(t -> t.yhPrice).max().orElse(0);
    }

    /** MainGoodsBean (int prices). */
    Map<String, Object> mainGoods(Goods g) {
        int p = i(minPrice(g));
        return m("id", g.id, "pic", pic(g), "price", p, "promotion_price", p, "markey_price", i(g.markeyPrice), "sales", sales(g));
    }

    static String picRel(Goods g) { return "img/goods-" + g.id + ".png"; }
    String pic(Goods g) { return url(picRel(g)); }
    /** list.stream().map(f).collect(toList()) */
    static int i(double v) { return (int) Math.round(v); }
    static <T> List<T> head(List<T> l, int n) { return l.subList(0, Math.min(n, l.size())); }
    static List<Object> list(Object... xs) { return new ArrayList<>(Arrays.asList(xs)); }
    static <T> List<Object> map(Collection<T> c, Function<? super T, ?> f) { return c.stream().map(f).collect(Collectors.toList()); }

    /** The "active" list of a goods: topic, new-user zone, flash sale. */
    List<Object> actives(Goods g) {
        List<Object> list = new ArrayList<>();
        Topic t = topicOf(g.id);
        if (t != null) list.add(m("id", t.id, "code", t.title, "e_date", t.eDate, "type", "topic", "goodsId", g.id));
        if (newUserGoods().contains(g.id)) list.add(m("id", 0, "code", "新人专享", "e_date", 0, "type", "new", "goodsId", g.id));
        LimitGoods l = limitNow(g.id);
        if (l != null) list.add(m("id", l.limitGoodsId, "code", "限时秒杀", "e_date", nextLimitTime(), "type", "limit_active", "goodsId", g.id));
        return list;
    }

    @SuppressWarnings("unchecked")
    List<Integer> newUserGoods() { return ((List<Number>) seed.newUser.get("goods")).stream().map(Number::intValue).collect(Collectors.toList()); }

    /** What one piece costs the user after the topic discount and the best coupon it holds, for this amount. */
    double toHand(Goods g, Spec s, int amount, User u) {
        double total = unitPrice(g, s) * amount;
        double rest = total - topicSub(topicOf(g.id), total, amount)[0];
        double coupon = 0;
        for (Coupon c : usableCoupons(u))
            if (applies(c, g.id) && templates.get(c.template).minPrice <= rest) coupon = Math.max(coupon, value(c));
        return Math.max(0.01, round2((rest - coupon) / amount));
    }

    /** Huabei (Alipay instalment) choices for an amount; rates from the seed texts ("hb_rates": period -> rate, 0 = free). */
    @SuppressWarnings("unchecked")
    List<Object> huabei(double amount, int chosen) {
        List<Object> list = new ArrayList<>();
        ((Map<String, Number>) texts.get("hb_rates")).forEach((k, rate) -> {
            int period = Integer.parseInt(k);
            double fee = round2(amount * rate.doubleValue()), per = round2((amount + fee) / period);
            boolean free = fee == 0;
            String text = "¥" + fmt(per) + "×" + period + "期", poundage = free ? "免手续费" : "含手续费¥" + fmt(fee / period) + "/期";
            list.add(m("checked", period == chosen, "period", period, "period_text", text, "period_label", free ? "免息" : "",
                    "discounts_text", "", "is_free", free ? 1 : 0, "poundage_text", poundage, "period_full_text", text + "（" + poundage + "）"));
        });
        return list;
    }

    /** Sorts goods by "sales", "price" or catalogue order ("sequence"/"id"), "desc" reversing. */
    List<Goods> sort(List<Goods> list, String order, String orderType) {
        Comparator<Goods> c = "sales".equals(order) ? Comparator.comparingInt(this::sales)
                : "price".equals(order) ? Comparator.comparingDouble(this::minPrice) : Comparator.comparingInt(g -> g.id);
        List<Goods> out = new ArrayList<>(list);
        out.sort("desc".equalsIgnoreCase(orderType) ? c.reversed() : c);
        return out;
    }

    // ---------- coupons ----------
    static boolean applies(CouponTemplate t, int goodsId) { return t.goods.isEmpty() || t.goods.contains(goodsId); }
    boolean applies(Coupon c, int goodsId) { return c.goodsId != 0 ? c.goodsId == goodsId : applies(templates.get(c.template), goodsId); }
    double value(Coupon c) { return c.value > 0 ? c.value : templates.get(c.template).yhPrice; }

    Coupon grantCoupon(User u, int templateId, boolean used) {
        CouponTemplate t = templates.get(templateId);
        if (t == null) return null;
        Coupon c = new Coupon();
        c.id = ++nextId; c.template = t.id; c.used = used; c.addDate = now(); c.useEDate = c.addDate + t.days * 86400L;
        c.isSubsidy = "subsidy".equals(t.kind) ? 1 : 0;
        u.coupons.add(c);
        return c;
    }

    List<Coupon> usableCoupons(User u) {
        long now = now();
        return u == null ? new ArrayList<>() : u.coupons.stream().filter(c -> !c.used && c.useEDate > now).collect(Collectors.toList());
    }

    /** CouponBean; reason is null when the coupon can be used here. */
    Map<String, Object> couponJson(Coupon c, String reason) {
        CouponTemplate t = templates.get(c.template);
        return m("id", c.id, "title", t.title, "yh_price", i(value(c)), "min_price", i(t.minPrice), "use_e_date", c.useEDate,
                "href", t.href == null ? "" : t.href, "is_subsidy", c.isSubsidy, "not_use_reason", reason == null ? "" : reason, "enable", reason == null);
    }

    /** Why this coupon can't be used on these lines (null if it can). lines: goodsId -> amount payable for it. */
    String couponBlock(Coupon c, Map<Integer, Double> payable) {
        CouponTemplate t = templates.get(c.template);
        if (c.used) return "已使用";
        if (c.useEDate <= now()) return "已过期";
        double sum = payable.entrySet().stream().filter(e -> applies(c, e.getKey())).mapToDouble(Map.Entry::getValue).sum();
        if (payable.keySet().stream().noneMatch(id -> applies(c, id))) return "不适用于当前商品";
        if (sum < t.minPrice) return "未满" + fmt(t.minPrice) + "元";
        return null;
    }

    // ---------- orders ----------
    void addLine(Order o, int goodsId, String specKey, int amount) {
        Goods g = goods(goodsId);
        Spec s = spec(g, specKey);
        if (s == null) throw Req.fail("请选择商品规格");
        OrderLine l = new OrderLine();
        l.id = ++nextId; l.goodsId = g.id; l.specKey = s.key; l.specName = specName(g, s.key); l.amount = amount;
        l.title = g.title; l.pic = picRel(g); l.price = unitPrice(g, s);
        o.lines.add(l);
    }

    /** What is paid per goods after the topic discounts (for coupon thresholds). */
    Map<Integer, Double> payable(Order o) {
        Map<Integer, Double> m = new LinkedHashMap<>();
        double ratio = o.totalPrice == 0 ? 1 : (o.totalPrice - o.topicSubPrice) / o.totalPrice;
        o.lines.forEach(l -> m.merge(l.goodsId, l.price * l.amount * ratio, Double::sum));
        return m;
    }

    /** Totals of an order from its lines (topic discounts per topic group) and a coupon amount. */
    void priceOrder(Order o, double coupon) {
        o.totalPrice = round2(o.lines.stream().mapToDouble(l -> l.price * l.amount).sum());
        Map<Topic, double[]> groups = new LinkedHashMap<>();
        for (OrderLine l : o.lines) {
            Topic t = topicOf(l.goodsId);
            if (t != null) { double[] a = groups.computeIfAbsent(t, k -> new double[2]); a[0] += l.price * l.amount; a[1] += l.amount; }
        }
        o.topicSubPrice = round2(groups.entrySet().stream().mapToDouble(e -> topicSub(e.getKey(), e.getValue()[0], (int) e.getValue()[1])[0]).sum());
        o.couponPrice = coupon;
        o.payPrice = round2(Math.max(o.totalPrice - o.topicSubPrice - coupon, 0.01 * o.lines.size()));
    }

    Order order(User u, String sn, int id) {
        for (Order o : orders)
            if (o.userId == u.id && !o.deleted && (o.orderSn.equals(sn) || o.id == id)) { expire(o); return o; }
        throw new Req.Fail("-1", "订单不存在");
    }

    /** An unpaid order closes itself when its 30 minutes are up. */
    void expire(Order o) {
        if (o.state == 0 && now() > o.addDate + 1800) cancel(o);
    }

    void cancel(Order o) {
        o.state = -1;
        for (OrderLine l : o.lines) { Spec s = spec(goods.get(l.goodsId), l.specKey); if (s != null) { s.stock += l.amount; s.sales -= l.amount; } }
        User u = users.get(o.userId);
        if (u != null) u.coupons.stream().filter(c -> c.id == o.couponId).forEach(c -> c.used = false);
    }

    // ---------- test-facing ----------
    /** The last SMS code sent to this phone (null if none). */
    public synchronized String lastSmsCode(String phone) { String[] s = sms.get(phone); return s == null ? null : s[0]; }

    /** Dates the last SMS to this phone [seconds] earlier, as a test that moves the app's clock past its countdown needs. */
    public synchronized void backdateSms(String phone, long seconds) { String[] s = sms.get(phone); if (s != null) s[1] = String.valueOf(Long.parseLong(s[1]) - seconds); }

    /** Logs in the (first) account of a phone, creating it if needed, and returns its token. */
    public synchronized String tokenFor(String phone) {
        List<User> list = accountsOf(phone);
        return issueToken(list.isEmpty() ? newUser(phone) : list.get(0));
    }

    /** The user id a token stands for (null if invalid). */
    public synchronized Integer userIdOf(String token) { return tokens.get(token); }

    public synchronized String pushCidOf(int userId) { return users.get(userId).pushCid; }

    /** A new account on [phone] seeded as the seed's account [userId] is (its addresses and orders in every state, dated from now,
     *  [copies] times over), without its WeChat: a test acts on its orders and leaves the seed's account as it is. Returns its id. */
    public synchronized int cloneAccount(int userId, String phone, int copies) {
        SeedUser su = SEED_GSON.fromJson(SEED_GSON.toJson(seed.users.stream().filter(x -> x.id == userId).findFirst().orElseThrow(() -> new IllegalArgumentException("no seed account " + userId))), SeedUser.class);
        su.id = ++nextId; su.phone = phone; su.openid = su.unionid = null;
        for (int i = 0; i < copies; i++) loadUser(su, now());
        return su.id;
    }

    /** Order states of a user's orders, by order sn. */
    public synchronized Map<String, Integer> orderStates(int userId) {
        Map<String, Integer> m = new LinkedHashMap<>();
        orders.stream().filter(o -> o.userId == userId && !o.deleted).forEach(o -> m.put(o.orderSn, o.state));
        return m;
    }

    /** The app version the server offers as the latest, and below which the update is forced (seed: texts app_version, force_below). */
    public synchronized void offerVersion(String latest, String forceBelow) { texts.put("app_version", latest); texts.put("force_below", forceBelow); }
}
