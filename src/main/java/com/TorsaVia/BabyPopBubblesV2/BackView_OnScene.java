package com.TorsaVia.BabyPopBubblesV2;

import android.view.ViewGroup;
import android.widget.ImageView;

public class BackView_OnScene {

	private float IMAGE_FIRST_HEIGHT = 0;
	private float IMAGE_FIRST_WIDTH = 0;
	private int X0 = 0;
	private int Y0 = 0;
	private ImageView BACK_IMAGE;
	
	/**
	 * The image fills the given width, keeps its aspect ratio and is pinned to the bottom-left
	 * corner.
	 */
	public BackView_OnScene(ImageView _image, int _height, int _width, float imageWidth, float imageHeight) {
		BACK_IMAGE = _image;
		IMAGE_FIRST_HEIGHT = imageHeight;
		IMAGE_FIRST_WIDTH = imageWidth;
		ViewGroup.LayoutParams layparam = BACK_IMAGE.getLayoutParams();
		int currentHeight = getCurrentHeight(_width);
		layparam.height = currentHeight;
		layparam.width = _width;
		BACK_IMAGE.setX(X0);
		BACK_IMAGE.setY(_height - currentHeight);
		
	}
	
	private int getCurrentHeight(float _width) {		
		// imageWidth must be non-zero. Example: width 1080, imageWidth 750, imageHeight 300 gives
		// 1080/750*300 = 432.
		return (int) (_width/IMAGE_FIRST_WIDTH*IMAGE_FIRST_HEIGHT);
	}
	
	public ImageView getImView() {
		return BACK_IMAGE;
	}

	
}
