/*
 * Binds the OrdersThankYouFragment layout to its fields and click handlers. inject looks up each
 * view by id in source, casts it to the field's type and stores it on target, then wires four
 * clickable views to the fragment's methods. reset undoes only the field half by nulling each
 * stored view. Every lookup here is required, so inject can only succeed once the layout holding
 * all these ids exists.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class OrdersThankYouFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersThankYouFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, and the quoted text names the
   * field or method in that error; castView then fails if the view's class does not match the
   * field. target is final so the anonymous listeners below can keep it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtThankYou, "field 'txtThankYou'");
    target.txtThankYou = finder.castView(view, R.id.txtThankYou, "field 'txtThankYou'");
    view = finder.findRequiredView(source, R.id.txtTakingThisOrder, "field 'txtTakingThisOrder'");
    target.txtTakingThisOrder = finder.castView(view, R.id.txtTakingThisOrder, "field 'txtTakingThisOrder'");
    view = finder.findRequiredView(source, R.id.txtPickupDetails, "field 'txtPickupDetails'");
    target.txtPickupDetails = finder.castView(view, R.id.txtPickupDetails, "field 'txtPickupDetails'");
    view = finder.findRequiredView(source, R.id.lblAddress, "field 'lblAddress'");
    target.lblAddress = finder.castView(view, R.id.lblAddress, "field 'lblAddress'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.lblSenderName, "field 'lblSenderName'");
    target.lblSenderName = finder.castView(view, R.id.lblSenderName, "field 'lblSenderName'");
    view = finder.findRequiredView(source, R.id.txtSenderName, "field 'txtSenderName'");
    target.txtSenderName = finder.castView(view, R.id.txtSenderName, "field 'txtSenderName'");
    view = finder.findRequiredView(source, R.id.lblPhoneNo, "field 'lblPhoneNo'");
    target.lblPhoneNo = finder.castView(view, R.id.lblPhoneNo, "field 'lblPhoneNo'");
    view = finder.findRequiredView(source, R.id.txtPhoneNo, "field 'txtPhoneNo'");
    target.txtPhoneNo = finder.castView(view, R.id.txtPhoneNo, "field 'txtPhoneNo'");
    view = finder.findRequiredView(source, R.id.txtCallSender, "field 'txtCallSender'");
    target.txtCallSender = finder.castView(view, R.id.txtCallSender, "field 'txtCallSender'");
    view = finder.findRequiredView(source, R.id.txtGoodLuck, "field 'txtGoodLuck'");
    target.txtGoodLuck = finder.castView(view, R.id.txtGoodLuck, "field 'txtGoodLuck'");
    view = finder.findRequiredView(source, R.id.lblNavigate, "field 'lblNavigate'");
    target.lblNavigate = finder.castView(view, R.id.lblNavigate, "field 'lblNavigate'");
    view = finder.findRequiredView(source, R.id.lblCancelOrder, "field 'lblCancelOrder'");
    target.lblCancelOrder = finder.castView(view, R.id.lblCancelOrder, "field 'lblCancelOrder'");
    view = finder.findRequiredView(source, R.id.btnViewOrder, "field 'btnViewOrder' and method 'viewOrder'");
    target.btnViewOrder = finder.castView(view, R.id.btnViewOrder, "field 'btnViewOrder'");
    // The debouncing listener drops clicks that arrive before the main thread has moved past the
    // first one, so a fast double tap calls viewOrder once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewOrder();
        }
      });
    // btnNavigate, imgCallSender and btnCancelOrder have no field on the fragment; they are looked
    // up only to attach a listener, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnNavigate, "method 'navigate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.navigate();
        }
      });
    view = finder.findRequiredView(source, R.id.imgCallSender, "method 'callSender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.callSender();
        }
      });
    view = finder.findRequiredView(source, R.id.btnCancelOrder, "method 'cancelOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelOrder();
        }
      });
  }

  /**
   * Clears only view fields; the listeners set in inject stay on their views and keep target
   * reachable for as long as those views live.
   */
  @Override public void reset(T target) {
    target.txtThankYou = null;
    target.txtTakingThisOrder = null;
    target.txtPickupDetails = null;
    target.lblAddress = null;
    target.txtAddress = null;
    target.lblSenderName = null;
    target.txtSenderName = null;
    target.lblPhoneNo = null;
    target.txtPhoneNo = null;
    target.txtCallSender = null;
    target.txtGoodLuck = null;
    target.lblNavigate = null;
    target.lblCancelOrder = null;
    target.btnViewOrder = null;
  }
}
