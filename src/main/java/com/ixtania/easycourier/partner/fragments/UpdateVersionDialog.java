/*
 * Asks the user to update the app, either optionally or as a must. initView reads the
 * "force_update" argument to decide whether the Continue button and the don't-show-again checkbox
 * appear, and onClick reports the user's choice to the listener set through setListener before
 * closing. The listener has to be set before a button is tapped, since onClick calls it directly.
 */
package com.ixtania.easycourier.partner.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.utils.StringUtils;

public class UpdateVersionDialog extends DialogFragment {

    @InjectView(R.id.lbUpdate)
    TextView lbUpdate;
    @InjectView(R.id.tvUpdateContent)
    TextView tvUpdateContent;
    @InjectView(R.id.chkNotShow)
    CheckBox chkNotShow;
    @InjectView(R.id.btnContinue)
    Button btnContinue;
    @InjectView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * Plain field set by the caller and not kept in the arguments, so a recreated dialog starts
     * without it.
     */
    UpdateVersionDialogListener listener;

    public interface UpdateVersionDialogListener {
        public void onContinue(Boolean notShowAgain);

        public void onUpdate();
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before any content is attached to the window,
        // which is why it is done here on the bare dialog rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_update, container, false);
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is destroyed, so the fragment holds none while
        // it has no view.
        ButterKnife.reset(this);
    }

    public UpdateVersionDialogListener getListener() {
        return listener;
    }

    public void setListener(UpdateVersionDialogListener listener) {
        this.listener = listener;
    }

    void initView() {
        if (getArguments() != null) {
            // A missing key reads as 0, so only a non-zero value hides the way out: force_update 1
            // leaves Update as the sole button; with no arguments at all the layout's own
            // visibility stands.
            int forceUpdate = getArguments().getInt("force_update");
            if (forceUpdate == 0) {
                chkNotShow.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.VISIBLE);
            } else {
                chkNotShow.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
            }
        }
        StringUtils.setText(lbUpdate, getString(R.string.updat_available));
        StringUtils.setText(tvUpdateContent, getString(R.string.new_version) + " " + getString(R.string.app_name) + " " + getString(R.string.is_available));
    }

    @OnClick({R.id.btnContinue, R.id.btnUpdate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // Passes the checkbox state at tap time, true if ticked; the listener hears the
                // choice first, then the dialog closes.
                listener.onContinue(chkNotShow.isChecked());
                dismiss();
                break;
            case R.id.btnUpdate:
                listener.onUpdate();
                dismiss();
                break;
            default:
                break;
        }
    }
}
