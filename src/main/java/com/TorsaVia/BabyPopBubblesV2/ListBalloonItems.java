package com.TorsaVia.BabyPopBubblesV2;

import android.content.Context;
import android.widget.FrameLayout;

	/**
	 * All 9 balloons are created up front. Only the first balloonsInGame are moved and
	 * hit-tested.
	 */
	public class ListBalloonItems{
		
		public static final int SIZE_LIST_BALLONS = 9;			// калличество обектов котрые хранить
		private int balloonsInGame = 1;					// сколько шариков сейчас в игре
		Context context = null;
		FrameLayout framel = null;
		/**
		 * Starting at 55, the second balloon joins on the 6th frame, and each further one 61
		 * frames later.
		 */
		private int checkIndex = 55;										// счётчик кадров до запуска следующего шарика
		
		private int[] m_sourceList = null;					// множество id ресурсов картинок баллонов
		private int[] m_sourceListBoom = null;
		private BalloonItem m_listBallonItems[] = null;		// элементы списка 
		
		int screenHeight, screenWidth;
	
		public ListBalloonItems(Context context, FrameLayout framel, int screenHeight, int screenWidth)
		{
			this.context = context;
			this.framel = framel;
			this.screenHeight = screenHeight;
			this.screenWidth = screenWidth;
			
			m_listBallonItems = new BalloonItem[SIZE_LIST_BALLONS];
			f_createSourceBaloons();
			// Sources must be filled first, because each BalloonItem reads both arrays in its
			// constructor.
			f_createBalloons();
		}
		
		public void popBalloons(float _x, float _y)
		{
			for(int i = 0; i < balloonsInGame; i++)
			{
				// Only active balloons are tested. At most one pops per touch, the lowest index
				// hit.
				if(m_listBallonItems[i].f_isThisImage(_x,_y)) {
					m_listBallonItems[i].f_disappear();
					break;
				}
			}
		}
		
	// ----------------------------------------- --------------------------------------------------------------------
		
		private void f_createSourceBaloons() {
			
			m_sourceList = new int[SIZE_LIST_BALLONS];
			
			m_sourceList[0] = R.drawable.balloon_0;
			m_sourceList[1] = R.drawable.balloon_1;
			m_sourceList[2] = R.drawable.balloon_2;
			m_sourceList[3] = R.drawable.balloon_3;
			m_sourceList[4] = R.drawable.balloon_4;
			m_sourceList[5] = R.drawable.balloon_5;
			m_sourceList[6] = R.drawable.balloon_6;
			m_sourceList[7] = R.drawable.balloon_7;
			m_sourceList[8] = R.drawable.balloon_8;
					
			// Five burst frames, matching the burstFrame limit of 4 in BalloonItem.f_moveUp.
			m_sourceListBoom = new int[5];
			m_sourceListBoom[0] = R.drawable.boom_0;
			m_sourceListBoom[1] = R.drawable.boom_1;
			m_sourceListBoom[2] = R.drawable.boom_2;
			m_sourceListBoom[3] = R.drawable.boom_3;
			m_sourceListBoom[4] = R.drawable.boom_4;
		}
		
		public void f_checkAndGoBalloons() {
			if (balloonsInGame < SIZE_LIST_BALLONS) {             // если запущены не все шарики, добавляем ещё
				checkIndex++;
				if(checkIndex > 60) {
					
					checkIndex = 0;
					balloonsInGame++;
				}	
			}
			// All 9 become active after 6 + 7*61 = 433 calls.
			for(int i = 0; i < balloonsInGame; i++) {
				m_listBallonItems[i].f_moveUp();
			}		
			
		}
		private void f_createBalloons() {
			//	Инициализируем объектами наш лист и передаём им входные данные для их создания
			for(int i= 0; i < SIZE_LIST_BALLONS; i++)
				m_listBallonItems[i] = new BalloonItem(context, framel, screenHeight, screenWidth, 
																	m_sourceList, m_sourceListBoom);	// все что нужно для создания
		}
}
