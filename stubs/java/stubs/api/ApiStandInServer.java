/*
 * Stand-in for the remote licensing and version servers, which can't be had here. A small HTTPS
 * server on the loopback address:
 *   POST /ntkbc/api/licensing/   always refuses: {"code":"not-authorized"} for a well-formed
 *                                request, {"code":"error-0"} when the body is not a JSON object
 *                                with id, key and hash;
 *   GET  /ntgui/api/version-v2/  {"version":"N"}, N being the version given at start.
 * Its certificate comes from stubs/make-cert.sh.
 *
 * Usage: ApiStandInServer PORT VERSION KEYSTORE PASSWORD (port 0 takes a free one)
 */
package stubs.api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ApiStandInServer {

    public static void main(String[] args) throws Exception {
        HttpsServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3].toCharArray());
        System.out.println("Stand-in API server on https://localhost:" + server.getAddress().getPort() + "/, version " + args[1]);
    }

    public static HttpsServer start(int port, String version, String keystore, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ntkbc/api/licensing/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean wellFormed = "POST".equals(exchange.getRequestMethod()) && isLicenseRequest(body);
            answer(exchange, wellFormed ? "{\"code\":\"not-authorized\"}" : "{\"code\":\"error-0\"}");
        });
        server.createContext("/ntgui/api/version-v2/", exchange ->
                answer(exchange, "{\"version\":\"" + version + "\"}"));
        server.start();
        return server;
    }

    private static boolean isLicenseRequest(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                return false;
            }
            JsonObject request = json.getAsJsonObject();
            return request.has("id") && request.has("key") && request.has("hash");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
