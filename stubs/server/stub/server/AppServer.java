package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 替代应用自己的服务器（拿不到）：JDK 自带的 HTTPS 服务（自签名证书 server.p12，测试 JVM 以它为信任库），
 * 数据放在内存里，参考数据来自 data.json。
 * 按路径分发表单 POST（不区分大小写，连续的斜杠当作一个），回复 errCode/errMsg 信封；
 * 另外提供 /files/ 下的图片、处方笺 PDF 和新版本安装包。
 */
public class AppServer {

    /** 本服务器提供的文件（图片、PDF）地址前缀 */
    static final String FILE_URL = "https://server.example/files/";

    /**
     * 接口处理：params 是表单字段，user 是 token 对应的用户（公开接口为 null），
     * 返回 errCode/errMsg 以外的键。
     */
    interface Handler {
        JSONObject handle(Map<String, String> params, JSONObject user);
    }

    /** 接口错误：code "1" 为输入错误，"2" 为 token 无效 */
    static class ApiException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        final String mCode;

        ApiException(String code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    private static HttpServer mServer;

    private static boolean mOffline;

    /** server.p12 的口令（只用于本机测试的自签名证书） */
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

    private static final Map<String, Handler> mPublicRoutes = new HashMap<>();

    private static final Map<String, Handler> mAuthRoutes = new HashMap<>();

    /** 正在监听的服务器放在系统属性里，JVM 内所有类加载器都看得到 */
    private static final String RUNNING_KEY = "stub.server.running";

    /**
     * 每个类加载器只加载一次数据；端口取系统属性 server.port（默认 443），证书取 server.keystore。
     * Robolectric 按配置分沙箱，每个沙箱各有一份本类（和 IM 替身）：正在监听的是别的沙箱的服务器时，
     * 先停掉它，再由本沙箱的数据接手端口
     */
    public static synchronized void startOnce() {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (mServer != null && running == mServer) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        int port = Integer.getInteger("server.port", 443);
        HttpsServer server;
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore", "stubs/server/server.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        if (mServer == null) {
            DataStore.load();
            AccountHandlers.register();
            MedicineHandlers.register();
            PatientHandlers.register();
            WalletHandlers.register();
        }
        mServer = server;
        mServer.createContext("/", AppServer::handle);
        mServer.start();
        System.getProperties().put(RUNNING_KEY, mServer);
        System.out.println("[server] listening on 127.0.0.1:" + port);
    }

    /** 单独启动（mvn exec:java），服务线程保持运行 */
    public static void main(String[] args) {
        startOnce();
    }

    /** 最近发给该手机号的验证码（测试用），没有则为 null */
    public static synchronized String lastCode(String phone) {
        return DataStore.lastCode(phone);
    }

    /** 断网（测试用）：为 true 时接口请求都回 503 */
    public static synchronized void setOffline(boolean offline) {
        mOffline = offline;
    }

    /** 设置检查更新返回的版本（测试用） */
    public static synchronized void setVersion(int versionCode, boolean force) {
        DataStore.mVersion = versionCode;
        DataStore.mForce = force;
    }

    /** 患者支付处方（测试用）：标记已支付并记下支付时间，医生得到积分，可提现金额随之增加 */
    public static synchronized void payPrescription(String prescriptionId) {
        DataStore.pay(PatientHandlers.record("prescription_id", prescriptionId), DataStore.now());
    }

    /** 管理员审核通过该手机号医生的认证申请（测试用） */
    public static synchronized void approveAuth(String phone) {
        DataStore.findByPhone(phone).put("auth_status", "2");
    }

    /** 最近一次药品销售申请（测试用），没有则为 null */
    public static synchronized JSONObject lastSaleApply() {
        return DataStore.mSaleApplies.isEmpty() ? null : DataStore.mSaleApplies.get(DataStore.mSaleApplies.size() - 1);
    }

    /** 新增一位由该医生邀请的患者（测试用；患者在患者端注册），返回其 user_id */
    public static synchronized String addPatient(String doctorPhone, String name) {
        JSONObject fields = new JSONObject();
        fields.put("name", name);
        JSONObject patient = DataStore.newUser(fields, "4");
        patient.put("inviter", DataStore.findByPhone(doctorPhone).getString("user_id"));
        return patient.getString("user_id");
    }

    static void route(String path, boolean auth, Handler handler) {
        (auth ? mAuthRoutes : mPublicRoutes).put(path.toLowerCase(Locale.ROOT), handler);
    }

    static ApiException fail(String msg) {
        return new ApiException("1", msg);
    }

    /** 表单字段，去掉首尾空白，没有时为 "" */
    static String p(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    static JSONObject data(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    static int integer(String text, String msg) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw fail(msg);
        }
    }

    static double number(String text, String msg) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw fail(msg);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String key = path.toLowerCase(Locale.ROOT);
        if (key.startsWith("/files/")) {
            byte[] file;
            synchronized (AppServer.class) {
                file = DataStore.mFiles.get(path.substring(7));
            }
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", file);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                params.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject reply;
        synchronized (AppServer.class) {
            if (mOffline) {
                send(exchange, 503, "text/plain", new byte[0]);
                return;
            }
            reply = dispatch(key, params);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json;charset=utf-8",
                    JSON.toJSONBytes(reply, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /** 找到接口并套上信封；未知路径返回 null */
    private static JSONObject dispatch(String key, Map<String, String> params) {
        Handler handler = mPublicRoutes.get(key);
        boolean auth = handler == null;
        if (auth) {
            handler = mAuthRoutes.get(key);
            if (handler == null) {
                return null;
            }
        }
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject user = null;
            if (auth) {
                user = DataStore.userByToken(p(params, "token"));
                if (user == null) {
                    throw new ApiException("2", "登录已失效，请重新登录");
                }
            }
            JSONObject result = handler.handle(params, user);
            reply.put("errCode", "0");
            // 成功时 errMsg 必须为空，否则应用会把它当作新的 token
            reply.put("errMsg", "");
            reply.putAll(result);
        } catch (ApiException e) {
            reply.put("errCode", e.mCode);
            reply.put("errMsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("errCode", "1");
            reply.put("errMsg", "服务器错误");
        }
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
