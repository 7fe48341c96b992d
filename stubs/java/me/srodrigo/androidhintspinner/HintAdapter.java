// Stand-in for the androidhintspinner library's HintAdapter (not served): a spinner adapter whose
// first row is the hint, followed by the items.
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class HintAdapter<T> extends ArrayAdapter<Object> {

    public HintAdapter(Context context, int hintResource, List<T> data) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add(context.getString(hintResource));
        addAll(data);
    }
}
