/*
 * Robolectric tests of the orders home: refreshing the partner's own data and session, sending the
 * position, the map and its markers, the Now and Later lists with paging and pull to refresh,
 * search, group details, and the phone verification dialog. Tests set a GPS position, log in
 * through the fake SERVER, and read rows from the lists' laid-out children, which is why the class
 * uses a tall screen. The list checks go through waitForNearbyLists, because both lists load from
 * requests sent some time after the map moves. The helpers at the end log in with a server change,
 * edit the first partner, read texts and order ids, and fake a pull-to-refresh gesture.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtania.easycourier.partner.activities.GalleryActivity;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.neworders.LaterOrdersFragment;
import com.ixtania.easycourier.partner.fragments.neworders.NowOrdersFragment;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J11-J14, J19, J20: the orders home, its map and lists, order details, search, phone dialog. */
@Config(qualifiers = "w480dp-h1400dp")
public class OrdersJobsTest extends AppTestBase {
    /**
     * Login email of the first partner in the server state, which changeAminah edits.
     */
    private static final String AMINAH = "aminah@courier.example";

    /** J11: me refresh into the drawer header and the stored user, tokens kept; position sent. */
    @Test
    public void homeRefreshesMeIntoDrawerAndSendsPosition() {
        setPosition(3.15, 101.70);
        // The new full name is set on the server after login but before the orders screen starts.
        // The screen's refresh must then bring it into the drawer header and the stored user.
        OrdersActivity orders = loginThen(() -> changeAminah("full_name", "Aminah binti Rahman"));
        waitUntil(() -> "Aminah binti Rahman".equals(text(header(orders), R.id.name)));
        String stored = SharedPreferencesHelper.getSharedPreferencesString(app, "USER_KEY", "");
        assertTrue(stored.contains("Aminah binti Rahman"));
        // The stored user keeps the access token from login across the refresh.
        assertTrue(stored.contains(app.getCurrentUser().getAccess_token()));
        assertEquals(getString(R.string.orders_nearby), text(orders, R.id.txtScreenTitle));

        waitUntil(() -> SERVER.state().getAsJsonArray("positions").size() > 0);
        JsonObject position = SERVER.state().getAsJsonArray("positions").get(0).getAsJsonObject();
        assertEquals(3.15, position.get("latitude").getAsDouble(), 1e-9);
        // The position report lists the orders under way for this partner, 100006 and 100007.
        assertEquals("[\"100006\",\"100007\"]", position.get("orders").toString());
        // The app keeps the same position as its current location.
        assertEquals(101.70, app.getUserCurrentLocation().getLongitude(), 1e-9);
    }

    /** J11: a 401 on the me refresh logs the partner out to the login screen. */
    @Test
    public void revokedSessionLogsOutToLogin() {
        loginThen(() -> {
            try {
                // Reset while login is in progress, so the orders screen's refresh meets a 401 and
                // must go back to login with no stored user.
                SERVER.reset();
            } catch (java.io.IOException e) {
                // reset() declares an IOException, which a Runnable cannot throw, so it is
                // rethrown as a test failure.
                throw new AssertionError(e);
            }
        });
        follow(LoginActivity.class);
        waitUntil(() -> app.getCurrentUser() == null);
        assertEquals("", SharedPreferencesHelper.getSharedPreferencesString(app, "USER_KEY", ""));
    }

    /** J12 and J14: the map moves to the position, shows the orders in view, a marker opens details. */
    @Test
    public void mapShowsNearbyOrdersAndMarkerOpensDetails() {
        setPosition(3.15, 101.70);
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        GoogleMap map = map(orders);
        waitUntil(() -> map.getMarkers().size() == 5);
        // The camera must have moved so that the set position lies strictly inside the visible
        // region.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(bounds.southwest.latitude < 3.15 && 3.15 < bounds.northeast.latitude);
        assertTrue(bounds.southwest.longitude < 101.70 && 101.70 < bounds.northeast.longitude);
        Marker klcc = null;
        for (Marker m : map.getMarkers()) {
            // No marker may be for a Penang order, which is out of range for a position in the
            // capital.
            assertFalse(m.getTitle(), m.getTitle().contains("Penang"));
            if (m.getTitle().startsWith("Petronas")) klcc = m;
        }
        map.clickMarker(klcc);
        // The first click only shows the info window; clicking the window opens the details of
        // order 100001.
        assertTrue(klcc.isInfoWindowShown());
        map.clickInfoWindow(klcc);
        waitUntil(() -> text(orders, R.id.txtOrderId).endsWith("100001"));
        assertEquals("Two signed contracts in envelopes", text(orders, R.id.txtDescription));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.btnReserve).getVisibility());

        GridView grid = (GridView) orders.findViewById(R.id.gridImages);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the second of the two images must start the gallery activity.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
    }

    /** J12, J13: map/list toggle; Now and Later hold only their start type; a group's details. */
    @Test
    public void listsSplitByStartTypeAndGroupDetailsShowEveryReceiver() {
        setPosition(3.15, 101.70);
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        click(orders, R.id.actionList);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.linListContainer).getVisibility());
        // List mode hides the list action and shows the map action; switching back reverses both.
        assertEquals(View.GONE, orders.findViewById(R.id.actionList).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.actionMap).getVisibility());

        UltimateRecyclerView now = list(orders, NowOrdersFragment.class);
        UltimateRecyclerView later = list(orders, LaterOrdersFragment.class);
        waitForNearbyLists(() -> ids(now).size() == 4 && ids(later).size() == 1);
        // The Now list holds four orders, newest first. Later holds only 100003.
        assertEquals(Arrays.asList("100005", "100004", "100002", "100001"), ids(now));
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.fragment_new_orders_tab);
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("100003"), ids(later));
        tabs.getTabAt(0).select();

        click(orders, R.id.actionMap);
        // One second of main-looper time lets the switch back to the map finish before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, orders.findViewById(R.id.linListContainer).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.actionMap).getVisibility());
        click(orders, R.id.actionList);

        row(now, "100004").performClick();
        waitUntil(() -> text(orders, R.id.txtOrderId).endsWith("100004")
                && ((ViewGroup) orders.findViewById(R.id.lnGroupOrders)).getChildCount() == 2);
        ViewGroup group = (ViewGroup) orders.findViewById(R.id.lnGroupOrders);
        assertEquals("Jalan Telawi 1, Bangsar Village", text(group.getChildAt(0), R.id.txtLocation));
        assertEquals("Mid Valley Megamall, Lingkaran Syed Putra", text(group.getChildAt(1), R.id.txtLocation));
        assertEquals(1, ((ViewGroup) orders.findViewById(R.id.lnReceivers)).getChildCount());
        group.getChildAt(1).performClick();
        waitUntil(() -> text(orders, R.id.txtOrderId).endsWith("100005"));
        assertTrue(text(orders.findViewById(R.id.lnReceivers), R.id.txtReceiver).contains("Mid Valley"));

        click(orders, R.id.relSideMenu);
        // The side menu button on the details screen leads back to the lists, and the Now list is
        // loaded again.
        UltimateRecyclerView back = list(orders, NowOrdersFragment.class);
        waitForNearbyLists(() -> ids(back).size() == 4);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.imgSideMenu).getVisibility());
    }

    /** J13: a second page appends on load more; pull to refresh starts again from page one. */
    @Test
    public void nowListPagesAndRefreshes() {
        // Twenty extra Now orders make the list longer than one page.
        addNowOrders(20);
        setPosition(3.15, 101.70);
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        click(orders, R.id.actionList);
        UltimateRecyclerView now = list(orders, NowOrdersFragment.class);
        waitForNearbyLists(() -> now.getAdapter().getItemCount() == 16);
        // Scrolling far past the end triggers load more, which appends the second page.
        now.mRecyclerView.scrollBy(0, 100000);
        waitUntil(() -> now.getAdapter().getItemCount() == 25);

        pullToRefresh(now);
        // Refresh reloads from page one, so the count drops back to that of the first page.
        waitUntil(() -> now.getAdapter().getItemCount() == 16);

        click(orders, R.id.actionSearch);
        // A search with empty fields returns nearby orders and pages the same way.
        click(orders, R.id.btnSearch);
        waitUntil(() -> orders.findViewById(R.id.listOrders) != null
                && ((UltimateRecyclerView) orders.findViewById(R.id.listOrders)).getAdapter().getItemCount() == 16);
        UltimateRecyclerView results = (UltimateRecyclerView) orders.findViewById(R.id.listOrders);
        results.mRecyclerView.scrollBy(0, 100000);
        waitUntil(() -> results.getAdapter().getItemCount() == 26);
    }

    /** J13: a later position reloads both lists from page one, so no order is listed twice. */
    @Test
    public void newPositionReloadsListsWithoutRepeats() {
        setPosition(3.15, 101.70);
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        click(orders, R.id.actionList);
        UltimateRecyclerView now = list(orders, NowOrdersFragment.class);
        UltimateRecyclerView later = list(orders, LaterOrdersFragment.class);
        waitForNearbyLists(() -> ids(now).size() == 4 && ids(later).size() == 1);
        // The added order only appears if moving the camera reloads the lists.
        addNowOrders(1);
        click(orders, R.id.actionMap);
        map(orders).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(3.151, 101.701), 12));
        click(orders, R.id.actionList);
        waitForNearbyLists(() -> ids(now).contains("200001"));
        // The reloaded list starts again from page one. Each order appears once, and 200001 is
        // last because it was created earlier than the others.
        assertEquals(Arrays.asList("100005", "100004", "100002", "100001", "200001"), ids(now));
        assertEquals(Arrays.asList("100003"), ids(later));
    }

    /** J12, J13: a position south of the equator counts as known; its nearby orders are listed. */
    @Test
    public void positionSouthOfEquatorListsItsOrders() {
        addNowOrders(1);
        JsonArray all = SERVER.state().getAsJsonArray("orders");
        JsonObject from = all.get(all.size() - 1).getAsJsonObject().getAsJsonObject("from");
        // Moves the added order's pickup south of the equator, to the same point as the phone's
        // position.
        from.addProperty("latitude", -6.2);
        from.addProperty("longitude", 106.8);
        SERVER.put("orders", all);
        setPosition(-6.2, 106.8);
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        click(orders, R.id.actionList);
        UltimateRecyclerView now = list(orders, NowOrdersFragment.class);
        // A negative latitude must still count as a known position, leaving exactly the one nearby
        // order.
        waitForNearbyLists(() -> ids(now).equals(Arrays.asList("200001")));
    }

    /**
     * J19: an unknown address shows not found, so does a blank one the geocoder refuses; a comma
     * price is refused; addresses, types and price filter; details open.
     */
    @Test
    public void searchByAddressesTypesAndPrice() {
        OrdersActivity orders = loginAs(AMINAH, "secret123");
        click(orders, R.id.actionSearch);
        type(orders, R.id.etFrom, "Atlantis Sunken Harbour");
        click(orders, R.id.btnSearch);
        // An unknown address shows not found and must not leave the loading dialog up.
        waitUntil(() -> ShadowToast.showedToast(getString(R.string.err_location_not_found)));
        assertFalse(orders.isShowingLoadingDialog());
        int toasts = ShadowToast.shownToastCount();
        // A single space is sent to the geocoder as well. The test checks only that one more toast
        // appears and that loading ends.
        type(orders, R.id.etFrom, " ");
        click(orders, R.id.btnSearch);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(orders.isShowingLoadingDialog());
        type(orders, R.id.etFrom, "");
        // "12,5" uses a comma, so the price is refused as not a number before any search starts.
        type(orders, R.id.etPrice, "12,5");
        click(orders, R.id.btnSearch);
        assertTrue(ShadowToast.showedToast(getString(R.string.redeem_must_be_number)));

        type(orders, R.id.etFrom, "Petronas Twin Towers");
        type(orders, R.id.etTo, "Bangsar Village");
        // The letter and box type toggles together with price 10 narrow the results to three
        // orders, newest first.
        click(orders, R.id.imgLetter);
        click(orders, R.id.imgBox);
        type(orders, R.id.etPrice, "10");
        click(orders, R.id.btnSearch);
        waitUntil(() -> orders.findViewById(R.id.listOrders) != null
                && ids((UltimateRecyclerView) orders.findViewById(R.id.listOrders)).size() == 3);
        UltimateRecyclerView results = (UltimateRecyclerView) orders.findViewById(R.id.listOrders);
        assertEquals(Arrays.asList("100004", "100002", "100001"), ids(results));
        row(results, "100002").performClick();
        waitUntil(() -> text(orders, R.id.txtOrderId).endsWith("100002"));
        // Order 100002 has two receivers, both shown in its details.
        assertEquals(2, ((ViewGroup) orders.findViewById(R.id.lnReceivers)).getChildCount());
    }

    /** J20: an unverified phone met on the orders screen; wrong code, early resend, then the code. */
    @Test
    public void phoneDialogVerifiesWithResentCode() {
        // The unverified phone makes the orders screen show the verification dialog by itself.
        OrdersActivity orders = loginThen(() -> changeAminah("phone_verified", false));
        waitUntil(() -> orders.getSupportFragmentManager().findFragmentByTag("tagProfilePhoneVerify") != null);
        DialogFragment dialog = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("tagProfilePhoneVerify");
        View window = dialog.getDialog().getWindow().getDecorView();
        ((TextView) window.findViewById(R.id.editCode)).setText("0000");
        assertTrue(window.findViewById(R.id.btnVerify).performClick());
        // The server's message ends in a newline, so the toast text is matched exactly with it.
        waitUntil(() -> ShadowToast.showedToast("Verification code is invalid\n"));
        assertTrue(window.findViewById(R.id.lblSmsNotReceived).performClick());
        // Asking to resend before the timer ends only shows a please-wait toast and sends nothing.
        assertTrue(ShadowToast.showedToast(getString(R.string.info_please_wait_for_timer)));

        // 61 seconds of main-looper time run the resend timer out, so the next request sends one
        // SMS code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(window.findViewById(R.id.lblSmsNotReceived).performClick());
        waitUntil(() -> SERVER.smsCodes("+60123456789").size() == 1);
        ((TextView) window.findViewById(R.id.editCode)).setText(SERVER.smsCodes("+60123456789").get(0));
        assertTrue(window.findViewById(R.id.btnVerify).performClick());
        // The correct code closes the dialog and sets phone_verified on the server.
        waitUntil(() -> ShadowToast.showedToast(getString(R.string.info_success_phone_verification)));
        assertFalse(dialog.isAdded());
        assertTrue(SERVER.partner(AMINAH).get("phone_verified").getAsBoolean());
    }

    /** J20: the code's answer comes after the app went to the background; it closes the dialog. */
    @Test
    public void phoneVerifiedWhileInBackground() {
        OrdersActivity orders = loginThen(() -> {
            changeAminah("phone_verified", false);
            // The server's code is fixed at 4242, so the test can type it without reading sent
            // SMS.
            changeAminah("sms_code", "4242");
        });
        waitUntil(() -> orders.getSupportFragmentManager().findFragmentByTag("tagProfilePhoneVerify") != null);
        DialogFragment dialog = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("tagProfilePhoneVerify");
        View window = dialog.getDialog().getWindow().getDecorView();
        ((TextView) window.findViewById(R.id.editCode)).setText("4242");
        // The click and the pause and stop happen while holding SERVER's monitor, so the answer
        // comes only after the activity went to the background.
        synchronized (SERVER) {
            assertTrue(window.findViewById(R.id.btnVerify).performClick());
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(orders);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(orders);
        }
        // The dialog must still be removed once the answer arrives.
        waitUntil(() -> !dialog.isAdded());
        assertTrue(SERVER.partner(AMINAH).get("phone_verified").getAsBoolean());
    }

    // ---- helpers

    /** Logs in as aminah from the launcher; the server changes before the orders screen starts. */
    private OrdersActivity loginThen(Runnable serverChange) {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        type(login, R.id.etEmail, AMINAH);
        type(login, R.id.etPassword, "secret123");
        click(login, R.id.btnLogin);
        // Peeks without consuming, so follow() still finds the started orders activity after the
        // server change.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        serverChange.run();
        return follow(OrdersActivity.class);
    }

    /**
     * Edits the first partner in the server state. Booleans and strings are stored as their own
     * JSON types, and any other value type fails the String cast.
     */
    private static void changeAminah(String key, Object value) {
        JsonArray partners = SERVER.state().getAsJsonArray("partners");
        JsonObject aminah = partners.get(0).getAsJsonObject();
        if (value instanceof Boolean) aminah.addProperty(key, (Boolean) value);
        else aminah.addProperty(key, (String) value);
        SERVER.put("partners", partners);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(View root, int id) {
        View v = root == null ? null : root.findViewById(id);
        // Gives an empty string, not null, for a missing root or view, so callers can use endsWith
        // and equals directly.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static View header(OrdersActivity orders) {
        // The drawer header is the first child of the left drawer.
        return ((ViewGroup) orders.findViewById(R.id.leftDrawer)).getChildAt(0);
    }

    private static GoogleMap map(OrdersActivity orders) {
        final GoogleMap[] map = new GoogleMap[1];
        // The callback runs when the main looper idles; the array holds the map it was given.
        orders.getMapFragment().getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private void setPosition(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The app reads this as the GPS provider's last known position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * The lists load when the nearby screen posts the position, two seconds after a map query. Each
     * list has its own request, so both answers are waited for, whichever list the condition reads.
     */
    private void waitForNearbyLists(BooleanSupplier loaded) {
        waitUntil(() -> {
            // The request state is read before idling the looper, because the answers' callbacks
            // can run during that idle.
            boolean answered = nothingPending(); // read first: the answers' callbacks run just below
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // a reload may start, or answer, while the looper runs: then it is not done yet
            return answered && nothingPending() && shadowOf(Looper.getMainLooper()).isIdle() && loaded.getAsBoolean();
        });
    }

    private static UltimateRecyclerView list(OrdersActivity orders, Class<? extends Fragment> type) {
        Fragment f = findFragment(orders.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName(), f);
        // The list inside the fragment of the given class; fails with the class name if that
        // fragment is missing.
        return (UltimateRecyclerView) f.getView().findViewById(R.id.rvItems);
    }

    /** Order ids of the rows on screen, top first. */
    private static List<String> ids(UltimateRecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            String id = text(list.mRecyclerView.getChildAt(i), R.id.order_id);
            // Keeps the last six characters, the order id. A row with no order id text, such as a
            // footer, is skipped.
            if (!id.isEmpty()) out.add(id.substring(id.length() - 6));
        }
        return out;
    }

    private static View row(UltimateRecyclerView list, String id) {
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            View row = list.mRecyclerView.getChildAt(i);
            // Returns the row's clickable surface, whose click opens the order.
            if (text(row, R.id.order_id).endsWith(id)) return row.findViewById(R.id.surface_view);
        }
        throw new AssertionError("no row " + id);
    }

    private static void pullToRefresh(UltimateRecyclerView list) {
        // Scrolls to the top first, since the refresh gesture only starts there.
        list.mRecyclerView.scrollBy(0, -100000);
        View swipe = list.mSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A downward drag from y 10 to 800 in steps of 40 px, each 40 ms apart, then release. That
        // is far enough to trigger the refresh.
        for (int y = 40; y <= 800; y += 40)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue(list.mSwipeRefreshLayout.isRefreshing());
        // The spinner's animation, which calls the listener when it ends, needs a renderer.
        try {
            // Calls the refresh listener through reflection, because the animation that would call
            // it does not finish here.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds n active "now" orders like 100001, older than the world's, at the same pickup. */
    private static void addNowOrders(int n) {
        JsonArray all = SERVER.state().getAsJsonArray("orders");
        for (int i = 0; i < n; i++) {
            // Each copy is the first order with a new id counting up from 200001. Its created_at
            // hour is i, written with two digits, so n = 3 gives hours 00, 01 and 02.
            JsonObject o = all.get(0).getAsJsonObject().deepCopy();
            o.addProperty("id", String.valueOf(200001 + i));
            o.addProperty("created_at", String.format("2024-06-02T%02d:00:00Z", i));
            all.add(o);
        }
        // The whole array is put back, so the next request sees the added orders.
        SERVER.put("orders", all);
    }
}
