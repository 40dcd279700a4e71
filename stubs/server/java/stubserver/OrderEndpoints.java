// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Orders priced from commodities and coupons, the wallet, coupons and the payment
 * gateways. Gateways (Alipay, WeChat pay, JD pay, UnionPay) only ever answer unpaid; an order
 * becomes paid by the wallet balance, by a zero price after coupons, or by a test calling
 * State.markPaid.
 */
public final class OrderEndpoints {
    private OrderEndpoints() {
    }

    public static void register(Dispatcher d, final State st) {
        // A new unpaid order for a commodity, priced by the server.
        d.add("/order/buycourse", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject c = CourseEndpoints.commodity(st, r.need("commodityid"));
            double price = Js.d(c, "price");
            if (r.has("totalprice") && Math.abs(r.d("totalprice", -1) - price) > 0.001) {
                throw new ApiError(40001, "商品价格已变动，请刷新");
            }
            for (JsonElement cid : Js.arr(c, "courseIds")) {
                if (CourseEndpoints.purchase(st, Js.s(u, "uid"), cid.getAsString()) != null) {
                    throw new ApiError(40001, "您已购买该课程");
                }
            }
            JsonObject o = newOrder(st, u, "course", price);
            o.addProperty("commodityId", Js.s(c, "id"));
            return Js.o("orderguid", Js.s(o, "orderguid"), "orderid", Js.s(o, "orderid"), "orderprice", Js.money(price));
        });

        // Order detail.
        d.add("/order/getOrderDetail", r -> detail(st, order(st, st.requireUser(r), r.need("orderguid"))));

        // Wallet balance.
        d.add("/userInfo/myBalance", r -> Js.o("balance", Js.d(st.requireUser(r), "balance")));

        // Coupons usable for a commodity.
        d.add("/coupon/useableCoupon", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject c = CourseEndpoints.commodity(st, r.need("id"));
            JsonArray list = new JsonArray();
            for (JsonObject cp : st.where("ytkCoupons", "uid", Js.s(u, "uid"))) {
                if (ytkUsable(cp, Js.s(c, "id"), Js.d(c, "price"))) {
                    list.add(ytkItem(cp));
                }
            }
            return Js.o("count", list.size(), "couponList", list);
        });

        // Own coupons by tab: state 0 unused, 1 used, 2 expired.
        d.add("/coupon/myCoupon", r -> {
            JsonObject u = st.requireUser(r);
            String want = r.p("state", "0");
            JsonArray list = new JsonArray();
            for (JsonObject cp : st.where("ytkCoupons", "uid", Js.s(u, "uid"))) {
                if (want.equals(tab(Js.s(cp, "state"), Js.s(cp, "endtime")))) {
                    list.add(ytkItem(cp));
                }
            }
            return Js.o("count", list.size(), "couponList", list);
        });

        // BangKao coupons: isexpired 0 usable (for the order when given), 1 used, 2 expired.
        d.add("/coupon/getBKWCouponList", r -> {
            JsonObject u = st.requireUser(r);
            String want = r.p("isexpired", "0");
            double price = -1;
            if (r.has("orderguid")) {
                price = Js.d(order(st, u, r.p("orderguid")), "price");
            }
            JsonArray list = new JsonArray();
            for (JsonObject cp : st.where("bkCoupons", "uid", Js.s(u, "uid"))) {
                if (!want.equals(tab(Js.s(cp, "state"), Js.s(cp, "validtime")))) {
                    continue;
                }
                if (price >= 0 && Js.d(cp, "needamount") > price) {
                    continue;
                }
                list.add(Js.o("couponid", Js.s(cp, "couponid"), "coupontype", Js.s(cp, "coupontype"), "price", Js.d(cp, "price"),
                        "needamount", Js.money(Js.d(cp, "needamount")), "title", Js.s(cp, "title"), "starttime", Js.s(cp, "starttime"),
                        "validtime", Js.s(cp, "validtime"), "state", Js.s(cp, "state"), "courseid", Js.s(cp, "courseid"), "banxing", Js.s(cp, "banxing")));
            }
            return Js.o("total", list.size(), "list", list);
        });

        // Settles an order with a coupon and the balance. step: zhifu = pay the rest
        // outside; qianyue = paid, sign the course agreement next; donothing = paid.
        d.add("/order/checkorder", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject o = order(st, u, r.need("orderguid"));
            if (Js.b(o, "paid")) {
                throw new ApiError(40001, "订单已支付");
            }
            if ("2".equals(Js.s(o, "state"))) {
                throw new ApiError(40001, "订单已取消");
            }
            double price = Js.d(o, "price");
            if (r.has("totalprice") && Math.abs(r.d("totalprice", -1) - price) > 0.001) {
                throw new ApiError(40001, "订单金额不符");
            }
            double discount = 0;
            String couponId = r.p("couponId");
            if (!couponId.isEmpty() && !"0".equals(couponId)) {
                discount = couponDiscount(st, u, o, couponId);
            }
            double due = Math.max(0, price - discount);
            double useBalance = r.d("balance", 0);
            if (useBalance > 0) {
                if (useBalance + 0.001 < due) {
                    throw new ApiError(40001, "余额支付金额不足");
                }
                if (Js.d(u, "balance") + 0.001 < due) {
                    throw new ApiError(40001, "余额不足");
                }
            }
            o.addProperty("couponId", couponId);
            o.addProperty("realPrice", due);
            String step;
            if (due < 0.001 || useBalance > 0) {
                if (due > 0) {
                    u.addProperty("balance", Js.d(u, "balance") - due);
                    o.addProperty("balanceUsed", due);
                    st.insert("walletRecords", Js.o("uid", Js.s(u, "uid"), "addtime", State.now(), "amount", -due,
                            "orderid", Js.s(o, "orderid"), "title", "购买" + title(st, o)));
                }
                completePaid(st, o);
                step = needsAgreement(st, o) ? "qianyue" : "donothing";
            } else {
                step = "zhifu";
            }
            return Js.o("step", step, "orderid", Js.s(o, "orderid"), "orderguid", Js.s(o, "orderguid"),
                    "amountdue", Js.money(due), "balance", Js.d(u, "balance"));
        });

        // A payment request for a gateway; the order stays unpaid.
        d.add("/order/createpayorder", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject o = r.has("orderguid") ? order(st, u, r.p("orderguid")) : orderById(st, u, r.need("orderid"));
            return payRequest(st, o, r.need("gateway"));
        });

        // A recharge order for the wallet.
        d.add("/order/accountRecharge", r -> {
            JsonObject u = st.requireUser(r);
            double amount = r.d("orderprice", 0);
            if (amount <= 0) {
                throw new ApiError(40001, "充值金额须大于0");
            }
            JsonObject o = newOrder(st, u, "recharge", amount);
            JsonObject pay = payRequest(st, o, r.need("gateway"));
            pay.addProperty("orderguid", Js.s(o, "orderguid"));
            pay.addProperty("orderid", Js.s(o, "orderid"));
            return pay;
        });

        // WeChat pay parameters for an order (unpaid until a test marks it).
        d.add("/wxpay/unifiedOrder", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject o = orderByTradeNo(st, u, r.need("orderid"));
            JsonObject pay = payment(st, o, "B16");
            // The appid, partnerid and sign here are fixed strings. WeChat Pay's APP payment needs
            // a merchant-signed parameter set, with a prepayid issued by WeChat, before the WeChat
            // SDK will start a payment; this prepayid is only the local payment record's id.
            return Js.o("data", Js.o("appid", "wx-app-placeholder", "partnerid", "stub-partner", "prepayid", Js.s(pay, "payid"),
                    "pack", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", State.randomHex(8),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub-sign"));
        });

        // JD pay parameters.
        d.add("/user/JDunifiedOrder", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject o = orderByTradeNo(st, u, r.need("orderid"));
            JsonObject pay = payment(st, o, "69");
            return Js.o("payOrderInfo", Js.o("orderId", Js.s(pay, "payid"), "merchant", "stub-merchant", "signData", "stub-sign",
                    "amount", Js.money(Js.d(pay, "amount")), "expireTime", Js.s(o, "expirationtime")));
        });

        // Polled payment state: 1 paid, 0 unpaid, 2 cancelled.
        d.add("/order/getinfobyorderid", r -> {
            JsonObject o = orderByTradeNo(st, st.requireUser(r), r.need("orderid"));
            return Js.o("orderstate", Js.b(o, "paid") ? "1" : Js.s(o, "state"), "orderid", Js.s(o, "orderid"));
        });

        // Own orders, newest first.
        d.add("/order/myOrderList", r -> {
            JsonObject u = st.requireUser(r);
            String state = r.p("state", "-1");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : st.where("orders", "uid", Js.s(u, "uid"), "kind", "course")) {
                if ("-1".equals(state) || state.equals(Js.s(o, "state"))) {
                    mine.add(o);
                }
            }
            Collections.reverse(mine);
            int size = Math.max(1, r.i("pagesize", 10));
            int page = Math.max(1, r.i("pagecurrent", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
                data.add(listItem(st, mine.get(i)));
            }
            return Js.o("total", String.valueOf(mine.size()), "pagecount", String.valueOf((mine.size() + size - 1) / size), "data", data);
        });

        // Cancels an unpaid order; the app counts an order closed by delState "1".
        d.add("/order/cancelOrder", r -> {
            JsonObject o = order(st, st.requireUser(r), r.any("orderGuid", "orderguid"));
            if (Js.b(o, "paid")) {
                throw new ApiError(40001, "已支付订单不能取消");
            }
            o.addProperty("state", "2");
            o.addProperty("delState", "1");
            return Js.o("orderguid", Js.s(o, "orderguid"), "state", "2");
        });

        // Wallet records.
        d.add("/order/buyAndRechargeList", r -> {
            JsonObject u = st.requireUser(r);
            JsonArray list = new JsonArray();
            List<JsonObject> rows = st.where("walletRecords", "uid", Js.s(u, "uid"));
            Collections.reverse(rows);
            for (JsonObject w : rows) {
                list.add(Js.o("addtime", Js.s(w, "addtime"), "amount", Js.d(w, "amount"), "orderid", Js.s(w, "orderid"), "title", Js.s(w, "title")));
            }
            return Js.o("list", list);
        });

        // UnionPay instalments.
        d.add("/unionFenqiPay/getYinlianList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : st.rows("unionBanks")) {
                JsonObject item = b.deepCopy();
                item.addProperty("icon", st.url(Js.s(b, "icon")));
                list.add(item);
            }
            return Js.o("list", list);
        });
        d.add("/unionFenqiPay/get_yinlianfenqi_info", r -> {
            JsonObject u = st.requireUser(r);
            JsonArray list = new JsonArray();
            for (JsonObject c : st.where("userCards", "uid", Js.s(u, "uid"))) {
                list.add(Js.o("bank", Js.s(c, "bank"), "token", Js.s(c, "token"), "creditcardlastbit", Js.s(c, "creditcardlastbit"), "phone", Js.s(c, "phone")));
            }
            return Js.o("list", list);
        });
        d.add("/unionFenqiPay/Token_OpenCard", r -> {
            JsonObject u = st.requireUser(r);
            JsonObject o = orderByTradeNo(st, u, r.need("orderid"));
            return "<html><body><h3>银联开通分期（测试替身）</h3><p>订单 " + Js.s(o, "orderid") + "，金额 " + Js.money(due(o))
                    + " 元。</p><p>此页面不会完成绑卡或付款。</p></body></html>";
        });
        d.add("/unionFenqiPay/getShopYzm", r -> {
            JsonObject card = st.find("userCards", "token", r.need("token"));
            if (card == null) {
                throw new ApiError(40001, "银行卡不存在");
            }
            JsonObject o = orderByTradeNo(st, st.user(Js.s(card, "uid")), r.need("orderid"));
            String code = State.randomDigits(6);
            st.insert("unionCodes", Js.o("orderid", Js.s(o, "orderid"), "token", Js.s(card, "token"), "code", code));
            return Js.o("errmsg", "验证码已发送至" + Js.s(card, "phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        });
        d.add("/unionFenqiPay/shopping_yinlian", r -> {
            JsonObject card = st.find("userCards", "token", r.need("token"));
            if (card == null) {
                throw new ApiError(40001, "银行卡不存在");
            }
            JsonObject o = orderByTradeNo(st, st.user(Js.s(card, "uid")), r.need("orderid"));
            JsonObject sent = null;
            for (JsonObject c : st.where("unionCodes", "orderid", Js.s(o, "orderid"), "token", r.need("token"))) {
                sent = c;
            }
            if (sent == null || !Js.s(sent, "code").equals(r.p("yzm"))) {
                throw new ApiError(40002, "验证码错误");
            }
            payment(st, o, "UNIONPAY-" + r.p("yinlian_qi"));
            // The bank answers later; until then the order stays unpaid.
            return Js.o("orderstate", "0", "errmsg", "支付处理中");
        });
    }

    private static JsonObject newOrder(State st, JsonObject u, String kind, double price) {
        String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId();
        return st.insert("orders", Js.o("orderid", id, "orderguid", "og-" + State.randomHex(8), "uid", Js.s(u, "uid"), "kind", kind,
                "price", price, "realPrice", price, "state", "0", "delState", "0", "paid", false, "createtime", State.now(),
                "expirationtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)),
                "couponId", "", "balanceUsed", 0.0, "commodityId", ""));
    }

    static JsonObject order(State st, JsonObject u, String guid) {
        JsonObject o = st.find("orders", "orderguid", guid);
        if (o == null || !Js.s(o, "uid").equals(Js.s(u, "uid"))) {
            throw new ApiError(40001, "订单不存在");
        }
        return o;
    }

    static JsonObject orderById(State st, JsonObject u, String id) {
        JsonObject o = st.find("orders", "orderid", id);
        if (o == null || !Js.s(o, "uid").equals(Js.s(u, "uid"))) {
            throw new ApiError(40001, "订单不存在");
        }
        return o;
    }

    /** The apps send createpayorder's out_trade_no (a payment id) where an order id is asked. */
    static JsonObject orderByTradeNo(State st, JsonObject u, String id) {
        JsonObject pay = st.find("payments", "payid", id);
        return orderById(st, u, pay != null ? Js.s(pay, "orderid") : id);
    }

    private static double due(JsonObject o) {
        return Js.d(o, "realPrice");
    }

    private static String title(State st, JsonObject o) {
        if ("recharge".equals(Js.s(o, "kind"))) {
            return "账户充值";
        }
        return Js.s(st.find("commodities", "id", Js.s(o, "commodityId")), "title");
    }

    private static boolean needsAgreement(State st, JsonObject o) {
        JsonObject c = st.find("commodities", "id", Js.s(o, "commodityId"));
        for (JsonElement cid : Js.arr(c, "courseIds")) {
            if (Js.b(st.find("courses", "courseid", cid.getAsString()), "needAgreement")) {
                return true;
            }
        }
        return false;
    }

    /** Unpaid gateway request; the payment record waits for a test's markPaid. */
    private static JsonObject payRequest(State st, JsonObject o, String gateway) {
        if (Js.b(o, "paid")) {
            throw new ApiError(40001, "订单已支付");
        }
        JsonObject pay = payment(st, o, gateway);
        // The alipay_orderinfo string ends in a fixed sign value. A real Alipay order string
        // carries a signature that the merchant computes over its parameters, so the Alipay SDK
        // cannot pay with it; the order is only marked paid through State.markPaid.
        return Js.o("out_trade_no", Js.s(pay, "payid"),
                "alipay_orderinfo", "out_trade_no=" + Js.s(pay, "payid") + "&total_amount=" + Js.money(Js.d(pay, "amount")) + "&subject=" + title(st, o) + "&sign=stub",
                "orderprice", Js.money(Js.d(pay, "amount")));
    }

    private static JsonObject payment(State st, JsonObject o, String gateway) {
        if (Js.b(o, "paid")) {
            throw new ApiError(40001, "订单已支付");
        }
        return st.insert("payments", Js.o("payid", "PAY" + st.nextId(), "orderid", Js.s(o, "orderid"), "gateway", gateway,
                "amount", due(o), "state", "unpaid", "time", State.now()));
    }

    /** Everything a paid order brings: courses (and their agreements), used coupon, wallet top-up. */
    static void completePaid(State st, JsonObject o) {
        if (Js.b(o, "paid")) {
            return;
        }
        o.addProperty("paid", true);
        o.addProperty("state", "1");
        o.addProperty("finishtime", State.now());
        for (JsonObject p : st.where("payments", "orderid", Js.s(o, "orderid"))) {
            p.addProperty("state", "paid");
        }
        String uid = Js.s(o, "uid");
        if ("recharge".equals(Js.s(o, "kind"))) {
            JsonObject u = st.user(uid);
            u.addProperty("balance", Js.d(u, "balance") + Js.d(o, "price"));
            st.insert("walletRecords", Js.o("uid", uid, "addtime", State.now(), "amount", Js.d(o, "price"), "orderid", Js.s(o, "orderid"), "title", "账户充值"));
            return;
        }
        String couponId = Js.s(o, "couponId");
        if (!couponId.isEmpty()) {
            JsonObject cp = st.find("ytkCoupons", "couponId", couponId, "uid", uid);
            if (cp == null) {
                cp = st.find("bkCoupons", "couponid", couponId, "uid", uid);
            }
            if (cp != null) {
                cp.addProperty("state", "1");
            }
        }
        JsonObject c = st.find("commodities", "id", Js.s(o, "commodityId"));
        for (JsonElement e : Js.arr(c, "courseIds")) {
            String cid = e.getAsString();
            if (CourseEndpoints.purchase(st, uid, cid) != null) {
                continue;
            }
            boolean agree = Js.b(st.find("courses", "courseid", cid), "needAgreement");
            st.insert("purchases", Js.o("uid", uid, "courseid", cid, "commodityId", Js.s(c, "id"), "buyDate", State.today(),
                    "agreestate", agree ? "2" : "1", "zyState", "0", "jindu", "0"));
            if (agree) {
                st.insert("userAgreements", Js.o("id", st.nextId(), "uid", uid, "courseid", cid, "agreementid", "",
                        "supplementid", "S" + st.nextId(), "masterid", "M" + cid, "state", "1",
                        "endtime", Js.s(st.find("courses", "courseid", cid), "validity")));
            }
        }
    }

    private static String tab(String state, String end) {
        if ("1".equals(state)) {
            return "1";
        }
        return State.today().compareTo(end) > 0 ? "2" : "0";
    }

    private static boolean ytkUsable(JsonObject cp, String commodityId, double price) {
        String scope = Js.s(cp, "commodityScope");
        return "0".equals(tab(Js.s(cp, "state"), Js.s(cp, "endtime")))
                && ("all".equals(scope) || scope.equals(commodityId))
                && Js.d(cp, "needMoney") <= price + 0.001;
    }

    private static JsonObject ytkItem(JsonObject cp) {
        return Js.o("couponId", Js.s(cp, "couponId"), "couponType", Js.s(cp, "couponType"), "discountMoney", Js.money(Js.d(cp, "discountMoney")),
                "needMoney", Js.money(Js.d(cp, "needMoney")), "title", Js.s(cp, "title"), "starttime", Js.s(cp, "starttime"),
                "endtime", Js.s(cp, "endtime"), "cType", Js.s(cp, "cType"), "commodityScope", Js.s(cp, "commodityScope"),
                "limitPerPerson", "1", "rulesOfUse", "满" + Js.money(Js.d(cp, "needMoney")) + "可用", "totalNum", "1");
    }

    private static double couponDiscount(State st, JsonObject u, JsonObject o, String couponId) {
        JsonObject y = st.find("ytkCoupons", "couponId", couponId, "uid", Js.s(u, "uid"));
        if (y != null) {
            if (!ytkUsable(y, Js.s(o, "commodityId"), Js.d(o, "price"))) {
                throw new ApiError(40001, "优惠券不可用");
            }
            // couponType 1: discountMoney is the price multiplier (0.8 pays 80%); otherwise the amount off.
            return "1".equals(Js.s(y, "couponType")) ? Js.d(o, "price") * (1 - Js.d(y, "discountMoney")) : Js.d(y, "discountMoney");
        }
        JsonObject b = st.find("bkCoupons", "couponid", couponId, "uid", Js.s(u, "uid"));
        if (b == null || !"0".equals(tab(Js.s(b, "state"), Js.s(b, "validtime"))) || Js.d(b, "needamount") > Js.d(o, "price")) {
            throw new ApiError(40001, "优惠券不可用");
        }
        return "allcategorydiscount".equals(Js.s(b, "coupontype")) ? Js.d(o, "price") * (1 - Js.d(b, "price")) : Js.d(b, "price");
    }

    private static String stateName(JsonObject o) {
        if (Js.b(o, "paid")) {
            return "已支付";
        }
        return "2".equals(Js.s(o, "state")) ? "已取消" : "待支付";
    }

    private static JsonObject detail(State st, JsonObject o) {
        JsonObject c = st.find("commodities", "id", Js.s(o, "commodityId"));
        JsonArray courses = new JsonArray();
        String courseName = "";
        for (JsonElement e : Js.arr(c, "courseIds")) {
            JsonObject course = st.find("courses", "courseid", e.getAsString());
            courses.add(Js.o("courseid", e.getAsString(), "coursename", Js.s(course, "coursename")));
            courseName = Js.s(course, "coursename");
        }
        return Js.o("orderid", Js.s(o, "orderid"), "orderguid", Js.s(o, "orderguid"), "totalprice", Js.money(Js.d(o, "price")),
                "realprice", Js.money(due(o)), "amountdue", Js.money(Js.b(o, "paid") ? 0 : due(o)), "state", Js.s(o, "state"),
                "statename", stateName(o), "title", title(st, o), "subTitle", Js.s(c, "subtitle"), "createtime", Js.s(o, "createtime"),
                "courselist", courses, "orderCourseDetail", courseName, "CommodityId", Js.s(o, "commodityId"),
                "cover", st.url(Js.s(c, "cover")), "zyState", "0", "zyDingjin", "0", "zyRest", "0", "restPayTime", "", "delState", Js.s(o, "delState"));
    }

    private static JsonObject listItem(State st, JsonObject o) {
        JsonObject c = st.find("commodities", "id", Js.s(o, "commodityId"));
        String courseId = Js.arr(c, "courseIds").size() > 0 ? Js.arr(c, "courseIds").get(0).getAsString() : "";
        return Js.o("orderid", Js.s(o, "orderid"), "orderguid", Js.s(o, "orderguid"), "price", Js.money(Js.d(o, "price")),
                "realPrice", Js.money(due(o)), "state", Js.s(o, "state"), "statename", stateName(o), "createtime", Js.s(o, "createtime"),
                "orderdate", Js.s(o, "createtime"), "finishtime", Js.s(o, "finishtime"), "expirationtime", Js.s(o, "expirationtime"),
                "CommodityId", Js.s(o, "commodityId"), "CommodityTitle", Js.s(c, "title"), "subTitle", Js.s(c, "subtitle"),
                "cover", st.url(Js.s(c, "cover")), "coursename", Js.s(st.find("courses", "courseid", courseId), "coursename"),
                "courseid", courseId, "orderType", "1", "zyState", "0", "zyDingjin", "0", "zyRest", "0", "restPayTime", "", "delState", Js.s(o, "delState"));
    }
}
