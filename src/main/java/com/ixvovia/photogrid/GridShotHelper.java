/*
 * Static helpers that work on the text and doodle items held by the ItemManager singleton, so all
 * calls share that one store. An item is looked up first and created only if absent, in which case
 * it gets the given width and height, is added and is selected. The doodle helpers pass undo and
 * color on to the existing doodle and report whether there was one.
 */
package com.ixvovia.photogrid;

import android.content.Context;
import android.graphics.Typeface;

import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.shotitem.DoodleItem;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.OnItemSelectListener;
import com.ixvovia.photogrid.shotitem.TextItem;

public class GridShotHelper {
	/**
	 * Reuses the selected text item, or creates, registers and selects one sized to width
	 * and height. textFeature must be non-null in that case, because its style is read while
	 * creating.
	 */
	public static void applyTextFeature(Context context, TextFeature textFeature, int width, int height){

		TextItem textItem = ItemManager.getInstance().getTextItem();
		if(textItem == null){	
			textItem = new TextItem(context);
			textItem.setLayoutWidth(width);
			textItem.setLayoutHeight(height);
			textItem.setStyle(textFeature.getStyle());
			textItem.loadSettings();
			ItemManager.getInstance().addItem(textItem);
			ItemManager.getInstance().selectItem(textItem);
		}	
		if(textItem !=null && textFeature !=null){
		boolean styleChanged = false;
		if(textItem.getStyle()!= textFeature.getStyle()){
			styleChanged = true;
		}
		textItem.setStyle(textFeature.getStyle());
		// loadSettings runs only when the style differs from the item's current one, and it runs
		// before size, color, text and font are set, so those values are applied after it.
		if(styleChanged){
			textItem.loadSettings();		
		} 	
		textItem.setTextSize(textFeature.getTextSize());	
		textItem.setTextColor(textFeature.getTextColor());
		textItem.setText(textFeature.getText());
		textItem.setTypeface(Typeface.createFromAsset(context.getAssets(), textFeature.getFontPath()));
		// rebuildLayout comes last so that it sees every value set above.
		textItem.rebuildLayout();
	    }	
	}
	
	public static boolean undoDoodle(){
		DoodleItem doodleItem = ItemManager.getInstance().getDoodleItem();
		// False when there is no doodle item or when undo returns -1.
		return doodleItem !=null && doodleItem.undo()!=-1;
	}
	
	public static boolean setDoodleColor(int color){
		DoodleItem doodleItem = ItemManager.getInstance().getDoodleItem();
		if(doodleItem !=null){	
		   doodleItem.setColor(color);
		}	
		// True only if a doodle item existed to receive the color.
		return doodleItem!=null;
	}
	
	public static boolean addDoodle(Context context, int width, int height, OnItemSelectListener listener){
		DoodleItem doodleItem = ItemManager.getInstance().getDoodleItem();
		if(doodleItem == null){	
			doodleItem = new DoodleItem(context, listener);
			doodleItem.setLayoutWidth(width);
			doodleItem.setLayoutHeight(height);
			ItemManager.getInstance().addItem(doodleItem);	
		}	
		ItemManager.getInstance().clearSelection();
		ItemManager.getInstance().selectItem(doodleItem);	
		// Always true here, since doodleItem is either found or just created.
		return doodleItem!=null;
	}


}
