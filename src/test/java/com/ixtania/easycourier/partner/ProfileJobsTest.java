/*
 * Robolectric tests that drive the courier app's profile area through its navigation drawer
 * against the shared SERVER stub from AppTestBase. The drawer rows used are 0 for profile details,
 * 1 for the parcel list and 3 for payouts. Each test logs in, opens a row with drawerRow, and
 * works the screen through view ids. It then polls with waitUntil until the stub's JSON state or
 * the views reflect the action. The private helpers at the end find the drawer row, parcel list,
 * nested fragments and photo chooser items that the tests act on.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.fragments.OrdersMultiReceiversInfoFragment;
import com.ixtania.easycourier.partner.fragments.PhotoChooseDialogFragment;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** J21-J23: profile details, my parcels and payout, reached from the drawer. */
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void detailsShownEditedSavedWithGeocodedAddress() {
        // Every test starts from a fresh login, so the profile fields below come from the stub's
        // seeded partner record.
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 0);
        // The parcel counter is the field waited on, as a sign that the profile data has finished
        // loading before the other fields are read.
        waitUntil(() -> text(a, R.id.txtParcelsDelivered).endsWith(" 3"));
        assertEquals("Aminah Rahman", text(a, R.id.txtName));
        assertTrue(text(a, R.id.txtFrom).endsWith("12 Jalan Telawi, Kuala Lumpur, Wilayah Persekutuan Kuala Lumpur, Malaysia"));
        assertTrue(text(a, R.id.txtVehicleType).endsWith("Motorbike"));

        // The first press of btnSave switches to edit mode, shown by linEdits becoming visible;
        // the second press at the next click submits.
        click(a, R.id.btnSave);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linEdits).getVisibility());
        type(a, R.id.etName, "Aminah R. Binti");
        type(a, R.id.etFrom, "Pavilion Kuala Lumpur");
        type(a, R.id.etColor, "Black");
        click(a, R.id.btnSave);
        // The vehicle colour is polled because the save reaches the stub asynchronously; once it
        // lands, the other fields are checked against the same record.
        waitUntil(() -> "Black".equals(SERVER.partner("aminah@courier.example").getAsJsonObject("vehicle").get("color").getAsString()));
        JsonObject me = SERVER.partner("aminah@courier.example");
        assertEquals("Aminah R. Binti", me.get("full_name").getAsString());
        JsonObject address = me.getAsJsonObject("address");
        // The typed place name is stored as a structured address with route, number and country
        // code rather than as raw text; trim allows for surrounding whitespace in the stored
        // route.
        assertEquals("Jalan Bukit Bintang", address.get("route").getAsString().trim());
        assertEquals("168", address.get("number").getAsString());
        assertEquals("MY", address.get("country_code").getAsString());
        // Returning to linTexts shows that edit mode has closed after a successful save.
        waitUntil(() -> a.findViewById(R.id.linTexts).getVisibility() == View.VISIBLE);
        assertEquals("Aminah R. Binti", text(a, R.id.txtName));
        assertEquals(a.getString(R.string.info_success_updated_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnknownAddressSavesNothingAndNewPhoneAsksVerification() {
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 0);
        waitUntil(() -> !text(a, R.id.etFrom).isEmpty());
        // The whole partner record is snapshotted as a string so the later equality check proves
        // that neither rejected save changed anything.
        String before = SERVER.partner("aminah@courier.example").toString();
        click(a, R.id.btnSave);
        type(a, R.id.etName, "Somebody Else");
        type(a, R.id.etFrom, "");
        click(a, R.id.btnSave);
        // An empty location is rejected with a toast at once, with no wait, so the check runs
        // before any server call.
        assertEquals(a.getString(R.string.err_fill_location), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etFrom, "Atlantis Sunken Avenue");
        click(a, R.id.btnSave);
        // An unresolvable address must end with the not-found toast, the loading dialog dismissed
        // and the form still in edit mode.
        waitForToast(a.getString(R.string.err_location_not_found));
        assertFalse(a.isShowingLoadingDialog());
        assertEquals(before, SERVER.partner("aminah@courier.example").toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linEdits).getVisibility());

        type(a, R.id.etFrom, "KL Sentral");
        // A changed phone number, together with a resolvable address, triggers an SMS code. The
        // verification fragment is tagged tagProfilePhoneVerify, and phone_verified stays false
        // until the code is confirmed.
        type(a, R.id.etPhone, "+60111222333");
        click(a, R.id.btnSave);
        waitUntil(() -> !SERVER.smsCodes("+60111222333").isEmpty());
        waitUntil(() -> details(a).getChildFragmentManager().findFragmentByTag("tagProfilePhoneVerify") != null);
        assertFalse(SERVER.partner("aminah@courier.example").get("phone_verified").getAsBoolean());
    }

    @Test
    public void profileAndVehiclePicturesUploadedThroughChooser() throws Exception {
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 0);
        waitUntil(() -> !text(a, R.id.etFrom).isEmpty());

        // Registers MediaStandIn under the authority "media", so file scans made while handling
        // the picked image get a Uri back.
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        click(a, R.id.imgProfile);
        // Chooser index 1 is expected to launch ACTION_GET_CONTENT (the gallery); index 0, used
        // below, launches ACTION_IMAGE_CAPTURE.
        chooseItem(a, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(a.getCacheDir(), "face.jpg");
        try (FileOutputStream face = new FileOutputStream(picked)) {
            // A 4x4 bitmap is written so the picked file holds real image bytes; the upload check
            // only looks at the file name suffix.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, face);
        }
        // The gallery result carries the picked file's Uri as intent data, which is the path the
        // app must read.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> SERVER.partner("aminah@courier.example").has("profile_picture"));
        assertTrue(SERVER.partner("aminah@courier.example").getAsJsonObject("profile_picture").get("original").getAsString().endsWith("face.jpg"));

        click(a, R.id.imgVehiclePictureTxt);
        chooseItem(a, 0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result is returned with null data, so the app has to read the file it named
        // in EXTRA_OUTPUT. The file is filled with three bytes first so it exists and is not
        // empty.
        Files.write(new File(out.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> SERVER.partner("aminah@courier.example").getAsJsonObject("vehicle").has("image"));
        assertTrue(SERVER.partner("aminah@courier.example").getAsJsonObject("vehicle").getAsJsonObject("image")
                .get("small").getAsString().endsWith(new File(out.getPath()).getName()));
        // Waits for the app's image-pick flag to clear, so the relaunch below does not overlap an
        // unfinished pick.
        waitUntil(() -> !app.isImagePick());

        // Clears the queue of already started intents, then relaunches OrdersActivity to check
        // that the uploaded profile picture loads into circleView.
        drainStarted();
        OrdersActivity again = launch(OrdersActivity.class);
        waitUntil(() -> app.getCurrentUser().getProfile_picture() != null && again.findViewById(R.id.circleView) != null);
        waitForPicture((ImageView) again.findViewById(R.id.circleView));
    }

    @Test
    public void myParcelsInPagesEachOpensItsDetails() {
        // Appends 12 copies of order index 9, each with a new id from 200001 to 200012 and a
        // distinct created_at value. This makes the stored list long enough to need more than one
        // page.
        JsonArray orders = SERVER.state().getAsJsonArray("orders");
        for (int i = 0; i < 12; i++) {
            JsonObject o = orders.get(9).getAsJsonObject().deepCopy();
            o.addProperty("id", String.valueOf(200001 + i));
            o.addProperty("created_at", "2024-01-" + (10 + i) + "T08:00:00Z");
            orders.add(o);
        }
        SERVER.put("orders", orders);
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 1);
        ListView list = firstPage(a);
        // Selecting position 14, the end of the first 15-row page, is expected to load more rows,
        // so the adapter grows to 17.
        list.setSelection(14);
        waitUntil(() -> list.getAdapter().getCount() == 17);
        assertEquals("100006", ((OrdersEntity) list.getItemAtPosition(0)).getId());
        assertEquals("100013", ((OrdersEntity) list.getItemAtPosition(16)).getId());

        for (int position : new int[]{16, 0}) {
            // Position 16 is clicked on the list already in hand. After the back-stack pop the
            // list is fetched again through firstPage and waited on until its first page of 15 is
            // back, before position 0 is clicked.
            ListView shown = position == 16 ? list : firstPage(a);
            String id = ((OrdersEntity) shown.getItemAtPosition(position)).getId();
            shadowOf(shown).performItemClick(position);
            waitUntil(() -> text(a, R.id.txtOrderId).contains(id));
            assertTrue(profileChild(a, "tagProfileParcelDetails") instanceof OrdersMultiReceiversInfoFragment);
            // Popping the child back stack of the tagOrdersProfile fragment closes the parcel
            // details and returns to the list for the next loop pass.
            a.getSupportFragmentManager().findFragmentByTag("tagOrdersProfile").getChildFragmentManager().popBackStackImmediate();
            idle();
        }
    }

    @Test
    public void payoutShowsReportAndRequestsWirePayout() {
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 3);
        // The seeded balance is 60.00 MYR. The report lists one parcel earning 10.00, and
        // switching to online payments shows the 60.00 total.
        waitUntil(() -> "60.00 MYR".equals(text(a, R.id.balance_amount)));
        ListView list = a.findViewById(R.id.listParcels);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("10.00 MYR", text(a, R.id.txtTotalEarnings));
        a.findViewById(R.id.radioOnlinePayments).performClick();
        idle();
        assertEquals("60.00 MYR", text(a, R.id.txtTotalEarnings));

        click(a, R.id.relRequestPayout);
        assertEquals("Maybank", text(a, R.id.etBankName));
        assertEquals(View.GONE, a.findViewById(R.id.radioPaypal).getVisibility());
        // 20 is below the 50.00 minimum, so the request is refused with a message that starts with
        // that minimum.
        type(a, R.id.redeem_amount, "20");
        click(a, R.id.btn_redeem);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Amount must be at least 50.00 MYR"));

        type(a, R.id.etBankName, "");
        click(a, R.id.btn_redeem);
        assertEquals(a.getString(R.string.error_please_fill_all_data), ShadowToast.getTextOfLatestToast());
        type(a, R.id.etBankName, "CIMB");
        // 5O contains a letter and fails the number check. The payouts array still holds only its
        // one seeded entry, so none of the three rejected attempts reached the stub.
        type(a, R.id.redeem_amount, "5O");
        click(a, R.id.btn_redeem);
        assertEquals(a.getString(R.string.redeem_must_be_number), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SERVER.state().getAsJsonArray("payouts").size());

        type(a, R.id.redeem_amount, "55");
        click(a, R.id.btn_redeem);
        // Requesting 55 out of 60 leaves 5.00 MYR. The new payout is appended at index 1 with
        // status pending and the edited bank name.
        waitUntil(() -> "5.00 MYR".equals(text(a, R.id.balance_amount)));
        JsonObject payout = SERVER.state().getAsJsonArray("payouts").get(1).getAsJsonObject();
        assertEquals("pending", payout.get("status").getAsString());
        assertEquals(55.0, payout.get("amount").getAsDouble(), 0.001);
        assertEquals("CIMB", payout.getAsJsonObject("withdrawal_account").get("bank_name").getAsString());
        assertEquals("MY", payout.getAsJsonObject("withdrawal_account").get("swift").getAsString());
        assertEquals(a.getString(R.string.info_payout_request_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payoutRequestAnsweredAfterLeavingThePayoutScreenIsStillConfirmed() {
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 3);
        waitUntil(() -> "60.00 MYR".equals(text(a, R.id.balance_amount)));
        click(a, R.id.relRequestPayout);
        type(a, R.id.redeem_amount, "55");
        assertTrue(a.findViewById(R.id.btn_redeem).performClick());
        // Leaving the payout screen right after submitting must not lose the reply: the stub
        // records the second payout, the loading dialog closes, and the success toast still
        // appears.
        a.onBackPressed();
        waitUntil(() -> SERVER.state().getAsJsonArray("payouts").size() == 2 && !a.isShowingLoadingDialog());
        assertTrue(ShadowToast.showedToast(a.getString(R.string.info_payout_request_success)));
    }

    @Test
    public void payoutWithoutBalanceOrAccountCannotBeRequested() {
        // Replaces the payout period with one that has no balance data and removes
        // withdrawal_account from the first partner entry. The screen then shows a 0.00 balance, a
        // disabled redeem button, wire transfer preselected and an empty bank name.
        SERVER.put("payout_period", new JsonParser().parse("{\"starts_at\":\"2024-06-01T00:00:00Z\",\"currency\":\"MYR\",\"minimum_amount\":50}"));
        JsonArray partners = SERVER.state().getAsJsonArray("partners");
        partners.get(0).getAsJsonObject().remove("withdrawal_account");
        SERVER.put("partners", partners);
        OrdersActivity a = loginAs("aminah@courier.example", "secret123");
        drawerRow(a, 3);
        waitUntil(() -> "0.00 MYR".equals(text(a, R.id.balance_amount)));
        assertFalse(a.findViewById(R.id.btn_redeem).isEnabled());
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radioWire)).isChecked());
        assertEquals("", text(a, R.id.etBankName));
    }

    /**
     * Waits first for the list view to exist and then for its adapter to hold the 15 rows the
     * tests treat as the first page.
     */
    private static ListView firstPage(OrdersActivity a) {
        waitUntil(() -> a.findViewById(R.id.listParcels) != null);
        ListView list = a.findViewById(R.id.listParcels);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        return list;
    }

    /** The device's media provider: scanning a file gives its Uri. */
    public static class MediaStandIn extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * RecyclerView binds rows lazily, so the view holder is polled for before clicking, and idle
     * lets the resulting navigation settle.
     */
    private static void drawerRow(OrdersActivity a, int position) {
        RecyclerView drawer = a.findViewById(R.id.leftDrawer);
        waitUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
        assertTrue(drawer.findViewHolderForAdapterPosition(position).itemView.performClick());
        idle();
    }

    /**
     * Searches the child fragment manager of each top-level fragment, skipping null entries, and
     * returns the first match for the tag, or null if none holds it.
     */
    private static Fragment profileChild(OrdersActivity a, String tag) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f != null && f.getChildFragmentManager().findFragmentByTag(tag) != null)
                return f.getChildFragmentManager().findFragmentByTag(tag);
        return null;
    }

    private static Fragment details(OrdersActivity a) {
        return profileChild(a, "tagProfileDetails");
    }

    /**
     * The chooser is a dialog fragment nested under the profile details fragment. Its items sit in
     * the MaterialDialog's RecyclerView and are polled for before the click, as in drawerRow.
     */
    private static void chooseItem(OrdersActivity a, int index) {
        PhotoChooseDialogFragment chooser = (PhotoChooseDialogFragment) details(a).getChildFragmentManager()
                .findFragmentByTag("tagPhotoChoose");
        assertNotNull(chooser);
        RecyclerView items = ((MaterialDialog) chooser.getDialog()).getRecyclerView();
        waitUntil(() -> items.findViewHolderForAdapterPosition(index) != null);
        assertTrue(items.findViewHolderForAdapterPosition(index).itemView.performClick());
        idle();
    }
}
