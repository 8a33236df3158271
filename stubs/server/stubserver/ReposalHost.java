/*
 * Stand-in for the Reposal ad service (config.adserver.example, app.adservice.example and
 * dsp.adserver.example, which stubs/hosts points here); not the real service. It serves the app
 * configs of data/reposal/config.json, the caller's ip, a DSP that decrypts the AES request as the
 * SDK's AesEncryptor makes it and bids for a unit that the app's config knows when the floor allows
 * (VAST video for a video impression, an HTML snippet for a banner one), the media (a placeholder
 * video file and PNGs drawn here, Range answered with 206), and 200 for tracking hits, which the
 * server records.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class ReposalHost {
    /** What this DSP bids; a unit whose floor (ecpm) is higher gets no fill. */
    static final double PRICE = 1.5;
    private static final String SECRET = "YOUR_SECRET_KEY";
    private static final String IV = "0000000000000000";
    private static final String NO_FILL = "{\"seatbid\":[]}";

    private ReposalHost() {
    }

    static void register(StubServer server) {
        server.handle("/v3/config", ReposalHost::config);
        server.handle("/dsp/dspsdk", ReposalHost::dsp);
        server.handle("/reposal/media/", ReposalHost::media);
        server.handle("/reposal/track/", exchange -> StubServer.respond(exchange, 200, "text/plain", new byte[0]));
    }

    /** GET /v3/config?func=ip gives the caller's address; ?appid=..&func=hb the app's config, 404 if unknown. */
    static void config(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.contains("func=ip")) {
            byte[] ip = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            StubServer.respond(exchange, 200, "text/plain", ip);
            return;
        }
        JsonObject app = appConfig(param(query, "appid"));
        if (app == null) {
            StubServer.respondText(exchange, 404, "{}");
        } else {
            StubServer.respondText(exchange, 200, app.toString());
        }
    }

    static void dsp(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(decrypt(new String(StubServer.body(exchange), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (Exception e) {
            StubServer.respondText(exchange, 400, "{}");
            return;
        }
        JsonObject imp = request.getAsJsonArray("imp").get(0).getAsJsonObject();
        String unitId = imp.get("tagid").getAsString();
        JsonObject app = appConfig(request.getAsJsonObject("app").get("id").getAsString());
        if (app == null || !knows(app, unitId) || imp.get("bidfloor").getAsDouble() > PRICE) {
            StubServer.respondText(exchange, 200, NO_FILL);
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/reposal/";
        String bidId = UUID.randomUUID().toString();
        String adm = imp.has("video") ? vast(base, unitId, bidId) : html(base, unitId, bidId);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", bidId);
        bid.addProperty("price", String.valueOf(PRICE));
        bid.addProperty("nurl", base + "track/win?unit=" + unitId);
        bid.addProperty("adm", adm);
        JsonArray bids = new JsonArray();
        bids.add(bid);
        JsonObject seat = new JsonObject();
        seat.add("bid", bids);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        JsonObject response = new JsonObject();
        response.add("seatbid", seats);
        StubServer.respondText(exchange, 200, new Gson().toJson(response));
    }

    /** Reverses AesEncryptor.encrypt: url-safe Base64 without padding of AES/CBC/PKCS5 with key md5(secret). */
    static String decrypt(String body) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(SECRET.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(body.trim())), StandardCharsets.UTF_8);
    }

    static String vast(String base, String unitId, String bidId) {
        String track = base + "track/";
        return "<VAST version=\"3.0\"><Ad id=\"" + bidId + "\"><InLine><AdSystem>Reposal stand-in</AdSystem>"
                + "<AdTitle>" + unitId + "</AdTitle>"
                + "<Impression><![CDATA[" + track + "start?unit=" + unitId + "&id=${AUCTION_ID}&price=${AUCTION_PRICE}]]></Impression>"
                + "<Impression><![CDATA[" + track + "view?unit=" + unitId + "]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:01</Duration><TrackingEvents>"
                + "<Tracking event=\"firstQuartile\"><![CDATA[" + track + "firstQuartile?unit=" + unitId + "]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + track + "complete?unit=" + unitId + "]]></Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[" + track + "click?unit=" + unitId + "]]></ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"480\" bitrate=\"64\">"
                + "<![CDATA[" + base + "media/ad.mp4]]></MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"320\" height=\"480\"><StaticResource creativeType=\"image/png\">"
                + "<![CDATA[" + base + "media/endcard.png]]></StaticResource>"
                + "<CompanionClickThrough><![CDATA[" + track + "endcard-click?unit=" + unitId + "]]></CompanionClickThrough>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
    }

    /** The interstitial snippet as VastParser.parseHtmlAd reads it: raw '&', self-closed img. */
    static String html(String base, String unitId, String bidId) {
        return "<div><a href=\"" + base + "track/inter-click?unit=" + unitId + "&id=" + bidId + "\">"
                + "<img src=\"" + base + "media/creative.png\"/></a>"
                + "<img src=\"" + base + "track/inter-impression?unit=" + unitId + "\"/>"
                + "<img src=\"" + base + "track/inter-view?unit=" + unitId + "\"/></div>";
    }

    /** Serves ad.mp4 from the data files and endcard.png / creative.png drawn here; honours "Range: bytes=a-b". */
    static void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/reposal/media/".length());
        byte[] data;
        String type;
        if (name.equals("ad.mp4")) {
            data = StubServer.readData("reposal/ad.mp4");
            type = "video/mp4";
        } else if (name.equals("endcard.png") || name.equals("creative.png")) {
            data = png(name.equals("endcard.png") ? 0x1565C0 : 0xEF6C00);
            type = "image/png";
        } else {
            StubServer.respondText(exchange, 404, "{}");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            StubServer.respond(exchange, 200, type, data);
            return;
        }
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(ends[0]);
        int to = ends[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ends[1]), data.length - 1);
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(data, from, part, 0, part.length);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        StubServer.respond(exchange, 206, type, part);
    }

    /** A 320x480 PNG of one solid colour. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject appConfig(String appId) throws IOException {
        JsonObject all = JsonParser.parseString(new String(StubServer.readData("reposal/config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        return appId == null || !all.has(appId) ? null : all.getAsJsonObject(appId);
    }

    private static boolean knows(JsonObject app, String unitId) {
        for (com.google.gson.JsonElement unit : app.getAsJsonArray("ad_units")) {
            if (unitId.equals(unit.getAsJsonObject().get("ad_unit_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
