package com.lantabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: the web the app talks to, and waiting until the app is idle.
 * Files are served from src/test/resources/www (list.m3u at the root), playlists with ${base}
 * replaced by the server's url;
 * /media/... answers bytes that a player can read, and /echo answers {"msg": the request body}.
 * The programme stand-in of stubs/ is started once and the app pointed at it.
 */
public final class AppHost {

    public static final String WEB;

    static {
        try {
            if (System.getProperty("canales.server") == null) {
                System.setProperty("canales.server", canales.CanalesServer.start());
            }
            WEB = startWeb();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppHost() {
    }

    private static String startWeb() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("src/test/resources/www", path.equals("/") ? "list.m3u" : path);
            byte[] body;
            int status = 200;
            if (path.startsWith("/media/")) {
                body = new byte[4096];
            } else if (path.equals("/echo")) {
                JsonObject echo = new JsonObject();
                echo.addProperty("msg", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = echo.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/") && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else if (Files.isRegularFile(file)) {
                body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${base}", base)
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "no".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base;
    }

    /** Runs the main looper and waits for the app's background tasks until all is idle. */
    public static void waitUntilIdle() {
        waitFor(() -> true);
    }

    /** Runs the main looper and waits for the app's background tasks until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 40000;
        // Idle twice in a row, so a task that has just been handed to a new thread is not missed.
        int idleChecks = 0;
        while (true) {
            // A frame's time passes, so layouts that wait for the next frame are done.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle() && condition.getAsBoolean();
            idleChecks = idle ? idleChecks + 1 : 0;
            if (idleChecks == 2) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not become idle");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
