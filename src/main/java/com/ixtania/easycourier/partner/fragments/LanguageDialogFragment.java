/*
 * Dialog listing the languages from the languages string array; tapping a row passes its position
 * to the ILanguageSelect callback and then dismisses the dialog. setCallback must be called before
 * a row is tapped.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.BaseActivity;
import com.ixtania.easycourier.partner.utils.ILanguageSelect;

public class LanguageDialogFragment extends DialogFragment {
    @InjectView(R.id.listLanguages)
    ListView listLanguages;
    private BaseActivity activity;
    private EasyCourier app;
    private String[] arrLanguages;
    private ILanguageSelect callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        app = (EasyCourier) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_language, container, false);
        // Fills listLanguages from the inflated layout; this must run before the list is used
        // below.
        ButterKnife.inject(this, rootView);
        getDialog().setTitle(R.string.choose_language);
        // The position handed to the callback is the index into this array, so the callback's
        // mapping from index to language follows the array's order.
        arrLanguages = activity.getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, arrLanguages);
        listLanguages.setAdapter(adapter);
        listLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the dialog is dismissed.
                callback.handleLanguageSelected(position);
                dismiss();
            }
        });
        return rootView;
    }

    public void setCallback(ILanguageSelect callback) {
        this.callback = callback;
    }
}
