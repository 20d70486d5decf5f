/*
 * Lets a dialog obtain a child layout, close image and view setup.
 */
package com.jalromex.module_base.dialog;

import android.view.View;

public interface DialogInterface {

  int getChildInflater();

  int getClosedImageResource();

  void initChildView(View v);
}
