/*
 * Stand-in for the payment gateway's life-pay, ticket and reference side, not the real server:
 * phone, QQ and broadband orders, utility bills, train and flight timetables with their seats,
 * bank branches, cities and the update check, all from gateway.data and the orders placed.
 */
package com.lanlador.stub.gateway;

import com.lanlador.stub.gateway.GatewayStub.Refusal;
import com.lanlador.stub.gateway.GatewayStub.Req;
import com.lanlador.stub.gateway.Money.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class LifePay {
    /** Seat names of the timetable and the count and price keys the client reads for each. */
    private static final String[][] SEATS = {{"高卧", "gw_count", "gw_x_price"}, {"硬座", "yz_count", "yz_price"},
            {"软卧", "rw_s_count", "rw_x_price"}, {"一等座", "rz_1_count", "rz_1_price"}, {"二等座", "rz_2_count", "rz_2_price"},
            {"无座", "wz_Count", "wz_price"}, {"硬卧", "yw_count", "yw_x_price"}};
    private static final String[] CARRIERS = {"移动", "联通", "电信"};

    private final GatewayStub gw;
    private final Set<String> paidBills = new HashSet<String>();
    /** Seats left per train|date|seat and per flight. */
    private final Map<String, Integer> seats = new HashMap<String, Integer>();

    LifePay(GatewayStub gw) {
        this.gw = gw;
    }

    private void denomination(String amount) {
        if (!Arrays.asList(gw.list("denomination").get(0)[1].split(",")).contains(amount.replaceAll("\\.0+$", ""))) {
            throw new Refusal(11, "不支持的充值面额 " + amount);
        }
    }

    void phone(Req r, JSONObject out) throws Exception {
        String phone = r.need("phone");
        String amount = r.need("amount");
        denomination(amount);
        String[] row = gw.find("mobile", 1, phone.length() == 11 ? phone.substring(0, 3) : "");
        int operator = Integer.parseInt(r.need("operator"));
        if (!phone.matches("1\\d{10}") || row != null && !row[3].equals(CARRIERS[operator])) {
            throw new Refusal(11, "号码或运营商错误");
        }
        Money.orderReply(gw.money.newOrder(r.member, "0005", "手机充值", GatewayStub.cents(amount), "手机充值-" + phone, ""), out);
    }

    void qq(Req r, JSONObject out) throws Exception {
        String qq = r.need("qqnum");
        denomination(r.need("amount"));
        if (!qq.matches("[1-9]\\d{4,10}")) {
            throw new Refusal(11, "QQ号码错误");
        }
        Money.orderReply(gw.money.newOrder(r.member, "0006", "Q币充值", GatewayStub.cents(r.get("amount")), "Q币充值-" + qq, ""), out);
    }

    void broadband(Req r, JSONObject out) throws Exception {
        String tel = r.need("tel");
        if (!tel.matches("0\\d{2,3}-\\d{7,8}") || !r.get("charge_type").matches("[12]") || !r.get("tel_type").matches("[12]")) {
            throw new Refusal(11, "号码或类型错误");
        }
        String what = r.get("charge_type").equals("1") ? "固话缴费-" : "宽带缴费-";
        Money.orderReply(gw.money.newOrder(r.member, "0006", "固话宽带", GatewayStub.cents(r.need("amount")), what + tel, ""), out);
    }

    // ---- utilities ----

    private List<String[]> companies(Req r) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] c : gw.list("company")) {
            if (c[1].equals(r.get("biz_type")) && (r.get("province").isEmpty() || c[2].equals(r.get("province")))
                    && (r.get("city").isEmpty() || c[3].equals(r.get("city")))) {
                found.add(c);
            }
        }
        return found;
    }

    void provinces(Req r, JSONObject out) throws Exception {
        Set<String> names = new LinkedHashSet<String>();
        for (String[] c : companies(r)) {
            names.add(c[2]);
        }
        out.put("provinces", new JSONArray(names));
    }

    void cities(Req r, JSONObject out) throws Exception {
        Set<String> names = new LinkedHashSet<String>();
        for (String[] c : companies(r)) {
            names.add(c[3]);
        }
        out.put("citys", new JSONArray(names));
    }

    void companies(Req r, JSONObject out) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] c : companies(r)) {
            list.put(c[4] + "=" + c[5]);
        }
        out.put("companys", list);
    }

    private String[] company(String code) {
        String[] c = gw.find("company", 4, code);
        if (c == null) {
            throw new Refusal(50, "未知缴费单位 " + code);
        }
        return c;
    }

    void fares(Req r, JSONObject out) throws Exception {
        String[] c = company(r.need("company"));
        out.put("fares", new JSONArray().put(new JSONObject().put("label", c[6]).put("name", "bill_key").put("type", "text")));
    }

    void bills(Req r, JSONObject out) throws Exception {
        String[] c = company(r.need("company"));
        String key = "";
        JSONArray fields = GatewayStub.lenientArray(r.need("bill_query_json"));
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getJSONObject(i).optString("name").equals("bill_key")) {
                key = fields.getJSONObject(i).optString("value").trim();
            }
        }
        JSONArray bills = new JSONArray();
        for (String[] b : gw.list("bill")) {
            if (b[1].equals(c[4]) && b[2].equals(key) && !paidBills.contains(b[1] + "|" + b[2] + "|" + b[4])) {
                bills.put(new JSONObject().put("amount", GatewayStub.amount(GatewayStub.cents(b[5]))).put("bill_key", b[2])
                        .put("bill_user_name", b[3]).put("bill_date", b[4]));
            }
        }
        if (bills.length() == 0) {
            throw new Refusal(50, "未查询到欠费");
        }
        out.put("charge_bill", new JSONObject().put("charge_inst_name", c[5]).put("biz_type", c[1]).put("city", c[3])
                .put("province", c[2]).put("bills", bills));
    }

    void billOrder(Req r, JSONObject out) throws Exception {
        String[] c = company(r.need("charge_inst"));
        long amount = GatewayStub.cents(r.need("amount"));
        for (String[] b : gw.list("bill")) {
            final String key = b[1] + "|" + b[2] + "|" + b[4];
            if (b[1].equals(c[4]) && b[2].equals(r.get("bill_key")) && !paidBills.contains(key) && GatewayStub.cents(b[5]) == amount) {
                Order o = gw.money.newOrder(r.member, "0007", "水电煤缴费", amount, c[5] + "-" + b[2] + "-" + b[4], "");
                o.onPaid = () -> paidBills.add(key);
                Money.orderReply(o, out);
                return;
            }
        }
        throw new Refusal(50, "未查询到该账单或金额不符");
    }

    // ---- trains ----

    private static boolean sameStation(String station, String asked) {
        return station.startsWith(asked) || asked.startsWith(station);
    }

    private int seatsLeft(String key, String initial) {
        if (!seats.containsKey(key)) {
            seats.put(key, Integer.parseInt(initial));
        }
        return seats.get(key);
    }

    private String safeCode(String train, String date) throws Exception {
        return GatewayStub.digest("md5", gw.list("app").get(0)[2] + train + date).substring(0, 16);
    }

    void trains(Req r, JSONObject out) throws Exception {
        String date = r.need("departure_date").substring(0, 10);
        JSONArray list = new JSONArray();
        for (String[] t : gw.list("train")) {
            if (!sameStation(t[3], r.need("departure")) || !sameStation(t[4], r.need("arrival"))) {
                continue;
            }
            int minutes = (Integer.parseInt(t[7]) * 24 * 60 + minutes(t[6]) - minutes(t[5]));
            String arrivalDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                    java.sql.Date.valueOf(date).getTime() + Integer.parseInt(t[7]) * 86400000L + 3600000L));
            // train_type is the code's letter, by which page 58 filters (G, D, C: high-speed)
            JSONObject train = new JSONObject().put("can_be_reserve", true).put("train_code", t[1]).put("train_type", t[1].substring(0, 1))
                    .put("departure", t[3]).put("arrival", t[4]).put("departure_time", date + " " + t[5] + ":00")
                    .put("arrival_time", arrivalDate + " " + t[6] + ":00").put("cost_hour", String.valueOf(minutes / 60))
                    .put("cost_minute", String.valueOf(minutes % 60)).put("distance", t[8]).put("safe_code", safeCode(t[1], date));
            for (String seat : t[9].split(",")) {
                String[] s = seat.split(":");
                for (String[] keys : SEATS) {
                    if (keys[0].equals(s[0])) {
                        train.put(keys[1], String.valueOf(seatsLeft(t[1] + "|" + date + "|" + s[0], s[2]))).put(keys[2], s[1]);
                    }
                }
            }
            list.put(train);
        }
        out.put("schedules", list);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    void trainOrder(Req r, JSONObject out) throws Exception {
        String[] t = gw.find("train", 1, r.need("train_code"));
        String date = r.need("departure_date").substring(0, 10);
        JSONArray passengers = GatewayStub.lenientArray(r.need("passengers"));
        int count = passengers.length();
        if (t == null || count < 1 || count > 5 || count != Integer.parseInt(r.need("ticket_count"))
                || !r.get("safe_code").isEmpty() && !r.get("safe_code").equals(safeCode(t[1], date))) {
            throw new Refusal(11, "车次或乘客信息错误");
        }
        String seatName = passengers.getJSONObject(0).optString("seatType");
        for (String seat : t[9].split(",")) {
            String[] s = seat.split(":");
            final String key = t[1] + "|" + date + "|" + s[0];
            if (s[0].equals(seatName)) {
                if (seatsLeft(key, s[2]) < count) {
                    throw new Refusal(50, "余票不足");
                }
                long amount = GatewayStub.cents(r.need("amount"));
                long price = GatewayStub.cents(s[1]) * count;
                if (amount != price && amount != price + GatewayStub.cents(r.need("fee"))) {
                    throw new Refusal(11, "票价不符");
                }
                seats.put(key, seats.get(key) - count);
                Order o = gw.money.newOrder(r.member, "0008", "火车票", amount, t[1] + " " + date + " " + seatName + "×" + count, "");
                Money.orderReply(o, out);
                return;
            }
        }
        throw new Refusal(11, "无此席别 " + seatName);
    }

    // ---- flights ----

    void flights(Req r, JSONObject out) throws Exception {
        String day = r.need("departure_date");
        JSONArray list = new JSONArray();
        for (String[] f : gw.list("flight")) {
            if (!f[2].equals(r.need("departure")) || !f[3].equals(r.need("arrival"))
                    || !f[1].startsWith(r.get("airline")) || seatsLeft(f[1], f[9]) == 0) {
                continue;
            }
            JSONArray cabins = new JSONArray();
            long cheapest = Long.MAX_VALUE;
            int left = seatsLeft(f[1], f[9]);
            for (String cabin : f[10].split(",")) {
                String[] c = cabin.split(":");
                cheapest = Math.min(cheapest, Long.parseLong(c[2]));
                // cabinInfo is the seats left, as page 54 shows it: "A" for more than 9
                cabins.put(new JSONObject().put("cabinName", c[0]).put("cabinInfo", left > 9 ? "A" : String.valueOf(left)).put("airportFee", f[7])
                        .put("cost", c[2]).put("fare", c[2]).put("discountRate", c[3]).put("oilFee", f[8]).put("points", "0"));
            }
            list.put(new JSONObject().put("airline", f[1].substring(0, 2)).put("flightNo", f[1]).put("departure", f[2])
                    .put("arrival", f[3]).put("departureTime", day + " " + f[4]).put("arrivalTime", day + " " + f[5]).put("planeType", f[6])
                    .put("stopNo", "0").put("isFood", "0").put("airportTax", f[7]).put("fuelTax", f[8])
                    .put("costFare", String.valueOf(cheapest)).put("priceFare", String.valueOf(cheapest)).put("cabinInfos", cabins));
        }
        out.put("flightInfos", list);
    }

    void flightOrder(Req r, JSONObject out) throws Exception {
        JSONArray segments = GatewayStub.lenientArray(r.need("segments"));
        int count = GatewayStub.lenientArray(r.need("passengers")).length();
        long fares = 0;
        long taxes = 0;
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < segments.length(); i++) {
            JSONObject s = segments.getJSONObject(i);
            String[] f = gw.find("flight", 1, s.optString("flightNo"));
            String fare = null;
            for (String cabin : f == null ? new String[0] : f[10].split(",")) {
                fare = cabin.startsWith(s.optString("cabin") + ":") ? cabin.split(":")[2] : fare;
            }
            if (fare == null || count < 1 || seatsLeft(f[1], f[9]) < count) {
                throw new Refusal(50, "航班、舱位或余票不符");
            }
            fares += Long.parseLong(fare) * 100;
            taxes += (Long.parseLong(f[7]) + Long.parseLong(f[8])) * 100;
            keys.add(f[1]);
        }
        long price = GatewayStub.cents(r.need("price"));
        if (segments.length() == 0 || price != fares * count && price != (fares + taxes) * count) {
            throw new Refusal(11, "票价不符");
        }
        for (String key : keys) {
            seats.put(key, seats.get(key) - count);
        }
        Order o = gw.money.newOrder(r.member, "0009", "机票", price, "机票-" + r.need("link_name") + "×" + count, "");
        Money.orderReply(o, out);
    }

    // ---- reference lists ----

    void updateCheck(Req r, JSONObject out) throws Exception {
        String[] app = gw.app(r.need("app_key"));
        boolean isFinal = compare(r.need("version"), app[4]) >= 0;
        out.put("is_final_version", isFinal).put("final_version", app[4]).put("is_enforce_update", false).put("memo", app[5]);
        if (!isFinal) {
            out.put("download_url", gw.url() + "/clientweb/download/app-" + app[4] + ".apk");
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
                    - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    void branches(Req r, JSONObject out) throws Exception {
        if (!r.get("bank_code").isEmpty() && gw.find("bank", 1, r.get("bank_code")) == null) {
            throw new Refusal(50, "未知银行 " + r.get("bank_code"));
        }
        List<String[]> found = new ArrayList<String[]>();
        for (String[] b : gw.list("branch")) {
            if ((r.get("bank_code").isEmpty() || b[2].equals(r.get("bank_code")))
                    && (r.get("province_code").isEmpty() || b[3].equals(r.get("province_code")))
                    && (r.get("city_code").isEmpty() || b[4].equals(r.get("city_code"))) && b[5].contains(r.get("keyword"))) {
                found.add(b);
            }
        }
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        int size = Math.max(1, Integer.parseInt(r.get("page_size").isEmpty() ? "20" : r.get("page_size")));
        JSONArray list = new JSONArray();
        for (String[] b : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            list.put(new JSONObject().put("code", b[1]).put("name", b[5]).put("address", b[6]).put("tel", b[7]));
        }
        out.put("paginator", new JSONObject().put("items", found.size()).put("page_size", size).put("page", page));
        out.put("branchs", list);
    }

    void cityCodes(Req r, JSONObject out) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] c : gw.list("city")) {
            if (r.get("province_code").isEmpty() || c[1].equals(r.get("province_code"))) {
                list.put(new JSONObject().put("city_code", c[2]).put("city_name", c[3]));
            }
        }
        out.put("citys", list);
    }
}
