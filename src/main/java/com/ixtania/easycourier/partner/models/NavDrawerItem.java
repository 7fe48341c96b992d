/*
 * Holds one drawer row's title, icon and click handler; title and icon come from the constructor,
 * while the listener stays null until setOnClickListener is called.
 */
package com.ixtania.easycourier.partner.models;

import android.view.View;

/**
 * A drawer row; icon -1 means none.
 */
public class NavDrawerItem {
    private String title;
    private int icon;
    private View.OnClickListener onClickListener;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
