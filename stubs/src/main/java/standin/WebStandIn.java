// Stand-in for the web services the plugin calls: its resource id, the version check and the download, and
// Mojang's profile look-up. An HTTPS server on 127.0.0.1:443 answers them from the data file standin.json
// (or the file the system property standin.data names); a hosts file points their names here, and the
// keystore named by javax.net.ssl.trustStore, which keytool makes when it is missing, is both its key and
// the trust store of the client.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {

    private WebStandIn() {
    }

    public static HttpsServer start() throws Exception {
        String keystorePath = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        if (keystorePath == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore names no keystore");
        }
        File keystoreFile = new File(keystorePath);
        if (!keystoreFile.exists()) {
            makeKeystore(keystoreFile, new String(password));
        }
        KeyStore keystore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keystore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keystore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", WebStandIn::answer);
        server.start();
        return server;
    }

    private static void makeKeystore(File keystore, String password) throws IOException, InterruptedException {
        if (keystore.getAbsoluteFile().getParentFile() != null) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        int exit = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", password, "-keypass", password, "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=web stand-in",
                "-ext", "SAN=dns:localhost,dns:plugins.example,dns:api.spigotmc.org,dns:api.mojang.com,dns:sessionserver.mojang.com")
                .inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IOException("keytool failed with exit code " + exit);
        }
    }

    /**
     * The data file, read anew for each question.
     */
    static JsonObject data() {
        String path = System.getProperty("standin.data");
        try (Reader reader = new InputStreamReader(path != null ? new FileInputStream(path) : WebStandIn.class.getResourceAsStream("/standin.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the data file of the web stand-in", e);
        }
    }

    /**
     * The profile the data file lists under this name (any case), or null.
     */
    public static JsonObject profile(String name) {
        for (JsonElement profile : data().getAsJsonArray("profiles")) {
            if (profile.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return profile.getAsJsonObject();
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JsonObject data = data();
        byte[] body = null;
        if (host.equals("plugins.example") && path.equals("/spigotmc/cpstester/api/resourceId.php")) {
            body = data.get("resourceId").getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("plugins.example") && path.equals("/spigotmc/cpstester/CPSTester.jar")) {
            body = Files.readAllBytes(Paths.get(data.get("download").getAsString()));
        } else if (host.equals("api.spigotmc.org") && path.equals("/legacy/update.php") && query != null && query.startsWith("resource=")) {
            JsonElement version = data.getAsJsonObject("latestVersions").get(query.substring("resource=".length()));
            body = version == null ? null : version.getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("api.mojang.com") && path.startsWith("/users/profiles/minecraft/")) {
            JsonObject profile = profile(path.substring("/users/profiles/minecraft/".length()));
            if (profile == null) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", profile.get("id").getAsString());
            answer.addProperty("name", profile.get("name").getAsString());
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("sessionserver.mojang.com") && path.startsWith("/session/minecraft/profile/")) {
            String id = path.substring("/session/minecraft/profile/".length());
            for (JsonElement element : data.getAsJsonArray("profiles")) {
                JsonObject profile = element.getAsJsonObject();
                if (profile.get("id").getAsString().equals(id)) {
                    // The signature is added only when the whole query is exactly unsigned=false,
                    // so a query that carries further parameters leaves it out, while the real
                    // session server reads that parameter among others.
                    body = sessionProfile(profile, !"unsigned=false".equals(query)).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static JsonObject sessionProfile(JsonObject profile, boolean unsigned) {
        JsonObject textures = new JsonObject();
        textures.addProperty("name", "textures");
        textures.addProperty("value", profile.get("value").getAsString());
        if (!unsigned) {
            textures.addProperty("signature", profile.get("signature").getAsString());
        }
        JsonArray properties = new JsonArray();
        properties.add(textures);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", profile.get("id").getAsString());
        answer.addProperty("name", profile.get("name").getAsString());
        answer.add("properties", properties);
        return answer;
    }
}
