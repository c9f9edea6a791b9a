package versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the monitoring platform's version service, which is not part of this source.
 * It serves a folder of APK files named APP_VERSIONNAME_VERSIONCODE.apk on 127.0.0.1:
 * a path ending in version_app.php?app=APP answers versionName|apkUrl|apkSize|versionCode of
 * APP's newest APK (an empty reply when it has none), and /NAME sends the folder's file NAME.
 * Run: java stubs/server/versionserver/VersionServer.java FOLDER [PORT]
 */
public class VersionServer {
    private final HttpServer server;
    private final File folder;

    public VersionServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (path.endsWith("/version_app.php")) {
            String app = query != null && query.startsWith("app=") ? query.substring(4) : "";
            send(exchange, 200, newest(app).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The reply for app's APK with the highest version code, or "" when there is none. */
    private String newest(String app) {
        String reply = "";
        int newestCode = -1;
        File[] files = folder.listFiles();
        for (File apk : files != null ? files : new File[0]) {
            String[] part = apk.getName().replaceAll("\\.apk$", "").split("_");
            if (!apk.getName().endsWith(".apk") || part.length != 3 || !part[0].equals(app)) continue;
            int code = Integer.parseInt(part[2]);
            if (code > newestCode) {
                newestCode = code;
                reply = part[1] + "|" + address() + "/" + apk.getName() + "|" + apk.length() + "|" + code;
            }
        }
        return reply;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        VersionServer server = new VersionServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("version server on " + server.address() + " for " + args[0]);
    }
}
