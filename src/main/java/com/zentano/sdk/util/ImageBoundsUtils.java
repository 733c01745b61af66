package com.zentano.sdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Computes where an ImageView's drawable actually appears, in pixels.
 */
public class ImageBoundsUtils {

	/**
	 * Returns an int[] with exactly 4 values:
	 * <li>[0] = left bound in px (in baseView coordinate space)
	 * <li>[1] = top bound in px (in baseView coordinate space)
	 * <li>[2] = right bound in px (in baseView coordinate space)
	 * <li>[3] = bottom bound in px (in baseView coordinate space)
	 *
	 * @param imageView the view showing the image
	 * @param baseView  the view whose coordinate space is used
	 * @return int[4]
	 */
	public static int[] getRelativeImageBounds(ImageView imageView, View baseView) {
		int[] resultBounds = new int[4];
		int[] imageBounds = getImageContentBounds(imageView);

		// the result bounds are the image bounds in the baseView coordinate space
		int[] loc1 = new int[2];
		imageView.getLocationOnScreen(loc1);
		int[] loc2 = new int[2];
		baseView.getLocationOnScreen(loc2);

		// For example, an image view at screen x 100, a base view at 40 and a content left of 12
		// give 72.
		resultBounds[0] = loc1[0] - loc2[0] + imageBounds[0];
		resultBounds[1] = loc1[1] - loc2[1] + imageBounds[1];
		resultBounds[2] = resultBounds[0] + (imageBounds[2] - imageBounds[0]);
		resultBounds[3] = resultBounds[1] + (imageBounds[3] - imageBounds[1]);

		return resultBounds;
	}


	/**
	 * Returns an int[] with exactly 4 values:
	 * <li>[0] = left bound in px
	 * <li>[1] = top bound in px
	 * <li>[2] = right bound in px
	 * <li>[3] = bottom bound in px
	 *
	 * @param imageView the view showing the image
	 * @return int[4]
	 */
	private static int[] getImageContentBounds(ImageView imageView) {
		int[] resultBounds = new int[4];
		Drawable drawable = imageView.getDrawable();
		// Without a drawable all four bounds are 0.
		if (drawable == null) {
			return resultBounds;
		}

		// get image bounds
		float[] matrixValues = new float[9];
		imageView.getImageMatrix().getValues(matrixValues);
		// Only the scale entries of the matrix are read. The position assumes the content is
		// centered in the view.
		float scaleX = matrixValues[0];
		float scaleY = matrixValues[4];
		Drawable dr = imageView.getDrawable();
		int imageWidth = dr.getIntrinsicWidth();
		int imageHeight = dr.getIntrinsicHeight();
		int scaledImageWidth = Math.round(imageWidth * scaleX);
		int scaledImageHeight = Math.round(imageHeight * scaleY);
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		// For example, a view 1080 wide with an 800 px image at scale 1.2 gives 960 wide and left
		// = 60.
		int top = (viewHeight - scaledImageHeight) / 2;
		int left = (viewWidth - scaledImageWidth) / 2;
		resultBounds[0] = left;
		resultBounds[1] = top;
		resultBounds[2] = resultBounds[0] + scaledImageWidth;
		resultBounds[3] = resultBounds[1] + scaledImageHeight;
		return resultBounds;
	}

}
