/*
 * Stand-in for the payment gateway's member side, not the real server: members, sessions, SMS codes,
 * real-name and merchant authentication, terminals with their keys, bound and checked bank cards.
 */
package com.lanlador.stub.gateway;

import com.lanlador.stub.gateway.GatewayStub.Refusal;
import com.lanlador.stub.gateway.GatewayStub.Req;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

final class Members {
    static final long TOKEN_TTL_MS = 2 * 60 * 60 * 1000L;
    private static final String[] AUTH_MSG = {"", "未认证", "审核中", "认证失败", "已认证"};

    static final class Member {
        String phone, name, idNo, loginPwd, payPwd, memo = "", headUrl = "", corpName = "";
        String bankName = "", cardHolder = "", cardNo = "";
        boolean activated;
        long balance;
        int realName = 1, merchant = 1;
        final Map<String, String> cardChecks = new LinkedHashMap<String, String>();
        final Map<String, String> certMobiles = new HashMap<String, String>();
    }

    static final class Terminal {
        Member member;
        String posId, termId, termMac, deviceId;
        /** The work keys issued at the reader's last sign-in (clear, 16 bytes each), null before one. */
        byte[] pinKey, trackKey;
    }

    private final GatewayStub gw;
    final Map<String, Member> byPhone = new HashMap<String, Member>();
    private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
    final Map<String, Terminal> terminals = new HashMap<String, Terminal>();
    private final Map<String, String> pendingPos = new HashMap<String, String>();

    Members(GatewayStub gw) {
        this.gw = gw;
    }

    Member byToken(String token) {
        Object[] session = sessions.get(token);
        if (session == null) {
            throw new Refusal(29, "请先登录");
        }
        if ((Long) session[1] < gw.now()) {
            sessions.remove(token);
            throw new Refusal(29, "登录已过期，请重新登录");
        }
        return (Member) session[0];
    }

    Member member(String phone, int unknownCode) {
        Member m = byPhone.get(phone);
        if (m == null) {
            throw new Refusal(unknownCode, unknownCode == 918 ? "无法登录，请注册" : "会员不存在");
        }
        return m;
    }

    /** A password as typed, or hashed by the client with the request's digest. */
    private static boolean samePassword(String stored, String given, Req r) throws Exception {
        return stored != null && (stored.equals(given)
                || GatewayStub.digest(r.get("sign_method"), stored).equalsIgnoreCase(given));
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(gw.sms.get(phone))) {
            throw new Refusal(22, "验证码错误或已过期");
        }
    }

    void register(Req r, JSONObject out) throws Exception {
        String phone = r.need("member_id");
        if (!phone.matches("1\\d{10}") || !phone.equals(r.get("phone"))) {
            throw new Refusal(11, "手机号码错误");
        }
        String idNo = r.need("id_no");
        if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Refusal(11, "身份证号码错误");
        }
        Member m = byPhone.get(phone);
        if (m != null && m.activated) {
            throw new Refusal(21, "该手机号已注册");
        }
        if (m == null) {
            m = new Member();
            m.phone = phone;
            byPhone.put(phone, m);
        }
        m.loginPwd = r.need("login_pwd");
        m.idNo = idNo;
        m.name = r.need("member_name");
        gw.sms.put(phone, gw.code6());
        out.put("result_code_msg", "验证码已发送");
    }

    void activate(Req r, JSONObject out) throws Exception {
        Member m = member(r.need("member_id"), 31);
        checkCode(m.phone, r.need("code"));
        gw.sms.remove(m.phone);
        m.activated = true;
    }

    void login(Req r, JSONObject out) throws Exception {
        Member m = member(r.need("member_id"), 918);
        if (!m.activated) {
            throw new Refusal(23, "账户未激活");
        }
        if (!samePassword(m.loginPwd, r.get("password"), r)) {
            throw new Refusal(20, "密码错误");
        }
        String token = gw.hex(16);
        sessions.put(token, new Object[] {m, gw.now() + TOKEN_TTL_MS});
        out.put("member", new JSONObject().put("member_id", Long.parseLong(m.phone)).put("phone", Long.parseLong(m.phone))
                .put("member_name", m.name).put("merchant_status", merchantStatus(m))
                .put("bank_name", m.bankName).put("card_holder", m.cardHolder).put("card_no", m.cardNo));
        out.put("token", new JSONObject().put("access_token", token).put("expires_in", TOKEN_TTL_MS));
        out.put("authenticate", authenticate(m));
    }

    void logout(Req r, JSONObject out) {
        sessions.remove(r.get("access_token"));
    }

    void account(Req r, JSONObject out) throws Exception {
        Member m = r.member;
        // the client keeps sex as a number (UserInfo.copyFrom parses it): 1 male, 2 female, as the id number says
        String sex = m.idNo.length() == 18 ? ((m.idNo.charAt(16) - '0') % 2 == 1 ? "1" : "2") : "";
        out.put("member", new JSONObject().put("phone", m.phone).put("name", m.name)
                .put("amount", GatewayStub.yuan(m.balance)).put("to_cash_amount", GatewayStub.yuan(m.balance))
                .put("peopleId", m.idNo).put("sex", sex).put("bank_name", m.bankName).put("card_holder", m.cardHolder)
                .put("card_no", m.cardNo).put("merchant_status", merchantStatus(m)).put("referer", "").put("email", ""));
        out.put("authenticate", authenticate(m));
    }

    private static JSONObject merchantStatus(Member m) throws Exception {
        return new JSONObject().put("authState", String.valueOf(m.merchant)).put("corpName", m.corpName);
    }

    private static JSONObject authenticate(Member m) throws Exception {
        return new JSONObject().put("status", String.valueOf(m.realName)).put("head_image_url", m.headUrl)
                .put("memo", m.memo).put("status_msg", AUTH_MSG[m.realName]);
    }

    void info(Req r, JSONObject out) throws Exception {
        Member m = member(r.need("id"), 31);
        out.put("member", new JSONObject().put("name", m.name).put("phone", m.phone));
    }

    void loginPassword(Req r, JSONObject out) throws Exception {
        if (!samePassword(r.member.loginPwd, r.get("old_login_pwd"), r)) {
            throw new Refusal(20, "原密码错误");
        }
        r.member.loginPwd = r.need("new_login_pwd");
    }

    void payPassword(Req r, JSONObject out) throws Exception {
        Member m = r.member;
        if (!samePassword(m.payPwd == null ? m.loginPwd : m.payPwd, r.get("old_pay_pwd"), r)) {
            throw new Refusal(20, m.payPwd == null ? "登录密码错误" : "原支付密码错误");
        }
        m.payPwd = r.need("new_pay_pwd");
    }

    void forgotCode(Req r, JSONObject out) throws Exception {
        Member m = member(r.need("member_id"), 918);
        gw.sms.put(m.phone, gw.code6());
        out.put("result_code_msg", "验证码已发送");
    }

    void forgotVerify(Req r, JSONObject out) {
        checkCode(member(r.need("member_id"), 918).phone, r.need("code"));
    }

    void forgotReset(Req r, JSONObject out) {
        Member m = member(r.need("member_id"), 918);
        checkCode(m.phone, r.need("code"));
        m.loginPwd = r.need("password");
        gw.sms.remove(m.phone);
        for (Iterator<Object[]> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next()[0] == m) {
                it.remove();
            }
        }
    }

    void realName(Req r, JSONObject out) {
        byte[] head = GatewayStub.base64(r.params.get("head_img"));
        byte[] id = GatewayStub.base64(r.params.get("id_img"));
        if (head == null || id == null) {
            throw new Refusal(11, "请上传照片");
        }
        String headName = "upload/" + r.need("head_image_name");
        gw.images.put(headName, head);
        gw.images.put("upload/" + r.need("id_img_name"), id);
        r.member.headUrl = gw.url() + "/clientweb/" + headName;
        r.member.realName = 2;
        r.member.memo = "";
    }

    void merchant(Req r, JSONObject out) {
        if (r.member.realName != 4) {
            throw new Refusal(33, "请先完成实名认证");
        }
        byte[] acct = GatewayStub.base64(r.params.get("acctImg"));
        byte[] corp = GatewayStub.base64(r.params.get("corpImg"));
        if (acct == null || corp == null) {
            throw new Refusal(11, "请上传照片");
        }
        gw.images.put("upload/" + r.member.phone + "acct.jpg", acct);
        gw.images.put("upload/" + r.member.phone + "corp.jpg", corp);
        r.member.corpName = r.need("corpName");
        r.need("faName");
        r.need("tax");
        r.member.merchant = 2;
    }

    /** The /stub/approve hook: realname, merchant or card (with its number) approved or rejected. */
    String approve(String phone, String what, boolean ok, String card, String memo) {
        Member m = byPhone.get(phone);
        if (m == null) {
            return null;
        }
        if ("realname".equals(what) && m.realName == 2) {
            m.realName = ok ? 4 : 3;
            m.memo = memo == null ? "" : memo;
        } else if ("merchant".equals(what) && m.merchant == 2) {
            m.merchant = ok ? 4 : 3;
        } else if ("card".equals(what) && m.cardChecks.containsKey(card)) {
            m.cardChecks.put(card, ok ? "通过审核" : "未通过审核");
        } else {
            return null;
        }
        return what + " " + (ok ? "approved" : "rejected");
    }

    // ---- terminals ----

    private void checkPos(String posId, Req r) {
        String allowed = gw.app(r.get("app_key"))[3];
        boolean prefix = false;
        for (String p : allowed.split(",")) {
            prefix |= posId.startsWith(p);
        }
        if (!prefix) {
            throw new Refusal(41, "终端号不属于本应用");
        }
        Terminal t = terminals.get(posId);
        if (t != null && t.member != r.member) {
            throw new Refusal(40, "终端已被其他用户绑定");
        }
    }

    void terminalCode(Req r, JSONObject out) throws Exception {
        String posId = r.need("pos_id");
        String phone = r.need("phone");
        checkPos(posId, r);
        pendingPos.put(posId, phone);
        gw.sms.put(phone, gw.code6());
        out.put("result_code_msg", "验证码已发送");
    }

    void terminalActivate(Req r, JSONObject out) throws Exception {
        String posId = r.need("pos_id");
        String proof = r.need("login_user_id");
        checkPos(posId, r);
        String phone = pendingPos.get(posId);
        if (!proof.equals(r.member.phone) && (phone == null || !proof.equals(gw.sms.get(phone)))) {
            throw new Refusal(22, "验证码错误或已过期");
        }
        if (phone != null && proof.equals(gw.sms.get(phone))) {
            gw.sms.remove(phone);
        }
        Terminal t = terminals.get(posId);
        if (t == null) {
            t = new Terminal();
            t.member = r.member;
            t.posId = posId;
            t.termId = String.valueOf(10000001 + terminals.size());
            t.termMac = gw.hex(16);
            terminals.put(posId, t);
        }
        t.deviceId = r.get("device_id");
        out.put("terminal", new JSONObject().put("term_id", t.termId).put("term_mac", t.termMac).put("pos_id", posId));
    }

    /** The member's terminal the request names by term_id (card-present calls). */
    Terminal terminal(Req r) {
        for (Terminal t : terminals.values()) {
            if (t.member == r.member && t.termId.equals(r.get("term_id")) && t.termMac.equals(r.get("term_mac"))) {
                return t;
            }
        }
        throw new Refusal(40, "终端未激活或未绑定");
    }

    /** The member's terminal whose POS id (its first 14 characters) starts the reader's KSN. */
    Terminal terminalByKsn(Member m, String ksn) {
        for (Terminal t : terminals.values()) {
            if (t.member == m && ksn.startsWith(t.posId.length() > 14 ? t.posId.substring(0, 14) : t.posId)) {
                return t;
            }
        }
        throw new Refusal(40, "终端未激活或未绑定");
    }

    /**
     * The master key the terminal's reader was loaded with: the first tmk row whose prefix starts its
     * POS id; null where the reader takes its work keys as they come.
     */
    byte[] masterKey(Terminal t) {
        for (String[] row : gw.list("tmk")) {
            if (t.posId.startsWith(row[1])) {
                return row[2].isEmpty() ? null : GatewayStub.bytes(row[2]);
            }
        }
        throw new Refusal(40, "终端无主密钥");
    }

    /**
     * Sign-in: fresh work keys for the reader, kept on its terminal. Each is answered as the drivers
     * load it (40 hex): the key under the terminal's master key, then the first 4 bytes of the clear
     * key's encryption of zeros as its check value. doubleworkkey issues one key, which the drivers
     * load for the PIN and the track alike; getworkkey a track key (workkey) and a PIN key (pin_key).
     */
    void workKeys(Req r, JSONObject out, boolean withPin) throws Exception {
        Terminal t = terminalByKsn(r.member, r.need("ksn"));
        t.trackKey = GatewayStub.bytes(gw.hex(16));
        t.pinKey = withPin ? GatewayStub.bytes(gw.hex(16)) : t.trackKey;
        out.put("workkey", keyForm(t, t.trackKey));
        if (withPin) {
            out.put("pin_key", keyForm(t, t.pinKey));
        }
    }

    private String keyForm(Terminal t, byte[] key) {
        byte[] master = masterKey(t);
        String check = GatewayStub.hex(GatewayStub.des(Cipher.ENCRYPT_MODE, key, new byte[8])).substring(0, 8);
        return GatewayStub.hex(master == null ? key : GatewayStub.des(Cipher.ENCRYPT_MODE, master, key)) + check;
    }

    /** A key the terminal's reader sent: decrypted under its master key (as it came where it has none). */
    byte[] clearKey(Terminal t, byte[] sent) {
        byte[] master = masterKey(t);
        return master == null ? sent : GatewayStub.des(Cipher.DECRYPT_MODE, master, sent);
    }

    // ---- bank cards ----

    static boolean luhn(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    void bindCard(Req r, JSONObject out) {
        String cardNo = r.need("card_no");
        if (!luhn(cardNo)) {
            throw new Refusal(11, "银行卡号错误");
        }
        if (!r.need("card_holder").equals(r.member.name)) {
            throw new Refusal(33, "持卡人须与实名一致");
        }
        r.member.bankName = r.need("bank_name");
        r.member.cardHolder = r.member.name;
        r.member.cardNo = cardNo;
    }

    void cardUpload(Req r, JSONObject out) {
        String cardNo = r.need("bank_code");
        byte[] card = GatewayStub.base64(r.params.get("card_pic"));
        byte[] holder = GatewayStub.base64(r.params.get("member_pic"));
        if (!luhn(cardNo) || card == null || holder == null) {
            throw new Refusal(11, "卡号或照片错误");
        }
        gw.images.put("upload/" + cardNo + "card.jpg", card);
        gw.images.put("upload/" + cardNo + "member.jpg", holder);
        r.member.cardChecks.put(cardNo, "未审核");
    }

    void cardList(Req r, JSONObject out) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : r.member.cardChecks.entrySet()) {
            list.put(new JSONObject().put("bank_code", e.getKey()).put("status", e.getValue()));
        }
        out.put("list", list);
    }

    void cardCheck(Req r, JSONObject out) throws Exception {
        String asked = r.need("bank_card");
        String status = r.member.cardChecks.get(asked);
        for (Map.Entry<String, String> e : r.member.cardChecks.entrySet()) {
            // page 35 asks with the number masked as the reader gives it: the digits it shows must match
            if (status == null && asked.matches("[0-9*]+") && e.getKey().matches(asked.replace("*", "[0-9]"))) {
                status = e.getValue();
            }
        }
        int code = status == null ? 0 : status.equals("未审核") ? 1 : status.equals("通过审核") ? 2 : 3;
        String[] names = {"未认证", "正在审核中", "已认证", "认证失败"};
        out.put("model", new JSONObject().put("status_code", code).put("status_name", names[code]));
    }

    // ---- card certification by SMS (zhengxin) ----

    void certLoad(Req r, JSONObject out) throws Exception {
        String mobile = r.member.certMobiles.get(r.need("account_no"));
        out.put("result_state", mobile == null ? 1 : 2).put("result_code_msg", mobile == null ? "请先绑定银行卡" : mobile);
    }

    void certCode(Req r, JSONObject out, boolean first) throws Exception {
        String accountNo = r.need("account_no");
        if (first) {
            if (!luhn(accountNo) || !r.need("account_name").equals(r.member.name)
                    || !r.need("id_card").equalsIgnoreCase(r.member.idNo) || !r.need("mobile").matches("1\\d{10}")) {
                throw new Refusal(33, "银行卡信息与实名不一致");
            }
            r.member.certMobiles.put(accountNo, r.get("mobile"));
        }
        String mobile = r.member.certMobiles.get(accountNo);
        if (mobile == null) {
            out.put("result_state", 1).put("result_code_msg", "请先绑定银行卡");
            return;
        }
        gw.sms.put(mobile, gw.code6());
        out.put("result_state", 2).put("result_code_msg", "验证码已发送");
    }

    void certVerify(Req r, JSONObject out) throws Exception {
        String accountNo = r.need("account_no");
        String mobile = r.member.certMobiles.get(accountNo);
        if (mobile == null || !r.need("note_code").equals(gw.sms.get(mobile))) {
            out.put("result_state", 3).put("result_code_msg", "验证码错误");
            return;
        }
        gw.sms.remove(mobile);
        out.put("result_state", 2).put("result_code_msg", "验证成功");
    }
}
