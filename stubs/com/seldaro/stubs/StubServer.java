/*
 * Stand-in for the store's web API, which cannot be had here: one local HTTP server answers the
 * app's base, global and flyer-kit URLs (EnvironmentConfig's "seldaro.server" setting points them
 * here). JDK com.sun.net.httpserver and Gson only; the state lives in StoreApi, seeded from
 * stubs/data.json.
 */
package com.seldaro.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldaro.webapi.EnvironmentConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /** Path prefixes of the base, global and flyer-kit URLs, and of the placeholder images. */
    static final String BASE = "/services/SSWebRestApi.svc/", GLOBAL = "/Services/SSWebRestApi.svc/",
            FLYER_KIT = "/flyerkit/v3.0/", IMAGES = "/images/";

    private static StubServer shared;

    private final HttpServer server;
    private final StoreApi api;

    private StubServer(HttpServer server) {
        this.server = server;
        this.api = new StoreApi(url());
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port), seeded from the data file. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer stub = new StubServer(http);
            http.createContext("/", stub::handle);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in web API on port " + port, e);
        }
    }

    /** One server per JVM on a free port; points the app's URLs at it on every call. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, shared.url());
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in web API on " + stub.url() + " (run the app with -D"
                + EnvironmentConfig.SERVER_PROPERTY + "=" + stub.url() + ")");
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reseeds all state from the data file. */
    public void reset() {
        synchronized (api) {
            api.reset();
        }
    }

    /** The state as text, for restore: what a server keeps when it restarts. */
    public String save() {
        synchronized (api) {
            return api.save();
        }
    }

    /** Takes up the state that save gave. */
    public void restore(String saved) {
        synchronized (api) {
            api.load(saved);
        }
    }

    /** The live state (the seed as changed by requests); a test may change a seeded value. */
    public JsonObject data() {
        return api.db;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith(IMAGES)) {
                out = placeholder(path);
                type = "image/png";
            } else {
                String prefix = path.startsWith(BASE) ? BASE : path.startsWith(GLOBAL) ? GLOBAL
                        : path.startsWith(FLYER_KIT) ? FLYER_KIT : null;
                if (prefix == null) {
                    throw new StoreApi.Status(404, "no such path");
                }
                String[] segments = path.substring(prefix.length()).split("/", -1);
                for (int i = 0; i < segments.length; i++) {
                    segments[i] = decode(segments[i]);
                }
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonElement reply;
                synchronized (api) {
                    reply = api.call(prefix, segments, body, query(exchange.getRequestURI().getRawQuery()));
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (StoreApi.Status e) {
            status = e.code;
            out = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    /** Code 39 patterns of the digits 0-9 and of the start/stop sign: bar, space, bar … (1 = wide). */
    private static final String[] CODE39 = {"000110100", "100100001", "001100001", "101100000", "000110001",
            "100110000", "001110000", "000100101", "100100100", "001100100"};
    private static final String CODE39_START_STOP = "010010100";

    /**
     * A solid placeholder picture for every image URL the data names, its colour from the name;
     * a member card's picture (images/card-NUMBER.png) is the number's Code 39 barcode.
     */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image;
        String card = path.matches(".*/card-\\d+\\.png") ? path.replaceAll(".*/card-(\\d+)\\.png", "$1") : null;
        if (card != null) {
            StringBuilder pattern = new StringBuilder(CODE39_START_STOP);
            for (char digit : card.toCharArray()) {
                pattern.append('0').append(CODE39[digit - '0']);
            }
            pattern.append('0').append(CODE39_START_STOP);
            int width = 20;
            for (char element : pattern.toString().toCharArray()) {
                width += element == '1' ? 6 : 2;
            }
            image = new BufferedImage(width, 120, BufferedImage.TYPE_INT_RGB);
            int x = 10;
            for (int i = 0; i < pattern.length(); i++) {
                int w = pattern.charAt(i) == '1' ? 6 : 2;
                fill(image, x, w, i % 2 == 0 ? 0x000000 : 0xffffff);
                x += w;
            }
            fill(image, 0, 10, 0xffffff);
            fill(image, x, 10, 0xffffff);
        } else {
            image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            fill(image, 0, 300, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Paints the columns x .. x+width-1 of the picture in one colour. */
    private static void fill(BufferedImage image, int x, int width, int rgb) {
        for (int column = x; column < x + width; column++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(column, y, rgb);
            }
        }
    }
}
