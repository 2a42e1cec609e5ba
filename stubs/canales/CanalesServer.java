// Stand-in for the programme-guide server (InfoProgramacionChannelService), which cannot be had
// here: a plain HTTP server on 127.0.0.1 that answers a POST with the form field channel=<key>
// from the data file beside it (programacion.json: key -> titulo, img, horarios of {hr, prog}),
// dated today, or {"error":true,"msg":...} for a key it does not know. The app reaches it through
// the system property canales.server (see ServerSideCanalesEndpoints).
package canales;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CanalesServer {

    public static final File DATA = new File("stubs/canales/programacion.json");

    /** Starts the server on a free port and returns its base url, e.g. http://127.0.0.1:41234/. */
    public static String start() throws IOException {
        final JsonObject channels = new Gson().fromJson(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String channel = null;
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2 && keyValue[0].equals("channel")) {
                        channel = URLDecoder.decode(keyValue[1], "UTF-8");
                    }
                }
            }
            JsonObject answer;
            if (!"POST".equals(exchange.getRequestMethod()) || channel == null || !channels.has(channel)) {
                answer = new JsonObject();
                answer.addProperty("error", true);
                answer.addProperty("msg", "Canal desconocido: " + channel);
            } else {
                answer = channels.getAsJsonObject(channel).deepCopy();
                answer.addProperty("error", false);
                SimpleDateFormat today = new SimpleDateFormat("dd/MM/yyyy");
                today.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
                answer.addProperty("fecha", today.format(new Date()));
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
