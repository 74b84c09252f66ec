/*
 * Part of the backend stand-in (see BackendServer): sales, consignment listings, orders and addresses.
 * The listings are the "skills" rows of SkillActs (skillType 3 sale, 4 consignment); this adds their categories
 * and stock, the buyers' addresses, and the orders with the states the order lists show:
 * 1 unpaid, 2 paid, 4 in service, 5 service done, 6 reviewed, 8/9 appealed (return and refund /
 * refund only), 10 returned and refunded, 11 refunded, 12 shipped, 13 received, 16 return agreed,
 * 17 return shipped, 25 cancelled; a hunter item won in a hunt (HunterActs) is an order once its address is
 * given: 21 postage to pay, 23 to be shipped, and appealed 26 (exchange) or 31 (refund only). The money of a
 * paid order is held until the buyer confirms; then it goes to the seller, or back to the buyer on a refund
 * (the balances and bills of WalletActs).
 */
package stubs.server;

import stubs.server.BackendServer.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaleActs implements BackendServer.Acts {
    static final int SALE = 3;
    static final int DAILI = 4;

    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int IN_SERVICE = 4;
    static final int SERVICE_DONE = 5;
    static final int REVIEWED = 6;
    static final int APPEAL_RETURN = 8;
    static final int APPEAL_REFUND = 9;
    static final int RETURNED = 10;
    static final int REFUNDED = 11;
    static final int SHIPPED = 12;
    static final int RECEIVED = 13;
    static final int RETURN_AGREED = 16;
    static final int RETURN_SHIPPED = 17;
    static final int POSTAGE_DUE = 21;
    static final int WON = 22;
    static final int TO_SHIP = 23;
    static final int HUNTING = 24;
    static final int CANCELLED = 25;
    static final int APPEAL_EXCHANGE = 26;
    static final int EXCHANGE_AGREED = 27;
    static final int EXCHANGE_TO_SHIP = 29;
    static final int EXCHANGE_SHIPPED = 30;
    static final int APPEAL_REFUND_ONLY = 31;

    /** appealStatus: waiting for the seller, refused by the seller, settled. */
    static final int APPEAL_OPEN = 1;
    static final int APPEAL_REFUSED = 2;
    static final int APPEAL_SETTLED = 3;

    @Override
    public void register(BackendServer server) {
        // item_add and item_update are SkillActs'; the sale and consignment kinds get their categories and stock here.
        BackendServer.Act add = server.handler("skill.do", "item_add");
        server.on("skill.do", "item_add", call -> {
            int type = call.intParam("type", 0);
            return type == SALE || type == DAILI ? saveListing(call, add, null) : add.handle(call);
        });
        BackendServer.Act update = server.handler("skill.do", "item_update");
        server.on("skill.do", "item_update", call -> {
            Map<String, Object> row = call.store.by("skills", "id", call.param("skillId"));
            int type = row == null ? 0 : (int) SkillActs.num(row.get("skillType"));
            return (type == SALE || type == DAILI) && call.params.containsKey(type == SALE ? "categorys" : "categroys")
                    ? saveListing(call, update, row) : update.handle(call);
        });
        server.on("skill.do", "update_category", this::updateCategory);

        server.on("skill.do", "address_list", this::addressList);
        server.on("skill.do", "add_address", call -> saveAddress(call, null));
        server.on("skill.do", "update_address", call -> saveAddress(call, address(call)));
        server.on("skill.do", "delete_address", this::deleteAddress);
        server.on("skill.do", "set_default_address", this::setDefault);
        server.on("user.do", "default_address", this::defaultAddress);

        server.on("skill.do", "apply_skill", this::apply);
        server.on("skill.do", "wallet_pay", this::walletPay);
        server.on("user.do", "buyer_order", call -> orders(call, true, new ArrayList<>()));
        server.on("user.do", "seller_order", call -> orders(call, false, new ArrayList<>()));
        server.on("skill.do", "order_detail", this::detail);
        server.on("user.do", "update_order", this::updateOrder);
        server.on("skill.do", "delete_order", this::deleteOrder);
        server.on("skill.do", "order_logistics", this::ship);
        server.on("skill.do", "logistics_detail", this::logistics);
        server.on("skill.do", "update_logistics", this::updateLogistics);
        server.on("skill.do", "order_appeal", this::appeal);
        server.on("skill.do", "appeal_detail", this::appealDetail);
        server.on("skill.do", "appeal_refuse", this::refuseAppeal);
        server.on("skill.do", "consent_appeal", this::consentAppeal);
        server.on("skill.do", "appeal_take", this::takeReturn);
        server.on("skill.do", "skill_comment", this::comment);
    }

    // ---- listings ----

    /**
     * Publishes a sale (categorys) or consignment (categroys, minNum) listing, or changes the given one
     * (row): the categories are "image,name,price,pieces" joined by ";"; SkillActs keeps the common fields.
     */
    private Object saveListing(Call call, BackendServer.Act save, Map<String, Object> row) throws Exception {
        int type = row == null ? call.intParam("type", 0) : (int) SkillActs.num(row.get("skillType"));
        List<Map<String, Object>> categories = categories(call.param(type == SALE ? "categorys" : "categroys", ""));
        if (categories.isEmpty()) {
            return Call.fail(201, "请添加至少一种分类");
        }
        if (call.param("unit", "").trim().isEmpty()) {
            return Call.fail(201, "请输入单位");
        }
        BigDecimal fee = money(call.param("expressFee", ""), "请输入不包邮邮费");
        int pieces = pieces(categories);
        int minNum = 0;
        if (type == DAILI) {
            minNum = call.intParam("minNum", row == null ? -1 : (int) SkillActs.num(row.get("minNum")));
            if (minNum < 1) {
                return Call.fail(201, "请输入最小代理量");
            }
            if (minNum > pieces) {
                return Call.fail(201, "最小代理量不能大于上架总量");
            }
        }
        Object reply = save.handle(call);
        if (!(reply instanceof Map) || !Integer.valueOf(200).equals(((Map<?, ?>) reply).get("status"))) {
            return reply;
        }
        Map<String, Object> saved = call.store.by("skills", "id", ((Map<?, ?>) reply).get("skillId"));
        synchronized (call.store) {
            saved.remove("categorys");
            saved.remove("categroys");
            saved.put("categoryList", categories);
            saved.put("totalNum", pieces);
            saved.put("price", lowestPrice(categories));
            saved.put("expressFee", fee.doubleValue());
            saved.put("isReturn", call.intParam("isReturn", row == null ? 2 : (int) SkillActs.num(row.get("isReturn"))));
            if (type == DAILI) {
                saved.put("minNum", minNum);
                saved.put("backTime", call.intParam("backTime", row == null ? 0 : (int) SkillActs.num(row.get("backTime"))));
                if (row == null || !call.param("shipmentsCityId", "").isEmpty()) {
                    List<String> city = SkillActs.regionNames(call.store, call.param("shipmentsCityId", ""));
                    saved.put("shipmentsCity", city.isEmpty() ? "" : city.get(city.size() - 1));
                }
            }
        }
        return reply;
    }

    /** The owner replaces the categories of a listing (AddDailiCategoryActivity); the stock follows. */
    private Object updateCategory(Call call) {
        Map<String, Object> row = SkillActs.owned(call);
        List<Map<String, Object>> categories = categories(call.param("categroys", ""));
        if (categories.isEmpty()) {
            return Call.fail(201, "请添加至少一种分类");
        }
        int pieces = pieces(categories);
        if (SkillActs.num(row.get("minNum")) > pieces) {
            return Call.fail(201, "分类总数量不能少于最小代理量" + row.get("minNum"));
        }
        synchronized (call.store) {
            row.put("categoryList", categories);
            row.put("totalNum", pieces);
            row.put("price", lowestPrice(categories));
        }
        return Call.ok();
    }

    /** "key,name,price,pieces;..." as category rows; an OSS key is shown from the OSS host. */
    static List<Map<String, Object>> categories(String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String entry : text.split("[;#]")) {
            String[] p = entry.split(",");
            if (p.length != 4 || p[1].trim().isEmpty()) {
                continue;
            }
            Map<String, Object> c = new LinkedHashMap<>();
            String key = p[0].trim();
            boolean url = key.startsWith("http");
            c.put("category", p[1].trim());
            try {
                c.put("price", new BigDecimal(p[2].trim()).doubleValue());
                c.put("num", Integer.parseInt(p[3].trim()));
            } catch (NumberFormatException e) {
                throw new BackendServer.Reply(Call.fail(201, "分类的价格或数量有误"));
            }
            c.put("image", url ? key : SkillActs.OSS_URL + key);
            c.put("rawImage", url ? key.substring(key.indexOf('/', key.indexOf("//") + 2) + 1) : key);
            for (Map<String, Object> other : out) {
                if (other.get("category").equals(c.get("category"))) {
                    throw new BackendServer.Reply(Call.fail(201, "请添加不同的分类名称"));
                }
            }
            out.add(c);
        }
        return out;
    }

    private static int pieces(List<Map<String, Object>> categories) {
        int n = 0;
        for (Map<String, Object> c : categories) {
            n += (int) SkillActs.num(c.get("num"));
        }
        return n;
    }

    private static double lowestPrice(List<Map<String, Object>> categories) {
        double low = Double.MAX_VALUE;
        for (Map<String, Object> c : categories) {
            low = Math.min(low, SkillActs.dbl(c.get("price")));
        }
        return low;
    }

    // ---- addresses ----

    /** The user's addresses, the default first. */
    private Object addressList(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        List<Map<String, Object>> rows = new ArrayList<>(call.store.find("addresses", r -> same(r.get("userId"), user.get("id"))));
        rows.sort((a, b) -> Long.compare(SkillActs.num(b.get("isDefault")), SkillActs.num(a.get("isDefault"))));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            items.add(addressItem(r));
        }
        return Call.ok(Map.of("item", items));
    }

    /** Adds an address, or changes the given one; the user's first address becomes the default. */
    private Object saveAddress(Call call, Map<String, Object> row) {
        Map<String, Object> user = WalletActs.user(call);
        Map<String, Object> a = row == null ? new LinkedHashMap<>() : new LinkedHashMap<>(row);
        for (String field : new String[]{"name", "mobile", "address", "street"}) {
            String v = call.param(field, "").trim();
            if (v.isEmpty()) {
                return Call.fail(201, "请填写完整的地址信息");
            }
            a.put(field, v);
        }
        if (!call.param("mobile").trim().matches("1\\d{10}")) {
            return Call.fail(201, "请输入正确的手机号码");
        }
        // The app (NewAddressActivity) sends the province under cityId and the picked city (district) under
        // provinceId, and reads the province from cityId (postage: cityId among the listing's exemptionId
        // provinces). An edit sends back what it read crosswise, the province under provinceId: it goes back
        // under cityId.
        String province = call.param("cityId", "");
        String city = call.param("provinceId", "");
        if (call.store.first("regions", r -> city.equals(r.get("id")) && Integer.valueOf(1).equals(r.get("level"))) != null) {
            a.put("provinceId", province);
            a.put("cityId", city);
        } else {
            a.put("provinceId", city);
            a.put("cityId", province);
        }
        synchronized (call.store) {
            if (row == null) {
                a.put("userId", user.get("id"));
                boolean first = call.store.find("addresses", r -> same(r.get("userId"), user.get("id"))).isEmpty();
                a.put("isDefault", first ? 1 : 0);
                row = call.store.insert("addresses", a);
            } else {
                row.putAll(a);
            }
        }
        return Call.ok(Map.of("addressId", String.valueOf(row.get("id"))));
    }

    private Object deleteAddress(Call call) {
        Map<String, Object> row = address(call);
        synchronized (call.store) {
            call.store.delete("addresses", r -> r == row);
            if (SkillActs.num(row.get("isDefault")) == 1) {
                Map<String, Object> next = call.store.first("addresses", r -> same(r.get("userId"), row.get("userId")));
                if (next != null) {
                    next.put("isDefault", 1);
                }
            }
        }
        return Call.ok();
    }

    private Object setDefault(Call call) {
        Map<String, Object> row = address(call);
        synchronized (call.store) {
            for (Map<String, Object> r : call.store.find("addresses", r -> same(r.get("userId"), row.get("userId")))) {
                r.put("isDefault", r == row ? 1 : 0);
            }
        }
        return Call.ok();
    }

    /** The default address, its fields beside status. */
    private Object defaultAddress(Call call) {
        Map<String, Object> user = WalletActs.user(call);
        Map<String, Object> row = call.store.first("addresses",
                r -> same(r.get("userId"), user.get("id")) && SkillActs.num(r.get("isDefault")) == 1);
        return row == null ? Call.fail(201, "暂无默认地址") : Call.ok(addressItem(row));
    }

    /** The address addressId, which must be userId's. */
    private static Map<String, Object> address(Call call) {
        Map<String, Object> row = call.store.by("addresses", "id", call.require("addressId"));
        if (row == null || !same(row.get("userId"), call.require("userId"))) {
            throw new BackendServer.Reply(Call.fail(201, "地址不存在"));
        }
        return row;
    }

    private static Map<String, Object> addressItem(Map<String, Object> r) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("addressId", String.valueOf(r.get("id")));
        for (String field : new String[]{"name", "mobile", "provinceId", "cityId", "address", "street"}) {
            a.put(field, r.get(field));
        }
        return a;
    }

    // ---- placing and paying ----

    /**
     * Places an order (CreateOrderRequest, signed): the server prices it from the listing (categories
     * "image,name,price,pieces;" for sales and consignments, date units for skills and services), checks
     * the stock, the least consignment and the address, and keeps the pieces for the order.
     */
    private Object apply(Call call) throws Exception {
        WalletActs.checkSign(call);
        Map<String, Object> buyer = WalletActs.user(call);
        Map<String, Object> listing = SkillActs.listing(call);
        if (same(listing.get("userId"), buyer.get("id"))) {
            return Call.fail(201, "不能购买自己发布的内容");
        }
        int type = (int) SkillActs.num(listing.get("skillType"));
        Map<String, Object> address = null;
        String addressId = call.param("addressId", "");
        if (!addressId.isEmpty()) {
            address = call.store.by("addresses", "id", addressId);
            if (address == null || !same(address.get("userId"), buyer.get("id"))) {
                return Call.fail(201, "地址不存在");
            }
        } else if (type == SALE || type == DAILI) {
            return Call.fail(201, "请选择地址");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        BigDecimal total;
        synchronized (call.store) {
            List<Map<String, Object>> bought = new ArrayList<>();
            if (type == SALE || type == DAILI) {
                total = BigDecimal.ZERO;
                int pieces = 0;
                for (String entry : call.param("categroys", "").split("[;#]")) {
                    String[] p = entry.split(",");
                    if (p.length != 4) {
                        continue;
                    }
                    Map<String, Object> c = category(listing, p[1].trim());
                    int n = Integer.parseInt(p[3].trim());
                    if (c == null || n < 1) {
                        return Call.fail(201, "分类有误");
                    }
                    if (n > SkillActs.num(c.get("num"))) {
                        return Call.fail(201, c.get("category") + "超出上架总量");
                    }
                    Map<String, Object> line = new LinkedHashMap<>(c);
                    line.put("num", n);
                    line.put("setNum", n);
                    bought.add(line);
                    pieces += n;
                    total = total.add(BigDecimal.valueOf(SkillActs.dbl(c.get("price"))).multiply(BigDecimal.valueOf(n)));
                }
                if (pieces == 0) {
                    return Call.fail(201, "请设置购买数量");
                }
                if (type == DAILI && pieces < SkillActs.num(listing.get("minNum"))) {
                    return Call.fail(201, "本产品最少代理量为" + listing.get("minNum"));
                }
                BigDecimal fee = BigDecimal.ZERO;
                String exempt = String.valueOf(listing.getOrDefault("exemptionId", ""));
                if (!exempt.isEmpty() && exempt.contains(String.valueOf(address.get("cityId")))) {
                    fee = BigDecimal.valueOf(SkillActs.dbl(listing.get("expressFee")));
                }
                total = total.add(fee);
                order.put("expressFee", fee.doubleValue());
                order.put("buyNum", pieces);
            } else {
                BigDecimal units;
                try {
                    units = new BigDecimal(call.param("date", call.param("buyNum", "")));
                } catch (NumberFormatException e) {
                    return Call.fail(201, "请输入需要预约的时间");
                }
                if (units.signum() <= 0) {
                    return Call.fail(201, "请输入需要预约的时间");
                }
                total = BigDecimal.valueOf(SkillActs.dbl(listing.get("price"))).multiply(units);
                order.put("buyNum", units.intValue());
                order.put("times", units.doubleValue());
            }
            total = total.setScale(2, RoundingMode.HALF_UP);
            if (total.compareTo(new BigDecimal(call.require("pay")).setScale(2, RoundingMode.HALF_UP)) != 0) {
                return Call.fail(201, "订单金额有误，请重新下单");
            }
            for (Map<String, Object> line : bought) {
                Map<String, Object> c = category(listing, String.valueOf(line.get("category")));
                c.put("num", SkillActs.num(c.get("num")) - SkillActs.num(line.get("num")));
            }
            if (!bought.isEmpty()) {
                listing.put("totalNum", pieces(categoryList(listing)));
            }
            long now = System.currentTimeMillis();
            int id = call.store.rows("orders").size() + 1;
            String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
            order.put("orderNo", "XS" + stamp + id);
            order.put("paySn", "PS" + stamp + id);
            order.put("userId", buyer.get("id"));
            order.put("sellerId", listing.get("userId"));
            order.put("skillId", listing.get("id"));
            order.put("type", type);
            order.put("classify", type <= 2 ? type : 0);
            order.put("title", listing.get("title"));
            order.put("content", listing.get("content"));
            order.put("image", listing.get("skillImage"));
            order.put("unit", listing.get("unit"));
            order.put("skillPrice", SkillActs.dbl(listing.get("price")));
            order.put("backTime", SkillActs.num(listing.get("backTime")));
            order.put("cate", bought);
            order.put("total", total.doubleValue());
            order.put("memo", call.param("memo", ""));
            order.put("status", UNPAID);
            order.put("createTime", now);
            order.put("updateTime", now);
            if (address != null) {
                order.put("addressId", address.get("id"));
                order.put("name", address.get("name"));
                order.put("phone", address.get("mobile"));
                order.put("address", address.get("address"));
                order.put("street", address.get("street"));
            }
            order.put("logistics", new ArrayList<Map<String, Object>>());
            order.put("appealList", new ArrayList<Map<String, Object>>());
            call.store.insert("orders", order);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderNo", order.get("orderNo"));
        reply.put("paySn", order.get("paySn"));
        reply.put("pay", WalletActs.money(total));
        return Call.ok(reply);
    }

    /** Pays an unpaid order of the user from the wallet, behind the pay password; the money is held. */
    private Object walletPay(Call call) {
        Map<String, Object> buyer = WalletActs.user(call);
        Map<String, Object> order = call.store.by("orders", "paySn", call.require("paySn"));
        if (order == null || !same(order.get("userId"), buyer.get("id"))) {
            return Call.fail(201, "订单不存在");
        }
        WalletActs.checkPayPassword(buyer, call.require("payPassword"));
        synchronized (call.store) {
            if (SkillActs.num(order.get("status")) != UNPAID) {
                return Call.fail(201, "订单已支付或已关闭");
            }
            BigDecimal price = total(order);
            BigDecimal balance = WalletActs.balance(buyer);
            if (price.compareTo(balance) > 0) {
                return Call.fail(201, "余额不足");
            }
            buyer.put("balance", balance.subtract(price));
            WalletActs.log(call.store, buyer.get("id"), "购买" + order.get("title"), price, 2, buyer.get("faceimage"));
            order.put("payType", "3");
            move(order, PAID);
            Map<String, Object> listing = call.store.by("skills", "id", order.get("skillId"));
            if (listing != null) {
                listing.put("saleAmount", SkillActs.num(listing.get("saleAmount")) + 1);
                listing.put("makeNum", SkillActs.num(listing.get("makeNum")) + 1);
            }
        }
        return Call.ok();
    }

    // ---- after the purchase ----

    /**
     * The buyer's orders ({type, detail}) or the seller's (the details), with more rows of the same shape
     * (the hunt seats of HunterActs), newest first; page is an offset.
     */
    static Object orders(Call call, boolean buyer, List<Map<String, Object>> more) {
        Map<String, Object> user = WalletActs.user(call);
        String who = buyer ? "userId" : "sellerId";
        String hidden = buyer ? "buyerDeleted" : "sellerDeleted";
        List<Map<String, Object>> rows = new ArrayList<>(call.store.find("orders",
                r -> same(r.get(who), user.get("id")) && !Boolean.TRUE.equals(r.get(hidden))));
        rows.addAll(more);
        rows.sort((a, b) -> Long.compare(SkillActs.num(b.get("createTime")), SkillActs.num(a.get("createTime"))));
        int from = call.intParam("page", 0);
        int size = call.intParam("pageSize", 10);
        List<Object> items = new ArrayList<>();
        for (int i = from; i < rows.size() && items.size() < size; i++) {
            Map<String, Object> detail = orderItem(call.store, rows.get(i));
            if (buyer) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", rows.get(i).get("type"));
                item.put("detail", detail);
                items.add(item);
            } else {
                items.add(detail);
            }
        }
        return Call.ok(Map.of("items", items));
    }

    /** One order as the order lists read it (OrderSellerEntity). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> orderItem(Store store, Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String f : new String[]{"orderNo", "status", "type", "classify", "title", "content", "image", "unit",
                "skillPrice", "buyNum", "backTime", "cate", "payType", "name", "phone", "address", "street",
                "expressFee"}) {
            d.put(f, o.get(f));
        }
        d.put("skillId", String.valueOf(o.get("skillId")));
        d.put("skillImage", o.get("image"));
        d.put("price", o.get("total"));
        d.put("totalPrice", o.get("total"));
        d.put("times", o.get("buyNum"));
        d.put("serviceTimes", o.get("buyNum"));
        d.put("payNo", o.get("paySn"));
        d.put("orderUpdateTime", o.get("updateTime"));
        d.put("orderUpdateDay", 7);
        Map<String, Object> buyer = store.by("users", "id", o.get("userId"));
        Map<String, Object> seller = store.by("users", "id", o.get("sellerId"));
        d.put("userId", String.valueOf(o.get("userId")));
        d.put("orderUser", buyer == null ? "" : buyer.get("nickname"));
        d.put("orderUserImage", buyer == null ? "" : buyer.get("faceimage"));
        d.put("skillUserId", String.valueOf(o.get("sellerId")));
        d.put("skillUser", seller == null ? "" : seller.get("nickname"));
        d.put("skillNickName", seller == null ? "" : seller.get("nickname"));
        d.put("skillUserImage", seller == null ? "" : seller.get("faceimage"));
        d.put("skillMobile", seller == null ? "" : seller.get("username"));
        // Once the seller agreed to a return (16) or an exchange (27), the buyer's row (MyReserveAdapter)
        // shows the name, phone, address and street as the return address: the seller's, not the buyer's.
        long status = SkillActs.num(o.get("status"));
        if (o.get("backAddress") != null && (status == RETURN_AGREED || status == EXCHANGE_AGREED)) {
            d.putAll((Map<String, Object>) o.get("backAddress"));
        }
        // A hunter order's hunt: its state, the start, whether the buyer won and the postage.
        for (String f : new String[]{"shootingId", "shootingStatus", "shootingStartTime", "playback", "recording",
                "isWin", "ranking", "exemptionId", "exemptionFee"}) {
            if (o.containsKey(f)) {
                d.put(f, o.get(f));
            }
        }
        return d;
    }

    /** An order, for its buyer or its seller (OrderDetail under "item"). */
    private Object detail(Call call) {
        Map<String, Object> o = order(call, true, true);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("skillId", String.valueOf(o.get("skillId")));
        for (String f : new String[]{"orderNo", "type", "classify", "status", "image", "memo", "address", "street", "title",
                "total", "expressFee", "paySn"}) {
            item.put(f, o.get(f));
        }
        Map<String, Object> listing = call.store.by("skills", "id", o.get("skillId"));
        item.put("skillStatus", listing == null ? 0 : listing.get("skillStatus"));
        item.put("createTime", SkillActs.date(o.get("createTime")));
        item.put("userName", o.get("name"));
        item.put("mobile", o.get("phone"));
        item.put("categorys", o.get("cate"));
        return Call.ok(Map.of("item", item));
    }

    /**
     * Moves an order on (UpdateOrderStateRequest): the seller starts a paid service (4), the buyer
     * confirms it (5) or confirms receipt of a shipped order (13); a confirmation pays the seller.
     */
    private Object updateOrder(Call call) {
        int to = call.intParam("status", 0);
        synchronized (call.store) {
            if (to == IN_SERVICE) {
                Map<String, Object> o = order(call, false, true);
                need(o, PAID);
                if (SkillActs.num(o.get("type")) > 2) {
                    return notAllowed();
                }
                move(o, IN_SERVICE);
            } else if (to == SERVICE_DONE || to == RECEIVED) {
                Map<String, Object> o = order(call, true, false);
                need(o, to == SERVICE_DONE ? IN_SERVICE : SHIPPED);
                move(o, to);
                payOut(call.store, o, o.get("sellerId"), "出售" + o.get("title"), 1);
            } else {
                return notAllowed();
            }
        }
        return Call.ok();
    }

    /**
     * Cancels an unpaid order (its pieces go back to the listing; it leaves the buyer's list and stays
     * cancelled in the seller's) or hides a finished one from the buyer's (state 1) or the seller's
     * (state 2) list.
     */
    private Object deleteOrder(Call call) {
        Map<String, Object> o = call.store.by("orders", "orderNo", call.require("orderNo"));
        if (o == null) {
            return Call.fail(201, "订单不存在");
        }
        boolean buyer = "1".equals(call.param("state"));
        int status = (int) SkillActs.num(o.get("status"));
        synchronized (call.store) {
            if (status == UNPAID && buyer) {
                Map<String, Object> listing = call.store.by("skills", "id", o.get("skillId"));
                for (Object line : SkillActs.list(o.get("cate"))) {
                    Map<?, ?> l = (Map<?, ?>) line;
                    Map<String, Object> c = listing == null ? null : category(listing, String.valueOf(l.get("category")));
                    if (c != null) {
                        c.put("num", SkillActs.num(c.get("num")) + SkillActs.num(l.get("num")));
                    }
                }
                if (listing != null && listing.get("categoryList") != null) {
                    listing.put("totalNum", pieces(categoryList(listing)));
                }
                move(o, CANCELLED);
                o.put("buyerDeleted", true);
            } else if (Arrays.asList(SERVICE_DONE, REVIEWED, CANCELLED, RETURNED, REFUNDED, RECEIVED).contains(status)) {
                o.put(buyer ? "buyerDeleted" : "sellerDeleted", true);
            } else {
                return Call.fail(201, "订单进行中，不能删除");
            }
        }
        return Call.ok();
    }

    /**
     * Ships with a tracking number: the seller ships a paid order or a won hunter item (12), or the buyer
     * sends back the goods of an agreed return (17).
     */
    private Object ship(Call call) {
        Map<String, Object> o = call.store.by("orders", "orderNo", call.require("orderNo"));
        if (o == null) {
            return Call.fail(201, "订单不存在");
        }
        String expressNo = call.param("expressNo", "").trim();
        if (expressNo.isEmpty()) {
            return Call.fail(201, "请输入快递单号");
        }
        synchronized (call.store) {
            String user = call.require("userId");
            if (same(o.get("sellerId"), user)) {
                need(o, PAID, TO_SHIP);
                move(o, SHIPPED);
                track(o, "卖家已发货，快递单号" + expressNo);
            } else if (same(o.get("userId"), user)) {
                need(o, RETURN_AGREED);
                move(o, RETURN_SHIPPED);
                track(o, "买家已寄回商品，快递单号" + expressNo);
            } else {
                return notAllowed();
            }
            o.put("expressNo", expressNo);
            o.put("logisticsName", call.param("logistics", "快递"));
        }
        return Call.ok();
    }

    /** The tracking number and the steps of an order's shipment, newest first. */
    private Object logistics(Call call) {
        Map<String, Object> o = call.store.by("orders", "orderNo", call.require("orderNo"));
        if (o == null) {
            return Call.fail(201, "订单不存在");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("expressNo", o.getOrDefault("expressNo", ""));
        reply.put("logisticsName", o.getOrDefault("logisticsName", ""));
        List<Object> steps = new ArrayList<>(SkillActs.list(o.get("logistics")));
        java.util.Collections.reverse(steps);
        reply.put("result", o.get("expressNo") == null ? null : steps);
        return Call.ok(reply);
    }

    /** Corrects the tracking number of a shipped order. */
    private Object updateLogistics(Call call) {
        Map<String, Object> o = call.store.by("orders", "orderNo", call.require("orderNo"));
        String expressNo = call.param("expressNo", "").trim();
        if (o == null || o.get("expressNo") == null) {
            return Call.fail(201, "订单尚未发货");
        }
        if (expressNo.isEmpty()) {
            return Call.fail(201, "请输入快递单号");
        }
        synchronized (call.store) {
            o.put("expressNo", expressNo);
            o.put("logisticsName", call.param("logistics", String.valueOf(o.get("logisticsName"))));
            track(o, "快递单号更正为" + expressNo);
        }
        return Call.ok();
    }

    // ---- appeals ----

    /**
     * The buyer appeals a paid, in-service or shipped order (ShensuActivity: status 8 return and refund, 9
     * refund only), or a hunter item to be shipped or shipped (ShensuHunterActivity: 31 refund only, 8, 26
     * exchange).
     */
    private Object appeal(Call call) {
        Map<String, Object> o = order(call, true, false);
        int to = call.intParam("status", 0);
        if (!Arrays.asList(APPEAL_RETURN, APPEAL_REFUND, APPEAL_EXCHANGE, APPEAL_REFUND_ONLY).contains(to)) {
            return notAllowed();
        }
        String reason = call.param("reason", call.param("content", "")).trim();
        if (reason.isEmpty()) {
            return Call.fail(201, "请填写申诉原因");
        }
        synchronized (call.store) {
            need(o, PAID, SHIPPED, IN_SERVICE, TO_SHIP, EXCHANGE_TO_SHIP, EXCHANGE_SHIPPED);
            o.put("statusBeforeAppeal", o.get("status"));
            o.put("appealType", to);
            o.put("appealStatus", APPEAL_OPEN);
            o.put("refund", call.param("price", String.valueOf(o.get("total"))));
            say(call.store, o, 1, o.get("userId"), reason, images(call.param("image", "")));
            move(o, to);
        }
        return Call.ok();
    }

    /** An order's appeal (ShensuDetail). */
    private Object appealDetail(Call call) {
        Map<String, Object> o = order(call, true, true);
        if (o.get("appealStatus") == null) {
            return Call.fail(201, "该订单没有申诉");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("appealStatus", o.get("appealStatus"));
        reply.put("appealType", o.get("appealType"));
        reply.put("appealList", o.get("appealList"));
        reply.put("orderNo", o.get("orderNo"));
        reply.put("orderStatus", o.get("status"));
        reply.put("orderType", o.get("type"));
        reply.put("title", o.get("title"));
        reply.put("content", o.get("content"));
        reply.put("skillImage", o.get("image"));
        reply.put("total", o.get("total"));
        reply.put("price", o.get("skillPrice"));
        reply.put("dates", SkillActs.date(o.get("createTime")));
        reply.put("orderUpdateTime", o.get("updateTime"));
        reply.put("orderUpdateDay", 7);
        return Call.ok(reply);
    }

    /** The seller refuses an open appeal; the platform settles it. */
    private Object refuseAppeal(Call call) {
        Map<String, Object> o = order(call, false, true);
        synchronized (call.store) {
            if (SkillActs.num(o.get("appealStatus")) != APPEAL_OPEN) {
                return notAllowed();
            }
            o.put("appealStatus", APPEAL_REFUSED);
            say(call.store, o, 2, o.get("sellerId"), "卖家拒绝了申诉，等待平台处理", new ArrayList<>());
        }
        return Call.ok();
    }

    /**
     * The seller agrees to an appeal: type 2 refunds at once (11); types 1 and 3 agree to the return
     * to the given address (16), the refund following when the goods are back (appeal_take).
     */
    private Object consentAppeal(Call call) {
        Map<String, Object> o = order(call, false, true);
        int type = call.intParam("type", 0);
        synchronized (call.store) {
            need(o, APPEAL_RETURN, APPEAL_REFUND, APPEAL_EXCHANGE);
            if ((type == 3) != ((int) SkillActs.num(o.get("status")) == APPEAL_EXCHANGE)) {
                return notAllowed();
            } else if (type == 2) {
                refund(call.store, o);
                move(o, REFUNDED);
                say(call.store, o, 2, o.get("sellerId"), "卖家同意退款", new ArrayList<>());
            } else if (type == 1 || type == 3) {
                Map<String, Object> back = new LinkedHashMap<>();
                for (String f : new String[]{"name", "phone", "address", "street"}) {
                    String v = call.param(f, "").trim();
                    if (v.isEmpty()) {
                        return Call.fail(201, "请填写退货地址");
                    }
                    back.put(f, v);
                }
                o.put("backAddress", back);
                move(o, type == 3 ? EXCHANGE_AGREED : RETURN_AGREED);
                say(call.store, o, 2, o.get("sellerId"), (type == 3 ? "卖家同意换货" : "卖家同意退货") + "，退货地址：" + back.get("address") + back.get("street"), new ArrayList<>());
            } else {
                return notAllowed();
            }
        }
        return Call.ok();
    }

    /** The seller has the returned goods: the buyer gets the money back (10). */
    private Object takeReturn(Call call) {
        Map<String, Object> o = order(call, false, true);
        synchronized (call.store) {
            need(o, RETURN_SHIPPED);
            refund(call.store, o);
            move(o, RETURNED);
            say(call.store, o, 2, o.get("sellerId"), "卖家已收到退货，退款完成", new ArrayList<>());
        }
        return Call.ok();
    }

    // ---- review ----

    /** The buyer reviews a finished order, 5 to 100 characters; the review shows on the listing. */
    private Object comment(Call call) {
        Map<String, Object> o = order(call, true, false);
        String content = call.param("content", "").trim();
        if (content.length() < 5 || content.length() > 100) {
            return Call.fail(201, "评价内容为5到100个字");
        }
        synchronized (call.store) {
            need(o, SERVICE_DONE, RECEIVED);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("skillId", o.get("skillId"));
            c.put("userId", o.get("userId"));
            c.put("orderNo", o.get("orderNo"));
            c.put("content", content);
            c.put("images", images(call.param("commentImage", "")));
            c.put("score", call.intParam("score", 5));
            c.put("quality", call.intParam("quality", 5));
            c.put("attitude", call.intParam("attitude", 5));
            c.put("wellOrPoor", call.intParam("wellOrPoor", 1));
            c.put("createtime", System.currentTimeMillis());
            call.store.insert("skill_comments", c);
            move(o, REVIEWED);
        }
        return Call.ok();
    }

    // ---- helpers ----

    /** The order orderNo; its buyer (buyer) or its seller (seller) must be userId. */
    private static Map<String, Object> order(Call call, boolean buyer, boolean seller) {
        Map<String, Object> o = call.store.by("orders", "orderNo", call.require("orderNo"));
        String user = call.require("userId");
        if (o == null || !(buyer && same(o.get("userId"), user) || seller && same(o.get("sellerId"), user))) {
            throw new BackendServer.Reply(Call.fail(201, "订单不存在"));
        }
        return o;
    }

    /** Refuses unless the order is in one of the states. */
    private static void need(Map<String, Object> o, Integer... states) {
        if (!Arrays.asList(states).contains((int) SkillActs.num(o.get("status")))) {
            throw new BackendServer.Reply(notAllowed());
        }
    }

    private static Map<String, Object> notAllowed() {
        return Call.fail(201, "订单当前状态不允许此操作");
    }

    private static void move(Map<String, Object> o, int status) {
        o.put("status", status);
        o.put("updateTime", System.currentTimeMillis());
    }

    private static BigDecimal total(Map<String, Object> o) {
        return BigDecimal.valueOf(SkillActs.dbl(o.get("total"))).setScale(2, RoundingMode.HALF_UP);
    }

    /** Gives the held money of an order (its refund amount for a refund) to a user, with a bill entry. */
    private static void payOut(Store store, Map<String, Object> o, Object userId, String title, int type) {
        Map<String, Object> user = store.by("users", "id", userId);
        BigDecimal price = total(o);
        user.put("balance", WalletActs.balance(user).add(price));
        WalletActs.log(store, userId, title, price, type, user.get("faceimage"));
    }

    private static void refund(Store store, Map<String, Object> o) {
        o.put("appealStatus", APPEAL_SETTLED);
        payOut(store, o, o.get("userId"), "退款" + o.get("title"), 1);
    }

    private static void track(Map<String, Object> o, String context) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        step.put("context", context);
        @SuppressWarnings("unchecked")
        List<Object> steps = (List<Object>) o.get("logistics");
        steps.add(step);
    }

    /** Adds an entry to an order's appeal: userType 1 buyer, 2 seller. */
    private static void say(Store store, Map<String, Object> o, int userType, Object userId, String text, List<String> images) {
        Map<String, Object> user = store.by("users", "id", userId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("userType", userType);
        item.put("userName", user == null ? "" : user.get("nickname"));
        item.put("userFaceImage", user == null ? "" : user.get("faceimage"));
        item.put("appealContent", text);
        item.put("appealTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.put("imageList", images);
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) o.get("appealList");
        list.add(item);
    }

    /** "k1, k2" as picture addresses. */
    private static List<String> images(String keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys.split(",")) {
            if (!k.trim().isEmpty()) {
                out.add(k.trim().startsWith("http") ? k.trim() : SkillActs.OSS_URL + k.trim());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> categoryList(Map<String, Object> listing) {
        Object list = listing.get("categoryList");
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private static Map<String, Object> category(Map<String, Object> listing, String name) {
        for (Map<String, Object> c : categoryList(listing)) {
            if (name.equals(c.get("category"))) {
                return c;
            }
        }
        return null;
    }

    private static BigDecimal money(String text, String missing) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() >= 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.Reply(Call.fail(201, missing));
    }

    private static boolean same(Object a, Object b) {
        return SkillActs.same(a, b);
    }
}
