/*
 * Paints the background behind a grid: a transparent fill, a solid bgColor, or a blurred bitmap
 * stretched over the output, depending on positionMode and blurLevel. Without a custom blur URI
 * the blur comes from the linked photoSource item. That item's background matrix is copied in
 * before drawing, so the blur follows its pan and zoom. measure and rebuildBackground prepare the
 * blur. draw only paints an existing blur, while drawToBitmap builds one if missing and releases
 * its bitmaps afterwards.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.ShotItemChecks;

import java.security.InvalidParameterException;

public class BlurBackgroundItem extends ImageItem {

	/**
	 * Item whose bitmap feeds the blur and whose background matrix is mirrored; when
	 * ShotItemChecks does not treat it as an image item, the matrix is reset to identity instead.
	 */
	protected GridImageItem photoSource;

	public BlurBackgroundItem(Context context) {
		super(context);
	}

	protected boolean hasBackground() {
		// True when a custom blur URI is set; that URI then takes priority over photoSource.
		return getBlurUri() != null;
	} 
	
	@Override
	public int measure(int w, int h) {
		getMaskBitmap(getBgColor());

		int ret = super.measure(w, h);
		if(photoSource != null){
			photoSource.measure(w, h);
			// Only without a custom URI, and only when the source's filtered bitmap is usable, is
			// the blur rebuilt from it, on every measure.
			if (!hasBackground() && BitmapUtils.isValidBitmap(photoSource.getFilteredBitmap())) {
				this.blurBgBitmap = blurBitmap(photoSource.getFilteredBitmap());
			}
		}
		return ret;
	}
	
	public GridImageItem getPhotoSource()
	{
		return photoSource;
	}

	@Override
	public void drawToBitmap(Bitmap output) {
		Canvas canvas = new Canvas(output);

		// Checked first because the matrix setup below reads filteredBitmap's width and height.
		if (!BitmapUtils.isValidBitmap(filteredBitmap)) {
			throw new InvalidParameterException("FilteredBitmap is not valid");
		}

		int dimension = getMaxDimension(output.getWidth(), output.getHeight());

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// draw
		if (ShotItemChecks.isImageItem(photoSource)) {
			
			backgroundMatrix.setValues(photoSource.getBackgroundMatrixValues());
		} else {
			backgroundMatrix.reset();
		}

		Matrix newMatrix = new Matrix(backgroundMatrix);
		// 修正Matrix，按照原始输入图片缩放到原始输入大小
		newMatrix.preScale(((float) this.width) / filteredBitmap.getWidth(), ((float) this.height) / filteredBitmap.getHeight(), 0, 0);

		// Example: output longest side 2048 with layout longest side 1024 gives ratio 2.
		float ratio = (float) dimension / Math.max(layoutWidth, layoutHeight);
		// 修正Matrix，按照输出画布的比例放大。
		newMatrix.postScale(ratio, ratio, 0f, 0f);

		// 修正图片Matrix的部分死角
		fitMatrixToBounds(newMatrix, output.getWidth(), output.getHeight());

		// positionMode 7 takes priority over blurLevel; blurLevel -1 means a flat bgColor fill,
		// and any other value draws the blur.
		if (positionMode == 7) {
			canvas.drawColor(Color.TRANSPARENT);
		} else if (blurLevel == -1) {
			canvas.drawColor(bgColor);
		} else {
			if (filteredBitmap.getWidth() == filteredBitmap.getHeight() && blurLevel == 0 && getBlurUri() == null) {
				// 正方形而且 模糊等级为0， 那么可以不用模糊处理了，就采用原来传入的bitmap即可
				blurBgBitmap = filteredBitmap;
			}

			// A missing blur is built on demand, preferring blurSourceBitmap over filteredBitmap.
			if (!BitmapUtils.isValidBitmap(blurBgBitmap)) {
				// 先按照原始图片构建模糊图片，
				if (BitmapUtils.isValidBitmap(blurSourceBitmap)) {
					blurBgBitmap = blurBitmap(blurSourceBitmap);
				} else {
					blurBgBitmap = blurBitmap(filteredBitmap);
				}

			}

			// 将模糊的图片变换到输出bitmap相同的尺寸，作为背景。
			if (BitmapUtils.isValidBitmap(blurBgBitmap)) {
				Rect src = new Rect(0, 0, blurBgBitmap.getWidth(), blurBgBitmap.getHeight());
				RectF dst = new RectF(0, 0, output.getWidth(), output.getHeight());
				Matrix matrixScaleBlur = new Matrix(backgroundMatrix);

				// The extra rotation around the layout center applies only to a custom-URI blur;
				// integer division rounds the pivot down for odd sizes.
				if (rotateDegree != 0 && getBlurUri() != null) {
					matrixScaleBlur.postRotate(rotateDegree, layoutWidth / 2, layoutHeight / 2);
				}

				RectF temDst = new RectF();
				matrixScaleBlur.mapRect(temDst, dst);

				// 非常重要：填补空白
				float scale = (float) (canvas.getWidth() / Math.abs(temDst.left - temDst.right));
				// Scales so the mapped rect's width matches the canvas, e.g. a 1080 canvas over a
				// mapped width of 720 gives 1.5. The rect is then remapped so the translate below
				// moves its top-left corner to the origin.
				matrixScaleBlur.postScale(scale, scale);
				matrixScaleBlur.mapRect(temDst, dst);

				canvas.save();
				canvas.translate(-temDst.left, -temDst.top);
				canvas.concat(matrixScaleBlur);

				// 构建模糊背景
				canvas.drawBitmap(blurBgBitmap, src, dst, paint);
				canvas.restore();
			}
		}

		canvas.save();

		BitmapUtils.release(filteredBitmap);
		BitmapUtils.release(blurSourceBitmap);
		BitmapUtils.release(blurBgBitmap);
	}

	@Override
	protected void drawBlurBackground(Bitmap bitmap, Canvas canvas, Paint paint) {
		// 把外部photoSource的变换矩阵拷贝。然后进行变换
		if (ShotItemChecks.isImageItem(photoSource)) {
			backgroundMatrix.setValues(photoSource.getBackgroundMatrixValues());
		} else {
			backgroundMatrix.reset();
		}
		
		super.drawBlurBackground(bitmap, canvas, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		synchronized (BlurBackgroundItem.class) {
			// Locks on the class object, so draws from all instances are serialized. Nothing is
			// painted unless the item's own bitmap is valid, and the blur is only painted here,
			// never built.
			if (BitmapUtils.isValidBitmap(bitmap)) {

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

				if (positionMode == 7) {
					canvas.drawColor(Color.TRANSPARENT);
				} else if (blurLevel == -1) {
					canvas.drawColor(bgColor);
				} else {
					if (BitmapUtils.isValidBitmap(blurBgBitmap)) {
						drawBlurBackground(blurBgBitmap, canvas, paint);

					}
				}
			}
		}
	}

	public void rebuildBackground() {
		// Rebuilds the blur bitmap first, then the mask for the current bgColor.
		updateBlurBackground();
		getMaskBitmap(bgColor);
	}

	
	@Override
	protected void updateBlurBackground() {
		// With a custom URI the parent builds the blur; otherwise it is blurred from photoSource's
		// unfiltered bitmap, unlike measure, which uses the filtered one.
		if (hasBackground()) {
			super.updateBlurBackground();
		} else if (photoSource != null && BitmapUtils.isValidBitmap(photoSource.getBitmap())) {
			blurBgBitmap = blurBitmap(photoSource.getBitmap());
		}
	}

	@Override
	public void saveState() {
		super.saveState();

		// The key is removed when no URI is set because the bundle is reused across saves and
		// would otherwise keep an earlier value.
		if (blurUri != null) {
			bundle.putString("mCustomBlurBgUri", blurUri.toString());
		} else {
			bundle.remove("mCustomBlurBgUri");
		}
	}
}
