/*
 * Stand-in for the goods server that the shopping list (categories, goods pages, coupon links) and the start
 * screen's ad-state check call through PackageCheckHelper. The real server is not to be had; this one answers the
 * same four requests from the data file shipped beside it (goods.tsv) and serves the placeholder pictures in pic/.
 * Only the JDK is used, so it also runs as a single source file:
 *   java stubs/com/torlaren/goodsserver/GoodsServer.java [port] [data file]
 * (defaults: 18765, stubs/com/torlaren/goodsserver/goods.tsv; the app's address is values/shop.xml).
 */
package com.torlaren.goodsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /adstate?package=P                                   → "0" or "1" (the setting adstate)
 * GET /categories                                          → [{cid,cname,cpic,subcategories:[{subcid,subcname,scpic}]}]
 * GET /goods?subcid=S&amp;pageId=N&amp;sort=K[&amp;pageSize=M]  → {"list":[goods…],"pageId":N,"totalNum":T}
 *     sort: 0 popularity (the data file's order), 1 newest, 2 monthly sales, 5 price high→low, 6 price low→high
 * GET /coupon?goodsId=G                                    → {"couponClickUrl":…} built from the goods id (404 if unknown)
 * GET /pic/NAME.png                                        → a placeholder picture
 */
public class GoodsServer {
    public static final int DEFAULT_PORT = 18765;
    public static final String DEFAULT_DATA = "stubs/com/torlaren/goodsserver/goods.tsv";
    static final String COUPON_URL = "https://uland.taobao.com/coupon/edetail?itemId=";

    private final Path dataFile;
    private final int port;
    private HttpServer server;
    private final Map<String, String> settings = new HashMap<>();
    private final List<String[]> categories = new ArrayList<>();   // cid, cname, cpic
    private final List<String[]> subcategories = new ArrayList<>(); // cid, subcid, subcname, scpic
    private final List<Goods> goods = new ArrayList<>();
    private volatile int adState;

    static class Goods {
        String goodsId, subcid, title, dtitle, pic, shopName, brandName, couponConditions, createTime;
        float originalPrice, couponPrice;
        int monthSales, order;

        float actualPrice() {
            return Math.round((originalPrice - couponPrice) * 100) / 100f;
        }
    }

    public GoodsServer(int port, Path dataFile) throws IOException {
        this.port = port;
        this.dataFile = dataFile;
        load();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        new GoodsServer(port, data).start();
        System.out.println("goods server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    /** The ad state answered to /adstate (the data file's adstate line gives the start value). */
    public void setAdState(int adState) {
        this.adState = adState;
    }

    private void load() throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "set":
                    settings.put(f[1], f[2]);
                    break;
                case "cate":
                    categories.add(new String[] {f[1], f[2], f[3]});
                    break;
                case "sub":
                    subcategories.add(new String[] {f[1], f[2], f[3], f[4]});
                    break;
                case "goods":
                    Goods g = new Goods();
                    g.goodsId = f[1];
                    g.subcid = f[2];
                    g.title = f[3];
                    g.dtitle = f[4];
                    g.pic = f[5];
                    g.originalPrice = Float.parseFloat(f[6]);
                    g.couponPrice = Float.parseFloat(f[7]);
                    g.monthSales = Integer.parseInt(f[8]);
                    g.createTime = f[9];
                    g.shopName = f[10];
                    g.brandName = f[11];
                    g.couponConditions = f[12];
                    g.order = goods.size();
                    goods.add(g);
                    break;
                default:
                    throw new IOException("unknown line in " + dataFile + ": " + line);
            }
        }
        adState = Integer.parseInt(settings.getOrDefault("adstate", "0"));
    }

    public GoodsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/adstate")) {
                send(exchange, 200, "text/plain", String.valueOf(adState));
            } else if (path.equals("/categories")) {
                send(exchange, 200, "application/json", categoriesJson(base));
            } else if (path.equals("/goods")) {
                send(exchange, 200, "application/json", goodsPageJson(query, base));
            } else if (path.equals("/coupon")) {
                String id = query.getOrDefault("goodsId", "");
                boolean known = goods.stream().anyMatch(g -> g.goodsId.equals(id));
                if (known) {
                    send(exchange, 200, "application/json", "{\"couponClickUrl\":" + str(COUPON_URL + id) + "}");
                } else {
                    send(exchange, 404, "application/json", "{\"msg\":\"no such goods\"}");
                }
            } else if (path.startsWith("/pic/") && !path.contains("..")) {
                Path pic = dataFile.resolveSibling("pic").resolve(path.substring(5));
                if (Files.isRegularFile(pic)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(pic));
                } else {
                    send(exchange, 404, "text/plain", "no such picture");
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private String categoriesJson(String base) {
        StringBuilder sb = new StringBuilder("[");
        for (String[] c : categories) {
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"cid\":").append(Integer.parseInt(c[0])).append(",\"cname\":").append(str(c[1]))
                    .append(",\"cpic\":").append(str(base + c[2])).append(",\"subcategories\":[");
            boolean first = true;
            for (String[] s : subcategories) {
                if (!s[0].equals(c[0])) continue;
                if (!first) sb.append(',');
                first = false;
                sb.append("{\"subcid\":").append(Integer.parseInt(s[1])).append(",\"subcname\":").append(str(s[2]))
                        .append(",\"scpic\":").append(str(base + s[3])).append('}');
            }
            sb.append("]}");
        }
        return sb.append(']').toString();
    }

    private String goodsPageJson(Map<String, String> query, String base) {
        int pageId = Math.max(1, Integer.parseInt(query.getOrDefault("pageId", "1")));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", settings.getOrDefault("pagesize", "10")));
        String subcid = query.get("subcid");
        List<Goods> found = new ArrayList<>();
        for (Goods g : goods) {
            if (subcid == null || subcid.equals(g.subcid)) found.add(g);
        }
        found.sort(sortOrder(Integer.parseInt(query.getOrDefault("sort", "0"))));
        int from = Math.min(found.size(), (pageId - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        StringBuilder sb = new StringBuilder("{\"pageId\":").append(pageId)
                .append(",\"totalNum\":").append(found.size()).append(",\"list\":[");
        for (int i = from; i < to; i++) {
            Goods g = found.get(i);
            if (i > from) sb.append(',');
            sb.append("{\"id\":").append(str(g.goodsId)).append(",\"goodsId\":").append(str(g.goodsId))
                    .append(",\"title\":").append(str(g.title)).append(",\"dtitle\":").append(str(g.dtitle))
                    .append(",\"mainPic\":").append(str(base + g.pic))
                    .append(",\"marketingMainPic\":").append(str(base + g.pic))
                    .append(",\"originalPrice\":").append(g.originalPrice)
                    .append(",\"couponPrice\":").append(g.couponPrice)
                    .append(",\"actualPrice\":").append(g.actualPrice())
                    .append(",\"couponConditions\":").append(str(g.couponConditions))
                    .append(",\"monthSales\":").append(g.monthSales)
                    .append(",\"createTime\":").append(str(g.createTime))
                    .append(",\"shopName\":").append(str(g.shopName))
                    .append(",\"brandName\":").append(str(g.brandName))
                    .append(",\"couponLink\":").append(str(COUPON_URL + g.goodsId))
                    .append(",\"itemLink\":").append(str("https://item.taobao.com/item.htm?id=" + g.goodsId))
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    static Comparator<Goods> sortOrder(int sort) {
        switch (sort) {
            case 1:
                return Comparator.comparing((Goods g) -> g.createTime).reversed();
            case 2:
                return Comparator.comparingInt((Goods g) -> g.monthSales).reversed();
            case 5:
                return Comparator.comparingDouble((Goods g) -> g.actualPrice()).reversed();
            case 6:
                return Comparator.comparingDouble(Goods::actualPrice);
            default:
                return Comparator.comparingInt(g -> g.order);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
