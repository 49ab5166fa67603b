package com.dalletec.igcse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/**
 * Starts the stand-in server with the tests' own data and points the app at it (server.url);
 * waits for the app's answers by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER_ID = "110101200001011234";
    protected static ApiServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        server = ApiServer.start(0, new File("src/test/resources/test-data.json"));
        System.setProperty("server.url", server.url());
    }

    /** Runs what a test's last click left queued (ButterKnife's click guard resets there). */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Copies the console, where the server's SMS stand-in prints its codes. */
    private static class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            super.write(buf, off, len);
            synchronized (console) {
                console.write(buf, off, len);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The last code the server's SMS stand-in printed for that ID. */
    public static String lastSmsCode(String identity) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher m = Pattern.compile("code for " + identity + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Signs in at the server and saves the token as LoginActivity does. */
    public static void login() throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(server.url() + "common/sms/captcha")
                .post(new FormBody.Builder().add("identity_card", USER_ID).build()).build()).execute().close();
        String body = client.newCall(new Request.Builder().url(server.url() + "user/login/with-code")
                .post(new FormBody.Builder().add("identity_card", USER_ID).add("code", lastSmsCode(USER_ID)).build())
                .build()).execute().body().string();
        com.google.gson.JsonObject data = new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putStringValue("access_token", data.get("access_token").getAsString());
        prefs.putStringValue("token_type", data.get("token_type").getAsString());
    }
}
