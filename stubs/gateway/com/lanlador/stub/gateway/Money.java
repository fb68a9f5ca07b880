/*
 * Stand-in for the payment gateway's money side, not the real server: card ledgers, orders and their
 * payment by card or by balance, fees by biz code, transfers, collections and the paged order and
 * account-statement queries.
 */
package com.lanlador.stub.gateway;

import com.lanlador.stub.gateway.GatewayStub.Refusal;
import com.lanlador.stub.gateway.GatewayStub.Req;
import com.lanlador.stub.gateway.Members.Member;
import com.lanlador.stub.gateway.Members.Terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

final class Money {
    /** Biz codes paid from the member's balance; every other code is paid by card. */
    private static final List<String> BY_BALANCE = Arrays.asList("1002", "10020", "1100", "3010", "3011");
    /** Biz codes that either a card or the balance may pay. */
    private static final List<String> EITHER = Arrays.asList("0005", "0006", "0007", "0008", "0009");
    /** A clear track 2: card number, separator, expiry, the rest, F padding. */
    private static final String TRACK2 = "\\d{13,19}[D=]\\d{4}\\d*F*";

    static final class Order {
        String tradeNo, biz, bizName, extOrderNo, summary, created, payChannel = "", status = "0";
        Member member, payee;
        long amount, fee;
        boolean feeAdded;
        /** What paying it settles besides money: a bill, seats. */
        Runnable onPaid;
    }

    private final GatewayStub gw;
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Long> cards = new HashMap<String, Long>();
    private final List<Object[]> statement = new ArrayList<Object[]>();
    private final Map<String, Boolean> farmerPaid = new HashMap<String, Boolean>();
    private int serial;

    Money(GatewayStub gw) {
        this.gw = gw;
    }

    // ---- fees and orders ----

    /** {fee in cents, 1 when it is added to the amount} by the fee table. */
    long[] fee(String biz, long amount) {
        String[] row = gw.find("fee", 1, biz);
        if (row == null) {
            return new long[] {0, 1};
        }
        long rate = Long.parseLong(row[2]);
        long fee = rate == 0 ? 0 : Math.max(amount * rate / 1000, minimum(row[3]));
        return new long[] {fee, Boolean.parseBoolean(row[4]) ? 1 : 0};
    }

    private static long minimum(String yuan) {
        return new java.math.BigDecimal(yuan).movePointRight(2).longValue();
    }

    Order newOrder(Member member, String biz, String bizName, long amount, String summary, String extOrderNo) {
        Order o = new Order();
        o.tradeNo = gw.time(0).replaceAll("\\D", "") + String.format("%06d", ++serial);
        o.member = member;
        o.biz = biz;
        o.bizName = bizName;
        o.amount = amount;
        long[] fee = fee(biz, amount);
        o.fee = fee[0];
        o.feeAdded = fee[1] == 1;
        o.summary = summary;
        o.extOrderNo = extOrderNo;
        o.created = gw.time(0);
        orders.put(o.tradeNo, o);
        return o;
    }

    /** The reply fields that every order parser among the client's reads. */
    static void orderReply(Order o, JSONObject out) throws Exception {
        out.put("trade_no", o.tradeNo).put("tradeNo", o.tradeNo).put("orderNo", o.tradeNo).put("result_order_no", o.tradeNo);
        out.put("order", new JSONObject().put("trade_no", o.tradeNo).put("biz_code", o.biz).put("ext_order_no", o.extOrderNo)
                .put("status", o.status).put("status_msg", "待支付").put("amount", GatewayStub.amount(o.amount)));
    }

    void orderCreate(Req r, JSONObject out) throws Exception {
        String biz = r.need("biz_code");
        long amount = GatewayStub.cents(r.need("amount"));
        JSONObject detail = GatewayStub.lenient(r.need("order_detail_json"));
        Member m = r.member;
        String name;
        if (biz.equals("1001")) {
            name = "会员充值";
        } else if (biz.equals("1002") || biz.equals("10020")) {
            name = biz.equals("1002") ? "提现" : "提现-当日到账";
            if (m.cardNo.length() == 0 || !m.cardNo.equals(detail.optString("cardNo"))) {
                throw new Refusal(33, "请先绑定提现银行卡");
            }
            if (m.balance < amount + fee(biz, amount)[0]) {
                throw new Refusal(30, "可提现余额不足");
            }
        } else if (biz.equals("0003") || biz.equals("0004")) {
            name = biz.equals("0003") ? "信用卡还款" : "银行卡转账";
            if (!Members.luhn(detail.getString("toCardNo").split("-")[0])) {
                throw new Refusal(11, "收款卡号错误");
            }
        } else {
            throw new Refusal(11, "不支持的业务 " + biz);
        }
        orderReply(newOrder(m, biz, name, amount, r.get("summary"), r.get("ext_order_no")), out);
    }

    void feeCal(Req r, JSONObject out) throws Exception {
        long[] fee = fee(r.need("bizcode"), GatewayStub.cents(r.need("amount")));
        out.put("add", fee[1] == 1).put("fee", GatewayStub.amount(fee[0]));
    }

    // ---- payment ----

    /**
     * The card of the card data, checked as a gateway checks it, with what it holds for the reader's
     * terminal (the one whose POS id starts the KSN). Track 2 comes under the track key issued at
     * the terminal's sign-in, or, with none issued, under the reader's own working key, which comes
     * along (encWorkingKey, before any '|') under the terminal's master key; a reader that sends it
     * clear (BCD digits, D) sends it as it is. Its card number must be the one sent (masked or not)
     * and a card of gateway.data. The PIN block (ISO 9564 format 0) comes under the PIN key issued at
     * sign-in, or, with none issued, as the app's PIN page builds it: under the first 8 bytes of
     * encWorkingKey as sent, with the card number as the app holds it (a masked digit counts as 0);
     * it must hold that card's PIN. Returns the card number, its ledger's key.
     */
    private String card(Req r, JSONObject cardJson) {
        String encPin = cardJson.optString("encPin");
        String track = cardJson.optString("encTrack2").toUpperCase();
        if (encPin.isEmpty() || track.isEmpty()) {
            throw new Refusal(11, "卡片数据不完整");
        }
        Terminal t = gw.members.terminalByKsn(r.member, cardJson.optString("ksn"));
        String workingKey = cardJson.optString("encWorkingKey").split("\\|")[0];
        if (!track.matches(TRACK2)) {
            byte[] key = t.trackKey != null ? t.trackKey : gw.members.clearKey(t, GatewayStub.bytes(workingKey));
            track = GatewayStub.hex(GatewayStub.des(Cipher.DECRYPT_MODE, key, GatewayStub.bytes(track)));
        }
        if (!track.matches(TRACK2)) {
            throw new Refusal(14, "磁道信息错误");
        }
        String pan = track.split("[D=]")[0];
        String cardNo = cardJson.optString("cardNo");
        String[] row = gw.find("card", 1, pan);
        if (!cardNo.matches("[\\d*]+") || !pan.matches(cardNo.replace("*", "\\d")) || row == null) {
            throw new Refusal(14, row == null ? "无效卡号" : "卡号与磁道信息不符");
        }
        String pinField = (String.format("%02X", row[2].length()) + row[2] + "FFFFFFFFFFFFFFFF").substring(0, 16);
        byte[] block = GatewayStub.bytes(pinField);
        String holder = t.pinKey != null ? pan : cardNo.replace('*', '0');
        byte[] account = GatewayStub.bytes("0000" + holder.substring(holder.length() - 13, holder.length() - 1));
        for (int i = 0; i < 8; i++) {
            block[i] ^= account[i];
        }
        byte[] pinKey = t.pinKey != null ? t.pinKey : GatewayStub.bytes(workingKey.substring(0, Math.min(16, workingKey.length())));
        if (!Arrays.equals(block, GatewayStub.des(Cipher.DECRYPT_MODE, pinKey, GatewayStub.bytes(encPin)))) {
            throw new Refusal(55, "密码错误");
        }
        if (!cards.containsKey(pan)) {
            cards.put(pan, GatewayStub.cents(row[3]));
        }
        return pan;
    }

    void cardBalance(Req r, JSONObject out) throws Exception {
        gw.members.terminal(r);
        String cardNo = card(r, GatewayStub.lenient(r.need("ipos_json")));
        out.put("balance", GatewayStub.amount(cards.get(cardNo)));
    }

    /** linkea.trade.order.pay (terminal checked), opensdk.pay and opk.pay. */
    void pay(Req r, JSONObject out, boolean linkea) throws Exception {
        Order o = orders.get(r.need("trade_no"));
        if (o == null || o.member != r.member) {
            throw new Refusal(31, "订单不存在");
        }
        if (!o.status.equals("0")) {
            throw new Refusal(32, "订单不可支付");
        }
        JSONObject detail = GatewayStub.lenient(r.need("pay_detail_json"));
        long debit = o.amount + (o.feeAdded ? o.fee : 0);
        String channel = r.need("pay_channel");
        if (channel.equals("PAY_MEMBER") && (BY_BALANCE.contains(o.biz) || EITHER.contains(o.biz))) {
            Member m = r.member;
            if (m.payPwd == null || !GatewayStub.digest(r.get("sign_method"), m.payPwd).equalsIgnoreCase(detail.optString("paymentPwd"))) {
                throw new Refusal(20, m.payPwd == null ? "请先设置支付密码" : "支付密码错误");
            }
            if (m.balance < debit) {
                throw new Refusal(30, "余额不足");
            }
            m.balance -= debit;
            entry(m, o, -debit, o.biz.startsWith("1002") ? 2 : 5);
        } else if (channel.equals("PAY_IPOS") && !BY_BALANCE.contains(o.biz)) {
            if (linkea) {
                gw.members.terminal(r);
            }
            String cardNo = card(r, detail);
            if (cards.get(cardNo) < debit) {
                throw new Refusal(30, "卡内余额不足");
            }
            cards.put(cardNo, cards.get(cardNo) - debit);
        } else {
            throw new Refusal(11, "不支持的支付方式 " + channel);
        }
        o.status = "5";
        o.payChannel = channel;
        if (o.biz.equals("1001") || o.biz.startsWith("302")) {
            long credit = o.amount - (o.feeAdded ? 0 : o.fee);
            o.member.balance += credit;
            entry(o.member, o, credit, o.biz.equals("1001") ? 1 : 3);
        } else if (o.payee != null) {
            o.payee.balance += o.amount;
            entry(o.payee, o, o.amount, 3);
        }
        if (o.onPaid != null) {
            o.onPaid.run();
        }
        out.put("result_code_msg", "交易成功");
    }

    private void entry(Member m, Order o, long cents, int type) {
        statement.add(new Object[] {m, o, cents, type, gw.time(0)});
    }

    // ---- queries ----

    private static int[] page(Req r) {
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        int size = Math.max(1, Integer.parseInt(r.get("page_size").isEmpty() ? "20" : r.get("page_size")));
        return new int[] {page, size};
    }

    private static boolean inRange(String time, Req r) {
        return (r.get("gmt_start").isEmpty() || time.compareTo(r.get("gmt_start")) >= 0)
                && (r.get("gmt_end").isEmpty() || time.compareTo(r.get("gmt_end")) <= 0);
    }

    void orders(Req r, JSONObject out) throws Exception {
        List<Order> mine = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.member == r.member && inRange(o.created, r)) {
                mine.add(0, o);
            }
        }
        int[] page = page(r);
        JSONArray list = new JSONArray();
        String[] statusMsg = {"待支付", "", "交易失败", "已关闭", "", "交易成功"};
        for (Order o : mine.subList(Math.min(mine.size(), (page[0] - 1) * page[1]), Math.min(mine.size(), page[0] * page[1]))) {
            list.put(new JSONObject().put("biz_code", o.biz).put("biz_name", o.bizName).put("ext_order_no", o.extOrderNo)
                    .put("trade_no", o.tradeNo).put("gmt_create", o.created).put("status_value", o.status)
                    .put("status_msg", statusMsg[Integer.parseInt(o.status)]).put("summary", o.summary)
                    .put("amount", GatewayStub.amount(o.amount)).put("memo", String.valueOf(o.status.equals("0")))
                    .put("pay_channel", o.payChannel).put("profit", new JSONObject().put("profit_amount", GatewayStub.yuan(o.fee))));
        }
        out.put("paginator", new JSONObject().put("items", mine.size()).put("page_size", page[1]).put("page", page[0]));
        out.put("orders", list);
    }

    void statement(Req r, JSONObject out) throws Exception {
        List<Object[]> mine = new ArrayList<Object[]>();
        for (Object[] e : statement) {
            if (e[0] == r.member && inRange((String) e[4], r)) {
                mine.add(0, e);
            }
        }
        int[] page = page(r);
        JSONArray list = new JSONArray();
        String[] typeMsg = {"", "充值", "提现", "收入", "退款", "支出"};
        for (Object[] e : mine.subList(Math.min(mine.size(), (page[0] - 1) * page[1]), Math.min(mine.size(), page[0] * page[1]))) {
            Order o = (Order) e[1];
            list.put(new JSONObject().put("amount", GatewayStub.amount(Math.abs((Long) e[2]))).put("account", r.member.phone)
                    .put("trade_no", o.tradeNo).put("gmt_create", e[4]).put("trade_type", e[3])
                    .put("trade_type_msg", typeMsg[(Integer) e[3]]).put("summary", o.summary));
        }
        out.put("paginator", new JSONObject().put("items", mine.size()).put("page_size", page[1]).put("page", page[0]));
        out.put("accountreports", list);
    }

    // ---- farmer bills (opensdk) ----

    void farmerBill(Req r, JSONObject out) throws Exception {
        String[] bill = gw.find("farmer", 1, r.need("order_no"));
        if (bill == null || farmerPaid.containsKey(bill[1])) {
            throw new Refusal(50, bill == null ? "未查询到账单" : "账单已缴");
        }
        out.put("data", bill[1] + "|" + bill[2] + "|" + bill[3] + "|未缴|0|" + bill[4] + "|" + bill[5]);
    }

    void openOrder(Req r, JSONObject out) throws Exception {
        long amount = GatewayStub.cents(r.need("originalAmount"));
        final String[] bill = gw.find("farmer", 1, r.need("serialNo"));
        if (bill != null && (farmerPaid.containsKey(bill[1]) || amount != GatewayStub.cents(bill[5]))) {
            throw new Refusal(11, "金额与账单不符");
        }
        Order o = newOrder(r.member, r.need("bizCode"), bill != null ? "农惠万家" : "学生付", amount, r.get("remark"), r.get("serialNo"));
        if (bill != null) {
            o.onPaid = () -> farmerPaid.put(bill[1], true);
        }
        orderReply(o, out);
    }

    // ---- transfers and collections ----

    void transfer(Req r, JSONObject out) throws Exception {
        Member payee = gw.members.member(r.need("toUserId"), 31);
        if (payee == r.member) {
            throw new Refusal(11, "不能转账给自己");
        }
        long amount = GatewayStub.cents(r.need("oamount"));
        if (GatewayStub.cents(r.need("ramount")) != amount + fee("1100", amount)[0]) {
            throw new Refusal(11, "金额与手续费不符");
        }
        Order o = newOrder(r.member, "1100", "账户转账", amount, "转账-" + payee.phone + "-" + r.get("msg"), "");
        o.payee = payee;
        orderReply(o, out);
    }

    void payOut(Req r, JSONObject out) throws Exception {
        String biz = r.get("biz_code_type").equals("0") ? "3010" : "3011";
        long amount = GatewayStub.cents(r.need("account_amount"));
        if (!Members.luhn(r.need("account_no")) || GatewayStub.cents(r.need("pay_amount")) != amount + fee(biz, amount)[0]) {
            throw new Refusal(11, "收款卡号或金额错误");
        }
        orderReply(newOrder(r.member, biz, "个人付款", amount, "付款-" + r.need("user_name") + "-" + r.get("reason"), ""), out);
    }

    void collect(Req r, JSONObject out, boolean certified) throws Exception {
        String type = r.get("arriveAccountType");
        String biz = certified ? "3025" : type.equals("0") ? "3020" : type.equals("6") ? "3027" : type.equals("7") ? "3028" : "3021";
        orderReply(newOrder(r.member, biz, "个人收款", GatewayStub.cents(r.need("amount")), r.get("summary"), ""), out);
    }

    void wallet(Req r, JSONObject out) throws Exception {
        Member payee = gw.members.member(r.need("toUserId").split("@POST@")[0], 31);
        Order o = newOrder(r.member, "2001", "旺币充值", GatewayStub.cents(r.need("amount")), "旺币充值-" + payee.phone, "");
        o.payee = payee;
        orderReply(o, out);
    }

    void walletMember(Req r, JSONObject out) throws Exception {
        out.put("name", gw.members.member(r.need("name").split("@POST@")[0], 31).name);
    }

    /** The super transfer (page 46) carries its fee, which the app shows and sends as 0.0; the order charges that. */
    void cardTransfer(Req r, JSONObject out) throws Exception {
        long amount = GatewayStub.cents(r.need("amount"));
        long fee = minimum(r.need("fee"));
        if (!Members.luhn(r.need("to_card_no")) || fee < 0) {
            throw new Refusal(11, "收款卡号或手续费错误");
        }
        Order o = newOrder(r.member, "0004", "银行卡转账", amount, "转账-" + r.need("to_user_name") + "-" + r.get("to_card_no"), "");
        o.fee = fee;
        orderReply(o, out);
    }
}
