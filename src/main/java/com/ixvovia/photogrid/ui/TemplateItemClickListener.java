/*
 * Forwards a template tap to GridTemplatesLayout. The selection is updated first, and then the
 * listener, if any, receives the position.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TemplateItemClickListener implements OnItemClickListener {

  final GridTemplatesLayout layout;

  TemplateItemClickListener(GridTemplatesLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, int position, View v) {
    layout.setTemplateType(position);
    if (layout.listener != null) {
      // Called even when the tapped template was already selected, because setTemplateType returns
      // early only in that case.
      layout.listener.onTemplateSelected(position);
    }
  }
}
