// Replacement backend: the records the server keeps in memory (read from seed.json, then changed by requests).
package com.qualenix.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Plain records; Gson fills them from seed.json (snake_case keys). */
final class Model {
    private Model() {}

    static class Shop { int id; String shopName, pic, tel, address, csId; double description, service, express; }
    static class Category { int id; String title; }
    static class Brand { int id, catId; String title, pic; }
    static class SpecGroup { String title; List<SpecItem> list = new ArrayList<>(); }
    static class SpecItem { int itemId; String item; }
    static class Spec { String key; double price; int stock, sales; }

    static class Goods {
        int id, catId, brandId, shopId, sales, newCat, slides = 2;
        double markeyPrice;
        String title, subtitle;
        boolean offSale;
        List<SpecGroup> specList = new ArrayList<>();
        List<Spec> spec = new ArrayList<>();
    }

    static class Topic {
        int id, catId, activeType, days;
        String title, subtitle, pic;
        List<Double> fullPrice = new ArrayList<>(), usePrice = new ArrayList<>(), fullNum = new ArrayList<>(), fullRebate = new ArrayList<>();
        List<Integer> goods = new ArrayList<>();
        long eDate; // epoch s, set at load from days
    }

    static class Banner { int id; String pic, title, url, color1, color2; }
    static class Link { int id, catId; String title, pic, url, href; }
    static class SpecActive { int id; String title, description, pic, backgroundColor; List<Integer> goods = new ArrayList<>(); }
    static class LimitGoods { int limitGoodsId, goodsId, day; double rebate; }
    static class CouponTemplate { int id, days; double yhPrice, minPrice; String title, kind, href; List<Integer> goods = new ArrayList<>(); }

    static class Address { int id, isDefault; String name, tel, province, city, county, address; }
    static class Coupon { int id, template, goodsId, isSubsidy; double value; boolean used; long addDate, useEDate; } // goodsId/value: per-coupon overrides (subsidy)
    static class CartRow {
        int cartId, goodsId, amount;
        String specKey, keyName, skuId, mClass, realClass, sellType, sellLabel, sellFrom, sellParams;
    }
    static class Footprint { int id, goodsId, views = 1; long time; }

    static class OrderLine { int id, goodsId, amount; String specKey, specName, title, pic; double price; }
    static class Order {
        int id, userId, state, isComment, thType, thState, payType, hbFqNum, couponId;
        String orderSn, remark = "", expressCode, expressSn, refundSn, refundReason, thInfo, thPic, returnExpressTitle, returnExpressSn, returnExpressCode;
        double totalPrice, sendPrice, topicSubPrice, couponPrice, payPrice;
        long addDate, payDate, shipDate, confirmDate, beginRefundDate, finishRefundDate, returnDate;
        boolean deleted;
        Address address;
        List<OrderLine> lines = new ArrayList<>();
    }

    static class User {
        int id, giftStatus = 1, lastLoginType;
        String phone = "", nickname, avatar, openid, unionid, pushCid;
        boolean cancelled, plaqueTaken;
        long createTime, lastLoginTime;
        List<Address> addresses = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Integer> collects = new ArrayList<>();
        List<Footprint> footprints = new ArrayList<>();
        List<CartRow> cart = new ArrayList<>();
        Set<Integer> reminders = new LinkedHashSet<>();
        Set<Integer> likes = new LinkedHashSet<>();
        Set<Integer> closedSubsidy = new LinkedHashSet<>();
    }

    static class Comment { int id, goodsId, userId, star, likes; String nickname, avater, info, pic = "", specItem; long time; }
    static class Region { int id, pid, level; String name; }
    static class Express { String name, code, tel, pic; }
    static class Feedback { int userId; String phone, type, suggest, pic; long time; }

    /** The seed file as a whole. Users' orders come in a compact form and are expanded at load. */
    static class Seed {
        List<Shop> shops; List<Category> categories; List<Brand> brands; List<Goods> goods; List<Topic> topics;
        List<Banner> banners; List<Link> ceramics, specialOffers; List<SpecActive> specActives; List<LimitGoods> limitGoods;
        List<Integer> limitHours; List<CouponTemplate> couponTemplates; List<Express> express; List<SeedUser> users;
        List<Comment> comments; List<Object> regions;
        Map<String, Object> newUser, newProducts, campaign, openScreen, plaque, subsidy, texts;
    }
    static class SeedUser extends User { List<SeedOrder> orders = new ArrayList<>(); List<List<Number>> footprintDays = new ArrayList<>(); }
    static class SeedOrder {
        int state, isComment, thType, thState, payType = 1;
        long ago; String expressCode, remark, refundReason, thInfo;
        List<List<Object>> lines = new ArrayList<>();
    }
}
