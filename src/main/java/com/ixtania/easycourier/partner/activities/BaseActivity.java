package com.ixtania.easycourier.partner.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.interfaces.IAlertDialogCallback;
import com.ixtania.easycourier.partner.service.ApiService;

/**
 * Shared base for the app's activities: holds the application, API service and fragment manager,
 * and shows the loading dialog, toasts and alerts.
 */
public class BaseActivity extends AppCompatActivity {
    protected EasyCourier app;
    protected ApiService apiService;
    protected FragmentManager fragmentManager;
    public String currentFragmentTag;
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while the manifest's application class is EasyCourier; any other
        // class throws ClassCastException here.
        app = (EasyCourier) getApplication();
        apiService = app.getApiService();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left attached to a destroyed
        // window.
        hideLoadingDialog();
        super.onDestroy();
    }

    public void showLoadingDialog() {
        showLoadingDialogWithMessage(getString(R.string.loading));
    }

    /**
     * One dialog is reused, so a second call only changes its message. Back closes it, so a
     * request that fails without hiding it leaves the screen usable.
     */
    public void showLoadingDialogWithMessage(String message) {
        // A dialog shown for a finishing activity can fail with a bad window token, so nothing is
        // shown then.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            // progress(true, 0) makes an indeterminate spinner; a touch outside does not close it.
            loadingDialog = new MaterialDialog.Builder(this).content(message).progress(true, 0).canceledOnTouchOutside(false).build();
        } else {
            loadingDialog.setContent(message);
        }
        loadingDialog.show();
    }

    /**
     * Safe off the main thread: Dialog.dismiss posts itself to the dialog's looper.
     */
    public void hideLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (isShowingLoadingDialog()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isShowingLoadingDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showShortMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showShortMessage(int stringResId) {
        showShortMessage(getString(stringResId));
    }

    public void showLongMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showLongMessage(int stringResId) {
        showLongMessage(getString(stringResId));
    }

    public void hideKeyboard() {
        // Hiding needs the window token of the focused view; with nothing focused, the keyboard is
        // left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the activity of the given class, and closes this one when finishCurrent is true.
     */
    public void startActivity(Class<?> activityClass, boolean finishCurrent) {
        // This overloads Activity.startActivity(Intent); the new activity is started before this
        // one finishes.
        startActivity(new Intent(this, activityClass));
        if (finishCurrent) {
            finish();
        }
    }

    /**
     * Like BaseFragment.startFragment: nothing happens when a fragment of the same class fills the
     * placeholder, and a tag already on the back stack is popped back to. The first fragment of an
     * empty placeholder is not put on the back stack, so back then closes the activity.
     */
    protected void startFragment(Fragment fragment, String fragmentTag, int placeHolderResId) {
        // The tag is recorded even when the method returns early or the transaction throws.
        currentFragmentTag = fragmentTag;
        Fragment current = fragmentManager.findFragmentById(placeHolderResId);
        if (current != null && current.getClass().equals(fragment.getClass())) return;

        try {
            // With flags 0 this pops down to the entry named fragmentTag and keeps it; it returns
            // false when no such entry exists, and then a new replace runs.
            if (!fragmentManager.popBackStackImmediate(fragmentTag, 0)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction()
                        .replace(placeHolderResId, fragment, fragmentTag);
                // Checked before commit, so it sees the fragment that is there now.
                if (fragmentManager.findFragmentById(placeHolderResId) != null) {
                    transaction.addToBackStack(fragmentTag);
                }
                // Goes through even after onSaveInstanceState; the change can then be lost if the
                // activity is restored.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            // Failures, such as popping after the state was saved, are only logged.
            Log.e("StartFragment", "Exception: " + ex.getMessage());
        }
    }

    protected void showOkAlert(int titleResId, int messageResId, IAlertDialogCallback callback) {
        showAlert(getString(titleResId), getString(messageResId), callback);
    }

    protected void showOkAlert(int titleResId, String message, IAlertDialogCallback callback) {
        showAlert(getString(titleResId), message, callback);
    }

    protected void showOkAlert(String title, int messageResId, IAlertDialogCallback callback) {
        showAlert(title, getString(messageResId), callback);
    }

    /**
     * OK calls handleOk; closing the alert any other way calls handleCancel.
     */
    private void showAlert(String title, String message, final IAlertDialogCallback callback) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // callback must not be null; both paths call it without a check.
                        callback.handleOk(dialog);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.handleCancel(dialog);
                    }
                })
                .show();
    }

    protected boolean isGpsOn() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location being on is not enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
