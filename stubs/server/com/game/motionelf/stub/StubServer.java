// Stand-in for the app's server and its cloud storage (accounts, codes, cloud configs, uploads, reports), in memory.
package com.game.motionelf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers the app's API: accounts, image and SMS codes, cloud configs, file upload and download,
 * usage reports. Start: {@code main(port)}, 0 for any free port.
 */
public class StubServer {
    /** 3x5 pixel digits, one row of three bits each. */
    private static final int[] DIGITS = {075557, 022222, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** account name → {id, phone, password} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** fid → {uid, name, title, url, version} */
    private final Map<String, String[]> configs = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("stub server: " + url());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String captchaFor(String token) {
        return captchas.get(token);
    }

    public synchronized String smsFor(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.equals("/user/captcha")) {
                String token = query(ex.getRequestURI().getRawQuery()).get("token");
                String code = code();
                captchas.put(token, code);
                System.out.println("captcha " + token + ": " + code);
                reply(ex, "image/png", png(code));
            } else if (path.startsWith("/upload/")) {
                reply(ex, new JSONObject().put("err", 0).put("url", url() + upload(ex, body)));
            } else if (path.startsWith("/files/") && files.containsKey(path)) {
                reply(ex, "application/octet-stream", files.get(path));
            } else {
                Map<String, String> p = query(new String(body, StandardCharsets.UTF_8));
                JSONObject out = api(path, p);
                if (out == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                } else {
                    reply(ex, out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private JSONObject api(String path, Map<String, String> p) throws Exception {
        JSONObject out = new JSONObject();
        String phone = p.get("phone");
        boolean badPhone = phone == null || !phone.matches("1\\d{10}");
        switch (path) {
            case "/user/sms":
                if (badPhone) {
                    return out.put("err", 20001);
                }
                String captcha = captchas.get(p.get("token"));
                if (captcha == null || !captcha.equals(p.get("captcha"))) {
                    return out.put("err", 20008);
                }
                if ("reset".equals(p.get("type")) && byPhone(phone) == null) {
                    return out.put("err", 20007);
                }
                smsCodes.put(phone, code());
                System.out.println("sms " + phone + ": " + smsCodes.get(phone));
                return out.put("err", 0);
            case "/user/register":
                String account = p.get("account");
                String password = p.get("password");
                int err = badPhone ? 20001 : byPhone(phone) != null ? 20002 : !codeMatches(phone, p.get("code")) ? 20004
                        : accounts.containsKey(account) ? 20005 : empty(account) || empty(password) ? 20006 : 0;
                if (err == 0) {
                    accounts.put(account, new String[] {String.valueOf(nextId++), phone, password});
                    smsCodes.remove(phone);
                }
                return out.put("err", err);
            case "/user/reset":
                String[] user = badPhone ? null : byPhone(phone);
                err = badPhone ? 20001 : user == null ? 20007 : !codeMatches(phone, p.get("code")) ? 20004 : empty(p.get("password")) ? 20006 : 0;
                if (err == 0) {
                    user[2] = p.get("password");
                    smsCodes.remove(phone);
                }
                return out.put("err", err);
            case "/user/login":
                user = accounts.get(p.get("account"));
                if (user == null) {
                    return out.put("err", 1);
                }
                if (!user[2].equals(p.get("password"))) {
                    return out.put("err", 2);
                }
                return out.put("err", 0).put("data", new JSONObject().put("id", user[0]));
            case "/config/list":
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String[]> c : configs.entrySet()) {
                    String[] v = c.getValue();
                    if (v[0].equals(p.get("uid")) && v[1].equals(p.get("name"))) {
                        list.put(new JSONObject().put("fid", c.getKey()).put("title", v[2]).put("url", v[3]).put("version", v[4]));
                    }
                }
                return out.put("err", 0).put("data", list.toString());
            case "/config/upload":
                JSONArray items = new JSONArray(p.get("configs"));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    configs.put(String.valueOf(nextId++), new String[] {p.get("uid"), p.get("name"), item.getString("title"), item.getString("url"), item.getString("version")});
                }
                return out.put("err", 0);
            case "/config/save":
                String[] config = owned(p);
                if (config == null || empty(p.get("title"))) {
                    return out.put("err", 1);
                }
                config[2] = p.get("title");
                return out.put("err", 0);
            case "/config/delete":
                if (owned(p) == null) {
                    return out.put("err", 1);
                }
                configs.remove(p.get("fid"));
                return out.put("err", 0);
            case "/API/androidData":
                reports.add(p);
                System.out.println("report " + p);
                return out.put("err", 0);
            default:
                return null;
        }
    }

    private String[] owned(Map<String, String> p) {
        String[] config = configs.get(p.get("fid"));
        return config != null && config[0].equals(p.get("uid")) ? config : null;
    }

    private String[] byPhone(String phone) {
        for (String[] user : accounts.values()) {
            if (user[1].equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        return smsCodes.get(phone) != null && smsCodes.get(phone).equals(code);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String code() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /** Keeps the multipart part that has a file name; returns its path, /files/id/name. */
    private String upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"") + 10;
        String fileName = text.substring(name, text.indexOf('"', name));
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] data = new byte[end - start];
        System.arraycopy(body, start, data, 0, data.length);
        String path = "/files/" + (nextId++) + "/" + fileName;
        files.put(path, data);
        return path;
    }

    private static byte[] png(String code) throws IOException {
        BufferedImage image = new BufferedImage(code.length() * 16 + 4, 24, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGITS[code.charAt(i) - '0'];
            for (int y = 0; y < 20; y++) {
                for (int x = 0; x < 12; x++) {
                    boolean on = (bits >> ((4 - y / 4) * 3 + 2 - x / 4) & 1) == 1;
                    image.setRGB(i * 16 + 4 + x, 2 + y, on ? 0x202020 : 0xf0f0f0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, JSONObject json) throws IOException {
        reply(ex, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
