package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import static stub.server.AppServer.fail;
import static stub.server.AppServer.p;

/**
 * 服务器的内存数据：data.json 的参考数据，以及请求产生的用户、会话、验证码、好友、处方、文件等。
 */
final class DataStore {

    /** 用户资料的键（与 getBasicUserInfo 返回的一致） */
    static final String[] PROFILE_KEYS = {"user_name", "hospital_name", "user_image", "introduce", "field",
            "name", "sex", "age", "phone", "idcard", "email", "nation", "province_id", "city_id", "area_id",
            "address", "height", "weight", "allergic_type", "smoke_type", "drink_type", "food_type",
            "train_type", "past", "auth_status"};

    /** 每页条数 */
    private static final int PAGE_SIZE = 10;

    /** 验证码有效期 */
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    private static final SecureRandom mRandom = new SecureRandom();

    /** data.json 的参考数据 */
    static JSONObject mData;

    static int mVersion;

    static boolean mForce;

    /** 用户：user_id（也是 IM 账号）-> 资料，另有 role_id、password、im_token、code（邀请码）等 */
    static final Map<String, JSONObject> mUsers = new LinkedHashMap<>();

    /** 会话：token -> user_id */
    private static final Map<String, String> mSessions = new HashMap<>();

    /** 验证码：手机号 -> {code, time} */
    private static final Map<String, JSONObject> mCodes = new HashMap<>();

    /** 文件名 -> 内容 */
    static final Map<String, byte[]> mFiles = new HashMap<>();

    /** 好友关系，"小id,大id" */
    private static final Set<String> mFriends = new HashSet<>();

    /** 处方（西药、中药）与患者上传的病历，按创建顺序 */
    static final List<JSONObject> mRecords = new ArrayList<>();

    /** 病历记录 */
    static final List<JSONObject> mCases = new ArrayList<>();

    /** 药品销售申请 */
    static final List<JSONObject> mSaleApplies = new ArrayList<>();

    private static int mSeq = 10000;

    /** 读取 data.json，生成图片，建立演示医生、他的患者和他开过的处方 */
    static void load() {
        try {
            mData = JSON.parseObject(Files.readString(Paths.get("stubs/server/data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject images = mData.getJSONObject("images");
        for (String name : images.keySet()) {
            mFiles.put(name, png(Integer.parseInt(images.getString(name).substring(1), 16)));
        }
        mVersion = mData.getJSONObject("version").getIntValue("version");
        // 新版本的安装包：一个代替它的小文件，供检查更新后下载
        String apk = mData.getJSONObject("version").getString("downloadPath");
        mFiles.put(apk.substring(AppServer.FILE_URL.length()), "doctor app update package (stand-in)".getBytes(StandardCharsets.UTF_8));
        mForce = "1".equals(mData.getJSONObject("version").getString("isUpdate"));
        JSONObject doctor = newUser(mData.getJSONObject("doctor"), "3");
        for (int i = 0; i < mData.getJSONArray("patients").size(); i++) {
            JSONObject patient = newUser(mData.getJSONArray("patients").getJSONObject(i), "4");
            patient.put("inviter", doctor.getString("user_id"));
            makeFriends(doctor.getString("user_id"), patient.getString("user_id"));
            JSONArray uploads = (JSONArray) patient.remove("uploads");
            for (int j = 0; uploads != null && j < uploads.size(); j++) {
                // 患者自己上传的病历图片
                JSONObject upload = uploads.getJSONObject(j);
                JSONObject record = new JSONObject();
                record.put("prescription_id", nextId());
                record.put("order_id", "");
                record.put("type", "0");
                record.put("is_self_upload", "1");
                record.put("doctor_id", "");
                record.put("patient_id", patient.getString("user_id"));
                record.put("patientname", patient.getString("name"));
                record.put("create_time", now());
                record.put("prescription_images", String.join(",", upload.getJSONArray("images").toJavaList(String.class)));
                record.putAll(pick(upload, "doctorname", "originalhospital", "diseases"));
                mRecords.add(record);
            }
        }
        JSONArray prescriptions = (JSONArray) doctor.remove("prescriptions");
        for (int i = 0; i < prescriptions.size(); i++) {
            // 按开方流程建立，再改为几个月前开的；已支付的开方时就付了
            JSONObject seed = prescriptions.getJSONObject(i);
            for (Object item : seed.getJSONArray("prescriptionList")) {
                ((JSONObject) item).put("patient_id", findByPhone(seed.getString("patient_phone")).getString("user_id"));
            }
            Map<String, String> params = new HashMap<>();
            for (String key : new String[]{"hospital_id", "department_id", "opinion", "prescriptionList"}) {
                params.put(key, seed.getString(key));
            }
            PatientHandlers.setPrescription(params, doctor);
            JSONObject record = mRecords.get(mRecords.size() - 1);
            record.put("create_time", LocalDateTime.now().minusMonths(seed.getIntValue("months_ago"))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT)));
            if ("1".equals(seed.getString("isPay"))) {
                pay(record, record.getString("create_time"));
            }
        }
    }

    /** 新建用户并登记到 IM 目录 */
    static JSONObject newUser(JSONObject fields, String role) {
        JSONObject user = new JSONObject();
        for (String key : PROFILE_KEYS) {
            user.put(key, "");
        }
        user.put("auth_status", "0");
        for (String key : new String[]{"practice", "diseases", "medicines", "withdrawList", "cronList", "pointsList"}) {
            user.put(key, new JSONArray());
        }
        user.putAll(fields);
        user.put("user_id", nextId());
        user.put("role_id", role);
        user.put("im_token", UUID.randomUUID().toString().replace("-", ""));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(mRandom.nextInt(32)));
        }
        user.put("code", code.toString());
        mUsers.put(user.getString("user_id"), user);
        ImSync.register(user);
        return user;
    }

    /** 患者支付处方：记下支付时间，医生按金额得到积分（每元 1 分）；现金收入按已支付的处方计算 */
    static void pay(JSONObject record, String time) {
        if (!"0".equals(record.getString("isPay"))) {
            throw fail("该处方不能支付");
        }
        record.put("isPay", "1");
        record.put("pay_time", time);
        JSONObject point = new JSONObject(true);
        point.put("title", "处方收益");
        point.put("point", String.valueOf((int) record.getDoubleValue("money")));
        point.put("status", "1");
        // type 2 为收入
        point.put("type", "2");
        point.put("createdTime", time);
        mUsers.get(record.getString("doctor_id")).getJSONArray("pointsList").add(0, point);
    }

    /** 注销：删除用户、会话和好友关系 */
    static void removeUser(JSONObject user) {
        String id = user.getString("user_id");
        mUsers.remove(id);
        mSessions.values().removeIf(id::equals);
        mFriends.removeIf(pair -> Arrays.asList(pair.split(",")).contains(id));
        ImSync.remove(id);
    }

    static JSONObject findByPhone(String phone) {
        for (JSONObject user : mUsers.values()) {
            if (user.getString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** 角色相符的用户，否则为 null */
    static JSONObject user(String id, String role) {
        JSONObject user = mUsers.get(id);
        return user != null && user.getString("role_id").equals(role) ? user : null;
    }

    static String newSession(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(token, user.getString("user_id"));
        return token;
    }

    static JSONObject userByToken(String token) {
        String id = mSessions.get(token);
        return id == null ? null : mUsers.get(id);
    }

    /** 生成 6 位验证码，记录并打印到服务器日志 */
    static void sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        JSONObject sent = new JSONObject();
        sent.put("code", code);
        sent.put("time", System.currentTimeMillis());
        mCodes.put(phone, sent);
        System.out.println("[server] code for " + phone + ": " + code);
    }

    static String lastCode(String phone) {
        JSONObject sent = mCodes.get(phone);
        return sent == null ? null : sent.getString("code");
    }

    /** 校验验证码，通过后作废（只能用一次） */
    static void useCode(String phone, String code) {
        JSONObject sent = mCodes.get(phone);
        if (sent == null || !sent.getString("code").equals(code)
                || System.currentTimeMillis() - sent.getLongValue("time") > CODE_LIFETIME) {
            throw fail("验证码错误或已过期");
        }
        mCodes.remove(phone);
    }

    static boolean isFriend(String a, String b) {
        return mFriends.contains(pair(a, b));
    }

    static void makeFriends(String a, String b) {
        if (mFriends.add(pair(a, b))) {
            ImSync.addFriends(a, b);
        }
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "," + b : b + "," + a;
    }

    /** 解码 base64 JPEG（带换行），保存并返回地址 */
    static String saveImage(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw fail("图片格式不正确");
        }
        String name = "img" + nextId() + ".jpg";
        mFiles.put(name, bytes);
        return AppServer.FILE_URL + name;
    }

    /** 逗号连接的多张 base64 图片，逐张保存 */
    static JSONArray saveImages(String joined) {
        JSONArray urls = new JSONArray();
        for (String piece : joined.split(",")) {
            if (!piece.trim().isEmpty()) {
                urls.add(saveImage(piece));
            }
        }
        return urls;
    }

    static JSONObject hospital(String id) {
        return find(mData.getJSONArray("hospitals"), "hospital_id", id);
    }

    /** 区县下的乡镇；城市 id 给出该城市所有的乡镇 */
    static JSONArray towns(String id) {
        JSONArray towns = new JSONArray();
        for (Object province : mData.getJSONArray("regions")) {
            for (Object city : ((JSONObject) province).getJSONArray("cities")) {
                if (id.equals(((JSONObject) city).getString("id")) && ((JSONObject) city).containsKey("towns")) {
                    // 没有区县的城市，乡镇直接在城市下
                    towns.addAll(((JSONObject) city).getJSONArray("towns"));
                }
                for (Object area : ((JSONObject) city).getJSONArray("areas")) {
                    if (id.equals(((JSONObject) area).getString("id")) || id.equals(((JSONObject) city).getString("id"))) {
                        towns.addAll(((JSONObject) area).getJSONArray("towns"));
                    }
                }
            }
        }
        return towns;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** 复制指定的键，值都转成字符串，没有时为 ""（应用读不到 null） */
    static JSONObject pick(JSONObject source, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            String value = source.getString(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    /** 分页：pageCurrent 从 1 开始，超过末页返回空数组，pageSum 为总页数 */
    static JSONObject page(List<?> list, Map<String, String> params) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p(params, "pageCurrent")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        JSONObject reply = AppServer.data(new JSONArray(new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)))));
        reply.put("pageSum", String.valueOf((list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return reply;
    }

    static String nextId() {
        return String.valueOf(++mSeq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** 一页 A4 的 PDF 1.4（Helvetica 字体），每行一段 ASCII 文字 */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // 交叉引用表记下每个对象的字节位置（全是 ASCII，字符数即字节数）
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** 文字的二维码 PNG（zxing 编码，javax.imageio 写出） */
    static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 64x64 纯色 PNG */
    private static byte[] png(int rgb) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + size * 3);
            // 每行第一个字节是过滤方式 0
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] compressed = new byte[raw.length + 64];
        int length = deflater.deflate(compressed);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", Arrays.copyOf(compressed, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(name);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
