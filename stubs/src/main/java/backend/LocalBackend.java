// Stand-in for the app's backend (no such server is reachable here): a small HTTP server on this machine that
// computes its answers from the requests. The app's base URL setting (oman.ApiConfig.baseUrl) points at it.
// Every answer is the backend's envelope {"code","msg","data"}, encrypted as undid.ResponseParser reads it: AES/CBC
// with the app's X-Token (the asset that src/main/assets/http_config.json names for httpBusiness) as the key, the IV
// before the ciphertext, all in Base64, and the transformation in the X-Cipher header. Each request is printed.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalBackend {
    /** The countries this backend has servers in. */
    private static final String[] SERVER_COUNTRIES = {"US", "GB", "DE", "JP", "SG"};

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static ServerSocket socket;
    /** One listening port per offered server (two per country: free, then VIP), so each is its own address. */
    private static final ServerSocket[] serverPorts = new ServerSocket[SERVER_COUNTRIES.length * 2];

    /**
     * Starts the server on 127.0.0.1 at port (0 picks a free one), once. Returns its base URL, for
     * oman.ApiConfig.baseUrl.
     */
    public static synchronized String start(int port) throws IOException {
        if (socket == null) {
            socket = new ServerSocket();
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            listen(socket, true);
            for (int i = 0; i < serverPorts.length; i++) {
                serverPorts[i] = new ServerSocket();
                serverPorts[i].bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                listen(serverPorts[i], false);
            }
        }
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Accepts connections: the API port answers HTTP, a server port echoes what it gets (no tunnel). */
    private static void listen(ServerSocket server, boolean api) {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    if (!api) {
                        echo(client);
                        continue;
                    }
                    Thread t = new Thread(() -> handle(client), "local-backend-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "local-backend");
        thread.setDaemon(true);
        thread.start();
    }

    /** A server port's connection: sends back each byte it receives, until the client closes it. */
    private static void echo(Socket client) {
        Thread t = new Thread(() -> {
            try (Socket c = client) {
                InputStream in = c.getInputStream();
                OutputStream out = c.getOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The client went away.
            }
        }, "local-backend-echo");
        t.setDaemon(true);
        t.start();
    }

    private static void handle(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String requestLine = readLine(in);
            // A bare connect (a latency test) sends nothing.
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) break;
                read += n;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);

            String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1";
            Object data;
            int status = 200;
            int code = 0;
            if (path.endsWith("/server/list")) {
                data = serverList(host);
            } else if (path.endsWith("/cloud/config")) {
                data = cloudConfig();
            } else if (path.endsWith("/region/list")) {
                data = regions(headers.get("accept-language"));
            } else if (path.endsWith("/install/report")) {
                data = installReport(new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/subs/verify")) {
                data = verifySub(new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/first_open/af_install_info")) {
                data = installInfo(new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/credit/get")) {
                JsonObject credit = credit(new String(body, StandardCharsets.UTF_8));
                code = credit.remove("code").getAsInt();
                data = credit;
            } else if (path.endsWith("/app/task")) {
                code = taskCode(c.getInetAddress());
                data = null;
            } else if (path.contains("/event/") || path.endsWith("/app/refresh")) {
                // Taken note of; nothing to answer.
                data = null;
            } else if (path.startsWith("/sdk/")) {
                // The ad SDK's script server, which answers in its own form.
                AdScriptServer.answer(c.getOutputStream(), parts[1], host);
                return;
            } else {
                status = 404;
                data = null;
            }
            System.out.println("backend: " + parts[0] + " " + path + " -> " + status);
            byte[] out;
            if (status == 200) {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", code);
                envelope.addProperty("msg", "ok");
                envelope.add("data", new Gson().toJsonTree(data));
                out = encrypt(new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else {
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + (status == 200 ? "X-Cipher: " + TRANSFORMATION + "\r\n" : "")
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cloud config: no settings of its own, so the app's defaults apply, but for the update offer when this
     * backend has one. The offer is a setting of the backend: system properties backend.upgrade.version_code (none
     * when unset), backend.upgrade.force_update and backend.upgrade.jump_type (0 web page, else the store).
     */
    private static JsonObject cloudConfig() {
        JsonObject config = new JsonObject();
        int version = Integer.getInteger("backend.upgrade.version_code", 0);
        if (version > 0) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("version_code", version);
            upgrade.addProperty("title", "New version available");
            upgrade.addProperty("update_desc", "Version " + version + " is ready to install.");
            upgrade.addProperty("force_update", Boolean.getBoolean("backend.upgrade.force_update"));
            upgrade.addProperty("jump_type", Integer.getInteger("backend.upgrade.jump_type", 1));
            upgrade.addProperty("url", "https://play.google.com/store/apps/details?id=com.fendalor.vpn");
            config.add("upgrade_config", upgrade);
        }
        return config;
    }

    /**
     * One group per country, each with a free server and a VIP server. The servers are this machine as the
     * client reached it (the request's Host), each on its own port, so a connect to them succeeds. The first
     * group's free server is an auto (smart connect) server.
     */
    private static JsonObject serverList(String hostHeader) {
        String host = hostHeader;
        int colon = hostHeader.lastIndexOf(':');
        if (colon > 0 && !hostHeader.endsWith("]")) {
            host = hostHeader.substring(0, colon);
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i < SERVER_COUNTRIES.length; i++) {
            String iso = SERVER_COUNTRIES[i];
            String country = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
            JsonArray servers = new JsonArray();
            servers.add(server(country + " 1", host, serverPorts[2 * i].getLocalPort(), iso, 90 - i, false, i == 0));
            servers.add(server(country + " VIP", host, serverPorts[2 * i + 1].getLocalPort(), iso, 80 - i, true, false));
            JsonObject group = new JsonObject();
            group.addProperty("iso_code", iso);
            group.addProperty("group_id", iso.toLowerCase(Locale.ROOT));
            group.addProperty("desc", country);
            group.addProperty("normal_show_cnt", 1);
            group.addProperty("vip_show_cnt", 1);
            group.add("servers", servers);
            groups.add(group);
        }
        JsonObject response = new JsonObject();
        response.addProperty("show_ad", true);
        response.add("server_list", groups);
        return response;
    }

    private static JsonObject server(String name, String host, int port, String iso, int weight, boolean vip, boolean auto) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("host", host);
        p.addProperty("remotePort", port);
        p.addProperty("isoCode", iso);
        p.addProperty("groupId", iso.toLowerCase(Locale.ROOT));
        p.addProperty("weight", weight);
        p.addProperty("isVip", vip);
        p.addProperty("isAuto", auto);
        return p;
    }

    /**
     * The install report's answer: the channel the install is counted under, its own cnl or else its pCnl. The report
     * is printed.
     */
    private static JsonObject installReport(String body) {
        System.out.println("backend: install report " + body);
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        String cnl = request != null && request.has("cnl") ? request.get("cnl").getAsString() : "";
        if (cnl.isEmpty() && request != null && request.has("pCnl")) {
            cnl = request.get("pCnl").getAsString();
        }
        JsonObject response = new JsonObject();
        response.addProperty("cnl", cnl);
        return response;
    }

    /**
     * The purchase verification's answer (raldazo.VerifySubRequest): paid only when the store stand-in sold this
     * product under this token and the purchase is not pending, as the backend would learn from the store.
     */
    private static JsonObject verifySub(String body) {
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        boolean paid = request != null && request.has("iap_token") && request.has("product_id")
                && com.android.billingclient.api.BillingClient.isPaid(
                        request.get("iap_token").getAsString(), request.get("product_id").getAsString());
        JsonObject response = new JsonObject();
        response.addProperty("paid", paid);
        return response;
    }

    /**
     * The install info of a device, looked up by its AppsFlyer id: the attribution this backend was told of, a setting
     * of the backend: system property backend.install.attribution, a referrer-style query whose keys name the answer's
     * fields (utm_source is mUtmSource, utm_campaign_name mUtmCampaignName, cnl mCnl, ...); unset, the install was
     * organic. Without an id there is nothing to look up, and no data.
     */
    private static JsonObject installInfo(String body) {
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        JsonObject response = new JsonObject();
        if (request != null && request.has("afId") && !request.get("afId").getAsString().isEmpty()) {
            JsonObject info = new JsonObject();
            info.addProperty("mInfoSource", "server");
            for (String pair : System.getProperty("backend.install.attribution", "utm_source=organic").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    StringBuilder field = new StringBuilder("m");
                    for (String word : pair.substring(0, eq).split("_")) {
                        field.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
                    }
                    info.addProperty(field.toString(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            response.add("data", info);
        }
        return response;
    }

    /** When each device's last free-time credit was granted, by device id. */
    private static final Map<String, Long> CREDITS = new HashMap<>();

    /**
     * A free-time credit: granted (0) to a device whose last credit is at least the cooldown old, with the cooldown
     * as the wait before the next one; within it refused with the wait left, 7 when the app asked by itself, 8 when
     * the user did; -17 when the request names no device. The cooldown is a setting of the backend: system property
     * backend.credit.interval, in seconds (300 when unset).
     */
    private static synchronized JsonObject credit(String body) {
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        String device = request != null && request.has("device_id") ? request.get("device_id").getAsString() : "";
        JsonObject answer = new JsonObject();
        if (device.isEmpty()) {
            answer.addProperty("code", -17);
            return answer;
        }
        long now = System.currentTimeMillis();
        long interval = Integer.getInteger("backend.credit.interval", 300);
        Long last = CREDITS.get(device);
        long left = last == null ? 0 : interval - (now - last) / 1000;
        if (left <= 0) {
            CREDITS.put(device, now);
            answer.addProperty("code", 0);
            left = interval;
        } else {
            answer.addProperty("code", request.has("auto") && request.get("auto").getAsBoolean() ? 7 : 8);
        }
        answer.addProperty("interval", left);
        return answer;
    }

    /**
     * The region-limit task's answer code for a caller: 9 (limited) when its address is in this backend's limit
     * list, the system property backend.task.limited_addresses (comma separated, empty when unset), else 0 (free).
     */
    private static int taskCode(InetAddress caller) {
        for (String limited : System.getProperty("backend.task.limited_addresses", "").split(",")) {
            if (limited.trim().equals(caller.getHostAddress())) {
                return 9;
            }
        }
        return 0;
    }

    /** The app's X-Token, read from its assets at the first answer. */
    private static byte[] key;

    /** Encrypts an answer with a fresh IV under the app's X-Token; the result is Base64 of the IV and the ciphertext. */
    private static byte[] encrypt(byte[] plain) throws IOException {
        if (key == null) {
            Path assets = Paths.get("src", "main", "assets");
            JsonObject config = new Gson().fromJson(new String(Files.readAllBytes(assets.resolve("http_config.json")),
                    StandardCharsets.UTF_8), JsonObject.class);
            key = Files.readAllBytes(assets.resolve(
                    config.getAsJsonObject("httpBusiness").get("assetsResXTokenName").getAsString()));
        }
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.getEncoder().encode(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every ISO country, named in the request's language (English without one). */
    private static JsonArray regions(String acceptLanguage) {
        Locale lang = acceptLanguage == null || acceptLanguage.isEmpty()
                ? Locale.ENGLISH : Locale.forLanguageTag(acceptLanguage.split(",")[0].trim());
        JsonArray list = new JsonArray();
        for (String iso : Locale.getISOCountries()) {
            JsonObject region = new JsonObject();
            region.addProperty("id", iso);
            region.addProperty("name", new Locale("", iso).getDisplayCountry(lang));
            list.add(region);
        }
        return list;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }
}
