/*
 * Binds each view of the payout screen's layout into the matching field of an
 * OrdersProfilePayoutFragment and routes clicks on four of those views back to the fragment.
 * inject looks up every id in the given source with findRequiredView, casts the view to the
 * field's type and stores it. For the three tab-like views it then installs a debounced listener
 * that calls tabClick with the clicked view, and for the redeem button one that calls
 * requestPayout. reset drops the field references again. The fragment reads these fields in its
 * callbacks, so inject must run before any of them is touched.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.ProfileTabBar;

/**
 * Typed on T so one injector serves the fragment or any subclass of it; it must stay in the
 * fragment's package because the fields it writes have package access.
 */
public class OrdersProfilePayoutFragment$$ViewInjector<T extends OrdersProfilePayoutFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description that findRequiredView uses in its error when the id is
     * absent from source, so a layout missing any of these ids fails here instead of leaving a
     * null field. The single view variable is reused for every id, so each listener must be
     * attached right after its own lookup, before view is reassigned.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.profileTabBar, "field 'profileTabBar'");
      target.profileTabBar = finder.castView(view, R.id.profileTabBar, "field 'profileTabBar'");
      // The description names both the field and tabClick, because this view supplies both.
      view = finder.findRequiredView(source, R.id.relCurrentReport, "field 'relCurrentReport' and method 'tabClick'");
      target.relCurrentReport = finder.castView(view, R.id.relCurrentReport, "field 'relCurrentReport'");
      // DebouncingOnClickListener ignores further clicks until its re-enable step, posted when a
      // click is handled, has run, so a quick double tap calls tabClick once; target is final so
      // the anonymous listener can capture it.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // Passing p0 lets tabClick tell the clicked view apart by id; the same handler serves
            // relCurrentReport, relRequestPayout and top_up.
            target.tabClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.txtCurrentReport, "field 'txtCurrentReport'");
      target.txtCurrentReport = finder.castView(view, R.id.txtCurrentReport, "field 'txtCurrentReport'");
      view = finder.findRequiredView(source, R.id.relRequestPayout, "field 'relRequestPayout' and method 'tabClick'");
      target.relRequestPayout = finder.castView(view, R.id.relRequestPayout, "field 'relRequestPayout'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.tabClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.txtPaymentDetails, "field 'txtPaymentDetails'");
      target.txtPaymentDetails = finder.castView(view, R.id.txtPaymentDetails, "field 'txtPaymentDetails'");
      view = finder.findRequiredView(source, R.id.relReportContent, "field 'relReportContent'");
      target.relReportContent = finder.castView(view, R.id.relReportContent, "field 'relReportContent'");
      view = finder.findRequiredView(source, R.id.scrollRequestPayout, "field 'scrollRequestPayout'");
      target.scrollRequestPayout = finder.castView(view, R.id.scrollRequestPayout, "field 'scrollRequestPayout'");
      view = finder.findRequiredView(source, R.id.listParcels, "field 'listParcels'");
      target.listParcels = finder.castView(view, R.id.listParcels, "field 'listParcels'");
      // The two radio groups are bound as groups here, and their individual buttons are bound
      // further down as separate fields; the fragment attaches its change listeners to the groups.
      view = finder.findRequiredView(source, R.id.radioPayVia, "field 'radioPayVia'");
      target.radioPayVia = finder.castView(view, R.id.radioPayVia, "field 'radioPayVia'");
      view = finder.findRequiredView(source, R.id.radioPayoutType, "field 'radioPayoutType'");
      target.radioPayoutType = finder.castView(view, R.id.radioPayoutType, "field 'radioPayoutType'");
      view = finder.findRequiredView(source, R.id.etPaypalEmail, "field 'etPaypalEmail'");
      target.etPaypalEmail = finder.castView(view, R.id.etPaypalEmail, "field 'etPaypalEmail'");
      view = finder.findRequiredView(source, R.id.etBeneficiaryName, "field 'etBeneficiaryName'");
      target.etBeneficiaryName = finder.castView(view, R.id.etBeneficiaryName, "field 'etBeneficiaryName'");
      view = finder.findRequiredView(source, R.id.etBankName, "field 'etBankName'");
      target.etBankName = finder.castView(view, R.id.etBankName, "field 'etBankName'");
      view = finder.findRequiredView(source, R.id.etBankAddress, "field 'etBankAddress'");
      target.etBankAddress = finder.castView(view, R.id.etBankAddress, "field 'etBankAddress'");
      view = finder.findRequiredView(source, R.id.etAccountNo, "field 'etAccountNo'");
      target.etAccountNo = finder.castView(view, R.id.etAccountNo, "field 'etAccountNo'");
      view = finder.findRequiredView(source, R.id.etSwiftCode, "field 'etSwiftCode'");
      target.etSwiftCode = finder.castView(view, R.id.etSwiftCode, "field 'etSwiftCode'");
      view = finder.findRequiredView(source, R.id.lblOrderId, "field 'lblOrderId'");
      target.lblOrderId = finder.castView(view, R.id.lblOrderId, "field 'lblOrderId'");
      view = finder.findRequiredView(source, R.id.lblEarnings, "field 'lblEarnings'");
      target.lblEarnings = finder.castView(view, R.id.lblEarnings, "field 'lblEarnings'");
      view = finder.findRequiredView(source, R.id.lblEzyFee, "field 'lblEzyFee'");
      target.lblEzyFee = finder.castView(view, R.id.lblEzyFee, "field 'lblEzyFee'");
      view = finder.findRequiredView(source, R.id.lblTotal, "field 'lblTotal'");
      target.lblTotal = finder.castView(view, R.id.lblTotal, "field 'lblTotal'");
      view = finder.findRequiredView(source, R.id.txtTotalEarnings, "field 'txtTotalEarnings'");
      target.txtTotalEarnings = finder.castView(view, R.id.txtTotalEarnings, "field 'txtTotalEarnings'");
      view = finder.findRequiredView(source, R.id.txtTotalFee, "field 'txtTotalFee'");
      target.txtTotalFee = finder.castView(view, R.id.txtTotalFee, "field 'txtTotalFee'");
      view = finder.findRequiredView(source, R.id.radioCompany, "field 'radioCompany'");
      target.radioCompany = finder.castView(view, R.id.radioCompany, "field 'radioCompany'");
      view = finder.findRequiredView(source, R.id.radioPrivateIndividual, "field 'radioPrivateIndividual'");
      target.radioPrivateIndividual = finder.castView(view, R.id.radioPrivateIndividual, "field 'radioPrivateIndividual'");
      view = finder.findRequiredView(source, R.id.radioWire, "field 'radioWire'");
      target.radioWire = finder.castView(view, R.id.radioWire, "field 'radioWire'");
      view = finder.findRequiredView(source, R.id.radioPaypal, "field 'radioPaypal'");
      target.radioPaypal = finder.castView(view, R.id.radioPaypal, "field 'radioPaypal'");
      view = finder.findRequiredView(source, R.id.radioCash, "field 'radioCash'");
      target.radioCash = finder.castView(view, R.id.radioCash, "field 'radioCash'");
      view = finder.findRequiredView(source, R.id.radioOnlinePayments, "field 'radioOnlinePayments'");
      target.radioOnlinePayments = finder.castView(view, R.id.radioOnlinePayments, "field 'radioOnlinePayments'");
      // The layout id top_up goes into the field btnTopUp, the one place where id and field names
      // differ; tabClick matches on R.id.top_up.
      view = finder.findRequiredView(source, R.id.top_up, "field 'btnTopUp' and method 'tabClick'");
      target.btnTopUp = finder.castView(view, R.id.top_up, "field 'btnTopUp'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.tabClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.redeem_amount, "field 'redeem_amount'");
      target.redeem_amount = finder.castView(view, R.id.redeem_amount, "field 'redeem_amount'");
      // Unlike the tab views, the redeem button's listener calls requestPayout with no argument,
      // because that handler takes none.
      view = finder.findRequiredView(source, R.id.btn_redeem, "field 'btn_redeem' and method 'requestPayout'");
      target.btn_redeem = finder.castView(view, R.id.btn_redeem, "field 'btn_redeem'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.requestPayout();
          }
        });
      // balance_amount is bound last; the fragment sets its text and colour from the report
      // response.
      view = finder.findRequiredView(source, R.id.balance_amount, "field 'balance_amount'");
      target.balance_amount = finder.castView(view, R.id.balance_amount, "field 'balance_amount'");
    }

    /**
     * Sets each field that inject assigned back to null so the fragment stops holding the views;
     * the click listeners set in inject stay on the views themselves.
     */
    @Override public void reset(T target) {
      target.profileTabBar = null;
      target.relCurrentReport = null;
      target.txtCurrentReport = null;
      target.relRequestPayout = null;
      target.txtPaymentDetails = null;
      target.relReportContent = null;
      target.scrollRequestPayout = null;
      target.listParcels = null;
      target.radioPayVia = null;
      target.radioPayoutType = null;
      target.etPaypalEmail = null;
      target.etBeneficiaryName = null;
      target.etBankName = null;
      target.etBankAddress = null;
      target.etAccountNo = null;
      target.etSwiftCode = null;
      target.lblOrderId = null;
      target.lblEarnings = null;
      target.lblEzyFee = null;
      target.lblTotal = null;
      target.txtTotalEarnings = null;
      target.txtTotalFee = null;
      target.radioCompany = null;
      target.radioPrivateIndividual = null;
      target.radioWire = null;
      target.radioPaypal = null;
      target.radioCash = null;
      target.radioOnlinePayments = null;
      target.btnTopUp = null;
      target.redeem_amount = null;
      target.btn_redeem = null;
      target.balance_amount = null;
    }
  }
