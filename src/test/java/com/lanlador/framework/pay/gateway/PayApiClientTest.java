/*
 * Checks PayApiClient's request signing without GatewayStub. One test runs login against a local
 * JDK HttpServer that records the posted form, and the other calls the private buildSignedQuery
 * through reflection. setUp puts a known appKey and device fields into the shared AppEnv
 * singleton, and both tests sign with it. The expected signature is the upper-case hex MD5 of the
 * secret, then every key followed by its value in sorted key order, then the secret again.
 * tearDown stops the server only if a test created one.
 */
package com.lanlador.framework.pay.gateway;

import static org.junit.Assert.assertEquals;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayApiClientTest {
    private static final String SECRET = "test-secret";
    private HttpServer server;

    @Before
    public void setUp() {
        AppEnv env = AppEnv.getInstance();
        env.appKey = SECRET;
        env.terminalId = "app-1";
        env.phoneType = "phone";
        env.osVersion = "15";
        env.appVersion = "1.0";
        env.session = new UserInfo();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Formats the 16-byte digest as 32 upper-case hex digits; the %032X width keeps the leading
     * zeros BigInteger would drop, so a digest starting with byte 0x0A gives "0A..." rather than
     * "A...".
     */
    private static String md5Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, digest));
    }

    /** Login is posted to the router, its signature checks out on the server side, and the reply is parsed. */
    @Test
    public void signedLoginReachesTheRouterAndItsReplyIsParsed() throws Exception {
        // A TreeMap keeps the received fields sorted by key, the order the signature is rebuilt in
        // below; path is a one-element array so the handler lambda can write to it.
        final Map<String, String> received = new TreeMap<String, String>();
        final String[] path = new String[1];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/opengw/", exchange -> {
            path[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the request body in 4096-byte chunks until read returns -1 at end of stream;
            // the n > 0 test also stops on a zero read.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Splits the url-encoded form into pairs and decodes each value; a pair without '='
            // would make indexOf return -1 and substring throw, so every field is expected to have
            // one.
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                received.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            // The reply nests member and token under the method's response key; expires_in is
            // 7200000 here and the client must report 7200, that is, the value divided by 1000.
            String reply = "{\"linkea_user_oauth_login_response\":{\"success\":true,"
                    + "\"member\":{\"member_id\":13800000000,\"phone\":13800000000,\"member_name\":\"\u5f20\u4e09\"},"
                    + "\"token\":{\"access_token\":\"tok-42\",\"expires_in\":7200000}}}";
            byte[] out = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // routerUrl ends in "router?", yet the assertions below expect a POST to /opengw/router
        // with every parameter in the body.
        AppEnv.getInstance().routerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/opengw/router?";

        UserInfo user = new PayApiClient(null).buildBalanceInfo("13800000000", "secret");

        assertEquals("POST /opengw/router", path[0]);
        assertEquals("linkea.user.oauth.login", received.get("method"));
        assertEquals("13800000000", received.get("member_id"));
        // The sign field is removed before the string is rebuilt, since the signature covers every
        // other field but not itself.
        String sign = received.remove("sign");
        StringBuilder signed = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : received.entrySet()) {
            signed.append(e.getKey()).append(e.getValue());
        }
        assertEquals(md5Upper(signed.append(SECRET).toString()), sign);

        assertEquals(0, user.code);
        assertEquals("tok-42", user.getToken());
        assertEquals(13800000000L, user.getMemberId());
        assertEquals("\u5f20\u4e09", user.getName());
        assertEquals(7200L, user.getExpiresIn());
    }

    /** Keys are signed and written in sorted order, the excluded key is left out of both, and every value is url-encoded. */
    @Test
    public void signedQuerySortsKeysLeavesOutTheExcludedKeyAndEncodesValues() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", "2026-01-02 03:04:05");
        params.put("summary", "a b");
        params.put("amount", "1.00");
        params.put("member_id", "7");
        Method build = PayApiClient.class.getDeclaredMethod("buildSignedQuery", java.util.List.class, Map.class, String.class);
        build.setAccessible(true);

        // member_id is passed as the excluded key, so it is neither signed nor written to the
        // query, and the signature is appended last.
        String query = build.invoke(new PayApiClient(null), new ArrayList<String>(), params, "member_id").toString();

        // The signed string uses raw values ("a b", the timestamp with its colons), while the
        // query form-encodes them: a space becomes '+' and ':' becomes %3A.
        String sign = md5Upper(SECRET + "amount1.00" + "summarya b" + "timestamp2026-01-02 03:04:05" + SECRET);
        assertEquals("amount=1.00&summary=a+b&timestamp=2026-01-02+03%3A04%3A05&sign=" + sign, query);
    }
}
