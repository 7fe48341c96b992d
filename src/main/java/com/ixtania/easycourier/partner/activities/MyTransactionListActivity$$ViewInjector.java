/*
 * Puts the transaction RecyclerView into a MyTransactionListActivity by id on inject and sets it
 * back to null on reset, which the activity triggers through ButterKnife.reset in onDestroy.
 */
package com.ixtania.easycourier.partner.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class MyTransactionListActivity$$ViewInjector<T extends MyTransactionListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listTransaction, "field 'listTransaction'");
    target.listTransaction = finder.castView(view, R.id.listTransaction, "field 'listTransaction'");
  }

  @Override public void reset(T target) {
    target.listTransaction = null;
  }
}
