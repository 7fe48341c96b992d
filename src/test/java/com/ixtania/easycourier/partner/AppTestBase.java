package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.activities.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import runner.AppRunner;
import standin.StandInServer;

/** Drives the app from its launcher against the stand-in server, the way a user does. */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
    /**
     * One server shared by all tests; resetWorld resets it before each.
     */
    protected static final StandInServer SERVER = AppRunner.SERVER;
    protected EasyCourier app;
    /** Background tasks started and not yet done, result handed to the main looper included. */
    private final AtomicInteger tasks = new AtomicInteger();
    private Dispatcher requests;

    @Before
    public void resetWorld() throws Exception {
        // Reset first, so nothing set up by an earlier test reaches this one.
        SERVER.reset();
        // Screens of earlier tests are never destroyed: a fresh bus keeps their subscribers away.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = (EasyCourier) RuntimeEnvironment.getApplication();
        // The app's Retrofit is read by reflection to reach OkHttp's dispatcher, which counts
        // running and queued calls.
        Field retrofit = EasyCourier.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        requests = ((OkHttpClient) ((Retrofit) retrofit.get(app)).callFactory()).dispatcher();
        // Each AsyncTask is counted from submission until its run ends; the serial executor keeps
        // tasks one at a time.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still lowers the count; otherwise it never
                    // returns to zero and every later wait times out.
                    tasks.decrementAndGet();
                }
            });
        });
    }

    /** Whether the requests and background tasks started so far have ended; their callbacks may still wait on the main looper. */
    protected boolean nothingPending() {
        return requests.runningCallsCount() + requests.queuedCallsCount() + tasks.get() == 0;
    }

    /**
     * Ends the test only once the requests and background tasks it started have answered and their
     * callbacks have run. The main looper outlives the test, so a later answer would otherwise run
     * in the next test, against this test's screens, and a late request would change its world.
     */
    @After
    public void finishPendingWork() {
        // Looped because a callback run by idle() may start new requests; the test ends only when
        // idling leaves nothing pending.
        do {
            waitUntil(this::nothingPending);
            idle();
        } while (!nothingPending());
    }

    /** Lets the main looper run until the condition holds (network answers come on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 400 rounds with 20 ms sleeps: about 8 seconds plus idle time before failing.
        for (int i = 0; i < 400; i++) {
            // Idles before checking, so callbacks already queued count toward the condition.
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of an early return.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until Picasso has drawn into the view; it hands its pictures on in batches, 200 ms apart. */
    protected static void waitForPicture(ImageView view) {
        waitUntil(() -> {
            // Moves the looper clock 200 ms each round, so Picasso's batch delay passes without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null;
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of the given class and brings it up. */
    protected <T extends Activity> T follow(Class<T> type) {
        final Intent[] next = new Intent[1];
        // The assignment keeps the intent that met the condition; each call takes one entry off
        // the queue.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Only the next started activity is checked; an unexpected earlier one fails here instead
        // of being skipped.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Starts the launcher and follows it to the screen it opens. */
    protected <T extends Activity> T launch(Class<T> expected) {
        // The splash activity is not kept; only what it starts is followed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(expected);
    }

    /**
     * Sets the text directly; no key events or focus changes happen.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Names the missing id in the failure message.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        // performClick returns false when no click listener ran, so clicking a dead view fails.
        assertTrue(view.performClick());
        idle();
    }

    /** The text of the view, or "" where the screen has no such view. */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view found must be a TextView, or the cast fails.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The first view below root that shows the text. */
    protected static View findText(View root, String text) {
        // Depth-first in child order; an exact, case-sensitive match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view that shows the text, or the nearest parent that takes clicks. */
    protected static void clickText(View root, String text) {
        // The click goes to the view itself when it has a listener, else to the closest ancestor
        // with one, above root included.
        View row = findText(root, text);
        assertNotNull("no " + text, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        assertTrue(row.performClick());
        idle();
    }

    /** An added fragment of the type, looked for in child fragment managers too. */
    protected static Fragment findFragment(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            // Only added fragments count; an unadded one of the type is passed over, but its
            // children are still searched.
            if (type.isInstance(f) && f.isAdded()) return f;
            Fragment child = findFragment(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Drops the started activities from the queue that follow() reads. */
    protected static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared; a matching toast followed by another never meets the
        // condition.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in with email and password from the launcher and returns the orders screen. */
    protected OrdersActivity loginAs(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        // The orders screen must be the next activity started after login.
        return follow(OrdersActivity.class);
    }
}
