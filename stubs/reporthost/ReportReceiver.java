// Stand-in for the error-report host (www.reports.example/selfie_error_report.php): decrypts and files the reports.
package reporthost;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accepts the report form (to, version, data) on any path, derives the key from the first 16 hex
 * characters of md5("email=" + to), decrypts data and writes the report to a new file in the folder.
 * Run: java reporthost.ReportReceiver PORT DIR; point the app at it with http.proxyHost/http.proxyPort.
 */
public class ReportReceiver {
    private static int count;

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Report receiver on port " + args[0] + ", reports go to " + args[1]);
    }

    public static HttpServer start(int port, File dir) throws Exception {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String reply = "OK";
            try {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                String text = decrypt(form.get("to"), form.get("data"));
                File file;
                synchronized (ReportReceiver.class) {
                    file = new File(dir, "report-" + System.currentTimeMillis() + "-" + (++count) + ".txt");
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(("to: " + form.get("to") + "\nversion: " + form.get("version") + "\n\n" + text).getBytes("UTF-8"));
                }
            } catch (Exception e) {
                status = 400;
                reply = "Bad report: " + e;
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String decrypt(String to, String data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(("email=" + to).getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex.substring(0, 16).getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
