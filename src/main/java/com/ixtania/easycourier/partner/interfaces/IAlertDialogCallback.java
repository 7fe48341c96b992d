/*
 * Two handlers, one for an OK outcome and one for a cancel outcome, each given the dialog
 * involved.
 */
package com.ixtania.easycourier.partner.interfaces;

import android.content.DialogInterface;

public interface IAlertDialogCallback {
  void handleOk(DialogInterface dialogInterface);

  void handleCancel(DialogInterface dialogInterface);
}
