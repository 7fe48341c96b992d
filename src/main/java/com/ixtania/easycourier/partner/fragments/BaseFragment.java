/*
 * Shared base for the app's fragments. onCreate caches the hosting BaseActivity, the application
 * object, its ApiService and the child fragment manager, and reads the stored language so onResume
 * can call updateViews when the app language has changed since then. Subclasses use the toast
 * helpers and getErrorRespone to report failed Retrofit responses, and startFragment to swap child
 * fragments in a container. Between onStart and onStop each instance is registered on the default
 * EventBus, where onNewOrderCancel shows one cancellation dialog at a time through the
 * application-wide isShowing flag.
 */
package com.ixtania.easycourier.partner.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.BaseActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.ErrorResponse;
import com.ixtania.easycourier.partner.models.ErrorResponseVI;
import com.ixtania.easycourier.partner.models.NewOrderCome;
import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected EasyCourier app;
    protected ApiService apiService;
    protected FragmentManager fragmentManager;
    /**
     * Language code this fragment's views were last built for; 1 is the starting value here and
     * also the fallback when the LANGUAGE preference is missing.
     */
    public int language = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity and its application an EasyCourier, or these casts throw
        // ClassCastException; every cached field below depends on them.
        activity = (BaseActivity) getActivity();
        app = (EasyCourier) activity.getApplication();
        apiService = app.getApiService();
        // The child manager is used, so startFragment and the back-stack helpers act on fragments
        // nested inside this one, not on the activity's own stack.
        fragmentManager = getChildFragmentManager();
        language = SharedPreferencesHelper.getSharedPreferencesInt(activity, "LANGUAGE", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares the language stored at creation with the application's current one; if it
        // changed while this screen was paused, the subclass relabels its views and the new value
        // is recorded so the refresh runs once per change.
        if (language != app.getCurrentLangue()) {
            //if language was changed
            updateViews();
            language = app.getCurrentLangue();
        }
    }

    public void showShortMessage(String msg) {
        // Any exception raised while building or showing the toast is swallowed, so no message
        // appears and the caller is not interrupted.
        try {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {

        }
    }

    public void showShortMessage(int stringResId) {
        // An unknown resource id throws Resources.NotFoundException from getString, which is
        // caught here like any other failure.
        try {
            Toast toast = Toast.makeText(activity, activity.getString(stringResId), Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {

        }
    }

    public void showLongMessage(String msg) {
        try {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {

        }
    }

    public void showLongMessage(int stringResId) {
        try {
            Toast toast = Toast.makeText(activity, activity.getString(stringResId), Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {

        }
    }

    /**
     * Prefers the single error string; only when it is null or empty are the list entries joined,
     * each followed by a newline, so ["a","b"] gives "a\nb\n". When both are absent an empty
     * string goes to the toast.
     */
    public void showError(ResponseWrapper response) {
        String msg = "";
        if (response.getError() != null && !response.getError().isEmpty()) {
            msg = response.getError();
        } else if (response.getErrors() != null && response.getErrors().size() > 0) {
            for (String str : response.getErrors()) {
                msg += str + "\n";
            }
        }
        showShortMessage(msg);
    }

    /**
     * Same newline join as the wrapper overload, but shown as a long toast; a null or empty list
     * yields an empty message.
     */
    public void showError(List<String> errors) {
        String msg = "";
        if (errors != null && errors.size() > 0) {
            for (String str : errors) {
                msg += str + "\n";
            }
        }
        showLongMessage(msg);
    }

    public int getFragmentStackCount() {
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Reads the count once and queues that many pops; popBackStack is asynchronous, so the entries
     * leave the stack when the manager next runs its pending operations, not before this returns.
     */
    public void popAllBackstack() {
        int count = getFragmentStackCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Records the tag as the activity's current one first, even when the fragment turns out to be
     * already shown. Returns early if the container already holds a fragment of the same class.
     * Otherwise popBackStackImmediate with flags 0 pops back to the newest entry with that tag and
     * keeps it; only when no such entry exists is the new fragment put in with replace and pushed
     * under the tag. commitAllowingStateLoss lets this run after state is saved. Exceptions are
     * logged, not rethrown.
     */
    protected void startFragment(Fragment fragment, String fragmentTag, int placeHolderResId){
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).currentFragmentTag = fragmentTag;
        }
        if(checkIfFragmentIsCurrent(fragment, placeHolderResId))return ;

        try {
            boolean fragmentExist = fragmentManager.popBackStackImmediate(fragmentTag, 0);
            if (!fragmentExist) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(placeHolderResId, fragment, fragmentTag).addToBackStack(fragmentTag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }catch (Exception ex){
            Log.e("StartFragment", "Exception: " + ex.getMessage());
        }
    }

    /**
     * Compares classes only, so two instances of one fragment class with different arguments count
     * as the same screen; a null on either side means not current.
     */
    private boolean checkIfFragmentIsCurrent(Fragment newFragment, int placeHolderResId){
        Fragment currentFragment = fragmentManager.findFragmentById(placeHolderResId);
        if(newFragment == null || currentFragment == null) return false;

        if(newFragment.getClass().equals(currentFragment.getClass())) return true;

        return false;
    }

    public FragmentManager getBaseFragmentManager(){
        return fragmentManager;
    }

    /**
     * Maps a failed Retrofit response to a user message and returns what it parsed. Any 5xx shows
     * the generic error and returns "error", except for the fragment tagged
     * tagProfilePayoutSummary, which falls through to body parsing; a 401 shows the expired
     * message, calls logout on OrdersActivity and returns "error". Otherwise an error body is
     * tried as ErrorResponseVI, then ErrorResponse, then a list of ErrorResponse. A failed
     * response without a body gets the generic message. A successful response returns null, so
     * callers can test for null.
     */
    public Object getErrorRespone(Response response) {
        Gson gson = new Gson();
        String errorBody = "";
        // Gson needs a TypeToken to keep the List<ErrorResponse> element type that erasure would
        // drop; only the last fallback uses it.
        Type listType = new TypeToken<List<ErrorResponse>>() {
        }.getType();
        if (response.code() >= 500 && !TextUtils.equals(getTag(), "tagProfilePayoutSummary")) {
            showLongMessage(R.string.err_generic);
            return "error";
        } else if (response.code() == 401) {
            try {
                showLongMessage(R.string.expired);
                ((OrdersActivity) activity).logout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "error";
        }
        if (!response.isSuccessful() && response.errorBody() != null) {
            try {
                // A response body can be read only once, so its text is kept in errorBody for
                // every parse attempt below; a read failure lands in the IOException branch.
                errorBody = response.errorBody().string();
                try {
                    ErrorResponseVI errorResponseVI = gson.fromJson(errorBody, ErrorResponseVI.class);
                    // Only the first element of the error list is shown; an empty list throws from
                    // get(0), and the catch below turns that into the string fallbacks.
                    if (errorResponseVI != null && errorResponseVI.getError() != null) {
                        showError(errorResponseVI.getError().get(0).getFull_messages());
                        return errorResponseVI;
                    } else {
                        // If this parse yields null, the NullPointerException from
                        // getFull_messages also goes to the catch below.
                        ErrorResponse err = gson.fromJson(errorBody, ErrorResponse.class);
                        showError(err.getFull_messages());
                        return err;
                    }
                } catch (Exception ex) {
                    // Reached when neither object shape works. A body containing error_description
                    // is shown raw; one containing Not autho is returned without a message;
                    // anything else is tried as a JSON array.
                    if (errorBody.contains("error_description")) {
                        showLongMessage(errorBody);
                        return errorBody;
                    } else {
                        if (errorBody.contains("Not autho")) {
                            return errorBody;
                        }
                        try {
                            List<ErrorResponse> err = gson.fromJson(errorBody, listType);
                            // A null list skips this branch and falls through to the generic
                            // message below.
                            if (err != null) {
                                showError(err.get(0).getFull_messages());
                                return err;
                            }
                        } catch (Exception ex1) {
                            // A body that is not a JSON array either shows the maintenance message
                            // and returns an empty string.
                            showLongMessage(getString(R.string.server_maintain));
                            return "";
                        }
                    }
                }
            } catch (IOException e) {
                showLongMessage("Server is repairing");
                return "errror";
            }
        }
        // Reached for failed responses with no error body, or when the array fallback parsed to
        // null.
        if (!response.isSuccessful()) {
            try {
                showLongMessage(getString(R.string.err_generic));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "error";
        }
        return null;
    }

    /**
     * Only throwables with a message produce a toast; the rest are ignored.
     */
    public void logRetrofitError(Throwable t){
        if(t.getMessage() != null){
            showLongMessage(t.getMessage());
        }
    }

    /**
     * Hook run from onResume after a language change; subclasses override it to reload their text,
     * and the base does nothing.
     */
    protected void updateViews() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps the fragment from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread. Only events of type canceled that carry an order id are
     * handled, and only while the fragment is attached. The app-wide isShowing flag keeps other
     * fragments or repeated events from stacking dialogs; both the OK button and dismissal clear
     * it so the next cancellation can be shown. The order id is formatted into the message string.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onNewOrderCancel(NewOrderCome order){
        if(isAdded() && order.order_id != null && "canceled".equals(order.type)) {
            if (!app.isShowing) {
                app.isShowing = true;
                new MaterialDialog.Builder(activity)
                        .content(String.format(getString(R.string.order_has_been_canceled), order.order_id))
                        .positiveText(R.string.btn_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                app.isShowing = false;
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                app.isShowing = false;
                            }
                        })
                        .show();
            }
        }
    }

}
