/*
 * Lets a test stand up a local HTTP endpoint: it fills answers by path, points the code under test
 * at url(), and uses await or runFor to pump the main looper while replies arrive on other
 * threads. The collections are concurrent because the server's thread records bodies and reads
 * answers while the test thread does the reverse. close stops the server at once.
 */
package com.peldevik.dpws;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 that answers each path with the bytes set for it and keeps the request bodies. */
public class LocalServer implements AutoCloseable {
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    /** How long each answer waits, as a slow server's would. */
    public volatile int delayMillis;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The delay is read once per request, and the body is recorded before sleeping, so a
            // test sees the request arrive while its answer is still held back.
            int delay = delayMillis;
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] answer = answers.get(exchange.getRequestURI().getPath());
            // A path with no answer gets 404 with length -1, meaning no body; the response stream
            // is still closed to finish the exchange.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void answer(String path, String json) {
        answers.put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, as the answers reach it from other threads, until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // After the last round the condition is checked once more, and assertTrue fails the test
        // if it still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper for a while, as a device would. */
    public static void runFor(int millis) throws InterruptedException {
        // Integer division: runFor(50) runs two rounds, about 40 ms, and anything under 20 runs
        // none.
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
