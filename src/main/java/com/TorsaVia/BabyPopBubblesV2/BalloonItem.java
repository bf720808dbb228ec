package com.TorsaVia.BabyPopBubblesV2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * One balloon view. It rises and grows, plays a five-frame burst when popped, and respawns at the
 * bottom once above the screen.
 */
public class BalloonItem extends ImageView{

	private final int STANDART_HEIGHT = 1423;
	private final int IMAGE_FIRST_HEIGHT = 300;
	private final int IMAGE_FIRST_WIDTH = 300;
	private final int STANDART_WIDTH = 750;
	
		
	private int speed = 0;                 //скорость полета шара
	private int speedMax = 0;              //Маскимальная скорость полета шара
	private float speedLeftRight = 0;
	private int distancePosition = 0;      //Текущая позиция шара по Y
	private boolean isFlying = false;      //Шар летит (не лопнул)
	private float scaleIndex = 0.25F;		// во сколько раз от натурального размера
	private int[] sourceList = null;		// множество id ресурсов картинок баллонов
	private int[] sourceListBoom = null;
	Random r = null;
	private int startPosition_X = 0;
	private int startPosition_Y = 0;
	private int finishPosition_Y = 0;
	private boolean isBursting = false;
	private int burstTicks = 0;
	private int burstFrame = 0;
	
	int m_currentHeight = 0;
	int m_currentWidth = 0;
	
	
	// входящие : обект же на котором отнображать шарики, всего контекст, размеры экрана
	
	public BalloonItem (Context context, FrameLayout framel, int screenHeight, int screenWidth, int[] sourceList, int[] sourceListBoom) {
		super(context);
		
		r = new Random();
		// sourceList needs at least 9 entries; nextInt(9) picks an index from 0 to 8.
		this.setImageResource(sourceList[r.nextInt(9)]);
		// Inserted at child index 1, just above the first child of the frame.
		framel.addView(this, 1);
		this.sourceList = sourceList;
		this.sourceListBoom = sourceListBoom;
		
		//	Вычислим реальные размеры элемента для данного дисплея
		m_currentHeight = getCurrentHeight(screenWidth);
		m_currentWidth = getCurrentWidth(screenWidth);
				
		ViewGroup.LayoutParams layparam = this.getLayoutParams();
		layparam.height = m_currentHeight;
		layparam.width = m_currentWidth;
		
		this.setScaleType(ScaleType.FIT_START); // Расположение картинки в овьюхе -,,-!!
					
		// Скорость полета
		speedMax = 0;
		// speedMax always ends up 2, so the speed chosen in f_setStartData is 2 or 3.
		if (speedMax < 2) speedMax = 2; 
		
		// Полёт в бок
		speedLeftRight = 3;
		
		// стартовая позиция
		startPosition_X = (int) ((MainActivity.waterfall.currentWidth)/6);
		// MainActivity.waterfall must be set before any balloon is built. Its width must be at
		// least 6, or nextInt in f_setStartData throws.
		startPosition_Y = screenHeight-m_currentHeight/2;
		
		// Respawn happens once the position passes 1.5 balloon heights above the top edge.
		finishPosition_Y = (int)( -1.5F * m_currentHeight) ;
		
		// запуск х и у на экран	
		f_setStartData();
	}
	
	///////////////////////////////
	public void f_moveUp () {				// шар летит вверх и взрывается
		
		distancePosition -= speed;
		// Scale grows 0.0005 per pixel climbed. At speed 3 that is +0.0015 per frame.
		scaleIndex += 0.0005F * speed;
		this.setScaleX(scaleIndex);
		this.setScaleY(scaleIndex);
		this.setX(this.getX()+speedLeftRight);
		
		// Y follows the climb only while flying. After a pop Y freezes during the burst, but X,
		// scale and distancePosition keep changing, so respawn still comes on schedule.
		if (isFlying) this.setY(distancePosition);
		
		if(distancePosition < finishPosition_Y) f_setStartData();		// если вышел за передел
		
		if (isBursting) {
			burstTicks ++;
			// Each burst frame stays up for 3 ticks, so the five frames take 15 ticks.
			// sourceListBoom needs 5 entries.
			if(burstTicks > 2) {
				burstTicks = 0;
				this.setImageResource(sourceListBoom[burstFrame]);
				burstFrame ++;
				if(burstFrame > 4) {
					isBursting = false;
					burstFrame = 0;
					burstTicks = 0;
					// The finished burst is parked above the screen until distancePosition reaches
					// the respawn point.
					this.setY(finishPosition_Y);									// исчезнувший улетает
				}
			}			
		}
	}
	
	/////////////////////////////
	public boolean f_isThisImage(float _x, float _y) {
		// Only balloons above the waterfall's lower image can be hit. Touch y is compared after
		// shifting by backMain's Y. The unscaled size is used, not the current scale.
		if ((this.getY() < MainActivity.waterfall.BACK_IMAGE_DOWN.getY()) && (_x > this.getX()) && (_x < this.getX() + m_currentWidth)
				&& (_y > this.getY() - MainActivity.backMain.getImView().getY()) && ((_y < this.getY()-MainActivity.backMain.getImView().getY() + m_currentHeight) ))
			return true;
		return false;
	}
	
	////////////////////////////
	public void f_disappear() {                    // Инициализированные данные для лопанного шара спрайта   
		isFlying = false;
		isBursting = true;
		
		if (Audio.soundIsTurnedOn) {
			Audio.playSoundpop();
		}		
	}
	
	// ---------------------------------------------- PRIVATE METODS -----------------------------------------------
	private void f_setStartData () {
		this.setImageResource(sourceList[r.nextInt(9)]);	// наугад картинку	
		
		scaleIndex = 0.25F;
		this.setScaleX(scaleIndex);
		this.setScaleY(scaleIndex);
		
		distancePosition = startPosition_Y; // на стартовую позицию
		
		// X falls in [2*sx, 3*sx), that is, between one third and one half of the waterfall width.
		this.setX(r.nextInt(startPosition_X) + startPosition_X*2);
		this.setY(startPosition_Y);
		
		speed = r.nextInt(speedMax)+2;               // Скорость полета шара назначаем
		// Sideways drift lies in [-0.7, 0.3), so balloons mostly lean left.
		speedLeftRight = r.nextFloat()-0.7F;
		
		isFlying = true;
	}

	// --------------------------------------
		private int getCurrentWidth(float _width) {
			// Example: screen width 1080 gives 1080/750*300 = 432 pixels.
			return (int) (_width/STANDART_WIDTH*IMAGE_FIRST_WIDTH);
		}

	// --------------------------------------
	private int getCurrentHeight(float _width) {
		return (int) (_width/STANDART_WIDTH*IMAGE_FIRST_HEIGHT);
	}
	
}
