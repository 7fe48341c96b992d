/*
 * Robolectric tests of the partner's money screens: paging the transaction history, topping up by
 * bank transfer with a receipt image and by MOLPay, refusing bad amounts, and paging order images
 * in the gallery. Each test logs in, reaches the screen through the orders drawer, drives the
 * views, then checks both the UI and what the fake SERVER recorded. Server data is changed by
 * editing a copy of its state and putting it back with SERVER.put before the screen asks for it.
 * MOLPay is run for real inside the test, and its result is handed back to the top-up screen as an
 * activity result.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.easycourier.partner.activities.GalleryActivity;
import com.ixtania.easycourier.partner.activities.MyTopUpActivity;
import com.ixtania.easycourier.partner.activities.MyTransactionListActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.activities.SplashActivity;
import com.ixtania.easycourier.partner.activities.TopUpThankYouActivity;
import com.molpay.molpayxdk.MOLPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** J28-J31: transaction history, top-ups by bank transfer and MolPay, the image gallery. */
public class MoneyJobsTest extends AppTestBase {
    /**
     * Exact toast texts for the amount checks: an empty amount gives INVALID, and anything under
     * 20 gives MINIMUM. Both the MOLPay form and the bank transfer form use them.
     */
    private static final String INVALID = "Amount is not valid. Please try again";
    private static final String MINIMUM = "Minimum amount should be equal or greater than RM20";

    @Test
    public void transactionHistoryPagesNewestFirstAndOpensTopUp() {
        // Twenty transactions for partner 1001, enough for one full page plus a second, shorter
        // one.
        JsonArray txs = new JsonArray();
        for (int i = 1; i <= 20; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", "" + (8000 + i));
            t.addProperty("partner", "1001");
            t.addProperty("title", "T" + i);
            // Even i is a credit of 5.0 and odd i a debit of 1.0, so T20 shows as "+RM 5.00" and
            // T19 as "-RM 1.00".
            t.addProperty("amount", i % 2 == 0 ? 5.0 : -1.0);
            t.addProperty("old_balance", 0.0);
            t.addProperty("new_balance", 0.0);
            // Each transaction is one minute later than the previous one, so T20 is the newest and
            // must be the first row.
            t.addProperty("created_at", 1714640400000L + i * 60000L);
            txs.add(t);
        }
        SERVER.put("transactions", txs);
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        MyTransactionListActivity list = drawer(orders, R.string.transaction_history, MyTransactionListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.listTransaction);
        // The first page holds 15 rows; the remaining 5 come only after load more.
        waitUntil(() -> rv.getAdapter().getItemCount() == 15);
        assertNotNull(findText(rv.getChildAt(0), "T20"));
        assertNotNull(findText(rv.getChildAt(0), "+RM 5.00"));
        assertNotNull(findText(rv.getChildAt(1), "-RM 1.00"));
        // A copy with one extra entry holding just id and partner. Serving it makes the next page
        // fail, which must show the server_maintain toast.
        JsonArray broken = txs.deepCopy();
        broken.add(new JsonParser().parse("{\"id\":\"8100\",\"partner\":\"1001\"}"));
        SERVER.put("transactions", broken);
        rv.scrollToPosition(14);
        waitForToast(app.getString(R.string.server_maintain));
        SERVER.put("transactions", txs);
        // The correct list is restored, then the list is scrolled back to the top and down to row
        // 14 again, so that load more fires a second time.
        rv.scrollToPosition(0);
        idle();
        rv.scrollToPosition(14);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(19);
        waitUntil(() -> findText(rv, "T1") != null);
        idle();
        // All 20 rows are loaded, and reaching the last row triggers no further page.
        assertEquals(20, rv.getAdapter().getItemCount());
        click(list, R.id.right_button);
        follow(MyTopUpActivity.class);
        // The right button opens the top-up screen and finishes the history screen rather than
        // leaving it on the back stack.
        assertTrue(list.isFinishing());
    }

    @Test
    public void bankTransferWithReceiptEndsOnThankYouAndReachesServer() throws Exception {
        MyTopUpActivity topUp = openTopUp();
        // The bank details arrive from the server, so the test waits for them before checking the
        // account number.
        waitUntil(() -> text(topUp, R.id.bankInfo2).contains("CIMB Bank"));
        assertTrue(text(topUp, R.id.bankInfo).contains("5140 2233 4455"));
        topUp.findViewById(R.id.btnBankTransfer).performClick();
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.lnBankTransfer).getVisibility());
        type(topUp, R.id.edtTransferAmount, "50");
        type(topUp, R.id.edtTransferDate, "12/12/2026");
        type(topUp, R.id.edtTransferNumber, "TRX-881");
        type(topUp, R.id.edtReferNumber, "DOC-1");
        type(topUp, R.id.edtBankName, "Maybank");
        // A three-byte file in the cache directory serves as the receipt; the server check below
        // looks only at its file name.
        File receipt = new File(topUp.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            out.write(new byte[]{1, 2, 3});
        }
        GridView grid = (GridView) topUp.findViewById(R.id.gridImages);
        // Clicking the first grid cell opens the picture chooser dialog, which is found by its
        // fragment tag.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        DialogFragment chooser = (DialogFragment) topUp.getSupportFragmentManager().findFragmentByTag("tagChoosePicture");
        clickText(chooser.getDialog().getWindow().getDecorView(), topUp.getString(R.string.choose_from_gallery));
        // Choosing the gallery must start ACTION_GET_CONTENT for a result. That request is
        // answered with the receipt's file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        drainStarted();
        shadowOf(topUp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        // Gives the screen 400 ms of main-looper time to add the picked image, so the grid then
        // holds exactly one image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, grid.getAdapter().getCount());
        click(topUp, R.id.btn_submit);
        follow(TopUpThankYouActivity.class);
        JsonArray requests = SERVER.state().getAsJsonArray("topup_requests");
        assertEquals(1, requests.size());
        JsonObject r = requests.get(0).getAsJsonObject();
        assertEquals("1001", r.get("partner").getAsString());
        assertEquals(50.0, r.get("amount").getAsDouble(), 0);
        // The five recorded fields are joined with spaces so a single assertion shows them all;
        // bank_info_id is expected to be 1.
        assertEquals("TRX-881 12/12/2026 1 Maybank DOC-1", r.get("transfer_number").getAsString() + " "
                + r.get("transfer_date").getAsString() + " " + r.get("bank_info_id").getAsString() + " "
                + r.get("bank").getAsString() + " " + r.get("doc_no").getAsString());
        assertTrue(r.getAsJsonObject("receipt").get("original").getAsString().endsWith("receipt.png"));
    }

    @Test
    public void topUpRefusesEmptyOrSmallAmountsAndServerRefusalKeepsScreen() {
        MyTopUpActivity topUp = openTopUp();
        // MOLPay is the preselected method.
        assertTrue(((android.widget.RadioButton) topUp.findViewById(R.id.btnMoPay)).isChecked());
        // An empty amount must give INVALID and 19.99 must give MINIMUM, and neither may start
        // MOLPay.
        for (String amount : new String[]{"", "19.99"}) {
            type(topUp, R.id.edtAmount, amount);
            click(topUp, R.id.btn_submit);
            assertEquals(amount.isEmpty() ? INVALID : MINIMUM, ShadowToast.getTextOfLatestToast());
            assertFalse(startedMolPay(topUp));
        }
        topUp.findViewById(R.id.btnBankTransfer).performClick();
        type(topUp, R.id.edtTransferDate, "12/12/2026");
        // On the bank transfer form, "50" passes the amount check. Only the two bad amounts have
        // their toast checked.
        for (String amount : new String[]{"", "19.99", "50"}) {
            type(topUp, R.id.edtTransferAmount, amount);
            click(topUp, R.id.btn_submit);
            if (!amount.equals("50")) assertEquals(amount.isEmpty() ? INVALID : MINIMUM, ShadowToast.getTextOfLatestToast());
        }
        // With a valid amount, the blank transfer number is the next thing refused. The server's
        // message keeps its trailing newline.
        waitForToast("Transfer number can't be blank\n");
        assertFalse(topUp.isFinishing());
        // No refused attempt may create a top-up request.
        assertEquals(0, SERVER.state().getAsJsonArray("topup_requests").size());
    }

    @Test
    public void molPayUnpaidShowsFailureAndNeverTopsUpThenPaidDoes() {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        click(orders, R.id.relSideMenu);
        clickText(orders.findViewById(R.id.leftDrawer), orders.getString(R.string.payout));
        waitUntil(() -> orders.findViewById(R.id.top_up) != null && orders.findViewById(R.id.top_up).isShown());
        click(orders, R.id.top_up);
        MyTopUpActivity topUp = follow(MyTopUpActivity.class);
        type(topUp, R.id.edtAmount, "50");
        click(topUp, R.id.btn_submit);
        // The toast count is taken before paying, so the end of the test can prove the paid flow
        // showed no toast.
        int toasts = ShadowToast.shownToastCount();
        java.util.Map<?, ?> details = (java.util.Map<?, ?>) payWithMolPay(topUp).getSerializableExtra("paymentDetails");
        // The payment details map sent to MOLPay must carry the amount, partner id as order id,
        // and the partner's name, email and phone.
        assertEquals("50.0 1001 Aminah Rahman aminah@courier.example +60123456789", details.get("mp_amount") + " "
                + details.get("mp_order_ID") + " " + details.get("mp_bill_name") + " " + details.get("mp_bill_email")
                + " " + details.get("mp_bill_mobile"));
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(alert, "Payment was not completed"));
        assertNotNull(findText(alert, topUp.getString(R.string.molpay_failure_top_up_description)));
        assertFalse(topUp.isFinishing());
        // An unpaid answer shows the failure alert and keeps the screen open. It also leaves the
        // server at 4 transactions and a balance of 67.5.
        assertEquals(4, SERVER.state().getAsJsonArray("transactions").size());
        assertEquals(67.5, SERVER.partner("aminah@courier.example").get("balance").getAsDouble(), 0);

        // From here on, the MOLPay activity answers as paid.
        MOLPayActivity.answerPaidForTest();
        click(topUp, R.id.btn_submit);
        payWithMolPay(topUp);
        follow(TopUpThankYouActivity.class);
        JsonArray txs = SERVER.state().getAsJsonArray("transactions");
        JsonObject t = txs.get(txs.size() - 1).getAsJsonObject();
        assertEquals("1001 50.0 Top-up via MOLPay (credit)", t.get("partner").getAsString() + " "
                + t.get("amount").getAsDouble() + " " + t.get("title").getAsString());
        // The paid top-up adds one credit transaction: 67.5 + 50 = 117.5, and the count goes from
        // 4 to 5.
        assertEquals(117.5, SERVER.partner("aminah@courier.example").get("balance").getAsDouble(), 0);
        assertEquals(5, txs.size());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void molPayOfferedByDetectedCountryWhenProfileHasNone() {
        JsonArray partners = SERVER.state().getAsJsonArray("partners");
        JsonObject aminah = partners.get(0).getAsJsonObject();
        // The country code is removed from both the address and the location, so the logged-in
        // user has none.
        aminah.getAsJsonObject("address").remove("country_code");
        aminah.getAsJsonObject("location").remove("country_code");
        SERVER.put("partners", partners);
        MyTopUpActivity topUp = openTopUp();
        assertNull(app.getCurrentUser().getCountry_code());
        // MOLPay must still be offered when no country code is known, going by the detected
        // country.
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.btnMoPay).getVisibility());
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.lnMoPay).getVisibility());
    }

    @Test
    public void galleryPagesOrderImagesWithTheirIndex() {
        loginAs("aminah@courier.example", "secret123");
        // Starting the splash with an orderId extra opens that order's details on the orders
        // screen.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("orderId", "100001")).setup();
        OrdersActivity orders = follow(OrdersActivity.class);
        waitUntil(() -> orders.findViewById(R.id.gridImages) != null
                && ((GridView) orders.findViewById(R.id.gridImages)).getCount() == 2);
        GridView grid = (GridView) orders.findViewById(R.id.gridImages);
        // Clicking the second image opens the gallery at page 1, shown as "2/2". Paging to 0 must
        // change the index to "1/2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        GalleryActivity gallery = follow(GalleryActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(gallery, R.id.txtIndex));
        pager.setCurrentItem(0);
        idle();
        assertEquals("1/2", text(gallery, R.id.txtIndex));
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // The image view of page 0 is found by its content description, built from gallery_image
        // with argument 1. Exactly one view must match.
        pager.findViewsWithText(shown, gallery.getString(R.string.gallery_image, 1), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, shown.size());
        waitForPicture((ImageView) shown.get(0));
    }

    /**
     * Logs in and reaches top-up through the transaction history's right button, the same path the
     * history test checks.
     */
    private MyTopUpActivity openTopUp() {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        MyTransactionListActivity list = drawer(orders, R.string.transaction_history, MyTransactionListActivity.class);
        click(list, R.id.right_button);
        return follow(MyTopUpActivity.class);
    }

    /** Runs the MOLPay screen the top-up started for real and hands its answer back. */
    private Intent payWithMolPay(Activity topUp) {
        // One-element array, so the lambda can store the intent it finds.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Takes started-for-result intents one at a time until one targets MOLPay. Any others are
        // consumed along the way.
        waitUntil(() -> (next[0] = shadowOf(topUp).getNextStartedActivityForResult()) != null && isMolPay(next[0]));
        drainStarted();
        MOLPayActivity pay = Robolectric.buildActivity(MOLPayActivity.class, next[0].intent).setup().get();
        // The MOLPay activity's own result code and intent are passed back to the top-up screen,
        // as the system would after it finishes.
        shadowOf(topUp).receiveResult(next[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
        return next[0].intent;
    }

    private static boolean isMolPay(ShadowActivity.IntentForResult started) {
        // Compares by class name, because the started intent names its component rather than
        // holding a class.
        return MOLPayActivity.class.getName().equals(started.intent.getComponent().getClassName());
    }

    private static boolean startedMolPay(Activity activity) {
        // Drains every queued started-for-result intent and returns true if any targeted MOLPay.
        // Draining also leaves the queue empty for the next loop round.
        boolean any = false;
        for (ShadowActivity.IntentForResult n; (n = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            any |= isMolPay(n);
        return any;
    }

    /**
     * Opens the side menu, clicks the entry whose text is the given string resource, and follows
     * to the activity it starts.
     */
    private <T extends Activity> T drawer(OrdersActivity orders, int title, Class<T> next) {
        click(orders, R.id.relSideMenu);
        clickText(orders.findViewById(R.id.leftDrawer), orders.getString(title));
        return follow(next);
    }
}
