/*
 * Drives the app through Robolectric to check three things: how it registers for pushes, how it
 * handles GCM messages in the foreground and the background, and how it tracks the position of the
 * courier's active orders. Most tests first log in through the splash and login screens with
 * login(). They then inject messages with push() and check the outcome in two places: the screen's
 * text, gathered by texts(), and the JSON state and order statuses recorded by SERVER. Each JUnit
 * test gets a new instance, so the fields tasks and rung start empty in every test.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.activities.SplashActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.OrdersMultiReceiversInfoFragment;
import com.ixtania.easycourier.partner.fragments.OrdersProfileParcelsFragment;
import com.ixtania.easycourier.partner.fragments.OrdersProfilePayoutFragment;
import com.ixtania.easycourier.partner.fragments.neworders.LaterOrdersFragment;
import com.ixtania.easycourier.partner.fragments.neworders.NowOrdersFragment;
import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.tracker.ServiceLocation;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** J32-J34: push registration, push messages and position tracking as the system drives them. */
public class PushJobsTest extends AppTestBase {
    /**
     * Holds submitted AsyncTasks until runAll, which runs them and returns how many ran; it takes
     * effect only after a test passes it to ShadowPausedAsyncTask.overrideExecutor.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    /**
     * Filled by the media info provider that push() installs, with one entry for each data source
     * the app hands to MediaPlayer, which makes it a count of sounds played.
     */
    private final List<Object> rung = new ArrayList<>();

    @Test
    public void registersDeviceOnceAndKeepsItsId() {
        // Queues the registration AsyncTask instead of running it, so the test decides when it
        // runs and can count the tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        loginAs("aminah@courier.example", "secret123");
        // first is the number of tasks queued during login, the registration among them.
        int first = tasks.runAll();
        // The id is stored under REG_DEVICE_ID only once the registration task's result has been
        // handled on the main looper.
        waitUntil(() -> regId() != null);
        JsonArray devices = SERVER.state().getAsJsonArray("devices");
        assertEquals(1, devices.size());
        assertEquals(regId(), devices.get(0).getAsJsonObject().get("device_token").getAsString());
        // The registered device belongs to the partner 1001, the account that just logged in.
        assertEquals("1001", devices.get(0).getAsJsonObject().get("partner").getAsString());

        // With a stored login, a launch goes straight on to OrdersActivity, which follow() builds.
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(OrdersActivity.class);
        // With an id already stored the registration is not queued again, so one task fewer runs:
        // for example, if login queued 2 tasks, only 1 runs here.
        assertEquals("only the location lookup runs again", first - 1, tasks.runAll());
        assertEquals(1, SERVER.state().getAsJsonArray("devices").size());
    }

    @Test
    public void failedRegistrationOffersRetry() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        ApiService online = app.getApiService();
        // Every call through this service fails with an IOException from the interceptor, so
        // registration behaves as it would offline while the base URL stays valid.
        app.setApiService(new Retrofit.Builder().baseUrl(SERVER.url())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    throw new IOException("offline");
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
        // Runs the registration task, which now fails and should leave a retry dialog on the
        // screen.
        tasks.runAll();
        waitUntil(() -> dialogs(orders, "Cannot register for push").size() == 1);
        assertNull(regId());
        // After the failure, nothing is stored on the device and nothing reaches SERVER.
        assertEquals(0, SERVER.state().getAsJsonArray("devices").size());

        // The working service is restored before the retry is pressed, so the retried registration
        // succeeds.
        app.setApiService(online);
        // Matches the same dialog by a shorter text, since dialogs() matches by substring;
        // performClick returns true only when the button has a click listener.
        assertTrue(((MaterialDialog) dialogs(orders, "Cannot register").get(0)).getActionButton(DialogAction.POSITIVE).performClick());
        // Exactly one task runs here: the retried registration.
        assertEquals(1, tasks.runAll());
        waitUntil(() -> regId() != null);
        assertEquals(regId(), SERVER.state().getAsJsonArray("devices").get(0).getAsJsonObject()
                .get("device_token").getAsString());
    }

    @Test
    public void messagesInForegroundFillListsAndRaiseCancelDialog() {
        OrdersActivity orders = login().get();
        assertFalse(list(orders, NowOrdersFragment.class).contains("100002"));
        assertFalse(list(orders, LaterOrdersFragment.class).contains("100003"));

        // start_type "now" should land in the now list and "scheduled" in the later list.
        push("type", "order_in_your_area", "order_id", "100002", "start_type", "now", "message", "New order");
        push("type", "order_in_your_area", "order_id", "100003", "start_type", "scheduled", "message", "Later order");
        waitUntil(() -> list(orders, NowOrdersFragment.class).contains("100002")
                && list(orders, LaterOrdersFragment.class).contains("100003"));
        assertFalse(list(orders, NowOrdersFragment.class).contains("100003"));

        push("type", "canceled", "order_id", "100011", "message", "Order canceled");
        // In the foreground a cancel shows a dialog instead of a notification, and the three
        // pushes together must have played three sounds through MediaPlayer.
        waitUntil(() -> rung.size() == 3 && !dialogs(orders, "Order 100011 has been canceled").isEmpty());
        // Exactly one cancel dialog appears for the one cancel message.
        assertEquals(1, dialogs(orders, "Order 100011 has been canceled").size());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void backgroundNotificationOpensTheOrderOnOpenOrNewOrdersScreen() {
        ActivityController<OrdersActivity> open = login();
        // Reports the app's process as cached, so the app treats messages as arriving in the
        // background and posts notifications.
        inBackground();
        push("type", "order_in_your_area", "order_id", "100001", "start_type", "now", "message", "Order 100001 near you");
        // Launches the splash screen with the Intent carried by the notification's content intent,
        // as a tap would.
        Robolectric.buildActivity(SplashActivity.class, tap("Order 100001 near you")).setup();
        Intent toOrders = started();
        assertEquals(OrdersActivity.class.getName(), toOrders.getComponent().getClassName());
        // The orders screen is still open, so it receives the Intent through onNewIntent instead
        // of being rebuilt.
        open.newIntent(toOrders);
        waitUntil(() -> details(open.get()).contains("Order ID - 100001"));
        assertEquals("100001", open.get().getIntent().getStringExtra("orderId"));

        // Destroys the screen, so the second tap must open a fresh OrdersActivity.
        open.pause().stop().destroy();
        push("type", "order_in_your_area", "order_id", "100002", "start_type", "now", "message", "New order");
        Robolectric.buildActivity(SplashActivity.class, tap("New order")).setup();
        OrdersActivity reopened = follow(OrdersActivity.class);
        waitUntil(() -> details(reopened).contains("Order ID - 100002"));
        // The process is still reported as cached, and no background message here played a sound
        // through MediaPlayer.
        assertTrue(rung.isEmpty());
    }

    @Test
    public void payoutNotificationOpensThePayoutScreen() {
        login();
        // Carries the extra that a payout notification's tap hands to the splash screen.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("payoutNotification", "Payout sent")).setup();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, started()).setup().get();
        // The balance shown comes from SERVER; waiting for it ensures the payout screen has
        // loaded.
        waitUntil(() -> "60.00 MYR".equals(text(orders, R.id.balance_amount)));
        Fragment profile = orders.getSupportFragmentManager().findFragmentByTag("tagOrdersProfile");
        assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.fragment_profile_placeholder) instanceof OrdersProfilePayoutFragment);
    }

    @Test
    public void messageWithoutExtrasOrOfOtherTypeDoesNothing() {
        OrdersActivity orders = login().get();
        // A snapshot of both lists' texts, compared after the messages to prove neither list
        // changed.
        String shown = list(orders, NowOrdersFragment.class) + list(orders, LaterOrdersFragment.class);
        inBackground();
        // A message with no extras at all.
        push();
        // A complete cancel message, except that its message_type is deleted_messages.
        push("message_type", "deleted_messages", "type", "canceled", "order_id", "100011", "message", "gone");
        // Runs anything the two messages may have scheduled before the checks below.
        idle();
        assertTrue(notifications().isEmpty());
        assertTrue(dialogs(orders, "canceled").isEmpty());
        assertEquals(shown, list(orders, NowOrdersFragment.class) + list(orders, LaterOrdersFragment.class));
        assertTrue(rung.isEmpty());
    }

    @Test
    public void tracksReservedAndPickedUpOrdersUntilNoneIsLeft() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.1390);
        fix.setLongitude(101.6869);
        fix.setTime(System.currentTimeMillis());
        // Gives the tracker a last known GPS fix, whose latitude the first position report must
        // carry.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        OrdersActivity orders = login().get();
        final Intent[] started = new Intent[1];
        // Assigns through a one-slot array because a lambda cannot assign a local variable;
        // getNextStartedService removes each Intent as it returns it.
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(ServiceLocation.class.getName(), started[0].getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service itself and
        // runs onCreate and onStartCommand.
        ServiceController<ServiceLocation> tracker =
                Robolectric.buildService(ServiceLocation.class, started[0]).create().startCommand(0, 1);
        // Advances the main looper by one tracking interval, ServiceLocation.time milliseconds, so
        // one position is posted.
        tick();
        waitUntil(() -> lastPosition() != null);
        // The report lists the two orders that are active at the start, 100006 and 100007.
        assertEquals("[\"100006\",\"100007\"]", lastPosition().get("orders").toString());
        assertEquals(3.139, lastPosition().get("latitude").getAsDouble(), 1e-9);

        clickText(orders.findViewById(R.id.leftDrawer), "My parcels");
        View details = open(orders, "100007");
        deliver(details, 0, "1111");
        deliver(details, 1, "2222");
        waitUntil(() -> "delivered".equals(SERVER.orderStatus("100007")) && details(orders).contains("Delivered"));
        // Records the number of positions so far, so the wait below needs a newly posted report.
        int sent = SERVER.state().getAsJsonArray("positions").size();
        tick();
        waitUntil(() -> SERVER.state().getAsJsonArray("positions").size() > sent);
        // The delivered 100007 is no longer reported.
        assertEquals("[\"100006\"]", lastPosition().get("orders").toString());
        // The tracker keeps running while an order remains.
        assertNull(shadowOf(app).getNextStoppedService());

        orders.onBackPressed();
        details = open(orders, "100006");
        pickUp(details, "9999");
        // After the code 9999 the order is still reserved; the next pickUp, with 1212, brings it
        // to picked_up.
        assertEquals("reserved", SERVER.orderStatus("100006"));
        pickUp(details, "1212");
        waitUntil(() -> "picked_up".equals(SERVER.orderStatus("100006")) && details(orders).contains("Picked up"));
        deliver(details, 0, "3434");
        waitUntil(() -> "delivered".equals(SERVER.orderStatus("100006")) && details(orders).contains("Delivered"));
        int before = SERVER.state().getAsJsonArray("positions").size();
        tick();
        // With no active order left, one tick stops the tracking service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(ServiceLocation.class.getName(), stopped.getComponent().getClassName());
        idle();
        // The tick that stopped the service posted no position.
        assertEquals(before, SERVER.state().getAsJsonArray("positions").size());
        tracker.destroy();
        // Destroying the service removed every location listener it had registered.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());

        // Opens order 100005 as a tapped notification would, through the orderId extra.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("orderId", "100005")).setup();
        OrdersActivity later = follow(OrdersActivity.class);
        waitUntil(() -> details(later).contains("Order ID - 100005"));
        // Reserving the order replaces the reserve button with btnViewOrder and starts tracking
        // again.
        click(later, R.id.btnReserve);
        waitUntil(() -> later.findViewById(R.id.btnViewOrder) != null);
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        tracker = Robolectric.buildService(ServiceLocation.class, started[0]).create().startCommand(0, 1);
        click(later, R.id.btnViewOrder);
        waitUntil(() -> details(later).contains("Order ID - 100005"));
        details = findFragment(later.getSupportFragmentManager(), OrdersMultiReceiversInfoFragment.class).getView();
        pickUp(details, "9090");
        // The pickup is checked on order 100004, while the delivery below is checked on order
        // 100005.
        waitUntil(() -> "picked_up".equals(SERVER.orderStatus("100004")) && details(later).contains("Picked up"));
        deliver(details, 0, "5566");
        waitUntil(() -> "delivered".equals(SERVER.orderStatus("100005")) && details(later).contains("Delivered"));
        while (shadowOf(app).getNextStoppedService() != null) ;
        tick();
        // Once 100005 is delivered, only 100004 is reported and the service keeps running.
        waitUntil(() -> "[\"100004\"]".equals(lastPosition().get("orders").toString()));
        assertNull(shadowOf(app).getNextStoppedService());
        tracker.destroy();
    }

    /** J13, J33: after a pause and resume, as when a dialog covers the screen, a pushed later order is listed. */
    @Test
    public void laterListHearsPushesAfterPauseAndResume() {
        ActivityController<OrdersActivity> open = login();
        // Pausing and then resuming the screen is what a covering dialog does to it.
        open.pause().resume();
        push("type", "order_in_your_area", "order_id", "100003", "start_type", "scheduled", "message", "Later order");
        waitUntil(() -> list(open.get(), LaterOrdersFragment.class).contains("100003"));
    }

    /** J13, J33: a pushed later order whose details come back after the user has left the lists. */
    @Test
    public void pushedOrderAnsweredAfterLeavingTheListsKeepsTheAppUp() {
        OrdersActivity orders = login().get();
        // Holds SERVER's monitor from the push until the later list is gone, so any server work
        // that synchronizes on SERVER waits until the user has left the lists.
        synchronized (SERVER) {
            push("type", "order_in_your_area", "order_id", "100003", "start_type", "scheduled", "message", "Later order");
            clickText(orders.findViewById(R.id.leftDrawer), "My parcels");
            waitUntil(() -> list(orders, LaterOrdersFragment.class).isEmpty());
        }
        // The late answer must end with the new-order toast being shown.
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.new_order_near_you)));
    }

    /** The dialogs showing on the screen with the text (screens of earlier tests stay on the bus). */
    private static List<Dialog> dialogs(Activity screen, String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != screen) c = ((ContextWrapper) c).getBaseContext();
            // Keeps only dialogs that are still showing and whose text contains text as a
            // substring.
            if (c == screen && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found.add(d);
        }
        return found;
    }

    /** Logs in from the launcher as aminah; the login screen closes and the orders screen stays. */
    private ActivityController<OrdersActivity> login() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen starts LoginActivity, and the test builds it from the Intent that was
        // recorded.
        ActivityController<LoginActivity> form = Robolectric.buildActivity(LoginActivity.class, started()).setup();
        click(form.get(), R.id.btnEmail);
        type(form.get(), R.id.etEmail, "aminah@courier.example");
        type(form.get(), R.id.etPassword, "secret123");
        click(form.get(), R.id.btnLogin);
        Intent next = started();
        // Destroys the login screen, so only the orders screen stays.
        form.pause().stop().destroy();
        return Robolectric.buildActivity(OrdersActivity.class, next).setup();
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // Waits for the next Intent of a started activity and removes it from the recorded queue.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String regId() {
        // Gives null while no registration id has been stored.
        return SharedPreferencesHelper.getSharedPreferencesString(app, "REG_DEVICE_ID", null);
    }

    /** A GCM message delivered as the system does: broadcast, then the started service runs it. */
    private void push(String... extras) {
        // Installed before every message so that each sound the app plays adds its source to rung.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            rung.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // The GCM receive action, with the app's package as its category, as the system broadcasts
        // it.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // The extras come as alternating keys and values, for example ("type", "canceled") becomes
        // type=canceled; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) message.putExtra(extras[i], extras[i + 1]);
        app.sendBroadcast(message);
        idle();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!GcmIntentService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildIntentService(GcmIntentService.class, service).create().startCommand(0, 1);
        // The message counts as handled once the latest wake lock has been released.
        waitUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        // IMPORTANCE_CACHED marks the app's only listed process as being in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the one notification shown, which must carry the text, and returns the started screen. */
    private Intent tap(String text) {
        // Exactly one notification must be showing.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The Intent that the notification's PendingIntent would start.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServiceLocation.time));
    }

    private com.google.gson.JsonObject lastPosition() {
        JsonArray all = SERVER.state().getAsJsonArray("positions");
        // Gives null when no position has been posted yet, and otherwise the most recent one.
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    /** Opens an order from the parcels list and waits for its details. */
    private View open(OrdersActivity orders, String id) {
        waitUntil(() -> findFragment(orders.getSupportFragmentManager(), OrdersProfileParcelsFragment.class) != null);
        ListView list = findFragment(orders.getSupportFragmentManager(), OrdersProfileParcelsFragment.class)
                .getView().findViewById(R.id.listParcels);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks the row whose order id matches, passing a null view and using the row
            // position as its id.
            if (((OrdersEntity) list.getAdapter().getItem(i)).getId().equals(id)) list.performItemClick(null, i, i);
        }
        idle();
        waitUntil(() -> details(orders).contains("Order ID - " + id));
        return findFragment(orders.getSupportFragmentManager(), OrdersMultiReceiversInfoFragment.class).getView();
    }

    private void deliver(View details, int receiver, String code) {
        ViewGroup rows = details.findViewById(R.id.lnReceivers);
        // receiver is an index into the rows of lnReceivers; 0 is the first receiver.
        assertTrue(rows.getChildAt(receiver).findViewById(R.id.btnDeliver).performClick());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.confirmCode)).setText(code);
        assertTrue(dialog.findViewById(R.id.btn_submit).performClick());
        // The confirm dialog closes once the delivery code is accepted.
        waitUntil(() -> !dialog.isShowing());
    }

    private void pickUp(View details, String code) {
        assertTrue(details.findViewById(R.id.btnConfirmPickup).performClick());
        idle();
        // The pickup dialog is the most recently shown dialog, and it takes the code in its input
        // field.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).performClick());
        idle();
    }

    private static String details(OrdersActivity orders) {
        Fragment f = findFragment(orders.getSupportFragmentManager(), OrdersMultiReceiversInfoFragment.class);
        // Gives "" when the details fragment or its view is absent, so the callers' contains
        // checks fail and their waits keep waiting.
        return f == null || f.getView() == null ? "" : texts(f.getView());
    }

    private static String list(OrdersActivity orders, Class<? extends Fragment> type) {
        Fragment f = findFragment(orders.getSupportFragmentManager(), type);
        return f == null || f.getView() == null ? "" : texts(f.getView());
    }

    private static String texts(View v) {
        // Walks the views depth-first and adds each TextView's text followed by "|", buttons
        // included: a row holding "A" and "B" gives "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
