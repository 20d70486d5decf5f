package com.garlara.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlara.cn.main.MainActivity;
import com.garlara.cn.main.SplashActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_network.constrant.U;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in once per test JVM and drives the main looper for the app's tests. */
public final class AppTestSupport {

    /** The backend stand-in that these tests started. */
    public static Backend server;

    private AppTestSupport() {
    }

    /** Starts the backend on a free port and points the app's base URL at it. */
    public static synchronized String backend() {
        String url = System.getProperty("app.base_url");
        if (url == null) {
            server = Backend.start(Integer.getInteger("backend.port", 0));
            url = server.baseUrl();
            System.setProperty("app.base_url", url);
        }
        U.BASE_URL = url;
        return url;
    }

    /**
     * Runs the main looper, its clock advancing (animations, delayed posts) and real time passing
     * (network answers), until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the app at its launcher and waits until the splash has stored all three of the
     * backend's answers and forwarded, so none of its work is left to land in a later test.
     * Gives the forward.
     */
    public static Intent startApp() {
        backend();
        Robolectric.buildActivity(SplashActivity.class).setup();
        BaseApplication app = BaseApplication.getInstance();
        waitFor(() -> app.getNewsPaperUrl() != null && MMkvHelper.getInstance().getUserInfo().getVersion() != null
                && !MMkvHelper.getInstance().getProjectTabs(ProjectListRes.class).isEmpty());
        return started(MainActivity.class);
    }

    /** The next screen the app started, checked to be of this class. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The next screen the app started, checked to be of this class, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        T activity = launch(started(type));
        waitFor(() -> true);
        return activity;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and runs what is due. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits for the row, taps it and runs what is due. */
    public static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Starts a refresh or load-more once the layout is idle and waits until it has finished. */
    public static void pull(SmartRefreshLayout refresh, BooleanSupplier start) {
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(start.getAsBoolean());
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    public static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Types the account and password on the login screen and submits; the screen closes. */
    public static void logInOn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_tel)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_submit);
        waitFor(login::isFinishing);
    }

    /** Stores a login with this token, as a login does. */
    public static void login(String token) {
        UserInfo user = BaseApplication.getInstance().getUserInfo();
        user.setToken(token);
        MMkvHelper.getInstance().saveUserInfo(user);
    }

    /** Waits until the backend holds the position in seconds for the token's video file. */
    public static void waitForStoredPosition(String base, String token, String newsId, String file, int seconds) {
        waitFor(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(base + "/index.php/v1/video-manage/get-positioning?news_id="
                        + newsId + "&file=" + URLEncoder.encode(file, "UTF-8")).openConnection();
                c.setRequestProperty("token", token);
                try (InputStream in = c.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"time\":\"" + seconds + "\"");
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
