/*
 * Panel with a horizontal list of grid templates and a close button, inflated from a layout
 * resource into this LinearLayout. A tap on a template goes through ItemClickSupport to
 * TemplateItemClickListener, which updates the selection here and then notifies the
 * TemplatesListener. The close button calls the listener's onClose.
 */
package com.ixvovia.photogrid.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ixvovia.photogrid.IdRes;
import com.ixvovia.photogrid.PanelItem;

public class GridTemplatesLayout extends LinearLayout {

  private RecyclerView recyclerView;
  private TemplateAdapter adapter;
  /**
   * Package-visible so the click listeners can reach it; when it is null, taps only change the
   * selection.
   */
  TemplatesListener listener;

  private int templateType;

  public GridTemplatesLayout(Context context) {
    super(context);
    initViews();
  }

  public GridTemplatesLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public GridTemplatesLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
    // Inflated with attach set to true, so the layout's views become children of this one.
    View view =
        LayoutInflater.from(getContext())
            .inflate(PanelItem.grid_list, this, true);
    setupRecycler(view);
    bindCloseButton(view);
  }

  private void bindCloseButton(View view) {
    ImageView closeButton = (ImageView) view.findViewById(IdRes.close);
    closeButton.setOnClickListener(new TemplatesCloseClickListener(this));
  }

  public void setupRecycler(View view) {
    recyclerView = (RecyclerView) view.findViewById(IdRes.recycler);
    // The adapter and click support are set up only once, even if setupRecycler is called again.
    if (adapter == null) {
      recyclerView = (RecyclerView) findViewById(IdRes.recycler);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      adapter = new TemplateAdapter();
      recyclerView.setAdapter(adapter);
      ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new TemplateItemClickListener(this));
    }
    // templateType starts at 0, so on creation this scrolls to the first item.
    recyclerView.smoothScrollToPosition(templateType);
  }

  public void setListener(TemplatesListener listener) {
    this.listener = listener;
  }

  public void setTemplateType(int templateType) {
    // Passing the current value does nothing, not even an adapter update.
    if (this.templateType != templateType) {
      this.templateType = templateType;
      if (adapter != null) {
        adapter.setSelectedIndex(templateType);
        // For indexes above 2 the list jumps to two items before the selection, so 5 scrolls to
        // item 3; indexes 0 to 2 do not scroll.
        if(templateType>2){
          recyclerView.scrollToPosition(templateType - 2);
        }

      }
    }
  }
}
