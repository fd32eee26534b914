package com.selbelor.talkingtiger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ixvator.pockettiger.view.GameActivity;
import com.ixvator.pockettiger.view.GameView;
import com.selbelor.pockettiger.Utilities.FileHandling;
import com.selbelor.pockettiger.Utilities.LoadingIcon;

/**
 * Splash screen that moves on to the main menu after about three seconds or on the first touch.
 */
public class SplashApp extends Activity {
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	int screenWidth;
	int screenHeight;
	Display display;
	private volatile boolean isPressed = false;
	public static LoadingIcon mLoading;
	private int mTickCount;
	public static GameView mGameView = null;
	public static String mBlockPageName = "PocketTiger_Android";
	public static int mAppCounter = 0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashapp);
		screenResolution();
		mGameView = new GameView();
		mLoading = new LoadingIcon();
		mLoading.Load(this, screenWidth, screenHeight);
		mLoading.startProgress();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ticks once a second. On the third tick it starts the next activity, unless a
				// touch has already done so.
				while (!isPressed) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mTickCount++;
					if (mTickCount > 2) {
						if (!isPressed) {
							StartNextActivity();
							break;
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Reads the launch counter from AppCounter.txt, which must hold an integer, adds one and saves
	 * it. isPressed is set first, so a second touch or the timer thread moves on no further, and
	 * the timer thread's loop ends. A splash screen that is already finishing moves on nowhere.
	 */
	synchronized void StartNextActivity() {
		if (isPressed || isFinishing())
			return;
		isPressed = true;
		mAppCounter = Integer.parseInt(GameActivity.readDataFromFile("AppCounter.txt", this));
		mAppCounter++;
		GameActivity.writeDataToFile("AppCounter.txt", mAppCounter + "", this);
		// Every third launch asks for a rating, until the user has answered it or used Rate us.
		if (mAppCounter % 3 == 0 && !FileHandling.Read("Rateus", "0", this).equals("100")
				&& !GameActivity.readDataFromFile("RateUs.txt", this).equals("1"))
			startActivity(new Intent(this, RateUsActivity.class));
		else
			startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StartNextActivity();
			break;
		}
		return false;
	}
	
	public void screenResolution() {
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
}
