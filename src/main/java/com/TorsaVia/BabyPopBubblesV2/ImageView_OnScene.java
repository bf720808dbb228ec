package com.TorsaVia.BabyPopBubblesV2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageView_OnScene extends ImageView{

	
	private final int STANDART_WIDTH = 750;
	private int IMAGE_FIRST_HEIGHT = 0;
	private int IMAGE_FIRST_WIDTH = 0;
		
	/**
	 * Height and width both scale with screen width against the 750 reference, so the aspect
	 * ratio is kept on every screen. Position is given as fractions of the screen.
	 */
	public ImageView_OnScene (Context context, FrameLayout framel, int screenHeight, int screenWidth, int imageHeight, int imageWidth, float widthIndent, float heighIndent, int source, int id) {
		super(context);
		
		this.setImageResource(source);
		framel.addView(this);
		
		IMAGE_FIRST_HEIGHT = imageHeight;
		IMAGE_FIRST_WIDTH = imageWidth;
		
		int _currentHeight = getCurrentHeight(screenWidth);
		int _currentWidth = getCurrentWidth(screenWidth);
		
		ViewGroup.LayoutParams layparam = this.getLayoutParams();
		layparam.height = _currentHeight;
		layparam.width = _currentWidth;
				
		this.setX(screenWidth*widthIndent);
		this.setY(screenHeight*heighIndent);
		
		this.setId(id);
	}

	public boolean f_isThisImage(float _x, float _y) {
		
		// Uses the laid-out size, which is 0 before the first layout, so nothing matches until
		// then.
		if ((_x > this.getX()) && (_x < this.getX() + this.getWidth())
				&& (_y > this.getY()) && (_y < this.getY() + this.getHeight()) )
			return true;
		return false;
		
	}
	
	private int getCurrentWidth(float _width) {
		return (int) (_width/STANDART_WIDTH*IMAGE_FIRST_WIDTH);
	}
	
	private int getCurrentHeight(float _width) {
		// Example: screenWidth 1080, imageHeight 300 gives 1080/750*300 = 432.
		return (int) (_width/STANDART_WIDTH*IMAGE_FIRST_HEIGHT);
	}
	
	
	
}
