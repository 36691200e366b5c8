/*
 * Passes a click on the panel's close button to the layout's TemplatesListener and does nothing
 * when none is set.
 */
package com.ixvovia.photogrid.ui;

import android.view.View;

class TemplatesCloseClickListener implements View.OnClickListener {

  final GridTemplatesLayout layout;

  TemplatesCloseClickListener(GridTemplatesLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    if (layout.listener != null) {
      layout.listener.onClose();
    }
  }
}
