/*
 * Robolectric tests of order actions on the details screen: taking an order, cancelling a
 * reservation with a reason, confirming pickup with the sender's code, delivering each item by
 * code or reporting a problem, and group pickup. Each test logs in with a fixed GPS position,
 * captures the GoogleMap once its five markers exist, and opens an order through a marker's info
 * window. The location tracker service is checked through the started and stopped service queues.
 * Its static flags are reset around every test so one test's tracker state cannot reach the next.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.activities.SplashActivity;
import com.ixtania.easycourier.partner.tracker.ServiceLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15-J18: take, cancel, pick up and deliver an order from its details, reached from the map. */
public class OrderActionsTest extends AppTestBase {
    /**
     * Set by login() and reassigned when a test follows a new orders screen. The other helpers
     * read views from it.
     */
    private OrdersActivity orders;
    /**
     * Captured through getMapAsync in login(); open() finds markers on it.
     */
    private GoogleMap map;
    /**
     * Built by trackerUp(), and required before trackerStops() runs a tick.
     */
    private ServiceController<ServiceLocation> tracker;

    /**
     * Runs both before and after each test, because ServiceLocation keeps its running flag and
     * order list in static fields.
     */
    @Before
    @After
    public void noTrackerRunning() {
        ServiceLocation.isService = false;
        ServiceLocation.orders = null;
    }

    @Test
    public void takeOrderShowsPickupDetailsAndStartsTracking() {
        // The courier starts with no order under way, so the tracker must not be running yet.
        loginFree();
        assertFalse(trackerStarted());
        take("Bukit Bintang");
        assertEquals("reserved", SERVER.orderStatus("100002"));
        assertEquals("Lim Wei Ming", text(R.id.txtSenderName));
        assertEquals("+60167778899", text(R.id.txtPhoneNo));
        assertTrue(text(R.id.txtAddress).startsWith("168 Jalan Bukit Bintang"));
        // Taking an order must start the location tracker service.
        assertTrue(trackerStarted());
        click(orders, R.id.imgCallSender);
        // The call button dials the sender's number with ACTION_DIAL rather than placing the call.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+60167778899", dial.getDataString());
        click(orders, R.id.btnNavigate);
        // Navigate starts a geo: Uri with the pickup coordinates and the URL-encoded address as
        // query.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("geo:3.149,101.7134?q=168%20Jalan"));
    }

    @Test
    public void cancelReservationNeedsReasonThenFreesOrderAndStopsTracking() {
        loginFree();
        take("Petronas");
        // The started tracker is run as a real service, so trackerStops() can later tick it.
        trackerUp();
        click(orders, R.id.btnViewOrder);
        waitUntil(() -> shown(R.id.btnCancelReservation));
        click(orders, R.id.btnCancelReservation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no reason must toast, keep the dialog open, and leave the order
        // reserved.
        press(dialog, R.id.btn_submit);
        assertEquals(app.getString(R.string.please_input_cancel_reason), toast());
        assertTrue(dialog.isShowing());
        assertEquals("reserved", SERVER.orderStatus("100001"));

        Spinner reasons = (Spinner) dialog.findViewById(R.id.rvSpinner);
        // Selects reason position 2 directly through the listener. The reason text sent is then
        // cancel_reason_content_2.
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 2, 2);
        ((TextView) dialog.findViewById(R.id.other_reason)).setText("Flat tyre");
        press(dialog, R.id.btn_submit);
        waitUntil(() -> !dialog.isShowing() && shown(R.id.btnReserve));
        assertEquals("active", SERVER.orderStatus("100001"));
        JsonArray cancels = SERVER.state().getAsJsonArray("cancellations");
        // The recorded reason follows the form "Cancelled by Courier: <email> with Reason:
        // <reason> - Note : <note>".
        assertEquals("Cancelled by Courier: aminah@courier.example with Reason: "
                        + app.getString(R.string.cancel_reason_content_2) + " - Note : Flat tyre",
                cancels.get(cancels.size() - 1).getAsJsonObject().get("reason").getAsString());
        // With the order freed, the next tracker tick stops the service.
        assertTrue(trackerStops());
    }

    @Test
    public void pickupWithSenderCodeThenDeliverEachItemOrReportProblem() {
        loginFree();
        take("Bukit Bintang");
        trackerUp();
        click(orders, R.id.btnViewOrder);
        waitUntil(() -> shown(R.id.btnConfirmPickup));
        click(orders, R.id.btnConfirmPickup);
        MaterialDialog pickup = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A wrong sender code is refused with the dialog still open and the order still reserved.
        // The correct code then marks it picked_up and shows a deliver button on the second
        // receiver row.
        submitPickup(pickup, "0000");
        assertEquals(app.getString(R.string.invalid_code), toast());
        assertTrue(pickup.isShowing());
        assertEquals("reserved", SERVER.orderStatus("100002"));
        submitPickup(pickup, "3377");
        waitUntil(() -> deliver(1) != null);
        assertFalse(pickup.isShowing());
        assertEquals("picked_up", SERVER.orderStatus("100002"));
        // The tracker keeps running while a picked-up order is still under way.
        assertFalse(trackerStops());

        Dialog code = openDelivery(0);
        // A wrong code for item 0 keeps its dialog open and leaves the item pending. The right
        // code delivers that item while the order stays picked_up until every item is done.
        submitCode(code, "6642");
        waitUntil(() -> app.getString(R.string.invalid_code).equals(toast()));
        assertTrue(code.isShowing());
        assertEquals("pending", item("100002", 0));
        submitCode(code, "5521");
        waitUntil(() -> !code.isShowing());
        assertEquals(app.getString(R.string.info_success_verification), toast());
        assertEquals("delivered", item("100002", 0));
        assertEquals("picked_up", SERVER.orderStatus("100002"));

        Dialog report = openDelivery(1);
        ((android.widget.CheckBox) report.findViewById(R.id.report_problem)).setChecked(true);
        RecyclerView problems = (RecyclerView) report.findViewById(R.id.rvItems);
        problems.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        problems.layout(0, 0, 480, 400);
        problems.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        press(report, R.id.btn_submit);
        waitUntil(() -> !report.isShowing());
        assertEquals(app.getString(R.string.info_submmit_verification), toast());
        // The report goes to the server with the item id and the first problem's text, and the
        // item stays pending.
        JsonObject problem = SERVER.state().getAsJsonArray("problems").get(0).getAsJsonObject();
        assertEquals("500022", problem.get("order_item_id").getAsString());
        assertEquals(app.getString(R.string.report_problem_content_1), problem.get("reason").getAsString());
        assertEquals("pending", item("100002", 1));

        // Delivering the last pending item completes the whole order. Its deliver buttons then
        // disappear and the tracker stops.
        Dialog last = openDelivery(1);
        submitCode(last, "6642");
        waitUntil(() -> !last.isShowing());
        assertEquals("delivered", SERVER.orderStatus("100002"));
        waitUntil(() -> deliver(0) == null);
        assertTrue(trackerStops());
    }

    @Test
    public void groupPickupCodeIsCheckedByServer() {
        login();
        // Taking order 100005 reserves it. A wrong group code is refused by the server, and the
        // right one marks both 100004 and 100005 picked_up.
        take("Chow Kit");
        assertEquals("reserved", SERVER.orderStatus("100005"));
        click(orders, R.id.btnViewOrder);
        waitUntil(() -> shown(R.id.btnConfirmPickup));
        click(orders, R.id.btnConfirmPickup);
        MaterialDialog pickup = (MaterialDialog) ShadowDialog.getLatestDialog();
        submitPickup(pickup, "4821");
        waitUntil(() -> "Invalid code".equals(toast()));
        assertTrue(pickup.isShowing());
        assertEquals("reserved", SERVER.orderStatus("100004"));
        submitPickup(pickup, "9090");
        waitUntil(() -> !pickup.isShowing() && deliver(0) != null);
        assertEquals("picked_up", SERVER.orderStatus("100004"));
        assertEquals("picked_up", SERVER.orderStatus("100005"));
    }

    @Test
    public void orderTakenByAnotherPartnerCannotBeTaken() {
        login();
        open("Petronas");
        // The server is changed after the details were shown, so the reserve click meets an order
        // already reserved by partner 1002.
        edit("100001", "courier", "1002");
        edit("100001", "status", "reserved");
        click(orders, R.id.btnReserve);
        waitUntil(() -> "This order has already been taken by another partner".equals(toast()));
        assertNull(orders.findViewById(R.id.txtSenderName));
        // The refused reserve must not move the order to this partner.
        assertEquals("1002", order(SERVER.state().getAsJsonArray("orders"), "100001").get("courier").getAsString());

        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("orderId", "100008")).setup();
        orders = follow(OrdersActivity.class);
        // Order 100008 is opened through the splash's orderId extra; its details must offer no
        // reserve button.
        waitUntil(() -> text(R.id.txtOrderId) != null && text(R.id.txtOrderId).endsWith("100008"));
        assertFalse(shown(R.id.btnReserve));
    }

    @Test
    public void cancelFromThankYouScreenGoesBackToMap() {
        login();
        take("Petronas");
        // cancelOrder leaves the reason spinner untouched, so the recorded reason is "N/A" with
        // the note.
        Dialog dialog = cancelOrder("Too far");
        waitUntil(() -> !dialog.isShowing());
        assertEquals("active", SERVER.orderStatus("100001"));
        assertTrue(SERVER.state().getAsJsonArray("cancellations").toString().contains("with Reason: N/A - Note : Too far"));
        // After cancelling, the details are closed and the map shows again, so neither the reserve
        // button nor the sender name remains.
        assertNull(orders.findViewById(R.id.btnReserve));
        assertNull(orders.findViewById(R.id.txtSenderName));
    }

    /** J15, J16: navigate and cancel on the thank-you screen while its reload is still pending. */
    @Test
    public void navigateAndCancelBeforeTheOrderReloadAnswers() throws InterruptedException {
        login();
        open("Petronas");
        assertTrue(orders.findViewById(R.id.btnReserve).performClick());
        while (!"reserved".equals(SERVER.orderStatus("100001"))) Thread.sleep(5);
        // Navigate and cancel run while holding SERVER's monitor, which per the method's Javadoc
        // keeps the thank-you screen's reload from answering first.
        synchronized (SERVER) {
            waitUntil(() -> orders.findViewById(R.id.btnNavigate) != null);
            click(orders, R.id.btnNavigate);
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("geo:3.1579,101.7116?q=Petronas"));
            cancelOrder("Too far");
        }
        // Once the lock is released, the cancel must still reach the server and free the order.
        waitUntil(() -> "active".equals(SERVER.orderStatus("100001")));
    }

    private void login() {
        // Fixes the last known GPS position before login, so the map centres there.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.15);
        here.setLongitude(101.71);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        orders = loginAs("aminah@courier.example", "secret123");
        orders.getMapFragment().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        // Waits for the map callback and all five order markers; open() depends on those markers.
        waitUntil(() -> map != null && map.getMarkers().size() == 5);
    }

    /** Logs in as a courier with no order under way, so tracking starts from none. */
    private void loginFree() {
        // Marks the two orders under way as delivered, so the partner starts with nothing in
        // progress.
        edit("100006", "status", "delivered");
        edit("100007", "status", "delivered");
        login();
    }

    private void open(String place) {
        // Opens the first marker whose title contains the place text, and fails with that text if
        // none matches.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().contains(place)) {
                map.clickInfoWindow(marker);
                waitUntil(() -> shown(R.id.btnReserve));
                return;
            }
        }
        throw new AssertionError(place);
    }

    private void take(String place) {
        open(place);
        click(orders, R.id.btnReserve);
        // Waits until the pickup details are filled, phone included, which shows the reserve
        // answer arrived.
        waitUntil(() -> text(R.id.txtSenderName) != null && text(R.id.txtPhoneNo).startsWith("+60"));
    }

    /** Cancels from the thank-you screen: confirms, gives the note and submits; returns the reason dialog. */
    private Dialog cancelOrder(String note) {
        click(orders, R.id.btnCancelOrder);
        // Confirms the first alert, then fills the note on the reason dialog that follows and
        // submits it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.other_reason)).setText(note);
        press(dialog, R.id.btn_submit);
        return dialog;
    }

    private boolean trackerStarted() {
        boolean started = false;
        // Drains every queued started service and returns true if any was ServiceLocation. Each
        // call therefore sees only services started since the last one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= ServiceLocation.class.getName().equals(i.getComponent().getClassName());
        }
        return started;
    }

    /** Runs the service the app started, as the device would. */
    private void trackerUp() {
        assertTrue(trackerStarted());
        // startCommand is given flags 0 and start id 1.
        tracker = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
    }

    /** One tick of the tracker: true when it stopped itself for want of an order under way. */
    private boolean trackerStops() {
        // Runs one GPS tick by hand and checks whether the service then asked to stop itself.
        tracker.get().GpsFinder.run();
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped != null && ServiceLocation.class.getName().equals(stopped.getComponent().getClassName());
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // Trimmed because server messages end in a newline, as "Invalid code" does when compared
        // above.
        return text == null ? null : text.trim();
    }

    private static void submitPickup(MaterialDialog dialog, String code) {
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles the main looper after the positive button, so the pickup request is sent before
        // the test checks.
        idle();
    }

    private Dialog openDelivery(int row) {
        assertTrue(deliver(row).performClick());
        return ShadowDialog.getLatestDialog();
    }

    private static void submitCode(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.confirmCode)).setText(code);
        press(dialog, R.id.btn_submit);
    }

    /** Clicks a dialog's button; ButterKnife takes the next click only after the main looper ran. */
    private static void press(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
        idle();
    }

    private View deliver(int row) {
        ViewGroup rows = (ViewGroup) orders.findViewById(R.id.lnReceivers);
        // Null when the receivers list is absent, has no such row, or the row's deliver button is
        // not visible.
        View button = rows == null || rows.getChildCount() <= row ? null : rows.getChildAt(row).findViewById(R.id.btnDeliver);
        return button != null && button.getVisibility() == View.VISIBLE ? button : null;
    }

    private boolean shown(int id) {
        View view = orders.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        TextView view = (TextView) orders.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String item(String orderId, int index) {
        // Reads the delivery status of one item of an order straight from the server state.
        return order(SERVER.state().getAsJsonArray("orders"), orderId).getAsJsonArray("items")
                .get(index).getAsJsonObject().get("status").getAsString();
    }

    private static void edit(String orderId, String key, String value) {
        JsonArray all = SERVER.state().getAsJsonArray("orders");
        // Changes one field of an order and puts the whole array back, so the app sees it on its
        // next request.
        order(all, orderId).addProperty(key, value);
        SERVER.put("orders", all);
    }

    private static JsonObject order(JsonArray all, String id) {
        for (JsonElement o : all) {
            // Finds the order with that id and fails with the id if there is none.
            if (id.equals(o.getAsJsonObject().get("id").getAsString())) return o.getAsJsonObject();
        }
        throw new AssertionError(id);
    }
}
