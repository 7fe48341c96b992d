/*
 * Callback that checks one property of a typed view, given its id.
 */
package com.ixtania.easycourier.partner.interfaces;

import android.view.View;

public interface CheckEmptyCallback<V extends View> {
  boolean checkViewProperty(V view, int viewId);
}
