/*
 * Shows a partner's payout screen with two panes: a current-period report listing orders and
 * totals for cash or online payments, and a form requesting a payout by wire or PayPal.
 * onCreateView binds views, starts getCurrentReport and getPayoutDetails asynchronously, and sets
 * radio-group listeners that swap the listed orders and the visible form fields. requestPayout
 * reads the form, runs validate, posts the request and on success reloads the report and account
 * details. The payout field carries the chosen payout type between listeners, validate and
 * requestPayout; payoutResponse and the two order lists keep the last report for reuse.
 */
package com.ixtania.easycourier.partner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.MyTopUpActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.PayoutReportListAdapter;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.Payout;
import com.ixtania.easycourier.partner.models.request.PayoutRequest;
import com.ixtania.easycourier.partner.models.request.WithdrawalAccountAttributes;
import com.ixtania.easycourier.partner.models.response.PayoutResponse;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.utils.UIUtils;
import com.ixtania.easycourier.partner.view.ProfileTabBar;
import com.ixtania.easycourier.partner.wrappers.PayoutRequestWraper;
import com.ixtania.easycourier.partner.wrappers.PayoutWrapper;
import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on activity, app and apiService inherited from BaseFragment; the host activity must be an
 * OrdersActivity, since onCreateView casts it to one.
 */
public class OrdersProfilePayoutFragment extends BaseFragment {
    @InjectView(R.id.profileTabBar)
    ProfileTabBar profileTabBar;
    @InjectView(R.id.relCurrentReport)
    RelativeLayout relCurrentReport;
    @InjectView(R.id.txtCurrentReport)
    TextView txtCurrentReport;
    @InjectView(R.id.relRequestPayout)
    RelativeLayout relRequestPayout;
    @InjectView(R.id.txtPaymentDetails)
    TextView txtPaymentDetails;
    @InjectView(R.id.relReportContent)
    RelativeLayout relReportContent;
    @InjectView(R.id.scrollRequestPayout)
    ScrollView scrollRequestPayout;
    @InjectView(R.id.listParcels)
    ListView listParcels;
    @InjectView(R.id.radioPayVia)
    RadioGroup radioPayVia;
    @InjectView(R.id.radioPayoutType)
    RadioGroup radioPayoutType;
    @InjectView(R.id.etPaypalEmail)
    EditText etPaypalEmail;
    @InjectView(R.id.etBeneficiaryName)
    EditText etBeneficiaryName;
    @InjectView(R.id.etBankName)
    EditText etBankName;
    @InjectView(R.id.etBankAddress)
    EditText etBankAddress;
    @InjectView(R.id.etAccountNo)
    EditText etAccountNo;
    @InjectView(R.id.etSwiftCode)
    EditText etSwiftCode;
    @InjectView(R.id.lblOrderId)
    TextView lblOrderId;
    @InjectView(R.id.lblEarnings)
    TextView lblEarnings;
    @InjectView(R.id.lblEzyFee)
    TextView lblEzyFee;
    @InjectView(R.id.lblTotal)
    TextView lblTotal;
    @InjectView(R.id.txtTotalEarnings)
    TextView txtTotalEarnings;
    @InjectView(R.id.txtTotalFee)
    TextView txtTotalFee;

    /**
     * radioCompany and radioPrivateIndividual are only adjusted for padding here; no selection
     * logic reads them.
     */
    @InjectView(R.id.radioCompany)
    RadioButton radioCompany;
    @InjectView(R.id.radioPrivateIndividual)
    RadioButton radioPrivateIndividual;

    @InjectView(R.id.radioWire)
    RadioButton radioWire;
    @InjectView(R.id.radioPaypal)
    RadioButton radioPaypal;

    @InjectView(R.id.radioCash)
    RadioButton radioCash;
    @InjectView(R.id.radioOnlinePayments)
    RadioButton radioOnlinePayments;
    @InjectView(R.id.top_up)
    Button btnTopUp;
    @InjectView(R.id.redeem_amount)
    EditText redeem_amount;
    @InjectView(R.id.btn_redeem)
    Button btn_redeem;
    @InjectView(R.id.balance_amount)
    TextView balance_amount;

    /**
     * Holds the payout type chosen in the form and, after getPayoutDetails succeeds, the saved
     * account details; that callback replaces the object, so code should read it through this
     * field rather than keep its own reference.
     */
    Payout payout;

    /**
     * Sent as the account type for PayPal payouts and compared with the account type returned by
     * getPayoutDetails.
     */
    private final String PAYPAL = "paypal";

    /**
     * Last current-period report; null until getCurrentReport's first successful response, and the
     * payout-type listener does nothing while it is null.
     */
    private PayoutResponse payoutResponse;
    private PayoutReportListAdapter adapterParcels;
    /**
     * Orders of the last report split by payment kind; the payout-type listener builds a fresh
     * adapter over one of them without another network call.
     */
    private List<PayoutResponse.CashBean.OrdersBean> cashParcels, onlinePaymentParcels;
    private final String WIRE = "wire";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_orders_profile_payout, container, false);

        // Binding must precede the listeners and calls below, which all read bound fields; payout
        // is created up front so the pay-via listener and validate have an object before
        // getPayoutDetails replaces it.
        ButterKnife.inject(this, rootView);
        payout = new Payout();
        profileTabBar.switchPayout();
        ((OrdersActivity) activity).setScreenTitle(R.string.payout);

        // Only the presence of the fromSummary key matters, not its value; when present the screen
        // opens on the request-payout pane instead of the report.
        if (getArguments() != null)
            if (getArguments().containsKey("fromSummary")) {
                switchRequestPayout();
            }
        // Both requests are queued before the listeners are set; Retrofit delivers their callbacks
        // later on the main thread, after this method has returned, so the listeners and radio
        // selections below are in place when responses arrive.
        getCurrentReport();
        getPayoutDetails();
        // Switching between cash and online reuses the lists from the last report: it builds a new
        // adapter over the chosen list and rewrites both totals as value, space, currency, for
        // example 42.5 and EUR giving "42.5 EUR". Cash shows earnings black and fee crimson;
        // online shows earnings dark green and fee black, matching getCurrentReport.
        radioPayoutType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                       @Override
                                                       public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                           if (payoutResponse != null) {
                                                               if (checkedId == R.id.radioCash) {
                                                                   adapterParcels = new PayoutReportListAdapter(activity, cashParcels, payoutResponse.getCurrency());
                                                                   StringUtils.setText(txtTotalEarnings, payoutResponse.getCash().getTotal_partner_earnings()+" "+payoutResponse.getCurrency());
                                                                   StringUtils.setText(txtTotalFee, payoutResponse.getCash().getTotal_ezy_earnings()+" "+payoutResponse.getCurrency());
                                                                   txtTotalEarnings.setTextColor(activity.getResources().getColor(R.color.black));
                                                                   txtTotalFee.setTextColor(activity.getResources().getColor(R.color.text_crimson));

                                                               } else {
                                                                   adapterParcels = new PayoutReportListAdapter(activity, onlinePaymentParcels, payoutResponse.getCurrency());
                                                                   StringUtils.setText(txtTotalEarnings, payoutResponse.getOnline().getTotal_partner_earnings()+" "+payoutResponse.getCurrency());
                                                                   StringUtils.setText(txtTotalFee, payoutResponse.getOnline().getTotal_ezy_earnings()+" "+payoutResponse.getCurrency());
                                                                   txtTotalEarnings.setTextColor(activity.getResources().getColor(R.color.dark_green));
                                                                   txtTotalFee.setTextColor(activity.getResources().getColor(R.color.black));
                                                               }

                                                               listParcels.setAdapter(adapterParcels);
                                                           }
                                                       }
                                                   }

        );
        // Choosing wire shows the five bank fields and hides the PayPal email; choosing PayPal
        // does the reverse. Each branch also records the type in payout, which validate reads.
        radioPayVia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioWire) {
                    etPaypalEmail.setVisibility(View.GONE);
                    etBeneficiaryName.setVisibility(View.VISIBLE);
                    etBankName.setVisibility(View.VISIBLE);
                    etBankAddress.setVisibility(View.VISIBLE);
                    etAccountNo.setVisibility(View.VISIBLE);
                    etSwiftCode.setVisibility(View.VISIBLE);
                    payout.setPayout_type(WIRE);
                }
                if (checkedId == R.id.radioPaypal) {
                    etPaypalEmail.setVisibility(View.VISIBLE);
                    etBeneficiaryName.setVisibility(View.GONE);
                    etBankName.setVisibility(View.GONE);
                    etBankAddress.setVisibility(View.GONE);
                    etAccountNo.setVisibility(View.GONE);
                    etSwiftCode.setVisibility(View.GONE);
                    payout.setPayout_type(PAYPAL);
                }

            }
        });

        // Fires the payout-type listener, but payoutResponse is still null here so this only
        // selects cash; getCurrentReport's callback later reads this selection to decide which
        // list to show.
        radioPayoutType.check(R.id.radioCash);
        // Called after the pay-via listener is set so that its check of wire also records the type
        // and sets the field visibility.
        disableMalaysia();
        // Both lists hold OrdersBean items, so the cast fits whichever list is shown; the order id
        // is passed under the key "order" to a detail fragment started through the profile
        // fragment with the tag tagProfileParcelDetails.
        listParcels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayoutResponse.CashBean.OrdersBean order = (PayoutResponse.CashBean.OrdersBean) listParcels.getItemAtPosition(position);
                Bundle args = new Bundle();
                args.putString("order", order.getId());
                OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();
                fragment.setArguments(args);
                app.getOrdersProfileFragment().startFragment(fragment, "tagProfileParcelDetails");
            }
        });
        initFonts();

        // Applies only when the width returned by UIUtils equals exactly 800; each radio button
        // then gets an 18 dp left padding, converted to pixels, with its top, right and bottom
        // padding set to zero.
        if (UIUtils.getDeviceWidth(activity) == 800) {
            int padding_in_px = UIUtils.dpToPx(18, activity);
            radioCompany.setPadding(padding_in_px, 0, 0, 0);
            radioPrivateIndividual.setPadding(padding_in_px, 0, 0, 0);
            radioWire.setPadding(padding_in_px, 0, 0, 0);
            radioPaypal.setPadding(padding_in_px, 0, 0, 0);
            radioCash.setPadding(padding_in_px, 0, 0, 0);
            radioOnlinePayments.setPadding(padding_in_px, 0, 0, 0);
        }

        return rootView;
    }

    /**
     * Clicks on the two tab views and the top-up button arrive here; the id picks the pane to show
     * or opens MyTopUpActivity, and any other id does nothing.
     */
    @OnClick({R.id.relCurrentReport,
            R.id.relRequestPayout, R.id.top_up})
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.relCurrentReport:
                switchCurrentReport();
                break;
            case R.id.relRequestPayout:
                switchRequestPayout();
                break;
            case R.id.top_up:
                Intent intent = new Intent(activity, MyTopUpActivity.class);
                startActivity(intent);
                break;
        }
    }

    List<EditText> edts;

    /**
     * Returns false at the first problem, after showing a message, and true only when the fields
     * required by the current payout type are filled and the amount parses as a number. Wire needs
     * bank name, bank address, beneficiary name, account number and, only while its field is
     * visible, the swift code; PayPal needs the email. For example, wire with an empty bank name
     * stops there with the fill-all-data message and never checks the amount.
     */
    protected boolean validate() {

        boolean isValid = false;
        if (TextUtils.equals(payout.getPayout_type(), WIRE)) {
            if (TextUtils.isEmpty(etBankName.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }
            if (TextUtils.isEmpty(etBankAddress.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }

            // swift code is only required when the field is shown
            if (etSwiftCode.getVisibility() == View.VISIBLE)
                if (TextUtils.isEmpty(etSwiftCode.getText().toString())) {
                    showLongMessage(getString(R.string.error_please_fill_all_data));
                    return isValid;
                }
            if (TextUtils.isEmpty(etBeneficiaryName.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }
            if (TextUtils.isEmpty(etAccountNo.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }
        }
        if (TextUtils.equals(payout.getPayout_type(), PAYPAL)) {
            if (TextUtils.isEmpty(etPaypalEmail.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }

            if (TextUtils.isEmpty(etPaypalEmail.getText().toString())) {
                showLongMessage(getString(R.string.error_please_fill_all_data));
                return isValid;
            }

        }
        // Double.parseDouble accepts text such as "25", "25.50" or "1e2"; text like "25,50" or
        // "abc" throws and shows redeem_must_be_number instead.
        if (TextUtils.isEmpty(redeem_amount.getText().toString())) {
            showLongMessage(getString(R.string.error_please_fill_all_data));
        } else {
            try {
                double redeemAmount = Double.parseDouble(redeem_amount.getText().toString());
                isValid = true;
            } catch (NumberFormatException nfe) {
                showLongMessage(getString(R.string.redeem_must_be_number));
            }
        }


        return isValid;
    }

    @OnClick(R.id.btn_redeem)
    public void requestPayout() {
        // The type is taken from the radio state at click time, since getPayoutDetails may have
        // replaced payout with the server's account type; anything other than wire being checked
        // counts as PayPal.
        if (radioWire.isChecked()) {
            payout.setPayout_type(WIRE);
        } else {
            payout.setPayout_type(PAYPAL);
        }

        if (validate()) {
            // The loading dialog stays up until one of the callbacks below hides it.
            activity.showLoadingDialog();
            PayoutRequestWraper requestWraper = new PayoutRequestWraper();
            PayoutRequest payoutRequest = new PayoutRequest();

            // validate has just parsed this same text, so this parse succeeds.
            payoutRequest.amount = Double.parseDouble(redeem_amount.getText().toString());

            payoutRequest.withdrawalAccountAttributes = new WithdrawalAccountAttributes();

            if (TextUtils.equals(payout.getPayout_type(), PAYPAL)) {
                payoutRequest.withdrawalAccountAttributes.accountType = PAYPAL;
                payoutRequest.withdrawalAccountAttributes.paypal_email = etPaypalEmail.getText().toString();
            } else {
                payoutRequest.withdrawalAccountAttributes.accountType = WIRE;
                payoutRequest.withdrawalAccountAttributes.bankName = etBankName.getText().toString();
                payoutRequest.withdrawalAccountAttributes.bankAddress = etBankAddress.getText().toString();
                // the swift field is hidden for Malaysian accounts, which send the country code instead
                if (etSwiftCode.getVisibility() == View.VISIBLE)
                    payoutRequest.withdrawalAccountAttributes.swift = etSwiftCode.getText().toString();
                else
                    payoutRequest.withdrawalAccountAttributes.swift = "MY";
                payoutRequest.withdrawalAccountAttributes.beneficiaryName = etBeneficiaryName.getText().toString();
                payoutRequest.withdrawalAccountAttributes.account = etAccountNo.getText().toString();

            }

            requestWraper.setPayout(payoutRequest);

            // On a response that getErrorRespone accepts, the success path clears the amount,
            // reloads the report, switches to the report pane and reloads the account details; on
            // an error response or a transport failure only the dialog is hidden, so the form
            // keeps what the user typed.
            Call<ResponseWrapper> call = apiService.requestPayout(requestWraper);
            call.enqueue(new Callback<ResponseWrapper>() {
                @Override
                public void onResponse(Call<ResponseWrapper> call,
                                       Response<ResponseWrapper> response) {
                    if (getErrorRespone(response) == null) {
                        activity.hideLoadingDialog();
                        showSuccessDialog();
                        getPayoutDetails();
                    } else
                        activity.hideLoadingDialog();
                }

                @Override
                public void onFailure(Call<ResponseWrapper> call,
                                      Throwable t) {
                    logRetrofitError(t);
                    activity.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Shows the success message, empties the amount field, starts a new report request, which
     * shows the loading dialog again, and switches to the report pane so the new balance appears
     * there when it arrives.
     */
    public void showSuccessDialog() {
        showLongMessage(R.string.info_payout_request_success);
        redeem_amount.setText("");

        getCurrentReport();
        switchCurrentReport();

    }

    /**
     * Loads the saved withdrawal account. On success it rebuilds payout from the response, stores
     * it as JSON under PAYMENT_KEY in shared preferences, fills the form fields, then checks
     * PayPal only when the saved type is "paypal" and the PayPal radio is visible, otherwise wire.
     * An error response, a null body or a failure all fall back to wire, and an error or null body
     * also resets payout.
     */
    private void getPayoutDetails() {
        Call<PayoutWrapper> call = apiService.getPayoutInfo();
        call.enqueue(new Callback<PayoutWrapper>() {
            @Override
            public void onResponse(Call<PayoutWrapper> call, Response<PayoutWrapper> response) {


                PayoutWrapper payoutWrapper = response.body();
                if (getErrorRespone(response) == null && payoutWrapper != null) {
                    payout = new Payout();
                    payout.setPayout_type(payoutWrapper.accountType);
                    payout.setAccount(payoutWrapper.account);
                    payout.setBank_name(payoutWrapper.bankName);
                    payout.setBank_address(payoutWrapper.bankAddress);
                    payout.setPaypal_email(payoutWrapper.paypalEmail);
                    payout.setSwift(payoutWrapper.swift);
                    payout.setBeneficiary_name(payoutWrapper.beneficiaryName);
                    String paymentString = JsonHelper.payoutToJson(payout);
                    SharedPreferencesHelper.putSharedPreferencesString(app, "PAYMENT_KEY", paymentString);
                    StringUtils.setText(etPaypalEmail, payout.getPaypal_email());
                    StringUtils.setText(etBeneficiaryName, payout.getBeneficiary_name());
                    StringUtils.setText(etBankName, payout.getBank_name());
                    StringUtils.setText(etBankAddress, payout.getBank_address());
                    StringUtils.setText(etAccountNo, payout.getAccount());
                    StringUtils.setText(etSwiftCode, payout.getSwift());

                    // Checking a radio fires the pay-via listener only when the selection changes,
                    // since RadioGroup ignores a check of the already checked id; so where
                    // disableMalaysia has already checked wire, the swift field stays hidden.
                    if (payout.getPayout_type() != null && payout.getPayout_type().equals(PAYPAL) && radioPaypal.getVisibility() == View.VISIBLE) {
                        radioPayVia.check(R.id.radioPaypal);
                    } else
                        radioPayVia.check(R.id.radioWire);
                } else {
                    payout = new Payout();
                    radioPayVia.check(R.id.radioWire);

                }
                activity.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<PayoutWrapper> call, Throwable t) {

                activity.hideLoadingDialog();
                logRetrofitError(t);
                radioPayVia.check(R.id.radioWire);
            }
        });
    }

    /**
     * Shows the loading dialog and fetches the current-period report. A 404, an error response or
     * a null body leaves the previous list, totals and balance as they were; otherwise both order
     * lists are replaced and the list, totals and redeem button are refreshed.
     */
    private void getCurrentReport() {
        activity.showLoadingDialog();
        Call<PayoutResponse> call = apiService.getCurrentPeriodReport();
        call.enqueue(new Callback<PayoutResponse>() {
            @Override
            public void onResponse(Call<PayoutResponse> call, Response<PayoutResponse> response) {
                // The callback can arrive after the fragment is detached, and getResources() below
                // would then fail. The guard skips all handling but hiding the loading dialog.
                if (isAdded()) {
                    payoutResponse = response.body();
                    activity.hideLoadingDialog();
                    if (response.code() != 404 && getErrorRespone(response) == null && payoutResponse != null) {
                        if (cashParcels != null)
                            cashParcels.clear();
                        if (onlinePaymentParcels != null)
                            onlinePaymentParcels.clear();
                        cashParcels = payoutResponse.getCash().getOrders();
                        onlinePaymentParcels = payoutResponse.getOnline().getOrders();
                        // The list shown follows the payout-type radio, so a report that arrives
                        // while online is selected opens on online orders; colours match the
                        // payout-type listener.
                        if (radioPayoutType.getCheckedRadioButtonId() == R.id.radioCash) {
                            adapterParcels = new PayoutReportListAdapter(activity, cashParcels, payoutResponse.getCurrency());
                            txtTotalEarnings.setText(payoutResponse.getCash().getTotal_partner_earnings()+" "+payoutResponse.getCurrency());
                            txtTotalFee.setText(payoutResponse.getCash().getTotal_ezy_earnings()+" "+payoutResponse.getCurrency());
                            txtTotalEarnings.setTextColor(activity.getResources().getColor(R.color.black));
                            txtTotalFee.setTextColor(activity.getResources().getColor(R.color.text_crimson));

                        } else {
                            adapterParcels = new PayoutReportListAdapter(activity, onlinePaymentParcels, payoutResponse.getCurrency());
                            txtTotalEarnings.setText(payoutResponse.getOnline().getTotal_partner_earnings()+" "+payoutResponse.getCurrency());
                            txtTotalFee.setText(payoutResponse.getOnline().getTotal_ezy_earnings()+" "+payoutResponse.getCurrency());


                            txtTotalEarnings.setTextColor(activity.getResources().getColor(R.color.dark_green));
                            txtTotalFee.setTextColor(activity.getResources().getColor(R.color.black));

                        }
                        if (payoutResponse != null) {
                            // A total of zero or less, e.g. 0, turns the balance crimson and
                            // disables the redeem button with a gray background; a positive total
                            // such as 15 turns it green and enables it. The balance text comes
                            // preformatted in the response.
                            if (payoutResponse.getTotal() <= 0) {
                                balance_amount.setTextColor(getResources().getColor(R.color.crimson_red));
                                btn_redeem.setEnabled(false);
                                btn_redeem.setBackgroundResource(R.drawable.gray_rounded_button);
                            } else {
                                balance_amount.setTextColor(getResources().getColor(R.color.light_green));
                                btn_redeem.setEnabled(true);
                                btn_redeem.setBackgroundResource(R.drawable.green_rounded_button);
                            }
                            balance_amount.setText(payoutResponse.getFormatted_total());

                        }
                        listParcels.setAdapter(adapterParcels);
                    }
                } else
                    activity.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<PayoutResponse> call, Throwable t) {
                // A transport failure only hides the dialog and logs; the screen keeps whatever
                // report it showed before.
                activity.hideLoadingDialog();
                logRetrofitError(t);
            }
        });
    }

    /**
     * Tab labels get the regular face; column headers, both totals and the balance get bold.
     */
    private void initFonts() {
        txtCurrentReport.setTypeface(app.getRobotoRegular());
        txtPaymentDetails.setTypeface(app.getRobotoRegular());
        lblOrderId.setTypeface(app.getRobotoBold());
        lblEarnings.setTypeface(app.getRobotoBold());
        lblEzyFee.setTypeface(app.getRobotoBold());
        lblTotal.setTypeface(app.getRobotoBold());
        txtTotalEarnings.setTypeface(app.getRobotoBold());
        txtTotalFee.setTypeface(app.getRobotoBold());
        balance_amount.setTypeface(app.getRobotoBold());
    }

    /**
     * The active tab gets a crimson background with white text and the other a white background
     * with crimson text; each switch shows one content pane and hides the other.
     */
    private void switchRequestPayout() {
        relRequestPayout.setBackgroundColor(activity.getResources().getColor(R.color.crimson_red));
        txtPaymentDetails.setTextColor(activity.getResources().getColor(R.color.white));
        relCurrentReport.setBackgroundColor(activity.getResources().getColor(R.color.white));
        txtCurrentReport.setTextColor(activity.getResources().getColor(R.color.text_crimson));
        scrollRequestPayout.setVisibility(View.VISIBLE);
        relReportContent.setVisibility(View.GONE);
    }

    /**
     * Mirror of switchRequestPayout: marks the report tab active and shows the report content.
     */
    private void switchCurrentReport() {
        relRequestPayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        txtPaymentDetails.setTextColor(activity.getResources().getColor(R.color.text_crimson));
        relCurrentReport.setBackgroundColor(activity.getResources().getColor(R.color.crimson_red));
        txtCurrentReport.setTextColor(activity.getResources().getColor(R.color.white));
        scrollRequestPayout.setVisibility(View.GONE);
        relReportContent.setVisibility(View.VISIBLE);
    }

    /**
     * For a user whose address country code is "MY", forces wire, hides the PayPal choice and
     * hides the swift field; requestPayout then sends "MY" as swift and validate skips the swift
     * check. Each step of the chain is null-checked, so a user with no address or country code
     * keeps both options.
     */
    void disableMalaysia() {
        if (app.getCurrentUser() != null) {
            if (app.getCurrentUser().getAddress() != null)
                if (app.getCurrentUser().getAddress().getCountry_code() != null)
                    if (app.getCurrentUser().getAddress().getCountry_code().equals("MY")) {
                        // The check must come before hiding the swift field, because checking wire
                        // fires the pay-via listener, which makes that field visible again.
                        radioPayVia.check(R.id.radioWire);
                        radioPaypal.setVisibility(View.GONE);
                        etSwiftCode.setVisibility(View.GONE);
                    }
        }
    }
}
