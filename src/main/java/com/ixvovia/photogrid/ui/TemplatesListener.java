/*
 * Callbacks from GridTemplatesLayout for a chosen template index and for closing the panel.
 */
package com.ixvovia.photogrid.ui;

public interface TemplatesListener {
  void onTemplateSelected(int layoutType);
  void onClose();
}
