/*
 * Stand-in for the app's web service (api.example, images.example), which can't be had here.
 * It answers by path whatever host a request names (the app reaches it through Java's proxy
 * setting) and computes every answer from templates.txt beside it and from the request: the
 * endpoint URLs, the categories, the random, popular and per-category lists, search, and PNG
 * pictures drawn from each template's data, including the card with the typed names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class WebService {

    static final String API = "http://api.example/";
    static final String IMAGES = "http://images.example/";

    static class Template {
        int id;
        String name, category;
        Color colour;
        List<String[]> names = new ArrayList<>();   // {label, maxchr}
    }

    final List<Template> templates = new ArrayList<>();
    final Map<Integer, Integer> cards = new ConcurrentHashMap<>();   // cards made per template id
    final HttpServer server;

    /** Starts the service on a free port of 127.0.0.1. */
    public static WebService start() throws IOException {
        return new WebService();
    }

    WebService() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/webservice/standin/templates.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            Template t = new Template();
            t.id = Integer.parseInt(f[0]);
            t.name = f[1];
            t.category = f[2];
            t.colour = Color.decode(f[3]);
            for (String field : f[4].split(",")) t.names.add(field.split(":"));
            templates.add(t);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            switch (path) {
                case "/value.php":
                    send(exchange, "application/json", ("{\"category\":\"" + API + "category.php\",\"random\":\"" + API
                            + "random.php\",\"popular\":\"" + API + "popular.php\",\"search\":\"" + API
                            + "templates.php?cat=\",\"createcard\":\"" + API + "createcard.php\"}").getBytes(StandardCharsets.UTF_8));
                    return;
                case "/category.php":
                    send(exchange, "application/json", json(categories().stream()
                            .map(c -> "{\"name\":" + quote(c) + ",\"icon\":{\"30x30\":" + quote(IMAGES + "icon.php?cat=" + c) + "}}")
                            .collect(Collectors.toList())));
                    return;
                case "/random.php": {
                    List<Template> shuffled = new ArrayList<>(templates);
                    Collections.shuffle(shuffled);
                    send(exchange, "application/json", items(shuffled));
                    return;
                }
                case "/popular.php":
                    send(exchange, "application/json", items(popular()));
                    return;
                case "/templates.php":
                    send(exchange, "application/json", items(templates.stream()
                            .filter(t -> t.category.equals(query.get("cat"))).collect(Collectors.toList())));
                    return;
                case "/app/search.php": {
                    String text = query.getOrDefault("s", "").toLowerCase();
                    List<Template> found = templates.stream().filter(t -> t.name.toLowerCase().contains(text)
                            || t.category.toLowerCase().contains(text)).collect(Collectors.toList());
                    send(exchange, "application/json", found.isEmpty()
                            ? ("{\"youmaylike\":" + new String(items(popular().subList(0, 3)), StandardCharsets.UTF_8) + "}").getBytes(StandardCharsets.UTF_8)
                            : items(found));
                    return;
                }
                case "/icon.php":
                    if (!categories().contains(query.get("cat"))) break;
                    send(exchange, "image/png", png(picture(30, 30, templates.stream()
                            .filter(t -> t.category.equals(query.get("cat"))).findFirst().get().colour, null)));
                    return;
                case "/thumb.php":
                case "/original.php": {
                    Template t = template(query);
                    boolean thumb = path.equals("/thumb.php");
                    send(exchange, "image/png", png(picture(thumb ? 200 : 800, thumb ? 140 : 560, t.colour, t.name)));
                    return;
                }
                case "/createcard.php": {
                    Template t = template(query);
                    BufferedImage card = picture(800, 560, t.colour, t.name);
                    Graphics2D g = card.createGraphics();
                    g.setColor(Color.WHITE);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
                    for (int i = 1; i <= t.names.size(); i++) {
                        g.drawString(query.getOrDefault("name" + i, ""), 120, 260 + 70 * i);
                    }
                    g.dispose();
                    cards.merge(t.id, 1, Integer::sum);
                    send(exchange, "image/png", png(card));
                    return;
                }
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // no such template: answered as an unknown path
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    List<String> categories() {
        return templates.stream().map(t -> t.category).distinct().collect(Collectors.toList());
    }

    /** Templates by how many cards this server has made from each, most first. */
    List<Template> popular() {
        List<Template> sorted = new ArrayList<>(templates);
        sorted.sort(Comparator.comparing((Template t) -> cards.getOrDefault(t.id, 0)).reversed());
        return sorted;
    }

    Template template(Map<String, String> query) {
        for (Template t : templates) {
            if (String.valueOf(t.id).equals(query.get("id"))) return t;
        }
        throw new IllegalArgumentException("no template " + query.get("id"));
    }

    byte[] items(List<Template> list) {
        List<String> items = new ArrayList<>();
        for (Template t : list) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < t.names.size(); i++) {
                names.append(i == 0 ? "" : ",").append("\"").append(i + 1).append("\":{\"label\":")
                        .append(quote(t.names.get(i)[0])).append(",\"maxchr\":").append(t.names.get(i)[1]).append("}");
            }
            items.add("{\"id\":" + t.id + ",\"name\":" + quote(t.name) + ",\"catname\":" + quote(t.category)
                    + ",\"totalname\":{" + names + "},\"images\":{\"thumb\":" + quote(IMAGES + "thumb.php?id=" + t.id)
                    + ",\"original\":" + quote(IMAGES + "original.php?id=" + t.id) + "}}");
        }
        return json(items);
    }

    static byte[] json(List<String> objects) {
        return ("[" + String.join(",", objects) + "]").getBytes(StandardCharsets.UTF_8);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A light background with a solid rounded panel in the template's colour and its name. */
    static BufferedImage picture(int width, int height, Color colour, String name) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xFAFAFA));
        g.fillRect(0, 0, width, height);
        g.setColor(colour);
        g.fillRoundRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10, width / 8, width / 8);
        if (name != null) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 10));
            g.drawString(name, width / 7, height * 3 / 10);
        }
        g.dispose();
        return image;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
