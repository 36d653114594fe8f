package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the shop backend (the *.action JSON server behind the app's *.example hosts) for tests and
 * StartApp; not the real server.
 * start() listens on a free loopback port, loads fresh state from stubs/backend/seed.json (relative to the
 * working directory, the project root) and points http.proxyHost/http.proxyPort at itself, so every URL of
 * the app reaches it. It answers by the last path segment without ".action" (contract: GAPS.md §6), keeps
 * its state in memory and computes every answer from that state and the request. GET paths holding
 * "Resource" get a solid placeholder PNG. Passwords arrive as lower-case hex MD5; the seed keeps them plain.
 * Payments (beibi recharge) stay unpaid unless a test calls setPaymentsPaid(true); the SMS gateway is the
 * console line "[sms] phone code" and lastSmsCode().
 */
public class ShopBackend {

    private static final String[] GOODS = {"merid", "mername", "merdescr", "saleprice", "imgsfile", "imgpfile",
            "storeid", "storenum", "monthsalenum", "scoreavg", "distdays", "contractno"};
    private static final String[] MENU = {"menuid", "menuname", "pmenuid", "imgpfile"};
    private static final String[] STORE_EDIT = {"storename", "storedescr", "areaname", "streetaddr", "contactphone",
            "isreserve", "isinvoice", "isarrivepay", "openbegintime", "openendtime", "istakeaway", "distbegintime",
            "distendtime", "distminute", "ordminamt", "distamt"};
    private static final String[] ADDRESS = {"addressid", "storeid", "receiver", "gender", "contact", "areaname",
            "streetaddr", "isdefault"};
    private static final String[] CARD = {"cardid", "storeid", "bindbank", "bindaccount", "bindname", "bindphone"};
    private static final String[] ORDER = {"ordno", "storeid", "storename", "receiver", "gender", "contact",
            "areaname", "streetaddr", "ordamt", "ordstatus", "paystatus", "paytypename"};
    private static final String[] ROW = {"orddetailid", "merid", "mername", "imgsfile", "saleprice", "merqty",
            "meramt", "remark", "merstatus", "merpaystatus", "receivestatus"};
    private static final String[] ROW_TIMES = {"distdate", "receivetime", "refapplytime", "reftime"};
    private static final String[] NEWS = {"newsid", "newstype", "newstitle", "newscontent", "createtimestr"};
    private static final String[] RECORD = {"recordid", "inouttype", "inoutdescr", "beibiin", "beibiout", "ordno",
            "createtimestr"};
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** 160x160 solid light orange PNG, the placeholder for every image path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAKAAAACgCAIAAAAErfB6AAABCElEQVR42u3RQQ0AAAjEsJOOQDyBCx6kyRSsmS49LhYAFmABFmAB"
            + "FmABBizAAizAAizAAgxYgAVYgAVYgAVYgAELsAALsAALsAADFmABFmABFmABBizAAizAAizAAizAgAVYgAVYgAVYgAELsAALsAAL"
            + "sAADdgGwAAuwAAuwAAswYAEWYAEWYAEWYMACLMACLMACLMACDFiABViABViABRiwAAuwAAuwAAswYAEWYAEWYAEWYAEGLMACLMAC"
            + "LMACDFiABViABViABRiwC4AFWIAFWIAFWIABC7AAC7AAC7AAAxZgARZgARZgARZgwAIswAIswAIswIAFWIAFWIAFWIABC7AAC7Bu"
            + "W4K6WWxE2wakAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final JSONObject db;
    private final Random random = new Random();
    private long seq = 100;
    private boolean paymentsPaid;
    private String smsPhone;
    private String smsCode;

    private ShopBackend(HttpServer server, JSONObject db) {
        this.server = server;
        this.db = db;
    }

    /** Starts a fresh stand-in on a free loopback port and sends the JVM's HTTP traffic to it. */
    public static ShopBackend start() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
            JSONObject db = new JSONObject(seed);
            for (JSONObject store : rows(db.getJSONArray("stores"))) {
                store.put("password", md5(store.getString("password")));
                store.put("paypassword", md5(store.getString("paypassword")));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            final ShopBackend backend = new ShopBackend(server, db);
            server.createContext("/", backend::handle);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        if (String.valueOf(server.getAddress().getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Only a test's own call marks payments (beibi recharge) as paid; by default they stay unpaid. */
    public synchronized void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** The last code sent by mbstoreinfo_smscode, or null. */
    public synchronized String lastSmsCode() {
        return smsCode;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if ("GET".equals(exchange.getRequestMethod()) && path.contains("Resource")) {
            body = PNG;
            type = "image/png";
        } else {
            JSONObject answer;
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
                synchronized (this) {
                    answer = answer(action, request);
                }
            } catch (Exception e) {
                answer = fail("服务器错误：" + e);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- actions

    private JSONObject answer(String action, JSONObject req) throws Exception {
        JSONObject st = find("stores", "storeid", s(req, "storeid"));
        switch (action) {
            // 商家账号
            case "mbstoreinfo_login":
                for (JSONObject store : table("stores")) {
                    if (store.getString("phone").equals(s(req, "phone")) && same(store, "password", s(req, "password"))) {
                        return ok("storeinfo", pick(store, "storeid", "storename", "phone", "beibiamt"));
                    }
                }
                return fail("手机号或密码错误");
            case "mbstoreinfo_beibiamt":
                return st == null ? noStore() : ok("beibiamt", st.getDouble("beibiamt"));
            case "mbstoreinfo_page":
                return st == null ? noStore() : ok("storeinfo", storeInfo(st));
            case "mbstoreinfo_update":
                if (st == null) return noStore();
                for (String key : STORE_EDIT) {
                    if (req.has(key)) st.put(key, s(req, key));
                }
                return ok("storeinfo", storeInfo(st));
            case "mbstoreinfo_password_update":
                return changePassword(st, "password", s(req, "passwordold"), s(req, "passwordnew"), "原密码错误");
            case "mbstoreinfo_paypassword_update":
                return changePassword(st, "paypassword", s(req, "paypasswordold"), s(req, "paypasswordnew"), "原兑换密码错误");
            case "mbstoreinfo_smscode":
                if (s(req, "phone").isEmpty()) return fail("请输入手机号");
                smsPhone = s(req, "phone");
                smsCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("[sms] " + smsPhone + " " + smsCode);
                return ok();
            case "mbstoreinfo_paypassword_reset":
                if (st == null) return noStore();
                if (!st.getString("phone").equals(s(req, "phone"))) return fail("手机号不正确");
                if (smsCode == null || !smsCode.equals(s(req, "code")) || !s(req, "phone").equals(smsPhone)) {
                    return fail("验证码错误");
                }
                if (s(req, "paypasswordnew").isEmpty()) return fail("新密码不能为空");
                st.put("paypassword", s(req, "paypasswordnew").toLowerCase());
                return ok();
            case "mbsysteminfo": {
                String value = db.getJSONObject("systeminfo").optString(s(req, "infoid"), null);
                return value == null ? fail("没有该系统信息") : ok("systeminfo", obj("infoid", s(req, "infoid"), "infovalue", value));
            }
            case "mbadvertisement_list":
                return list(filter("ads", "advtype", s(req, "advtype")), "advname", "imgpfile", "linkpfile");
            case "mbkeyword_list":
                return list(filter("keywords", "wordtype", s(req, "wordtype")), "wordname");
            case "mbstorenews_list": {
                if (st == null) return noStore();
                List<JSONObject> news = table("news");
                Collections.sort(news, Comparator.comparing((JSONObject n) -> n.optString("createtimestr")).reversed());
                return list(page(news, req), NEWS);
            }
            case "mbstorenews_page": {
                JSONObject news = find("news", "newsid", s(req, "newsid"));
                return news == null ? fail("消息不存在") : ok("storenews", pick(news, NEWS));
            }

            // 商品与分类
            case "mbmermenu_placeList":
                return ok("menulist", array(menus("0", ""), MENU));
            case "mbmermenu_list":
                return list(menus("0", s(req, "keyword").trim()), MENU);
            case "mbmermenu_subList":
                return list(menus(s(req, "pmenuid"), s(req, "keyword").trim()), MENU);
            case "mbmerinfo_storeRecommendList": {
                List<JSONObject> goods = table("goods");
                Collections.sort(goods, Comparator.comparingDouble((JSONObject g) -> g.optDouble("monthsalenum")).reversed());
                return list(goods.subList(0, Math.min(8, goods.size())), GOODS);
            }
            case "mbmerinfo_placeList": {
                List<JSONObject> goods = new ArrayList<>();
                for (JSONObject g : table("goods")) {
                    if (matches(g, req)) goods.add(g);
                }
                String orderby = s(req, "orderby");
                if ("score".equals(orderby)) {
                    Collections.sort(goods, Comparator.comparingDouble((JSONObject g) -> g.optDouble("scoreavg")).reversed());
                } else if ("sale".equals(orderby)) {
                    Collections.sort(goods, Comparator.comparingDouble((JSONObject g) -> g.optDouble("monthsalenum")).reversed());
                } else if ("price".equals(orderby)) {
                    Collections.sort(goods, Comparator.comparingDouble((JSONObject g) -> g.optDouble("saleprice")));
                }
                return list(page(goods, req), GOODS);
            }
            case "mbmerinfo_page": {
                JSONObject g = find("goods", "merid", s(req, "merid"));
                return g == null ? fail("商品不存在") : ok("merinfo", pick(g, GOODS));
            }
            case "mbstoreevaluate_list": {
                List<JSONObject> reviews = filter("evaluations", "merid", s(req, "merid"));
                Collections.reverse(reviews);
                return list(reviews, "evaluateid", "merid", "ordno", "storeid", "storename", "evaluatedescr",
                        "evaluatescore", "isanonymous", "imgsfile", "evaluatetimestr");
            }

            // 购物车
            case "mbplacecart_merqty":
                return cartQty(st, req);
            case "mbplacecart_sum": {
                if (st == null) return noStore();
                int count = 0;
                for (JSONObject row : filter("cart", "storeid", st.getString("storeid"))) count += row.getInt("merqty");
                return ok("merqty", count);
            }
            case "mbplacecart_list": {
                if (st == null) return noStore();
                JSONArray rows = new JSONArray();
                for (JSONObject row : filter("cart", "storeid", st.getString("storeid"))) rows.put(cartRow(row));
                return ok("list", rows);
            }
            case "mbplacecart_delete": {
                JSONObject row = find("cart", "cartid", s(req, "cartid"));
                if (row == null) return fail("购物车中没有该商品");
                remove("cart", row);
                return ok();
            }

            // 收货地址
            case "mbstoreaddress_list":
                if (st == null) return noStore();
                return list(page(filter("addresses", "storeid", st.getString("storeid")), req), ADDRESS);
            case "mbstoreaddress_add": {
                if (st == null) return noStore();
                if (s(req, "receiver").isEmpty() || s(req, "contact").isEmpty() || s(req, "areaname").isEmpty()
                        || s(req, "streetaddr").isEmpty()) {
                    return fail("地址信息不能为空");
                }
                boolean first = filter("addresses", "storeid", st.getString("storeid")).isEmpty();
                JSONObject address = obj("addressid", nextId(), "storeid", st.getString("storeid"),
                        "isdefault", first ? "1" : "0");
                for (String key : new String[]{"receiver", "gender", "contact", "areaname", "streetaddr"}) {
                    address.put(key, s(req, key));
                }
                db.getJSONArray("addresses").put(address);
                return ok("addressid", address.getString("addressid"));
            }
            case "mbstoreaddress_update": {
                JSONObject address = find("addresses", "addressid", s(req, "addressid"));
                if (address == null) return fail("地址不存在");
                for (String key : new String[]{"receiver", "gender", "contact", "areaname", "streetaddr"}) {
                    if (req.has(key)) address.put(key, s(req, key));
                }
                return ok();
            }
            case "mbstoreaddress_delete": {
                JSONObject address = find("addresses", "addressid", s(req, "addressid"));
                if (address == null) return fail("地址不存在");
                remove("addresses", address);
                List<JSONObject> left = filter("addresses", "storeid", address.getString("storeid"));
                if ("1".equals(address.getString("isdefault")) && !left.isEmpty()) left.get(0).put("isdefault", "1");
                return ok();
            }
            case "mbstoreaddress_isdefault": {
                JSONObject address = find("addresses", "addressid", s(req, "addressid"));
                if (address == null) return fail("地址不存在");
                for (JSONObject a : filter("addresses", "storeid", address.getString("storeid"))) {
                    a.put("isdefault", a == address ? "1" : "0");
                }
                return ok();
            }
            case "mbstoreaddress_definfo": {
                if (st == null) return noStore();
                for (JSONObject a : filter("addresses", "storeid", st.getString("storeid"))) {
                    if ("1".equals(a.getString("isdefault"))) return ok("address", pick(a, ADDRESS));
                }
                return fail("请添加收货地址");
            }

            // 原产地订单
            case "mbplaceorder_add":
                return addOrder(st, req);
            case "mbplaceorder_pay":
                return payOrder(st, req);
            case "mbplaceorder_list": {
                if (st == null) return noStore();
                List<JSONObject> orders = filter("orders", "storeid", st.getString("storeid"));
                Collections.reverse(orders);
                JSONArray rows = new JSONArray();
                for (JSONObject o : page(orders, req)) {
                    List<JSONObject> items = rows(o.getJSONArray("rows"));
                    int count = 0;
                    for (JSONObject item : items) count += item.getInt("merqty");
                    rows.put(obj("ordno", o.getString("ordno"), "ordstatus", o.getString("ordstatus"),
                            "paystatus", o.getString("paystatus"), "ordimgsfile", items.get(0).getString("imgsfile"),
                            "ordmername", items.get(0).getString("mername"), "ordmerqty", count,
                            "ordamt", o.getDouble("ordamt"), "createtimestr", timestr(o.getLong("createtime"))));
                }
                return ok("list", rows);
            }
            case "mbplaceorder_page": {
                JSONObject o = find("orders", "ordno", s(req, "ordno"));
                if (o == null) return fail("订单不存在");
                JSONObject order = pick(o, ORDER);
                order.put("createtime", time(o.getLong("createtime")));
                order.put("createtimestr", timestr(o.getLong("createtime")));
                JSONArray rows = new JSONArray();
                for (JSONObject item : rows(o.getJSONArray("rows"))) {
                    JSONObject row = pick(item, ROW);
                    for (String key : ROW_TIMES) {
                        if (item.has(key)) row.put(key, time(item.getLong(key)));
                    }
                    rows.put(row);
                }
                return ok("order", order, "list", rows);
            }
            case "mbplaceorder_close": {
                JSONObject o = find("orders", "ordno", s(req, "ordno"));
                if (o == null) return fail("订单不存在");
                if (!"0".equals(o.getString("ordstatus")) || !"0".equals(o.getString("paystatus"))) {
                    return fail("只能取消未支付的订单");
                }
                o.put("ordstatus", "9");
                return ok();
            }
            case "mbplaceorder_refapply":
                return refundOrReceive(req, false);
            case "mbplaceorder_receive":
                return refundOrReceive(req, true);

            // 招聘
            case "mbstorerecruit_add": {
                if (st == null) return noStore();
                JSONObject recruit = obj("recruitid", nextId(), "storeid", st.getString("storeid"),
                        "createtimestr", timestr(now()));
                for (String key : new String[]{"station", "number", "experience", "salary"}) {
                    if (s(req, key).isEmpty()) return fail("请填全信息");
                    recruit.put(key, s(req, key));
                }
                db.getJSONArray("recruits").put(recruit);
                return ok("recruitid", recruit.getString("recruitid"));
            }
            case "mbstorerecruit_list": {
                if (st == null) return noStore();
                List<JSONObject> recruits = filter("recruits", "storeid", st.getString("storeid"));
                Collections.reverse(recruits);
                return list(recruits, "recruitid", "station", "number", "experience", "salary", "createtimestr");
            }

            // 贝币与银行卡
            case "mbstorebeibi_list": {
                if (st == null) return noStore();
                List<JSONObject> records = filter("beibirecords", "storeid", st.getString("storeid"));
                Collections.reverse(records);
                return list(page(records, req), RECORD);
            }
            case "mbstorebeibi_recharge": {
                if (st == null) return noStore();
                double amount = num(req, "beibiamt");
                if (!(amount > 0)) return fail("请输入正确的充值金额");
                if (!paymentsPaid) return fail("支付未完成，充值失败");
                st.put("beibiamt", money(st.getDouble("beibiamt") + amount));
                record(st, "in_recharge", "贝币充值", amount, 0, "");
                return ok("beibiamt", st.getDouble("beibiamt"));
            }
            case "mbstorebeibi_cash": {
                if (st == null) return noStore();
                JSONObject card = find("bankcards", "cardid", s(req, "cardid"));
                if (card == null || !card.getString("storeid").equals(st.getString("storeid"))) return fail("请先绑定银行卡");
                double amount = num(req, "beibiamt");
                if (!(amount > 0)) return fail("请输入正确的提取金额");
                if (!same(st, "paypassword", s(req, "paypassword"))) return fail("兑换密码错误");
                if (st.getDouble("beibiamt") < amount) return fail("贝币余额不足");
                st.put("beibiamt", money(st.getDouble("beibiamt") - amount));
                record(st, "out_cash", "余额提取至" + card.getString("bindbank"), 0, amount, "");
                return ok("beibiamt", st.getDouble("beibiamt"));
            }
            case "mbstorebankcard_add": {
                if (st == null) return noStore();
                if (!filter("bankcards", "storeid", st.getString("storeid")).isEmpty()) return fail("已绑定银行卡");
                JSONObject card = obj("cardid", nextId(), "storeid", st.getString("storeid"));
                for (String key : new String[]{"bindbank", "bindaccount", "bindname", "bindphone"}) {
                    if (s(req, key).isEmpty()) return fail("基本信息不能为空");
                    card.put(key, s(req, key));
                }
                db.getJSONArray("bankcards").put(card);
                return ok("cardid", card.getString("cardid"));
            }
            case "mbstorebankcard_update": {
                JSONObject card = find("bankcards", "cardid", s(req, "cardid"));
                if (card == null) return fail("银行卡不存在");
                for (String key : new String[]{"bindbank", "bindaccount", "bindname", "bindphone"}) {
                    if (!s(req, key).isEmpty()) card.put(key, s(req, key));
                }
                return ok();
            }
            case "mbstorebankcard_page": {
                if (st == null) return noStore();
                List<JSONObject> cards = filter("bankcards", "storeid", st.getString("storeid"));
                return cards.isEmpty() ? fail("未绑定银行卡") : ok("bankcard", pick(cards.get(0), CARD));
            }
            default:
                return fail("没有该接口：" + action);
        }
    }

    private JSONObject changePassword(JSONObject st, String field, String old, String neu, String wrong) throws Exception {
        if (st == null) return noStore();
        if (!same(st, field, old)) return fail(wrong);
        if (neu.isEmpty()) return fail("新密码不能为空");
        st.put(field, neu.toLowerCase());
        return ok();
    }

    private JSONObject cartQty(JSONObject st, JSONObject req) throws Exception {
        if (st == null) return noStore();
        JSONObject goods = find("goods", "merid", s(req, "merid"));
        if (goods == null) return fail("商品不存在");
        JSONObject row = null;
        for (JSONObject r : filter("cart", "storeid", st.getString("storeid"))) {
            if (r.getString("merid").equals(goods.getString("merid"))) row = r;
        }
        String op = s(req, "merqty");
        if ("add1".equals(op)) {
            if (row == null) {
                row = obj("cartid", nextId(), "storeid", st.getString("storeid"), "merid", goods.getString("merid"), "merqty", 0);
                db.getJSONArray("cart").put(row);
            }
            row.put("merqty", row.getInt("merqty") + 1);
        } else if ("sub1".equals(op)) {
            if (row == null) return fail("购物车中没有该商品");
            if (row.getInt("merqty") <= 1) return fail("商品数量不能少于1");
            row.put("merqty", row.getInt("merqty") - 1);
        } else {
            return fail("参数错误");
        }
        JSONObject answer = cartRow(row);
        answer.put("success", true);
        return answer;
    }

    private JSONObject cartRow(JSONObject row) throws Exception {
        JSONObject goods = find("goods", "merid", row.getString("merid"));
        return obj("cartid", row.getString("cartid"), "merid", goods.getString("merid"),
                "mername", goods.getString("mername"), "imgsfile", goods.getString("imgsfile"),
                "saleprice", goods.getDouble("saleprice"), "merqty", row.getInt("merqty"),
                "meramt", money(goods.getDouble("saleprice") * row.getInt("merqty")));
    }

    private JSONObject addOrder(JSONObject st, JSONObject req) throws Exception {
        if (s(req, "receiver").isEmpty() || s(req, "areaname").isEmpty()) return fail("请添加收货地址");
        if (st == null) return noStore();
        JSONArray merList = req.optJSONArray("merList");
        if (merList == null || merList.length() == 0) return fail("请选择商品");
        JSONArray items = new JSONArray();
        List<String> cartids = new ArrayList<>();
        double total = 0;
        for (JSONObject mer : rows(merList)) {
            JSONObject goods = find("goods", "merid", s(mer, "merid"));
            if (goods == null) return fail("商品不存在");
            int qty = mer.optInt("merqty", 0);
            if (qty < 1) return fail("商品数量不正确");
            double amount = money(goods.getDouble("saleprice") * qty);
            total += amount;
            items.put(obj("orddetailid", nextId(), "merid", goods.getString("merid"), "mername", goods.getString("mername"),
                    "imgsfile", goods.getString("imgsfile"), "saleprice", goods.getDouble("saleprice"), "merqty", qty,
                    "meramt", amount, "remark", s(mer, "remark"), "merstatus", "0", "merpaystatus", "0",
                    "receivestatus", "0", "distdays", goods.getInt("distdays")));
            if (!s(mer, "cartid").isEmpty()) cartids.add(s(mer, "cartid"));
        }
        for (JSONObject row : filter("cart", "storeid", st.getString("storeid"))) {
            if (cartids.contains(row.getString("cartid"))) remove("cart", row);
        }
        long now = now();
        String ordno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + nextId();
        JSONObject order = obj("ordno", ordno, "storeid", st.getString("storeid"),
                "storename", s(req, "storename").isEmpty() ? st.getString("storename") : s(req, "storename"),
                "addressid", s(req, "addressid"), "receiver", s(req, "receiver"), "gender", s(req, "gender"),
                "contact", s(req, "contact"), "areaname", s(req, "areaname"), "streetaddr", s(req, "streetaddr"),
                "ordamt", money(total), "ordstatus", "0", "paystatus", "0", "paytypename", "", "createtime", now,
                "rows", items);
        db.getJSONArray("orders").put(order);
        return ok("ordno", ordno, "ordamt", money(total), "beibiamt", st.getDouble("beibiamt"));
    }

    private JSONObject payOrder(JSONObject st, JSONObject req) throws Exception {
        JSONObject o = find("orders", "ordno", s(req, "ordno"));
        if (st == null) return noStore();
        if (o == null || !o.getString("storeid").equals(st.getString("storeid"))) return fail("订单不存在");
        if (!"0".equals(o.getString("ordstatus")) || !"0".equals(o.getString("paystatus"))) return fail("订单已支付或已关闭");
        if (!same(st, "paypassword", s(req, "paypassword"))) return fail("兑换密码错误");
        double amount = o.getDouble("ordamt");
        if (st.getDouble("beibiamt") < amount) return fail("贝币余额不足");
        st.put("beibiamt", money(st.getDouble("beibiamt") - amount));
        o.put("paystatus", "1");
        o.put("paytypename", "贝币支付");
        long now = now();
        for (JSONObject item : rows(o.getJSONArray("rows"))) {
            item.put("merpaystatus", "1");
            item.put("distdate", now + item.getInt("distdays") * DAY);
        }
        record(st, "out_pay", "订单支付", 0, amount, o.getString("ordno"));
        return ok("beibiamt", st.getDouble("beibiamt"));
    }

    /** mbplaceorder_refapply (paid, not received rows: refund applied) and mbplaceorder_receive (rows received + reviews). */
    private JSONObject refundOrReceive(JSONObject req, boolean receive) throws Exception {
        JSONObject o = find("orders", "ordno", s(req, "ordno"));
        if (o == null) return fail("订单不存在");
        JSONArray merList = req.optJSONArray("merList");
        List<JSONObject> items = rows(o.getJSONArray("rows"));
        int done = 0;
        for (JSONObject mer : rows(merList == null ? new JSONArray() : merList)) {
            for (JSONObject item : items) {
                if (!item.getString("orddetailid").equals(s(mer, "orddetailid")) || !"1".equals(item.getString("merpaystatus"))
                        || !"0".equals(item.getString("merstatus"))) {
                    continue;
                }
                done++;
                if (!receive) {
                    item.put("merpaystatus", "2");
                    item.put("refapplytime", now());
                    continue;
                }
                item.put("receivestatus", "1");
                item.put("merstatus", "1");
                item.put("receivetime", now());
                JSONObject goods = find("goods", "merid", item.getString("merid"));
                db.getJSONArray("evaluations").put(obj("evaluateid", nextId(), "merid", item.getString("merid"),
                        "ordno", o.getString("ordno"), "storeid", o.getString("storeid"),
                        "storename", s(req, "storename").isEmpty() ? o.getString("storename") : s(req, "storename"),
                        "evaluatedescr", s(mer, "evaluatedescr"), "evaluatescore", (int) Math.round(num(mer, "evaluatescore")),
                        "isanonymous", s(mer, "isanonymous"), "imgsfile", goods.getString("imgsfile"),
                        "evaluatetimestr", timestr(now())));
                double sum = 0;
                List<JSONObject> reviews = filter("evaluations", "merid", item.getString("merid"));
                for (JSONObject review : reviews) sum += review.getInt("evaluatescore");
                goods.put("scoreavg", Math.round(sum / reviews.size() * 10) / 10.0);
            }
        }
        if (done == 0) return fail(receive ? "没有可收货的商品" : "没有可退款的商品");
        boolean finished = true;
        for (JSONObject item : items) finished &= "1".equals(item.getString("merstatus"));
        if (finished) o.put("ordstatus", "1");
        return ok();
    }

    // ---------------------------------------------------------------- state helpers

    private List<JSONObject> table(String name) throws Exception {
        return rows(db.getJSONArray(name));
    }

    private List<JSONObject> filter(String name, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (row.optString(key).equals(value)) found.add(row);
        }
        return found;
    }

    private JSONObject find(String name, String key, String value) throws Exception {
        for (JSONObject row : table(name)) {
            if (!value.isEmpty() && row.optString(key).equals(value)) return row;
        }
        return null;
    }

    private void remove(String name, JSONObject row) throws Exception {
        JSONArray array = db.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == row) {
                array.remove(i);
                return;
            }
        }
    }

    /** Menus under pmenuid ("0": the top menus); with a keyword only those holding matching goods. */
    private List<JSONObject> menus(String pmenuid, String keyword) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject menu : filter("menus", "pmenuid", pmenuid)) {
            if (keyword.isEmpty() || hasGoods(obj("keyword", keyword, "menuid", menu.getString("menuid")))) found.add(menu);
        }
        return found;
    }

    private boolean hasGoods(JSONObject req) throws Exception {
        for (JSONObject g : table("goods")) {
            if (matches(g, req)) return true;
        }
        return false;
    }

    /** keyword in name/description; pmenuid ("all" = all) or menuid: a top menu (or a submenu); submenuid: a submenu. */
    private boolean matches(JSONObject goods, JSONObject req) throws Exception {
        String keyword = s(req, "keyword").trim();
        if (!keyword.isEmpty() && !goods.getString("mername").contains(keyword) && !goods.getString("merdescr").contains(keyword)) {
            return false;
        }
        String menuid = goods.getString("menuid");
        JSONObject menu = find("menus", "menuid", menuid);
        String top = menu == null ? "" : menu.getString("pmenuid");
        String sub = s(req, "submenuid");
        String byMenu = s(req, "menuid");
        String byTop = s(req, "pmenuid");
        return (sub.isEmpty() || sub.equals(menuid))
                && (byMenu.isEmpty() || "all".equals(byMenu) || byMenu.equals(menuid) || byMenu.equals(top))
                && (byTop.isEmpty() || "all".equals(byTop) || byTop.equals(top));
    }

    private JSONObject storeInfo(JSONObject st) throws Exception {
        JSONObject info = pick(st, STORE_EDIT);
        for (String key : new String[]{"storeid", "phone", "beibiamt"}) info.put(key, st.get(key));
        return info;
    }

    private void record(JSONObject st, String type, String descr, double in, double out, String ordno) throws Exception {
        db.getJSONArray("beibirecords").put(obj("recordid", nextId(), "storeid", st.getString("storeid"),
                "inouttype", type, "inoutdescr", descr, "beibiin", money(in), "beibiout", money(out), "ordno", ordno,
                "createtimestr", timestr(now())));
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static boolean same(JSONObject store, String field, String md5) throws Exception {
        return store.getString(field).equalsIgnoreCase(md5);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- JSON helpers

    private static String s(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key, "");
    }

    private static double num(JSONObject o, String key) {
        try {
            return Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Wall-clock time (java.util.Date, so no test clock can shift it). */
    private static long now() {
        return new Date().getTime();
    }

    private static JSONObject time(long millis) throws Exception {
        return obj("time", millis);
    }

    private static String timestr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static List<JSONObject> rows(JSONArray array) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    /** Rows offset..offset+limit as the app's lists send them (a row offset, limit 15). */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject req) {
        int from = Math.min(Math.max(req.optInt("offset", 0), 0), rows.size());
        int limit = req.optInt("limit", rows.size());
        return rows.subList(from, Math.min(rows.size(), from + Math.max(limit, 0)));
    }

    private static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (src.has(key)) out.put(key, src.get(key));
        }
        return out;
    }

    private static JSONArray array(List<JSONObject> rows, String... keys) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) array.put(pick(row, keys));
        return array;
    }

    private static JSONObject obj(Object... keyValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JSONObject ok(Object... keyValues) throws Exception {
        JSONObject o = obj(keyValues);
        o.put("success", true);
        return o;
    }

    private static JSONObject list(List<JSONObject> rows, String... keys) throws Exception {
        return ok("list", array(rows, keys));
    }

    private static JSONObject fail(String message) {
        try {
            return obj("success", false, "message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject noStore() {
        return fail("商家不存在");
    }
}
