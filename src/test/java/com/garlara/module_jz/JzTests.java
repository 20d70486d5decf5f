package com.garlara.module_jz;

import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlara.cn.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the news screens in tests: the app's start, waits with time passing, clicks and routes. */
final class JzTests {

    private JzTests() {
    }

    /** Opens the news tab, taps the row at position of the first channel and gives the Intent it started. */
    static Intent openFromNewsRow(int position) {
        com.garlara.module_jz.activity.JzActivity a = Robolectric.buildActivity(com.garlara.module_jz.activity.JzActivity.class).setup().get();
        View tab = a.getSupportFragmentManager().findFragmentById(R.id.jz_fragment).requireView();
        androidx.viewpager.widget.ViewPager pager = tab.findViewById(R.id.view_pager);
        View first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView();
        RecyclerView rv = first.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        clickRow(rv, position);
        return AppTestSupport.nextStarted();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Scrolls the row into view and taps it. */
    static void clickRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The texts of the TextViews under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The first TextView under v showing the text. */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The next started activity is cls with the extra key=value. */
    static Intent assertStarted(Class<? extends Activity> cls, String key, String value) {
        Intent i = AppTestSupport.started(cls);
        assertEquals(value, i.getStringExtra(key));
        return i;
    }

    /**
     * The ARouter path was navigated to with the id extra: its activity started (when its package is in
     * the build) or, without the package's route table, ARouter reported the path as unknown.
     */
    static void assertRouted(String path, String cls, String id) {
        Intent i = AppTestSupport.nextStarted();
        if (i != null) {
            assertEquals(cls, i.getComponent().getClassName());
            assertEquals(id, i.getStringExtra("id"));
        } else {
            assertTrue("no navigation to " + path, ShadowLog.getLogsForTag("ARouter").stream()
                    .anyMatch(l -> l.msg.contains("[" + path + "]")));
        }
        ShadowLog.clear();
    }
}
