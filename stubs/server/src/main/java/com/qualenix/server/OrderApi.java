// Replacement backend: cart, order confirm and creation, pay sign data (payment itself stays unpaid), orders, logistics, refunds, reviews.
package com.qualenix.server;

import com.qualenix.server.Model.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.qualenix.server.Store.fmt;
import static com.qualenix.server.Store.i;
import static com.qualenix.server.Store.list;
import static com.qualenix.server.Store.m;
import static com.qualenix.server.Store.map;

final class OrderApi {
    private final Store st;

    OrderApi(Store st) { this.st = st; }

    void register(StubServer s) {
        s.on("POST", "app/v6/api_cart_save", this::addToCart);
        s.on("GET", "app/v6/api_cart_list", this::cart);
        s.on("GET", "app/v6/api_cart_price", r -> { if (r.s("goods_ids").isEmpty()) return m("total_price", 0, "pay_price", 0, "topic_sub_price", 0);
            Order o = draft(r, false); return m("total_price", o.totalPrice, "pay_price", o.payPrice, "topic_sub_price", o.topicSubPrice); });
        s.on("POST", "app/v6/api_cart_amount", this::cartAmount);
        s.on("DELETE", "app/v6/api_cart", r -> { User u = st.user(r); if (!u.cart.removeIf(c -> c.cartId == r.i("id"))) throw Req.fail("该商品已不在购物车中"); return list(); });
        s.on("GET", "app/v6/api_order_confirm", this::orderConfirm);
        s.on("GET", "app/v6/api_order_coupon", this::orderCoupons);
        s.on("GET", "app/v6/api_pay_type", this::payTypes);
        s.on("POST", "app/v6/api_order", this::createOrder);
        s.on("POST", "app/v6/api_pay_wx", this::wxSign);
        s.on("POST", "app/v6/api_pay_alipay", this::aliSign);
        s.on("GET", "app/v6/api_order", this::orders);
        s.on("GET", "app/v6/api_order_count", this::counts);
        s.on("GET", "app/v6/api_order/1", r -> detail(st.order(st.user(r), r.s("order_sn"), -1)));
        s.on("PUT", "app/v6/api_order/*", this::changeState);
        s.on("DELETE", "app/v6/api_order_del", this::deleteOrder);
        s.on("GET", "app/v6/api_first_express", r -> { List<Map<String, Object>> t = traces(st.order(st.user(r), r.s("order_sn"), r.i("order_id")));
            return t.isEmpty() ? m("context", "商家正在备货，暂无物流信息", "time", "", "status", "", "img", 0) : t.get(0); });
        s.on("GET", "app/v6/api_express", r -> logistics(st.order(st.user(r), "", r.i("order_id")), false));
        s.on("GET", "app/v6/api_change_return_express", r -> logistics(st.order(st.user(r), "", r.i("order_id")), true));
        s.on("GET", "app/v6/api_change_datail", r -> refund(st.order(st.user(r), "", r.i("order_id"))));
        s.on("GET", "app/v6/api_change_cancel", this::cancelRefund);
        s.on("GET", "app/v6/api_expresslist", r -> Store.page(st.seed.express, r, 30, e -> m("name", e.name, "code", e.code)));
        s.on("POST", "app/v6/api_change_express_submit", this::returnShipment);
        s.on("GET", "app/v6/api_order_comment_get", this::commentGoods);
        s.on("POST", "app/v6/api_order_comment_submit", this::submitComment);
    }

    // ---------- cart ----------
    private Object addToCart(Req r) {
        User u = st.user(r);
        Goods g = st.goods(r.i("goods_id"));
        Spec s = st.spec(g, r.s("spec_key"));
        if (s == null) throw Req.fail("请选择商品规格");
        if (!st.onSale(g)) throw Req.fail("商品已下架");
        int amount = Math.max(1, r.i("amount"));
        CartRow row = u.cart.stream().filter(c -> c.goodsId == g.id && c.specKey.equals(s.key)).findFirst().orElse(null);
        if ((row == null ? 0 : row.amount) + amount > s.stock) throw Req.fail("库存不足，最多还能买" + (s.stock - (row == null ? 0 : row.amount)) + "件");
        if (row == null) {
            row = new CartRow();
            row.cartId = ++st.nextId; row.goodsId = g.id; row.specKey = s.key; row.keyName = st.specName(g, s.key); row.skuId = Store.skuId(g, s.key);
            u.cart.add(row);
        }
        row.amount += amount;
        row.mClass = r.s("m_class"); row.realClass = r.s("real_class"); row.sellType = r.s("sell_type"); row.sellLabel = r.s("sell_label");
        row.sellFrom = r.s("sell_from"); row.sellParams = r.s("sell_params");
        return list();
    }

    private Object cart(Req r) {
        User u = st.user(r);
        Map<Integer, List<CartRow>> groups = new LinkedHashMap<>();
        List<CartRow> rows = new ArrayList<>(u.cart);
        Collections.reverse(rows); // newest first
        for (CartRow c : rows) { Topic t = st.topicOf(c.goodsId); groups.computeIfAbsent(t == null ? 0 : t.id, k -> new ArrayList<>()).add(c); }
        return Store.page(new ArrayList<>(groups.entrySet()), r, 10, e -> {
            Topic t = st.topics.get(e.getKey());
            return m("topic_id", e.getKey(), "topic_info", t == null ? null : m("id", t.id, "title", t.title, "type", Store.topicType(t),
                            "e_date", Store.dateTime(t.eDate), "is_show", 1, "active_type", t.activeType, "app_discounts_full_price", Store.join(t.fullPrice),
                            "app_discounts_full_num", Store.join(t.fullNum), "app_discounts_full_rebate", Store.join(t.fullRebate), "app_discounts_use_price", Store.join(t.usePrice)),
                    "goods", map(e.getValue(), this::cartItem));
        });
    }

    private Map<String, Object> cartItem(CartRow c) {
        Goods g = st.goods.get(c.goodsId);
        Spec s = st.spec(g, c.specKey);
        Topic t = st.topicOf(g.id);
        return m("cart_id", c.cartId, "id", g.id, "title", g.title, "key_name", c.keyName, "pic", st.pic(g), "price", fmt(st.unitPrice(g, s)),
                "stock", s.stock, "is_sale", st.onSale(g) && s.stock > 0 ? 1 : 0, "spec_key", c.specKey, "amount", c.amount, "sku_id", c.skuId,
                "sell_type", c.sellType, "sell_label", c.sellLabel, "sell_from", c.sellFrom, "sell_params", c.sellParams, "topic_id", t == null ? 0 : t.id,
                "real_class", c.realClass, "m_class", c.mClass);
    }

    private Object cartAmount(Req r) {
        User u = st.user(r);
        CartRow c = u.cart.stream().filter(x -> x.cartId == r.i("id")).findFirst().orElseThrow(() -> Req.fail("该商品已不在购物车中"));
        Spec s = st.spec(st.goods(c.goodsId), c.specKey);
        int amount = r.i("amount");
        if (amount < 1) throw Req.fail("不能再减少了");
        if (amount > s.stock) throw Req.fail("库存不足");
        c.amount = amount;
        return list();
    }

    // ---------- confirm / create ----------
    private static String at(List<String> l, int i) { return i < l.size() ? l.get(i) : ""; }

    /** An unsaved, priced order from the aligned comma lists goods_ids, amounts and spec_keys (or spec_items names / sku_id when creating). */
    private Order draft(Req r, boolean strict) {
        List<String> ids = r.list("goods_ids"), keys = r.list("spec_keys"), names = r.list("spec_items"), skus = r.list("sku_id"), amounts = r.list("amounts");
        if (ids.isEmpty()) throw Req.fail("请选择商品");
        Order o = new Order();
        for (int i = 0; i < ids.size(); i++) {
            Goods g = st.goods(at(ids, i).matches("\\d+") ? Integer.parseInt(ids.get(i)) : 0);
            String key = at(keys, i), sku = at(skus, i), name = at(names, i);
            Spec s = st.spec(g, key);
            if (s == null) s = g.spec.stream().filter(x -> Store.skuId(g, x.key).equals(sku)).findFirst().orElse(null);
            if (s == null) s = g.spec.stream().filter(x -> st.specName(g, x.key).equals(name)).findFirst().orElse(null);
            if (s == null) throw Req.fail("请选择商品规格");
            int amount = at(amounts, i).matches("[1-9]\\d*") ? Integer.parseInt(amounts.get(i)) : 1;
            if (strict && (!st.onSale(g) || amount > s.stock)) throw Req.fail(g.title + " 库存不足");
            st.addLine(o, g.id, s.key, amount);
        }
        st.priceOrder(o, 0);
        return o;
    }

    private Object orderConfirm(Req r) {
        st.user(r);
        Order o = draft(r, true);
        Map<Integer, List<OrderLine>> groups = new LinkedHashMap<>();
        o.lines.forEach(l -> { Topic t = st.topicOf(l.goodsId); groups.computeIfAbsent(t == null ? 0 : t.id, k -> new ArrayList<>()).add(l); });
        List<Object> out = new ArrayList<>();
        groups.forEach((tid, lines) -> {
            Topic t = st.topics.get(tid);
            double total = lines.stream().mapToDouble(l -> l.price * l.amount).sum();
            int count = lines.stream().mapToInt(l -> l.amount).sum(), tier = (int) Store.topicSub(t, total, count)[1], next = tier + 1;
            String type = Store.topicType(t), noEnough = "";
            if (type.equals("SUB_PRICE") && next < t.fullPrice.size()) noEnough = "再买" + fmt(t.fullPrice.get(next) - total) + "元可减" + fmt(t.usePrice.get(next)) + "元";
            if (type.equals("SUB_NUM") && next < t.fullNum.size()) noEnough = "再买" + fmt(t.fullNum.get(next) - count) + "件可打" + fmt(t.fullRebate.get(next)) + "折";
            boolean byPrice = type.equals("SUB_PRICE") && tier >= 0, byNum = type.equals("SUB_NUM") && tier >= 0;
            out.add(m("topic_id", tid, "topic_info", m("id", tid, "title", t == null ? "" : t.title, "type", type, "sub_price", Store.topicSub(t, total, count)[0],
                            "no_enough", noEnough, "minPrice", byPrice ? i(t.fullPrice.get(tier)) : 0, "yhPrice", byPrice ? i(t.usePrice.get(tier)) : 0,
                            "minNum", byNum ? i(t.fullNum.get(tier)) : 0, "yhNum", byNum ? t.fullRebate.get(tier) : 0),
                    "goods", map(lines, l -> m("id", l.goodsId, "topic_id", tid, "amount", l.amount, "pic", st.url(l.pic), "price", l.price,
                            "title", l.title, "spec_key", l.specKey, "spec_name", l.specName))));
        });
        String code = Store.md5(String.join("|", r.s("goods_ids"), r.s("spec_keys"), r.s("amounts"))).substring(0, 12);
        return m("goods", out, "total", m("code", code, "total_price", o.totalPrice, "pay_price", o.payPrice, "topic_sub_price", o.topicSubPrice));
    }

    private Object orderCoupons(Req r) {
        User u = st.user(r);
        Map<Integer, Double> payable = st.payable(draft(r, false));
        List<Map<String, Object>> list = st.usableCoupons(u).stream().map(x -> st.couponJson(x, st.couponBlock(x, payable))).collect(Collectors.toList());
        list.sort(Comparator.comparing((Map<String, Object> x) -> !(Boolean) x.get("enable")).thenComparing(x -> -(Integer) x.get("yh_price")));
        return m("enable", list.stream().filter(x -> (Boolean) x.get("enable")).count(), "coupon_list", list);
    }

    @SuppressWarnings("unchecked")
    private Object payTypes(Req r) {
        double price = r.d("pay_price");
        if (!r.s("order_sn").isEmpty()) price = st.order(st.user(r), r.s("order_sn"), -1).payPrice;
        int hb = r.i("hb_fq_num");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) st.texts.get("pay_types")) {
            boolean instalment = "alipay_hb".equals(p.get("payment_code"));
            if (instalment && price < ((Number) st.texts.get("hb_min")).doubleValue()) continue;
            Map<String, Object> b = new LinkedHashMap<>(p);
            b.put("payment_icon", st.url((String) p.get("payment_icon")));
            b.put("payment_type", ((Number) p.get("payment_type")).intValue());
            b.put("checked", hb > 0 ? instalment : out.isEmpty());
            b.put("is_default", out.isEmpty() ? 1 : 0);
            b.put("button_text", p.get("name") + " ¥" + fmt(price));
            b.put("extra", instalment ? st.huabei(price, hb > 0 ? hb : 3) : list());
            out.add(b);
        }
        return out;
    }

    /** Creates the order unpaid (state 0): uses the coupon, takes the stock, removes the bought rows from the cart. */
    private Object createOrder(Req r) {
        User u = st.user(r);
        Order o = draft(r, true);
        o.address = u.addresses.stream().filter(x -> x.id == r.i("user_address_id")).findFirst().orElseThrow(() -> Req.fail("请填写收货地址"));
        o.address = Store.SEED_GSON.fromJson(Store.SEED_GSON.toJson(o.address), Address.class); // a copy: later edits don't change the order
        o.id = ++st.nextId; o.userId = u.id; o.addDate = Store.now(); o.orderSn = st.orderSn(o.addDate);
        o.remark = r.s("m_info"); o.payType = r.i("pay_type"); o.hbFqNum = r.i("hb_fq_num");
        if (r.i("m_coupon") != 0) {
            Coupon c = u.coupons.stream().filter(x -> x.id == r.i("m_coupon")).findFirst().orElseThrow(() -> Req.fail("优惠券不存在"));
            String why = st.couponBlock(c, st.payable(o));
            if (why != null) throw Req.fail("优惠券不可用：" + why);
            c.used = true;
            o.couponId = c.id;
            st.priceOrder(o, st.value(c));
        }
        for (OrderLine l : o.lines) { Spec s = st.spec(st.goods.get(l.goodsId), l.specKey); s.stock -= l.amount; s.sales += l.amount; }
        u.cart.removeIf(c -> o.lines.stream().anyMatch(l -> l.goodsId == c.goodsId && l.specKey.equals(c.specKey)));
        st.orders.add(o);
        return m("sn", o.orderSn);
    }

    private Order payable(Req r) {
        Order o = st.order(st.user(r), r.s("order_sn"), -1);
        if (o.state != 0) throw Req.fail(o.state == -1 ? "订单已关闭" : "订单已支付");
        return o;
    }

    /** WeChat Pay parameters for the app's PayReq; the order stays unpaid (no payment notice reaches this server). */
    private Object wxSign(Req r) {
        Order o = payable(r);
        o.payType = 1;
        String nonce = Long.toHexString(st.random.nextLong()), ts = String.valueOf(Store.now()), prepay = "wx" + ts + o.id;
        // Real WeChat Pay app signing sorts these same fields, appends the merchant's API key and
        // takes the upper-case MD5. This stub appends the order number in place of that key. Its
        // prepay id is also built locally instead of coming back from WeChat's ordering API, so
        // the returned values only match the real format in shape.
        String sign = Store.md5("appid=" + st.text("wx_app_id") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + st.text("wx_mch_id")
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + o.orderSn).toUpperCase();
        return m("appid", st.text("wx_app_id"), "partnerid", st.text("wx_mch_id"), "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    /** The Alipay order string for PayTask.payV2; the order stays unpaid. */
    private Object aliSign(Req r) {
        Order o = payable(r);
        o.payType = 2;
        o.hbFqNum = r.i("hb_fq_num");
        String biz = StubServer.GSON.toJson(m("out_trade_no", o.orderSn, "total_amount", fmt(o.payPrice), "subject", o.lines.get(0).title,
                "product_code", "QUICK_MSECURITY_PAY", "extend_params", o.hbFqNum > 0 ? m("hb_fq_num", String.valueOf(o.hbFqNum), "hb_fq_seller_percent", "0") : null));
        String q = "app_id=" + st.text("alipay_app_id") + "&biz_content=" + Req.enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + Req.enc(Store.dateTime(Store.now())) + "&version=1.0";
        // With sign_type RSA2, Alipay expects sign to be a Base64 SHA256withRSA signature made
        // with the merchant's private key. This stub puts a plain MD5 hex of the encoded query
        // there instead, while still declaring RSA2.
        return m("request_param", q + "&sign=" + Store.md5(q));
    }

    // ---------- orders ----------
    private List<Order> mine(User u) {
        List<Order> list = st.orders.stream().filter(o -> o.userId == u.id && !o.deleted).collect(Collectors.toList());
        list.forEach(st::expire);
        list.sort((a, b) -> Long.compare(b.addDate, a.addDate));
        return list;
    }

    private static boolean inTab(Order o, int state) {
        switch (state) {
            case 0: case 1: case 2: return o.state == state && o.thType != 2;
            case 3: return o.state == 3 && o.isComment == 0 && o.thType != 2;
            case 4: return o.thType == 2;
            default: return true;
        }
    }

    private Object orders(Req r) {
        int state = r.i("state");
        return Store.page(mine(st.user(r)).stream().filter(o -> inTab(o, state)).collect(Collectors.toList()), r, 10,
                o -> m("id", o.id, "order_sn", o.orderSn, "order_state", o.state, "is_comment", o.isComment, "pay_price", fmt(o.payPrice),
                        "th_type", o.thType, "th_state", o.thState, "goods_res", lines(o)));
    }

    private List<Object> lines(Order o) {
        return map(o.lines, this::line);
    }

    private Map<String, Object> line(OrderLine l) {
        return m("id", l.id, "goods_id", l.goodsId, "goods_img", st.url(l.pic), "goods_name", l.title, "amount", l.amount, "spec_item", l.specName,
                "price", fmt(l.price), "total_price", fmt(l.price * l.amount));
    }

    private Object counts(Req r) {
        List<Order> list = mine(st.user(r));
        return m("all", list.size(), "waitpay", list.stream().filter(o -> inTab(o, 0)).count(), "waitsend", list.stream().filter(o -> inTab(o, 1)).count(),
                "waitreceive", list.stream().filter(o -> inTab(o, 2)).count(), "waitcomment", list.stream().filter(o -> inTab(o, 3)).count(),
                "change", list.stream().filter(o -> inTab(o, 4)).count());
    }

    private Map<String, Object> header(Order o) {
        if (o.thType == 2) return m("img", o.thState == 1 ? 9 : 6, "title", o.thState == 1 ? "退款成功" : "退款处理中", "time_begin_str", "", "time_end_str", "", "end_time", 0);
        switch (o.state) {
            case 0: return m("img", 1, "title", "等待买家付款", "time_begin_str", "剩余", "time_end_str", "订单自动关闭", "end_time", o.addDate + 1800);
            case 1: return m("img", 2, "title", "买家已付款，等待卖家发货", "time_begin_str", "", "time_end_str", "", "end_time", 0);
            case 2: return m("img", 3, "title", "卖家已发货", "time_begin_str", "还剩", "time_end_str", "自动确认收货", "end_time", o.shipDate + 10 * 86400L);
            case 3: return m("img", 4, "title", "交易成功", "time_begin_str", "", "time_end_str", "", "end_time", 0);
            default: return m("img", 5, "title", "交易关闭", "time_begin_str", "", "time_end_str", "", "end_time", 0);
        }
    }

    private Object detail(Order o) {
        Shop shop = st.shops.get(st.goods.get(o.lines.get(0).goodsId).shopId);
        Address a = o.address == null ? new Address() : o.address;
        return m("id", o.id, "order_sn", o.orderSn, "order_state", o.state, "pay_type", o.payType, "is_comment", o.isComment, "is_jump_index", 0,
                "th_type", o.thType, "th_state", o.thState, "can_receive", o.state == 2 ? 1 : 0, "goods_res", lines(o), "header", header(o),
                "order_info", m("info", o.remark, "add_date", o.addDate, "pay_date", o.payDate, "confirm_date", o.confirmDate,
                        "begin_refund_date", o.beginRefundDate, "finish_refund_date", o.finishRefundDate),
                "price_info", m("total_price", o.totalPrice, "send_price", o.sendPrice, "topic_sub_price", o.topicSubPrice, "coupon_price", o.couponPrice, "pay_price", o.payPrice),
                "user_info", m("name", a.name, "tel", a.tel, "address", fullAddress(a)),
                "shop", m("shop_id", shop.id, "shop_name", shop.shopName, "logo_pic", st.url(shop.pic)),
                "customer_config", st.abs(st.texts.get("customer_config")), "supplier_cs_id", shop.csId, "avatar_url", st.url(shop.pic));
    }

    private static String fullAddress(Address a) {
        return a.province == null ? "" : a.province + a.city + a.county + a.address;
    }

    private Object changeState(Req r) {
        User u = st.user(r);
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        Order o = st.order(u, last, last.matches("\\d+") ? Integer.parseInt(last) : -1);
        if ("cancel".equals(r.s("m_type"))) {
            if (o.state != 0) throw Req.fail("订单状态已变更，无法取消");
            st.cancel(o);
        } else if ("sh".equals(r.s("m_type"))) {
            if (o.state != 2) throw Req.fail("订单状态已变更，无法确认收货");
            o.state = 3; o.confirmDate = Store.now();
        } else throw Req.fail("不支持的操作");
        return list();
    }

    private Object deleteOrder(Req r) {
        Order o = st.order(st.user(r), r.s("order_sn"), r.i("order_id"));
        if (o.state != -1 && o.state != 3 && !(o.thType == 2 && o.thState == 1)) throw Req.fail("当前订单不能删除");
        o.deleted = true;
        return list();
    }

    // ---------- logistics ----------
    private Express express(String code) {
        return st.seed.express.stream().filter(e -> e.code.equals(code)).findFirst().orElse(st.seed.express.get(0));
    }

    /** The shipment's traces so far, newest first, from its ship time. */
    private List<Map<String, Object>> traces(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o.shipDate == 0) return out;
        Express e = express(o.expressCode);
        Shop shop = st.shops.get(st.goods.get(o.lines.get(0).goodsId).shopId);
        String city = o.address == null ? "" : o.address.city;
        Object[][] steps = {
                {o.shipDate, "已揽收", "【" + shop.address.substring(0, 3) + "】" + e.name + " 已揽收"},
                {o.shipDate + 8 * 3600, "运输中", "快件已到达【转运中心】"},
                {o.shipDate + 20 * 3600, "运输中", "快件已从转运中心发出，正在发往【" + city + "】"},
                {o.shipDate + 30 * 3600, "派送中", "【" + city + "】快递员正在派送，电话 " + e.tel},
                {o.confirmDate, "已签收", "您的快件已签收，感谢使用" + e.name}};
        for (int i = 0; i < steps.length; i++) {
            long t = (Long) steps[i][0];
            if (t > 0 && t <= Store.now() && (i < 4 || o.state == 3)) out.add(0, m("time", Store.dateTime(t), "status", steps[i][1], "context", steps[i][2], "img", i + 1));
        }
        return out;
    }

    private Object logistics(Order o, boolean back) {
        List<Map<String, Object>> data = new ArrayList<>();
        Express e;
        String sn;
        if (back) {
            if (o.returnExpressSn == null) throw Req.fail("还没有填写退货物流");
            e = express(o.returnExpressCode);
            sn = o.returnExpressSn;
            if (o.returnDate + 12 * 3600 <= Store.now()) data.add(m("time", Store.dateTime(o.returnDate + 12 * 3600), "status", "运输中", "context", "退货快件运输中，正在发往商家", "img", 2));
            data.add(m("time", Store.dateTime(o.returnDate), "status", "已寄出", "context", "买家已寄出，" + o.returnExpressTitle + " 运单号 " + sn, "img", 1));
        } else {
            if (o.shipDate == 0) throw Req.fail("商家正在备货，暂无物流信息");
            e = express(o.expressCode);
            sn = o.expressSn;
            data = traces(o);
        }
        return m("express_info", m("pic", st.url(e.pic), "telphone", e.tel, "express_title", back ? o.returnExpressTitle : e.name, "express_sn", sn), "order_id", String.valueOf(o.id), "express_data", data);
    }

    // ---------- refunds ----------
    private Object refund(Order o) {
        if (o.thType != 2) throw new Req.Fail("-1", "该订单没有退款");
        boolean open = o.thState == 0, shipped = o.returnExpressSn != null;
        Shop shop = st.shops.get(st.goods.get(o.lines.get(0).goodsId).shopId);
        String context = open ? (shipped ? "<p>退货已寄出，商家收货后将为您退款 ¥" + fmt(o.payPrice) + "。</p>" : "<p>商家已同意退货，请按下方地址寄回商品并填写退货物流。</p>")
                : "<p>退款 ¥" + fmt(o.payPrice) + " 已原路退回，请注意查收。</p>";
        return m("order_id", o.id, "header", m("img", open ? (shipped ? 3 : 2) : 9, "title", open ? (shipped ? "等待商家收货" : "请退货并填写物流信息") : "退款成功",
                        "end_time", open ? o.beginRefundDate + 7 * 86400L : 0, "time_begin_str", open ? "还剩" : "", "time_end_str", open ? "未处理将自动关闭退款" : ""),
                "context", context, "has_content", true, "enable_canal", open, "enable_hurry", open && shipped, "enable_customer", true,
                "enable_write_express", open && !shipped, "enable_supplier_express_info", open,
                "order_info", m("refund_sn", o.refundSn, "refun_reason", o.refundReason, "th_info", o.thInfo, "th_pic", o.thPic,
                        "return_express_title", o.returnExpressTitle == null ? "" : o.returnExpressTitle, "return_express_sn", o.returnExpressSn == null ? "" : o.returnExpressSn,
                        "begin_refund_date", o.beginRefundDate, "success_refund_date", o.finishRefundDate),
                "goods_info", line(o.lines.get(0)),
                "supplier_express_info", m("name", shop.shopName + " 售后", "tel", shop.tel, "address", shop.address));
    }

    private Object cancelRefund(Req r) {
        Order o = st.order(st.user(r), "", r.i("order_id"));
        if (o.thType != 2 || o.thState != 0) throw Req.fail("退款已完成，无法撤销");
        o.thType = 0; o.thState = 0;
        return list();
    }

    private Object returnShipment(Req r) {
        Order o = st.order(st.user(r), "", r.i("order_id"));
        if (o.thType != 2 || o.thState != 0) throw Req.fail("该订单不在退货中");
        if (r.s("express_sn").isEmpty() || r.s("express_title").isEmpty()) throw Req.fail("请填写物流公司和运单号");
        o.returnExpressSn = r.s("express_sn"); o.returnExpressTitle = r.s("express_title");
        o.returnExpressCode = r.s("express_code"); o.returnDate = Store.now();
        return list();
    }

    // ---------- reviews ----------
    private Object commentGoods(Req r) {
        Order o = st.order(st.user(r), r.s("order_sn"), -1);
        if (o.state != 3 || o.isComment != 0) throw Req.fail("该订单暂不能评价");
        OrderLine l = o.lines.get(0);
        return m("id", o.id, "order_sn", o.orderSn, "goods_id", l.goodsId, "goods_img", st.url(l.pic), "goods_name", l.title, "spec_item", l.specName,
                "price", fmt(l.price), "amount", l.amount, "total_price", fmt(o.payPrice));
    }

    private Object submitComment(Req r) {
        User u = st.user(r);
        Order o = st.order(u, "", r.i("order_id"));
        if (o.state != 3 || o.isComment != 0) throw Req.fail("该订单暂不能评价");
        OrderLine l = o.lines.stream().filter(x -> x.goodsId == r.i("goods_id")).findFirst().orElse(o.lines.get(0));
        if (r.s("info").isEmpty()) throw Req.fail("请填写评价内容");
        int[] scores = {r.i("score_1"), r.i("score_2"), r.i("score_3")};
        Comment c = new Comment();
        c.id = ++st.nextId; c.goodsId = l.goodsId; c.userId = u.id; c.time = Store.now();
        c.star = Math.max(1, Math.min(5, (int) Math.round(Arrays.stream(scores).filter(x -> x > 0).average().orElse(5))));
        c.nickname = r.s("nickname").isEmpty() ? u.nickname : r.s("nickname");
        c.avater = r.s("avater").isEmpty() ? u.avatar : r.s("avater");
        c.info = r.s("info"); c.pic = r.s("pic"); c.specItem = r.s("spec_item").isEmpty() ? l.specName : r.s("spec_item");
        st.comments.add(c);
        o.isComment = 1;
        return list();
    }
}
