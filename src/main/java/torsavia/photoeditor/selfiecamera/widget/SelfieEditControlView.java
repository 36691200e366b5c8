/*
 * Hosts the edit toolbar: sticker, text and doodle buttons, doodle apply and undo buttons, and a
 * colour bar with a circular hint. Clicks and colour picks switch which of the image-edit and
 * doodle panels is shown, and they post numbered messages to the handler given by setHandler. Only
 * the two-argument constructor inflates the layout and wires the listeners. If the click listener
 * is missing, clicks are ignored, and if the handler is missing, messages are dropped.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.shotitem.ItemManager;
import torsavia.photoeditor.selfiecamera.R;

/**
 * Turns button clicks and colour picks into messages on the handler. The sticker, text and doodle
 * clicks also go to the click listener.
 */
public class SelfieEditControlView extends FrameLayout implements View.OnClickListener, ColorSelectionListener {

	private OnClickListener editControlListener;
	private ImageView stickerButton;
	private ImageView textButton;
	private ImageView doodleButton;
	private View editImageLayout;
	private ImageView applyDoodleButton;
	private ImageView undoDoodleButton;
	private CircleColorView colorHintView;
	private ColorSelectorBar doodleColorSelectorBar;
	private View editDoodleLayout;
	private Handler handler;

	public SelfieEditControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selfie_edit_control_layout,
				this);
		stickerButton = (ImageView) this.findViewById(R.id.sticker_btn);
		textButton = (ImageView) this.findViewById(R.id.text_btn);
		doodleButton = (ImageView) this.findViewById(R.id.doodle_btn);
		editImageLayout = this.findViewById(R.id.edit_image_layout);
		applyDoodleButton = (ImageView) this.findViewById(R.id.apply_doodle_btn);
		undoDoodleButton = (ImageView) this.findViewById(R.id.undo_doodle_btn);
		colorHintView = (CircleColorView) this.findViewById(R.id.color_hint_view);
		doodleColorSelectorBar = (ColorSelectorBar) this.findViewById(R.id.doodle_color_selector_bar);
		editDoodleLayout = this.findViewById(R.id.edit_doodle_layout);
		doodleColorSelectorBar.setColorSelectionListener(this);

		stickerButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		doodleButton.setOnClickListener(this);
		applyDoodleButton.setOnClickListener(this);
		undoDoodleButton.setOnClickListener(this);
	}

	public SelfieEditControlView(Context context) {
		super(context);
	}

	/**
	 * Fills a pooled message taken from the handler; while no handler is set, the call does
	 * nothing.
	 */
	protected void sendMessage(int what, Object obj, int arg1, int arg2) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			handler.sendMessage(msg);
		}
	}
	
	public void setEditImageLayoutVisibilityDelayed(int visibility, boolean isDelayed) {
		if(isDelayed) {
			// The change runs after 200 ms on this view's UI queue instead of at once; the
			// runnable gets this view and the visibility.
			postDelayed(new ShowEditImageRunnable(this, visibility), 200);
		} else {
			setEditImageLayoutVisibility(visibility);
		}
	}
	
	@Override
	public void onSelectionStart(View colorSelectorBar) {
		// The colour hint shows only while a drag on the bar lasts; onSelectionEnd hides it again.
		ViewUtils.setViewVisibility(colorHintView, View.VISIBLE);
	}

	public boolean isDoodleLayoutVisible() {
		// Returns false when either layout is missing, as after the one-argument constructor;
		// otherwise it is true only when the image panel is not visible and the doodle panel is
		// visible.
		return editImageLayout != null && editDoodleLayout != null
				&& editImageLayout.getVisibility() != View.VISIBLE && editDoodleLayout.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onColorChanged(int color) {
		if (colorHintView != null)
			colorHintView.setCircleColor(color);

		// Message 9 carries the colour, boxed as an Integer, in obj; the hint is updated first.
		sendMessage(9, color, -1, -1);
	}

	@Override
	public void onSelectionEnd(View colorSelectorBar) {
		ViewUtils.setViewVisibility(colorHintView, View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Every button, apply and undo included, is ignored until setEditControlListener has been
		// called.
		if(editControlListener != null) {
			switch (v.getId()) {
				case R.id.sticker_btn:
					editControlListener.onClick(v);
					setEditLayoutVisibility(v.getId());
					break;
				case R.id.text_btn:
					editControlListener.onClick(v);
					setEditLayoutVisibility(v.getId());
					// Text mode clears the item selection before message 2 goes out with an empty
					// string.
					ItemManager.getInstance().clearSelection();
					sendMessage(2, "", -1, -1);
					break;
				case R.id.doodle_btn:
					editControlListener.onClick(v);
					setEditLayoutVisibility(v.getId());
					sendMessage(6, null, -1, -1);
					break;
				case R.id.apply_doodle_btn:
					// Apply shows the image panel and hides the doodle panel, then sends message
					// 7.
					setEditImageLayoutVisibility(View.VISIBLE);
					sendMessage(7, null, -1, -1);
					break;
				case R.id.undo_doodle_btn:
					sendMessage(8, null, -1, -1);
					break;
			}
		}
	}

	public void setEditControlListener(OnClickListener editControlListener) {
		this.editControlListener = editControlListener;
	}

	public void setEditImageLayoutVisibility(int visibility) {
		editImageLayout.setVisibility(visibility);
		editDoodleLayout.setVisibility(View.GONE);
	}

	/**
	 * Sticker shows only the image panel, doodle only the doodle panel, and text hides both; undo
	 * shows whenever doodle paths exist.
	 */
	protected void setEditLayoutVisibility(int id) {
		editImageLayout.setVisibility(id == R.id.sticker_btn ? View.VISIBLE : View.GONE);
		editDoodleLayout.setVisibility(id == R.id.doodle_btn ? View.VISIBLE : View.GONE);
		undoDoodleButton.setVisibility(ShotItemChecks.hasDoodlePaths() ? View.VISIBLE : View.GONE);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setUndoDoodleVisibility(int visibility) {
		// Undo visibility changes only while the doodle panel is visible, so calls made in other
		// modes are ignored.
		if (editDoodleLayout.getVisibility() == View.VISIBLE) {
			if (undoDoodleButton.getVisibility() != visibility) {
				undoDoodleButton.setVisibility(visibility);
			}
		}
	}

}
