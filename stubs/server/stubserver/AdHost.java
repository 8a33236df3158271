/*
 * Stand-in for the mediation's ad host (StormAdOption.adHost, here StubServer's baseUrl() + PREFIX): answers
 * the config requests that UrlBuilder builds, GET {adHost}v3/config?...&func=X in plain JSON, or {adHost}cr/config?... (an option with a pubKey)
 * AES/CBC encrypted with MD5(PUB_KEY) and MD5(PUB_IV), the keys the SDK decrypts with. func=ad gives the ad
 * config (AdConfigBean), func=import_ad the guide config, func=import_video the guide video config (the bottom
 * ad asks for both); a guide answer whose file_ver the client already holds is {"code":102}. Data files lie in
 * stubs/server/data/adhost.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdHost {
    /** The path of the ad host on the stand-in server: options take StubServer's baseUrl() + "adhost/". */
    public static final String PREFIX = "adhost/";
    public static final String PLAIN = "/adhost/v3/config";
    public static final String ENCRYPTED = "/adhost/cr/config";
    /** The key pair an option must carry to get encrypted answers that it can read. */
    public static final String PUB_KEY = "stub-pub-key";
    public static final String PUB_IV = "stub-pub-iv";
    private static final Pattern FILE_VER = Pattern.compile("\"file_ver\"\\s*:\\s*\"([^\"]*)\"");

    private AdHost() {
    }

    static void register(StubServer server) {
        server.handle(PLAIN, exchange -> answer(exchange, false));
        server.handle(ENCRYPTED, exchange -> answer(exchange, true));
    }

    private static void answer(HttpExchange exchange, boolean encrypted) throws java.io.IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String func = query.get("func");
        String file;
        if ("ad".equals(func)) {
            file = "adhost/ad_config.json";
        } else if ("import_ad".equals(func)) {
            file = "adhost/guide_config.json";
        } else if ("import_video".equals(func)) {
            file = "adhost/guide_video_config.json";
        } else {
            StubServer.respondText(exchange, 404, "{\"code\":404}");
            return;
        }
        byte[] body = StubServer.readData(file);
        if (!"ad".equals(func)) {
            Matcher fileVer = FILE_VER.matcher(new String(body, StandardCharsets.UTF_8));
            if (fileVer.find() && fileVer.group(1).equals(query.get("file_ver"))) {
                body = "{\"code\":102}".getBytes(StandardCharsets.UTF_8);
            }
        }
        if (!encrypted) {
            StubServer.respond(exchange, 200, "application/json; charset=utf-8", body);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(PUB_KEY), "AES"), new IvParameterSpec(md5(PUB_IV)));
            StubServer.respond(exchange, 200, "application/octet-stream", cipher.doFinal(body));
        } catch (Exception e) {
            StubServer.respondText(exchange, 500, "{\"code\":500}");
        }
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }
}
