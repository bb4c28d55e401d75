// Replacement backend: coupons and gifts, subsidies, favourites, addresses, regions, feedback, uploads, footprints, the mine page.
package com.qualenix.server;

import com.qualenix.server.Model.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

import static com.qualenix.server.Store.fmt;
import static com.qualenix.server.Store.list;
import static com.qualenix.server.Store.m;
import static com.qualenix.server.Store.map;

final class MineApi {
    private final Store st;

    MineApi(Store st) { this.st = st; }

    void register(StubServer s) {
        s.on("GET", "app/v7/api_coupon_list", this::coupons);
        s.on("GET", "app/v6/api_new_coupon_status", this::giftStatus);
        s.on("POST", "app/v6/api_new_coupon_receive", this::takeGift);
        s.on("GET", "app/v6/api_plaque", this::plaque);
        s.on("POST", "api/v1.0/activity/gift", this::plaqueGift);
        s.on("GET", "api/v1.0/activity/subsidy/window", this::subsidyWindow);
        s.on("POST", "api/v1.0/activity/subsidy/close", r -> { st.user(r).closedSubsidy.add(r.i("coupon_user_id")); return list(); });
        s.on("GET", "api/v1.0/activity/subsidy/goods", this::subsidyGoods);
        s.on("POST", "api/v1.0/activity/subsidy/coupon", this::subsidyCoupon);
        s.on("GET", "api/v1.0/activity/subsidy/price_day", r -> { Goods g = st.goods(r.i("goods_id")); return st.limitNow(g.id) != null ? 90 : st.topicOf(g.id) != null ? 30 : 15; });
        s.on("GET", "app/v6/api_collect", r -> { List<Integer> ids = new ArrayList<>(st.user(r).collects); Collections.reverse(ids);
            return Store.page(ids.stream().map(st.goods::get).filter(Objects::nonNull).collect(Collectors.toList()), r, 10, g -> m("id", g.id, "title", g.title,
                    "pic", st.pic(g), "price", fmt(st.minPrice(g)), "markey_price", fmt(g.markeyPrice), "is_sale", st.onSale(g) ? 1 : 0)); });
        s.on("POST", "app/v6/api_collect_save", r -> { User u = st.user(r); Goods g = st.goods(r.i("goods_id")); if (!u.collects.contains(g.id)) u.collects.add(g.id); return list(); });
        s.on("POST", "app/v6/api_collect_cancel", r -> { st.user(r).collects.remove((Integer) r.i("goods_id")); return list(); });
        s.on("GET", "app/v6/api_address", r -> { User u = st.user(r); return map(addresses(u), a -> addressJson(u, a)); });
        s.on("POST", "app/v6/api_address", r -> saveAddress(r, null));
        s.on("PUT", "app/v6/api_address/*", r -> saveAddress(r, address(st.user(r), pathId(r))));
        s.on("PUT", "app/v6/api_address_default/*", this::setDefault);
        s.on("DELETE", "app/v6/api_address", this::deleteAddress);
        s.on("GET", "app/v6/api_region", r -> st.regions.stream().filter(x -> x.pid == r.i("pid"))
                .map(x -> m("id", x.id, "pid", x.pid, "name", x.name, "level", x.level)).collect(Collectors.toList()));
        s.on("GET", "app/v6/api_suggest_type", r -> st.texts.get("advice_types"));
        s.on("POST", "app/v6/api_suggest_submit", this::feedback);
        s.on("GET", "app/v6/api_promulgate_status", r -> st.url(st.text("promulgate_url")));
        s.on("POST", "app/v6/api_common_upload_files", this::upload);
        s.on("GET", "v1/home/index", this::mineIndex);
        s.on("POST", "V1/HistoryFootprint/add_print", this::addFootprint);
        s.on("GET", "V1/HistoryFootprint/get_date_print", this::footprintDays);
        s.on("GET", "V1/HistoryFootprint/get_print_list", this::footprintList);
        s.on("GET", "V1/HistoryFootprint/often_browse", this::oftenBrowse);
        s.on("POST", "V1/HistoryFootprint/del_print", r -> { Set<String> ids = new HashSet<>(r.list("print_id"));
            st.user(r).footprints.removeIf(f -> ids.contains(String.valueOf(f.id))); return list(); });
        s.on("GET", "api/v1.0/lottery/prize_state", r -> m("id", 1, "name", r.s("prize_name"), "link", "miniapph5/lottery.html", "is_viewed", false));
        s.on("POST", "api/v1.0/lottery/prize_state", r -> list());
    }

    // ---------- coupons and gifts ----------
    private Object coupons(Req r) {
        User u = st.user(r);
        long now = Store.now();
        return u.coupons.stream().sorted(Comparator.comparing((Coupon c) -> c.used || c.useEDate <= now).thenComparingLong(c -> c.useEDate))
                .map(c -> st.couponJson(c, c.used ? "已使用" : c.useEDate <= now ? "已过期" : null)).collect(Collectors.toList());
    }

    private List<CouponTemplate> giftTemplates() { return st.templates.values().stream().filter(t -> "new_user".equals(t.kind)).collect(Collectors.toList()); }

    private Map<String, Object> newCoupon(Coupon c, CouponTemplate t) {
        return m("title", t.title, "yh_price", Store.i(t.yhPrice), "min_price", Store.i(t.minPrice), "add_date", c == null ? 0 : c.addDate,
                "use_e_date", c == null ? Store.now() + t.days * 86400L : c.useEDate, "not_use_reason", c != null && c.used ? "已使用" : "");
    }

    private List<Object> giftCoupons(User u) {
        Set<Integer> ids = giftTemplates().stream().map(t -> t.id).collect(Collectors.toSet());
        return map(u.coupons.stream().filter(c -> ids.contains(c.template)).collect(Collectors.toList()), c -> newCoupon(c, st.templates.get(c.template)));
    }

    /** 1 = the new-user gift can be taken, 2 = taken, 0 = not for this account. */
    private int giftState(User u) { return u == null ? 1 : u.giftStatus == 1 && !st.isNewUser(u) ? 0 : u.giftStatus; }

    private Object giftStatus(Req r) {
        User u = st.userOrNull(r);
        int status = giftState(u);
        return m("status", status, "list", status == 2 ? giftCoupons(u) : map(giftTemplates(), t -> newCoupon(null, t)));
    }

    private Object takeGift(Req r) {
        User u = st.user(r);
        int status = giftState(u);
        if (status == 0) throw Req.fail("新人礼包仅限新用户领取");
        if (status == 1) { giftTemplates().forEach(t -> st.grantCoupon(u, t.id, false)); u.giftStatus = 2; }
        return giftCoupons(u);
    }

    private Object plaque(Req r) {
        User u = st.userOrNull(r);
        if (u == null || u.plaqueTaken) return m("id", 0);
        Map<String, Object> p = st.seed.plaque;
        return m("id", ((Number) p.get("id")).intValue(), "name", p.get("name"), "type", ((Number) p.get("type")).intValue(),
                "image_url", st.url((String) p.get("image_url")), "link_url", p.get("link_url"));
    }

    @SuppressWarnings("unchecked")
    private Object plaqueGift(Req r) {
        User u = st.user(r);
        Map<String, Object> p = st.seed.plaque;
        if (r.i("source_id") != ((Number) p.get("id")).intValue()) throw Req.fail("活动已结束");
        if (u.plaqueTaken) throw Req.fail("您已经领取过了");
        u.plaqueTaken = true;
        List<Object> out = new ArrayList<>();
        for (Number id : (List<Number>) p.get("coupons")) {
            Coupon c = st.grantCoupon(u, id.intValue(), false);
            CouponTemplate t = st.templates.get(c.template);
            out.add(m("type", 1, "link_url", p.get("link_url"), "coupon", m("id", c.id, "name", t.title, "value", Store.i(t.yhPrice),
                    "mini_cost", Store.i(t.minPrice), "expire_time", c.useEDate)));
        }
        return out;
    }

    // ---------- platform subsidy ----------
    private CouponTemplate subsidyTemplate() { return st.templates.get(((Number) st.seed.subsidy.get("coupon_template")).intValue()); }

    private Coupon subsidyCouponOf(User u, int goodsId) {
        return st.usableCoupons(u).stream().filter(c -> c.isSubsidy == 1 && (goodsId == 0 || c.goodsId == goodsId)).findFirst().orElse(null);
    }

    private Object subsidyWindow(Req r) {
        User u = st.userOrNull(r);
        Coupon c = u == null ? null : st.usableCoupons(u).stream().filter(x -> x.isSubsidy == 1 && !u.closedSubsidy.contains(x.id)).findFirst().orElse(null);
        return c == null ? null : m("coupon_user_id", c.id, "coupon_end_time", c.useEDate, "goods_id", c.goodsId);
    }

    private Object subsidyGoods(Req r) {
        Goods g = st.goods(r.i("goods_id"));
        User u = st.userOrNull(r);
        Coupon held = subsidyCouponOf(u, g.id);
        double sub = held != null ? st.value(held) : r.i("sub_amount") > 0 ? r.i("sub_amount") : subsidyTemplate().yhPrice;
        double price = st.minPrice(g);
        return m("id", String.valueOf(g.id), "title", g.title, "pic", st.pic(g), "price", fmt(price), "promotion_price", fmt(Math.max(0.01, price - sub)),
                "sub_amount", Store.i(sub), "channel", r.i("push_type") == 1 ? "exclusive_subsidy" : "cut_remind",
                "expired", held != null ? held.useEDate : Store.now() + subsidyTemplate().days * 86400L);
    }

    private Object subsidyCoupon(Req r) {
        User u = st.user(r);
        Goods g = st.goods(r.i("goods_id"));
        Coupon c = subsidyCouponOf(u, g.id);
        if (c == null) {
            c = st.grantCoupon(u, subsidyTemplate().id, false);
            c.goodsId = g.id; c.isSubsidy = 1;
            c.value = r.i("amount") > 0 ? r.i("amount") : subsidyTemplate().yhPrice;
        }
        return c.id;
    }

    // ---------- addresses ----------
    private List<Address> addresses(User u) {
        List<Address> list = new ArrayList<>(u.addresses);
        list.sort(Comparator.comparingInt((Address a) -> -a.isDefault).thenComparingInt(a -> -a.id));
        return list;
    }

    private Map<String, Object> addressJson(User u, Address a) {
        return m("id", a.id, "user_id", u.id, "name", a.name, "tel", a.tel, "province", a.province, "city", a.city, "county", a.county, "address", a.address, "is_default", a.isDefault);
    }

    private static int pathId(Req r) {
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        return last.matches("\\d+") ? Integer.parseInt(last) : r.i("id");
    }

    private Address address(User u, int id) {
        return u.addresses.stream().filter(a -> a.id == id).findFirst().orElseThrow(() -> Req.fail("地址不存在"));
    }

    private Object saveAddress(Req r, Address a) {
        User u = st.user(r);
        if (r.s("name").isEmpty()) throw Req.fail("请填写收货人");
        if (!r.s("tel").matches("1\\d{10}")) throw Req.fail("请填写正确的手机号");
        if (r.s("province").isEmpty() || r.s("city").isEmpty() || r.s("county").isEmpty()) throw Req.fail("请选择所在地区");
        if (r.s("address").isEmpty()) throw Req.fail("请填写详细地址");
        if (a == null) { a = new Address(); a.id = ++st.nextId; u.addresses.add(a); }
        a.name = r.s("name"); a.tel = r.s("tel"); a.province = r.s("province"); a.city = r.s("city"); a.county = r.s("county"); a.address = r.s("address");
        makeDefault(u, a, r.i("is_default") == 1 || u.addresses.size() == 1);
        return addressJson(u, a);
    }

    private void makeDefault(User u, Address a, boolean on) {
        if (on) u.addresses.forEach(x -> x.isDefault = 0);
        a.isDefault = on ? 1 : 0;
        if (u.addresses.stream().noneMatch(x -> x.isDefault == 1)) u.addresses.get(0).isDefault = 1;
    }

    private Object setDefault(Req r) {
        User u = st.user(r);
        Address a = address(u, pathId(r));
        makeDefault(u, a, r.i("is_default") == 1);
        return addressJson(u, a);
    }

    private Object deleteAddress(Req r) {
        User u = st.user(r);
        u.addresses.remove(address(u, r.i("id")));
        if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(x -> x.isDefault == 1)) u.addresses.get(0).isDefault = 1;
        return list();
    }

    // ---------- feedback and uploads ----------
    private Object feedback(Req r) {
        User u = st.userOrNull(r);
        if (r.s("type").isEmpty()) throw Req.fail("请选择反馈类型");
        if (r.s("suggest").isEmpty()) throw Req.fail("请填写反馈内容");
        Feedback f = new Feedback();
        f.userId = u == null ? 0 : u.id; f.phone = r.s("phone"); f.type = r.s("type"); f.suggest = r.s("suggest"); f.pic = r.s("pic"); f.time = Store.now();
        st.feedback.add(f);
        return list();
    }

    /** Stores each uploaded file and answers the URL this server serves it on. */
    private Object upload(Req r) {
        if (r.files.isEmpty()) throw Req.fail("请选择图片");
        List<Object> out = new ArrayList<>();
        for (Req.Part p : r.files) {
            String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.') + 1).toLowerCase() : p.type.contains("png") ? "png" : "jpg";
            String name = "uploads/" + (++st.nextId) + "." + ext;
            st.uploads.put(name, p.data);
            out.add(m("state", "SUCCESS", "url", st.url(name)));
        }
        return out;
    }

    // ---------- mine page ----------
    @SuppressWarnings("unchecked")
    private Object mineIndex(Req r) {
        User u = st.userOrNull(r);
        boolean coupons = !st.usableCoupons(u).isEmpty();
        List<Object> rows = new ArrayList<>();
        for (List<Map<String, Object>> row : (List<List<Map<String, Object>>>) st.texts.get("mine_tools")) {
            rows.add(row.stream().map(it -> m("type", it.get("type"), "name", it.get("name"), "ico", st.url((String) it.get("ico")),
                    "tip_ico", "xny://my_coupon".equals(it.get("url")) && coupons ? st.url("img/tip-coupon.png") : "", "url", it.get("url"),
                    "material_name", it.get("name"))).collect(Collectors.toList()));
        }
        return m("items", rows);
    }

    // ---------- footprints ----------
    private static LocalDate day(long epochS) { return java.time.Instant.ofEpochSecond(epochS).atZone(ZoneId.systemDefault()).toLocalDate(); }

    private static LocalDate parse(String s) {
        try { String[] p = s.split("-"); return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])); }
        catch (RuntimeException e) { return null; }
    }

    private List<Footprint> footprints(Req r) {
        User u = st.userOrNull(r);
        List<Footprint> list = u == null ? new ArrayList<>() : new ArrayList<>(u.footprints);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private Object addFootprint(Req r) {
        User u = st.userOrNull(r);
        Goods g = st.goods(r.i("goods_id"));
        if (u == null) return list(); // a guest's history is not kept
        LocalDate today = day(Store.now());
        Footprint f = u.footprints.stream().filter(x -> x.goodsId == g.id && day(x.time).equals(today)).findFirst().orElse(null);
        if (f == null) { f = new Footprint(); f.id = ++st.nextId; f.goodsId = g.id; f.views = 0; u.footprints.add(f); }
        f.views++;
        f.time = Store.now();
        return list();
    }

    private Object footprintDays(Req r) {
        LocalDate month = parse(r.s("date"));
        return m("date", footprints(r).stream().map(f -> day(f.time)).filter(d -> month == null || (d.getYear() == month.getYear() && d.getMonth() == month.getMonth()))
                .distinct().map(d -> d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth()).collect(Collectors.toList()));
    }

    private Object footprintList(Req r) {
        LocalDate upTo = parse(r.s("date"));
        List<Footprint> list = footprints(r).stream().filter(f -> upTo == null || !day(f.time).isAfter(upTo)).collect(Collectors.toList());
        Map<String, Object> page = Store.page(list, r, 10, f -> f);
        Map<LocalDate, List<Object>> groups = new LinkedHashMap<>();
        for (Object o : (List<?>) page.get("data")) {
            Footprint f = (Footprint) o;
            Goods g = st.goods.get(f.goodsId);
            LimitGoods l = st.limitNow(f.goodsId);
            groups.computeIfAbsent(day(f.time), k -> new ArrayList<>()).add(m("id", String.valueOf(f.id), "goods_id", String.valueOf(f.goodsId),
                    "pic", g == null ? "" : st.pic(g), "price", g == null ? "" : fmt(st.minPrice(g)), "limit_goods_id", l == null ? 0 : l.limitGoodsId));
        }
        page.put("data", groups.entrySet().stream().map(e -> m("year", String.valueOf(e.getKey().getYear()), "month", String.format("%02d", e.getKey().getMonthValue()),
                "day", String.format("%02d", e.getKey().getDayOfMonth()), "print_list", e.getValue())).collect(Collectors.toList()));
        return page;
    }

    /** The goods looked at most in the 30 days up to the date. */
    private Object oftenBrowse(Req r) {
        LocalDate upTo = parse(r.s("date"));
        LocalDate to = upTo == null ? day(Store.now()) : upTo;
        Map<Integer, Integer> views = new LinkedHashMap<>();
        footprints(r).stream().filter(f -> !day(f.time).isAfter(to) && day(f.time).isAfter(to.minusDays(30))).forEach(f -> views.merge(f.goodsId, f.views, Integer::sum));
        return views.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(6).filter(e -> st.goods.containsKey(e.getKey())).map(e -> {
            Goods g = st.goods.get(e.getKey());
            return m("id", String.valueOf(g.id), "goods_id", String.valueOf(g.id), "pic", st.pic(g), "price", fmt(st.minPrice(g)), "num", String.valueOf(e.getValue()));
        }).collect(Collectors.toList());
    }
}
