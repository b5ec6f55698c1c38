package com.app.filmywood;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.filmywood.util.Util;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's server for the tests: one MockWebServer for the run, as URLS fixes its addresses once. */
public final class TestServer {
    private static MockWebServer server;
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    private TestServer() {
    }

    /** Starts the server once and points the stored settings and Constant at it, as SplashScreen does. */
    public static void use(Context context) throws Exception {
        synchronized (TestServer.class) {
            if (server == null) {
                server = new MockWebServer();
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        requests.add(request);
                        String body = answers.get(request.getPath().substring(1));
                        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                    }
                });
                server.start(InetAddress.getByName("127.0.0.1"), 0);
            }
        }
        answers.clear();
        requests.clear();
        String base = server.url("/").toString();
        context.getSharedPreferences("common_data", Context.MODE_PRIVATE).edit()
                .putString("const_BASE_URL", base).putString("const_url_base", base).commit();
        Util.initCommonValues(context);
    }

    public static void answer(String path, String json) {
        answers.put(path, json);
    }

    /** How many requests came to path. */
    public static int count(String path) {
        int n = 0;
        for (RecordedRequest request : requests) {
            if (request.getPath().equals("/" + path)) {
                n++;
            }
        }
        return n;
    }

    /** The form body of the last request to path, or null when none came. */
    public static String lastBody(String path) {
        String body = null;
        for (RecordedRequest request : requests) {
            if (request.getPath().equals("/" + path)) {
                body = request.getBody().clone().readUtf8();
            }
        }
        return body;
    }

    /** Runs the main looper until done holds (server answers arrive there), for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
