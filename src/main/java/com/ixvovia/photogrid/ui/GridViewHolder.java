/*
 * Holds one template list item's icon view and the adapter that created it.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.ixvovia.photogrid.IdRes;

class GridViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    final TemplateAdapter owner;

    public GridViewHolder(TemplateAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        icon = (ImageView) itemView.findViewById(IdRes.icon);
    }


}
