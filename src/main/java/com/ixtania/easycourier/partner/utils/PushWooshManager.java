/*
 * Turns push messages into navigation on the orders screen: a message whose intent has an orderId
 * extra brings the main orders fragment forward and opens that order's info fragment inside it.
 * initPushWoosh creates the broadcast receiver, and registerReceivers must come after it because
 * it registers that receiver. The registered flag lets both registerReceivers and
 * unregisterReceivers be called repeatedly without registering twice or unregistering a receiver
 * that is not registered.
 */
package com.ixtania.easycourier.partner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.fragments.BaseFragment;
import com.ixtania.easycourier.partner.fragments.OrdersMainFragment;
import com.ixtania.easycourier.partner.fragments.OrdersMultiReceiversInfoFragment;

/**
 * Opens what a push message names on the orders screen: a message with an "orderId" extra opens
 * that order's details. Messages arrive through onNewIntent or, while the receiver is registered,
 * as a broadcast of ACTION_PUSH_MESSAGE.
 */
public class PushWooshManager {
    private final OrdersActivity activity;
    private BroadcastReceiver pushReceiver;
    /**
     * Android throws on unregistering a receiver that is not registered, so unregisterReceivers
     * checks this first.
     */
    private boolean registered;

    public PushWooshManager(OrdersActivity activity) {
        this.activity = activity;
    }

    public void initPushWoosh() {
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkMessage(intent);
            }
        };
    }

    public void registerReceivers() {
        if (!registered) {
            activity.registerReceiver(pushReceiver, new IntentFilter(activity.getPackageName() + ".action.PUSH_MESSAGE"));
            registered = true;
        }
    }

    public void unregisterReceivers() {
        if (registered) {
            activity.unregisterReceiver(pushReceiver);
            registered = false;
        }
    }

    /**
     * Runs after the activity has resumed, when its fragments can change again.
     */
    public void checkMessage(final Intent intent) {
        if (intent == null || !intent.hasExtra("orderId")) return;
        // Posted to the current thread's looper instead of run at once, so the fragment changes
        // happen after the activity's current lifecycle step.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                OrdersMainFragment mainFragment = ((EasyCourier) activity.getApplication()).getOrdersMainFragment();
                if (mainFragment == null || activity.isFinishing()) return;
                activity.startFragment(mainFragment, "tagOrdersMain");
                // Runs the start transaction at once so the main fragment is attached and its
                // child manager can pop and add fragments.
                activity.getSupportFragmentManager().executePendingTransactions();
                // Pops any open order info screen, that entry included, so a second push replaces
                // it instead of stacking on top of it.
                mainFragment.getBaseFragmentManager().popBackStackImmediate("tagOrdersInfo", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                BaseFragment fragment = new OrdersMultiReceiversInfoFragment();
                Bundle args = new Bundle();
                args.putString("orderId", intent.getStringExtra("orderId"));
                args.putInt("fragmentType", 1);
                fragment.setArguments(args);
                mainFragment.startFragment(fragment, "tagOrdersInfo");
            }
        });
    }
}
