package com.garlara.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garlara.cn.main.MainActivity;
import com.garlara.cn.main.SplashActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_network.constrant.U;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in once per test JVM and drives the main looper for the app's tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend on a free port and points the app's base URL at it. */
    public static synchronized String backend() {
        String url = System.getProperty("app.base_url");
        if (url == null) {
            url = Backend.start(Integer.getInteger("backend.port", 0)).baseUrl();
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
}
