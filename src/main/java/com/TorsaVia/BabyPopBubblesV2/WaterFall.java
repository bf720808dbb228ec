/*
 * Sizes and places the waterfall image: it stretches the image to the full display width, scaling
 * its height by display width over a 750-pixel reference, and places its bottom edge on the
 * display's bottom edge.
 */
package com.TorsaVia.BabyPopBubblesV2;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

public class WaterFall{

	public ImageView BACK_IMAGE_DOWN;
	
	public float currentHeight, currentWidth;
	private final int STANDART_WIDTH = 750;
	
	private int indexListIm = 0;
	
	public Handler waterfallHandler = null;
	
	@SuppressWarnings("deprecation")
	public WaterFall(int _displayHeight, int _displayWidth, ImageView _imageDown, int _imageHeightDown, int _imageWidthDown,  float _heighIndentDown, float _widthIndentDown){
		
		BACK_IMAGE_DOWN = _imageDown;
		ViewGroup.LayoutParams layparamDown = BACK_IMAGE_DOWN.getLayoutParams();
		
		currentHeight = getCurrentHeight(_displayWidth, _imageHeightDown);
		currentWidth = _displayWidth;
		layparamDown.height = (int)currentHeight;              // таким нехитрым образом задаем ImageView
		layparamDown.width = (int)currentWidth;                // нужного нам размера!
		
		BACK_IMAGE_DOWN.setX(_widthIndentDown * _displayWidth);
		BACK_IMAGE_DOWN.setY(_displayHeight * _heighIndentDown);
		
		// This is the position that holds; on a 1920-high display with a 516-pixel image, Y
		// becomes 1404.
		BACK_IMAGE_DOWN.setY(_displayHeight - currentHeight);
	}
	
	/**
	 * Scales a height given at the 750 reference width to the display width, e.g. 1080 / 750 × 359
	 * = 516.96, truncated to 516.
	 */
	private int getCurrentHeight(float _Width, float _Height){
		return (int)(_Width / STANDART_WIDTH * _Height);
	}
}
