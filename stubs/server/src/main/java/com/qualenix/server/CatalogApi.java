// Replacement backend: home blocks, campaigns, flash sale, topics, goods detail, search, brands, shops, comments.
package com.qualenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qualenix.server.Model.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.qualenix.server.Store.fmt;
import static com.qualenix.server.Store.i;
import static com.qualenix.server.Store.list;
import static com.qualenix.server.Store.m;
import static com.qualenix.server.Store.map;

final class CatalogApi {
    private final Store st;

    CatalogApi(Store st) { this.st = st; }

    void register(StubServer s) {
        s.on("GET", "app/v6/api_banner", r -> map(st.seed.banners, b -> m("id", b.id, "pic", st.url(b.pic), "title", b.title, "url", b.url, "color1", b.color1, "color2", b.color2)));
        s.on("GET", "app/v6/api_ceramics_span", r -> map(st.seed.ceramics, c -> m("id", c.id, "pic", st.url(c.pic), "url", c.url)));
        s.on("GET", "app/v6/api_special_offer", r -> map(st.seed.specialOffers, c -> m("title", c.title, "pic", st.url(c.pic), "cat_id", c.catId, "href", c.href)));
        s.on("GET", "app/v6/api_home_new_goods", r -> { Map<String, Object> np = st.seed.newProducts;
            return m("new_goods", m("banner_pic", st.url((String) np.get("banner_pic")), "title", np.get("title"), "descripiton", np.get("description"),
                    "goods", map(Store.head(goodsOf(ids(np)), 3), this::newHot))); });
        s.on("GET", "app/v6/api_new_exclusive", this::newExclusive);
        s.on("GET", "app/v6/api_new_exclusive_cate", r -> cates(st.newUserGoods()));
        s.on("GET", "app/v6/api_new_product_cate", r -> cates(ids(st.seed.newProducts)));
        s.on("GET", "app/v6/api_new_product_hot", r -> map(st.sort(goodsOf(ids(st.seed.newProducts)), "sales", "desc"), this::newHot));
        s.on("GET", "app/v6/api_new_product", r -> Store.page(inCat(goodsOf(ids(st.seed.newProducts)), r.i("cat_id")), r, 10, this::newHot));
        s.on("GET", "app/v6/api_limit_second", this::limitSecond);
        s.on("GET", "app/v6/api_limit_goods_list", r -> { User u = st.userOrNull(r);
            List<LimitGoods> list = st.seed.limitGoods.stream().filter(l -> l.day == r.i("day")).collect(Collectors.toList());
            return m("next_time", st.nextLimitTime(), "limit_goods_list", Store.page(list, r, 10, l -> limitChild(st.goods(l.goodsId), l, u))); });
        s.on("POST", "app/v6/api_limit_remind", this::remind);
        s.on("GET", "app/v6/api_today_goods", r -> { SpecActive a = st.seed.specActives.get(0);
            return m("active1", m("title", a.title, "description", a.description, "link", "xny://spec_active_detail?spec_active_id=" + a.id + "&index=0",
                    "spec_active_id", String.valueOf(a.id), "goods", map(Store.head(goodsOf(a.goods), 3), st::mainGoods))); });
        s.on("GET", "app/v6/api_spec_active", this::specActive);
        s.on("GET", "app/v6/api_topic_list", r -> Store.page(liveTopics(r.i("cid")), r, 10, this::mainTopic));
        s.on("GET", "app/v6/api_topic_goods", this::topicGoods);
        s.on("GET", "app/v6/api_home_mixed", this::mixed);
        s.on("GET", "app/v6/api_home_activity", r -> m("has_activity", st.campaignOn, "activity", st.campaignOn ? st.abs(st.seed.campaign.get("activity")) : null));
        s.on("GET", "app/v6/api_open_screen", r -> { Map<String, Object> o = st.seed.openScreen;
            return !st.openScreenOn ? null : m("id", i(num(o, "id")), "name", o.get("name"), "image_url", st.url((String) o.get("image_url")),
                    "display_time", i(num(o, "display_time")), "is_skip", o.get("is_skip"), "link_url", o.get("link_url")); });
        s.on("GET", "app/v6/api_optimization_quality", r -> m("images", st.abs(st.texts.get("quality_images"))));
        s.on("GET", "app/v6/api_base_info", r -> m("ab", (r.header("x-uuid") + r.header("x-device-id")).hashCode() % 2 == 0 ? "A" : "B"));
        s.on("GET", "app/v6/api_app_update", r -> { String v = r.header("v").isEmpty() ? r.header("x-app-version") : r.header("v");
            boolean update = !v.isEmpty() && compare(v, st.text("app_version")) < 0;
            return m("update", update, "force", update && compare(v, st.text("force_below")) < 0, "description", update ? st.text("update_description") : ""); });
        s.on("POST", "app/v6/api_device_active", r -> device(r, "active"));
        s.on("POST", "app/v6/api_device_info", r -> device(r, "info"));
        s.on("GET", "api/v1.0/activity/state", r -> m("state", st.campaignOn ? 1 : 0));
        s.on("GET", "api/v1.0/activity/data", r -> m("state", st.campaignOn ? 1 : 0, "sign", m("pic", st.url("img/sign.png"), "link", "xny://my_coupon"),
                "topic", map(st.topics.values(), t -> m("pic", st.url(t.pic), "link", "xny://topic_detail?topic_id=" + t.id, "width", 750, "height", 300))));
        s.on("GET", "app/v6/api_wish_list", r -> m("pic", st.url("img/wish.png"), "link", "xny://my_collect"));
        s.on("GET", "app/v6/api_search_hotword", r -> map(Store.head(hotWords(), 8), w -> m("hotword", w, "icon", "", "url", "")));
        s.on("GET", "app/v6/api_search_default", r -> hotWords().get(0));
        s.on("GET", "app/v6/api_search_word", this::suggest);
        s.on("GET", "app/v6/api_search_password", r -> { String url = passwords().get(r.s("keyword")); return m("jump_type", url == null ? 0 : 1, "url", url == null ? "" : url); });
        s.on("GET", "app/v6/api_search", this::search);
        s.on("GET", "app/v6/api_goods_detail", this::detail);
        s.on("GET", "app/v6/api_goods_coupon", this::goodsCoupon);
        s.on("GET", "app/v6/api_goods_spot_price", r -> m("spot_price", spotPrices(r)));
        s.on("GET", "app/v6/api_goods_comment_collect", r -> { Goods g = st.goods(r.i("goods_id")); User u = st.userOrNull(r);
            return m("id", g.id, "cart_num", u == null ? 0 : u.cart.stream().mapToInt(c -> c.amount).sum(), "is_collect", u != null && u.collects.contains(g.id) ? 1 : 0,
                    "comment", map(comments(c -> c.goodsId == g.id, false).stream().limit(2).collect(Collectors.toList()), c -> commentJson(c, u))); });
        s.on("GET", "app/v6/api_comment_num", r -> m("goods_comment_num", comments(c -> c.goodsId == r.i("goods_id"), false).size(), "high_comment_num", comments(c -> c.star >= 5, true).size()));
        s.on("GET", "app/v6/api_goods_comment", r -> commentPage(r, comments(c -> c.goodsId == r.i("goods_id"), false)));
        s.on("GET", "app/v6/api_high_comment", r -> commentPage(r, comments(c -> c.star >= 5, true)));
        s.on("POST", "app/v6/api_comment_star", r -> like(r, true));
        s.on("POST", "app/v6/api_comment_star_cancel", r -> like(r, false));
        s.on("GET", "app/v6/api_goods_category", r -> map(st.seed.categories, c -> m("id", c.id, "title", c.title, "type", "cate")));
        s.on("GET", "app/v6/api_brand", r -> Store.page(st.brands.values().stream().filter(b -> r.i("cat_id") == 0 || b.catId == r.i("cat_id")).collect(Collectors.toList()), r, 10,
                b -> m("id", b.id, "title", b.title, "big_pic", st.url(b.pic), "goods", map(Store.head(brandGoods(b.id), 3), st::mainGoods))));
        s.on("GET", "app/v6/api_brand_goods_list", r -> Store.page(st.sort(inCat(brandGoods(r.i("brand_id")), r.i("cat_id")), r.s("order"), r.s("order_type")), r, 10,
                g -> m("id", g.id, "title", g.title, "pic", st.pic(g), "markey_price", fmt(g.markeyPrice), "price", fmt(st.minPrice(g)), "stock", st.stock(g),
                        "sales", st.sales(g), "benefit", st.benefit(g))));
        s.on("GET", "app/v6/brand_wall/nav", r -> { List<Object> nav = list(m("id", 0, "title", "推荐", "type", "recommend"));
            nav.addAll(map(st.seed.categories, c -> m("id", c.id, "title", c.title, "type", "cate"))); return m("is_wall", st.brandWallOn ? 1 : 0, "nav_list", nav); });
        s.on("GET", "app/v6/brand_wall/detail", this::brandWall);
        s.on("GET", "app/v6/api_supplier_goods", this::shop);
        s.on("GET", "miniapph5/h5-app/shopInfo/index.html", this::shopPage);
        s.on("GET", "app/v6/api_suggest_goods_list", this::recommend);
    }

    // ---------- selections ----------
    private List<Goods> goodsOf(Collection<Integer> ids) { return ids.stream().map(st.goods::get).filter(Objects::nonNull).collect(Collectors.toList()); }
    private static List<Goods> inCat(List<Goods> list, int cat) { return list.stream().filter(g -> cat == 0 || g.catId == cat).collect(Collectors.toList()); }
    private List<Goods> brandGoods(int brand) { return st.goods.values().stream().filter(g -> g.brandId == brand && !g.offSale).collect(Collectors.toList()); }
    private List<Topic> liveTopics(int cat) { return st.topics.values().stream().filter(t -> t.eDate > Store.now() && (cat == 0 || t.catId == cat)).collect(Collectors.toList()); }
    private static double num(Map<String, Object> o, String k) { return ((Number) o.get(k)).doubleValue(); }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Map<String, Object> block) { return ((List<Number>) block.get("goods")).stream().map(Number::intValue).collect(Collectors.toList()); }

    private List<Object> cates(List<Integer> ids) {
        List<Object> list = list(m("id", 0, "name", "全部"));
        st.seed.categories.stream().filter(c -> goodsOf(ids).stream().anyMatch(g -> g.catId == c.id)).forEach(c -> list.add(m("id", c.id, "name", c.title)));
        return list;
    }

    private List<Comment> comments(java.util.function.Predicate<Comment> p, boolean byLikes) {
        return st.comments.stream().filter(p).sorted(byLikes ? (a, b) -> b.likes - a.likes : (Comparator<Comment>) (a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
    }

    // ---------- bean builders ----------
    private static String goodsLink(Goods g, String mClass) { return "xny://goods_detail?goods_id=" + g.id + "&m_class=" + mClass + "&page_source=0"; }

    private Map<String, Object> newHot(Goods g) {
        return m("id", g.id, "title", g.title, "pic", st.pic(g), "promotion_price", fmt(st.minPrice(g)), "markey_price", fmt(g.markeyPrice), "sales", st.sales(g));
    }

    /** NewExclusiveBean: the price a new user pays with the best new-user coupon. */
    private Map<String, Object> newExclusiveBean(Goods g) {
        double sub = st.newUserSub(g), promo = Math.max(0.01, st.minPrice(g) - sub);
        return m("id", g.id, "title", g.title, "pic", st.pic(g), "promotion_price", fmt(promo), "markey_price", fmt(g.markeyPrice), "sub_price", i(sub), "down_price", fmt(g.markeyPrice - promo));
    }

    /** LimitSecondChildBean for a goods, optionally in a flash-sale round (day 1 = the coming round, priced as it will be). */
    private Map<String, Object> limitChild(Goods g, LimitGoods l, User u) {
        double price = l == null ? st.minPrice(g) : Store.round2(g.spec.stream().mapToDouble(s -> s.price).min().orElse(0) * l.rebate / 10);
        return m("id", g.id, "limit_goods_id", l == null ? 0 : l.limitGoodsId, "title", g.title, "pic", st.pic(g), "markey_price", i(g.markeyPrice),
                "promotion_price", fmt(price), "stock", st.stock(g), "sales", st.sales(g), "sale_rate", st.saleRate(g), "rebate", fmt(l == null ? price * 10 / g.markeyPrice : l.rebate),
                "is_remind", l != null && u != null && u.reminders.contains(l.limitGoodsId), "is_show_alarm", l != null && l.day == 1);
    }

    /** HomeGoodsBean: every key present ("" when unused), the adapter reads some without null checks. */
    private Map<String, Object> card(String type, String id, String title, String pic, String link) {
        return m("id", id, "type", type, "card_id", type + "_" + id, "title", title, "pic", st.url(pic), "width", 345, "height", 345, "promotion_price", "",
                "markey_price", "", "sale_rate", "", "jump_url", link, "topic_id", "", "topic_jump_url", "", "e_date", "", "discount_message", "", "activity_jump_url", "",
                "topic_pic", list(), "material_id", id, "material_attr", "feeds", "material_type", type, "material_link", link, "material_name", title,
                "limit_kill_bg", "#FF4A4A", "new_goods_label", "新人专享", "new_goods_bg", "#FF7A45");
    }

    private Map<String, Object> topicFields(Map<String, Object> b, Topic t) {
        b.putAll(m("topic_id", String.valueOf(t.id), "topic_jump_url", "xny://topic_detail?topic_id=" + t.id, "e_date", Store.dateTime(t.eDate), "discount_message", st.tiersText(t)));
        return b;
    }

    private Map<String, Object> homeGoods(Goods g) {
        Topic t = st.topicOf(g.id);
        String type = st.limitNow(g.id) != null ? "limit" : st.newUserGoods().contains(g.id) ? "new" : t != null ? "topic" : "normal";
        Map<String, Object> b = card(type + "_goods", String.valueOf(g.id), g.title, Store.picRel(g), goodsLink(g, t != null && type.equals("topic") ? "topic_" + t.id : type));
        b.putAll(m("promotion_price", fmt(st.minPrice(g)), "markey_price", fmt(g.markeyPrice), "sale_rate", String.valueOf(st.saleRate(g))));
        return t == null ? b : topicFields(b, t);
    }

    private Map<String, Object> topicCard(Topic t) {
        Map<String, Object> b = topicFields(card("topic_default", String.valueOf(t.id), t.title, t.pic, "xny://topic_detail?topic_id=" + t.id), t);
        b.put("topic_pic", map(Store.head(goodsOf(t.goods), 3), st::pic));
        return b;
    }

    private Map<String, Object> discounts(Map<String, Object> b, Topic t) {
        b.putAll(m("active_type", t.activeType, "app_discounts_full_price", Store.strs(t.fullPrice), "app_discounts_full_num", Store.strs(t.fullNum),
                "app_discounts_full_rebate", Store.strs(t.fullRebate), "app_discounts_use_price", Store.strs(t.usePrice)));
        return b;
    }

    private Map<String, Object> mainTopic(Topic t) {
        return discounts(m("id", t.id, "title", t.title, "pic", st.url(t.pic), "e_date", Store.dateTime(t.eDate), "goods", map(Store.head(goodsOf(t.goods), 3), st::mainGoods)), t);
    }

    // ---------- home & campaigns ----------
    private Object newExclusive(Req r) {
        int pin = r.i("goods_id");
        List<Goods> list = inCat(goodsOf(st.newUserGoods()), r.i("cate_id"));
        list.sort(Comparator.comparingInt(g -> g.id == pin ? 0 : 1));
        return m("is_new", st.isNewUser(st.userOrNull(r)) ? 1 : 0, "list", Store.page(list, r, 10, this::newExclusiveBean));
    }

    private Object limitSecond(Req r) {
        LimitGoods l = st.seed.limitGoods.stream().filter(x -> x.day == 0).findFirst().orElse(null);
        if (l == null) return null;
        Goods g = st.goods(l.goodsId);
        double promo = st.minPrice(g);
        return m("id", g.id, "title", g.title, "pic", st.pic(g), "promotion_price", fmt(promo), "markey_price", fmt(g.markeyPrice), "sub_price", 0, "down_price", fmt(g.markeyPrice - promo));
    }

    private Object remind(Req r) {
        User u = st.user(r);
        int id = r.i("limit_goods_id");
        if (st.seed.limitGoods.stream().noneMatch(l -> l.limitGoodsId == id && l.day == 1)) throw Req.fail("该商品不在即将开抢的场次中");
        if (r.i("action") == 2) u.reminders.remove(id); else u.reminders.add(id);
        return list();
    }

    private Object specActive(Req r) {
        SpecActive a = st.seed.specActives.stream().filter(x -> String.valueOf(x.id).equals(r.s("spec_active_id"))).findFirst().orElseThrow(() -> Req.fail("活动不存在"));
        User u = st.userOrNull(r);
        return m("active", m("id", a.id, "title", a.title, "pic", st.url(a.pic), "background_color", a.backgroundColor),
                "goods", Store.page(goodsOf(a.goods), r, 10, g -> limitChild(g, null, u)));
    }

    private Object topicGoods(Req r) {
        Topic t = st.topics.get(r.i("id"));
        if (t == null) throw Req.fail("专场不存在");
        return m("topic", discounts(m("id", t.id, "title", t.title, "pic", st.url(t.pic), "slide", st.url(t.pic), "e_date", Store.dateTime(t.eDate), "e_date_time", t.eDate), t),
                "goods_list", Store.page(st.sort(goodsOf(t.goods), r.s("order"), r.s("order_type")), r, 10, g -> { int p = i(st.minPrice(g));
                    return m("id", g.id, "pic", st.pic(g), "title", g.title, "rebate", Math.round(p * 100 / g.markeyPrice) / 10f, "price", p, "stock", st.stock(g),
                            "sales", st.sales(g), "sale_rate", st.saleRate(g), "markey_price", i(g.markeyPrice), "promotion_price", p, "benefit", st.benefit(g)); }));
    }

    /** The mixed feed: goods cards (flash sale / new-user / topic / normal), a topic card after every four goods. */
    private Object mixed(Req r) {
        int cid = r.i("cid"), n = 0;
        List<Object> feed = new ArrayList<>();
        Iterator<Topic> topics = liveTopics(cid).iterator();
        for (Goods g : inCat(new ArrayList<>(st.goods.values()), cid)) {
            if (g.offSale) continue;
            feed.add(homeGoods(g));
            if (++n % 4 == 0 && topics.hasNext()) feed.add(topicCard(topics.next()));
        }
        topics.forEachRemaining(t -> feed.add(topicCard(t)));
        return Store.page(feed, r, 10, x -> x);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parse(x[k]) : 0, q = k < y.length ? parse(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    private Object device(Req r, String what) {
        Map<String, String> d = st.devices.computeIfAbsent(r.header("x-uuid") + "|" + r.header("x-device-id"), k -> new LinkedHashMap<>());
        d.putAll(r.params);
        d.put(what, String.valueOf(Store.now()));
        d.put("model", r.header("x-device-model"));
        return list();
    }

    // ---------- search ----------
    @SuppressWarnings("unchecked")
    private Map<String, String> passwords() { return (Map<String, String>) st.texts.get("search_passwords"); }

    /** Hot words: the seed's weights plus what users searched, most first. */
    @SuppressWarnings("unchecked")
    private List<String> hotWords() {
        Map<String, Double> w = new HashMap<>();
        ((Map<String, Number>) st.texts.get("hot_words")).forEach((k, v) -> w.put(k, v.doubleValue()));
        st.searchCounts.forEach((k, v) -> w.merge(k, (double) v, Double::sum));
        return w.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /** Every word of the keyword is in the goods' title, brand or category. */
    private boolean matches(Goods g, String keyword) {
        Brand b = st.brands.get(g.brandId);
        String t = (g.title + " " + (b == null ? "" : b.title) + " " + st.seed.categories.stream().filter(c -> c.id == g.catId).map(c -> c.title).findFirst().orElse("")).toLowerCase();
        return Arrays.stream(keyword.toLowerCase().split("\\s+")).allMatch(t::contains);
    }

    private Object suggest(Req r) {
        String k = r.s("keyword").toLowerCase();
        List<Object> out = new ArrayList<>();
        if (k.isEmpty()) return out;
        passwords().forEach((w, url) -> { if (w.toLowerCase().contains(k)) out.add(m("word", w, "attach_icon", st.url("img/link.png"), "attach_url", url, "obj_type", 1)); });
        Set<String> words = new LinkedHashSet<>();
        st.brands.values().stream().filter(b -> b.title.toLowerCase().contains(k)).forEach(b -> words.add(b.title));
        st.goods.values().stream().filter(g -> g.title.toLowerCase().contains(k)).forEach(g -> words.add(g.title));
        words.stream().limit(10).forEach(w -> out.add(m("word", w, "attach_icon", "", "attach_url", "", "obj_type", 0)));
        return out;
    }

    /** Keyword + filter chips ([{"id","type":"brand"|"cate"}]) + order; a topic whose title has the keyword comes first as a link item. */
    private Object search(Req r) {
        String keyword = r.s("keyword");
        if (r.page() == 1 && !keyword.isEmpty()) st.searchCounts.merge(keyword, 1, Integer::sum);
        List<Goods> found = st.goods.values().stream().filter(g -> !g.offSale && matches(g, keyword)).collect(Collectors.toList());
        Set<Integer> brandF = new HashSet<>(), cateF = new HashSet<>();
        if (!r.s("filters").isEmpty()) for (JsonElement e : JsonParser.parseString(r.s("filters")).getAsJsonArray())
            ("brand".equals(e.getAsJsonObject().get("type").getAsString()) ? brandF : cateF).add(e.getAsJsonObject().get("id").getAsInt());
        List<Object> filters = map(found.stream().map(g -> st.brands.get(g.brandId)).filter(Objects::nonNull).distinct().collect(Collectors.toList()),
                b -> m("id", b.id, "title", b.title, "pic", st.url(b.pic), "type", "brand"));
        st.seed.categories.stream().filter(c -> found.stream().anyMatch(g -> g.catId == c.id)).forEach(c -> filters.add(m("id", c.id, "title", c.title, "pic", "", "type", "cate")));
        List<Object> items = map(st.sort(found, r.s("order"), r.s("order_type")).stream()
                .filter(g -> (brandF.isEmpty() || brandF.contains(g.brandId)) && (cateF.isEmpty() || cateF.contains(g.catId))).collect(Collectors.toList()),
                g -> m("goods_id", g.id, "title", g.title, "pic", st.pic(g), "price", i(st.minPrice(g)), "markey_price", i(g.markeyPrice), "sales", st.sales(g),
                        "rebate", Math.round(st.minPrice(g) * 100 / g.markeyPrice) / 10f, "benefit", st.benefit(g), "obj_type", 0, "attach_pic", "", "attach_url", ""));
        if (!keyword.isEmpty()) st.topics.values().stream().filter(t -> t.title.contains(keyword)).forEach(t -> items.add(0, m("goods_id", 0, "title", t.title,
                "pic", st.url(t.pic), "price", 0, "markey_price", 0, "sales", 0, "rebate", 0, "obj_type", 1, "attach_pic", st.url(t.pic), "attach_url", "xny://topic_detail?topic_id=" + t.id)));
        Map<String, Object> page = Store.page(items, r, 10, x -> x);
        page.put("filters", filters);
        return page;
    }

    // ---------- goods detail ----------
    private Object detail(Req r) {
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        Goods g = st.goods(last.matches("\\d+") ? Integer.parseInt(last) : r.i("goods_id"));
        User u = st.userOrNull(r);
        Shop shop = st.shops.get(g.shopId);
        LimitGoods lim = st.seed.limitGoods.stream().filter(l -> l.limitGoodsId == r.i("limit_goods_id") && l.goodsId == g.id).findFirst().orElse(null);
        List<Object> specs = map(g.spec, s -> m("id", g.spec.indexOf(s) + 1, "goods_id", g.id, "key", s.key, "key_name", st.specName(g, s.key), "pic", st.pic(g),
                "price", fmt(st.unitPrice(g, s)), "stock", s.stock, "sales", s.sales, "sku_id", Store.skuId(g, s.key), "promotion_price", fmt(st.toHand(g, s, 1, u))));
        List<String> slides = new ArrayList<>();
        for (int k = 1; k <= g.slides; k++) slides.add(st.url("img/goods-" + g.id + "-" + k + ".png"));
        String infoPic = st.url("img/goods-" + g.id + "-info.png");
        return m("id", g.id, "title", g.title, "pic", st.pic(g), "slide", String.join(",", slides), "markey_price", fmt(g.markeyPrice), "price", fmt(st.minPrice(g)),
                "show_market_price", g.markeyPrice > st.minPrice(g), "next_limit_time", lim != null && lim.day == 1 ? st.nextLimitTime() : 0,
                "sales", st.sales(g), "stock", st.stock(g), "info", "<p>" + g.title + "</p><p>" + g.subtitle + "</p><img src=\"" + infoPic + "\"/>", "info_arr", list(infoPic),
                "spec", specs, "is_sale", st.onSale(g) ? 1 : 0,
                "spec_list", map(g.specList, sg -> m("title", sg.title, "list", map(sg.list, it -> m("item_id", it.itemId, "item", it.item)))),
                "is_remind", lim != null && u != null && u.reminders.contains(lim.limitGoodsId), "is_promotion", st.limitNow(g.id) != null || st.topicOf(g.id) != null ? 1 : 0,
                "active", st.actives(g), "customer_config", st.abs(st.texts.get("customer_config")), "avatar_url", st.url(shop.pic), "supplier_cs_id", shop.csId, "shop", shopInfo(shop));
    }

    private Map<String, Object> shopInfo(Shop s) {
        return m("id", s.id, "pic", st.url(s.pic), "shop_name", s.shopName, "description", s.description, "service", s.service, "express", s.express);
    }

    private Object goodsCoupon(Req r) {
        Goods g = st.goods(r.i("goods_id"));
        double price = st.minPrice(g);
        List<Object> coupons = map(st.usableCoupons(st.userOrNull(r)).stream().filter(c -> st.applies(c, g.id)).collect(Collectors.toList()),
                c -> st.couponJson(c, st.templates.get(c.template).minPrice <= price ? null : "未满" + fmt(st.templates.get(c.template).minPrice) + "元"));
        Topic t = st.topicOf(g.id);
        return m("coupon_list", coupons, "spot_price", spotPrices(r), "topic_discounts_list", t == null || Store.topicType(t).equals("NO_ACTIVE") ? list()
                : list(m("id", t.id, "app_discounts_full_num", Store.join(t.fullNum), "app_discounts_full_price", Store.join(t.fullPrice),
                        "app_discounts_full_rebate", Store.join(t.fullRebate), "app_discounts_use_price", Store.join(t.usePrice))));
    }

    /** Per spec key: the to-hand unit price for the amount chosen, with its instalment choices. */
    private List<Object> spotPrices(Req r) {
        Goods g = st.goods(r.i("goods_id"));
        User u = st.userOrNull(r);
        List<String> keys = r.list("spec_keys"), amounts = r.list("amounts");
        if (keys.isEmpty()) g.spec.forEach(s -> keys.add(s.key));
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < keys.size(); k++) {
            Spec s = st.spec(g, keys.get(k));
            String a = amounts.isEmpty() ? "1" : amounts.get(Math.min(k, amounts.size() - 1));
            int amount = a.matches("[1-9]\\d*") ? Integer.parseInt(a) : 1;
            if (s == null) continue;
            double unit = st.toHand(g, s, amount, u);
            out.add(m("key", s.key, "price", fmt(unit), "hb_extra", st.huabei(unit * amount, r.i("hb_fq_num"))));
        }
        return out;
    }

    // ---------- comments ----------
    private Map<String, Object> commentJson(Comment c, User u) {
        Goods g = st.goods.get(c.goodsId);
        return m("id", c.id, "avater", st.url(c.avater), "nickname", c.nickname, "info", c.info, "star", c.likes, "spec_item", c.specItem, "goods_name", g.title,
                "goods_id", c.goodsId, "is_star", u != null && u.likes.contains(c.id), "pic", c.pic.isEmpty() ? "" : Arrays.stream(c.pic.split(",")).map(st::url).collect(Collectors.joining(",")));
    }

    private Object commentPage(Req r, List<Comment> list) {
        User u = st.userOrNull(r);
        return Store.page(list, r, 10, c -> commentJson(c, u));
    }

    private Object like(Req r, boolean on) {
        User u = st.user(r);
        Comment c = st.comments.stream().filter(x -> x.id == r.i("comment_id")).findFirst().orElseThrow(() -> Req.fail("评论不存在"));
        if (on ? u.likes.add(c.id) : u.likes.remove(c.id)) c.likes += on ? 1 : -1;
        return list();
    }

    // ---------- brands, shops, recommendations ----------
    /** Brand cards (all brands by sales for "recommend", else a category's); each item and "show all" search with the brand as filter. */
    private Object brandWall(Req r) {
        boolean cate = "cate".equals(r.s("type"));
        List<Brand> brands = st.brands.values().stream().filter(b -> !cate || b.catId == r.i("id")).collect(Collectors.toList());
        if (!cate) brands.sort(Comparator.comparingInt(b -> -brandGoods(b.id).stream().mapToInt(st::sales).sum()));
        Map<String, Object> page = Store.page(brands, r, 5, b -> {
            List<Object> filter = list(m("id", b.id, "title", b.title, "pic", st.url(b.pic), "type", "brand"));
            return m("id", String.valueOf(b.id), "type", "brand", "title", b.title, "show_all_text", "查看全部", "card_type", "brand", "filters", filter,
                    "list", map(brandGoods(b.id), g -> m("material_type", "goods", "type", "goods", "id", g.id, "title", g.title, "pic", st.pic(g), "filters", filter)));
        });
        return page;
    }

    private Object shop(Req r) {
        Shop s = st.shops.get(r.i("supplier_id"));
        if (s == null) throw Req.fail("店铺不存在");
        List<Goods> list = st.goods.values().stream().filter(g -> g.shopId == s.id && !g.offSale).collect(Collectors.toList());
        return m("shop", shopInfo(s), "goods", Store.page(st.sort(list, r.s("order"), r.s("order_type")), r, 10, g -> m("id", g.id, "pic", st.pic(g),
                "price", fmt(st.minPrice(g)), "title", g.title, "stock", st.stock(g), "markey_price", fmt(g.markeyPrice), "sale_rate", st.saleRate(g),
                "price_rate", (float) (Math.round(st.minPrice(g) / g.markeyPrice * 100) / 10.0))));
    }

    /** The shop info H5 page (ConfigServer.H5_ADREESS_SHOP_INFO): the shop of ?shop_id with its scores and after-sale contact. */
    private Object shopPage(Req r) {
        Shop s = st.shops.get(r.i("shop_id"));
        String html = s == null ? "<h1>店铺不存在</h1>" : "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + s.shopName + "</title></head><body><h1>" + s.shopName
                + "</h1><p>描述相符 " + s.description + " · 服务态度 " + s.service + " · 物流服务 " + s.express + "</p><p>客服电话 " + s.tel + "</p><p>售后地址 " + s.address + "</p></body></html>";
        return new StubServer.Raw(s == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Recommended goods: the categories the user looked at or collected first, then best sellers. */
    private Object recommend(Req r) {
        User u = st.userOrNull(r);
        Set<Integer> liked = new HashSet<>();
        if (u != null) {
            u.footprints.forEach(f -> liked.add(f.goodsId));
            liked.addAll(u.collects);
        }
        Set<Integer> cats = goodsOf(liked).stream().map(g -> g.catId).collect(Collectors.toSet());
        List<Goods> list = st.sort(st.goods.values().stream().filter(st::onSale).collect(Collectors.toList()), "sales", "desc");
        list.sort(Comparator.comparingInt(g -> cats.contains(g.catId) ? 0 : 1));
        return Store.page(list, r, 10, g -> {
            Topic t = st.topicOf(g.id);
            List<Object> sub = new ArrayList<>();
            if (t != null) sub.add(m("topicId", t.id, "eDate", t.eDate, "show", true,
                    "topicSubPirceList", map(t.fullPrice, p -> m("minPrice", i(p), "yhPrice", i(t.usePrice.get(t.fullPrice.indexOf(p))))),
                    "topicSubRebateList", map(t.fullNum, n -> m("minNum", i(n), "yhNum", i(t.fullRebate.get(t.fullNum.indexOf(n)))))));
            return m("id", g.id, "pic", st.pic(g), "title", g.title, "price", fmt(st.minPrice(g)), "markey_price", fmt(g.markeyPrice), "promotion_price", fmt(st.minPrice(g) - st.newUserSub(g)),
                    "sale_rate", st.saleRate(g), "sales", st.sales(g), "stock", st.stock(g), "sub_price", i(st.newUserSub(g)), "is_promotion", st.limitNow(g.id) != null,
                    "benefit", st.benefit(g), "active", st.actives(g), "topic_sub_info", sub);
        });
    }
}
