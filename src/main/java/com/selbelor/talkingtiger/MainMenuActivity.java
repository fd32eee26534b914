/*
 * Hosts the main menu view full-screen, initialises a top banner over its layout, and drives the
 * menu from a timer. While the window has focus, each tick posts a redraw of the view to the
 * handler and calls update. update reads the view's current selection and switch flag to open the
 * game, about or help screens, or the app's store page. Losing focus stops the timer and drops
 * queued redraws, and touches on the view are passed back to it.
 */
package com.selbelor.talkingtiger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.ixvator.pockettiger.view.GameActivity;
import com.ixvator.pockettiger.view.MainMenuView;
import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitBannerAds.EPosition;
import com.selbelor.mmit_ads.MmitWallAdsV2;

import java.io.IOException;

public class MainMenuActivity extends Activity implements OnTouchListener {

    // ************************ BASIC ANDROID***************************//
    Context mContext;
    Activity mActivity;
    MainMenuView mMainMenu;
    RelativeLayout mRelative;
    Display display;
    public int screenWidth, screenHeight;

    /**
     * Created when the activity is built, so posted runnables run on that thread, where the view
     * can be redrawn.
     */
    private Handler mHandler = new Handler();
    TimerHandler mTimerHandler=null;
  
     /**
      * These are constant ints, so they can serve as case labels in update, where they are matched
      * against the view's VIEW_CURRENT. Values with no case there, such as VIEW_FACEBOOK,
      * VIEW_STORE and VIEW_SCORE, do nothing.
      */
     final public int VIEW_PLAY = 1;
     final public int VIEW_NEXT = 2;
     final public int VIEW_ABOUT = 3;
     final public int VIEW_HELP = 4;
     final public int VIEW_FACEBOOK = 5;
     final public int VIEW_RATEUS = 6;
     final public int VIEW_STORE = 7;
     final public int VIEW_SCORE = 8;
   
     public static enum GameState {
   		Standing, Playing, Paused, Resumed, FallDown, Gameover, Completed, Back
   	};
    /**
     * Static, so these values last as long as the process rather than one activity instance.
     */
    public static boolean isSoundEnabled = true;
    public static GameState mGameState;
    public static int mUnLockedLevel = 1;
   
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        mActivity=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //--------------------ADVERTISMENT--------------------------
		MmitWallAdsV2.SetAdvertisementProperty(MmitWallAdsV2.ADS_TYPE_RELEASE_FOR_PUBLISH,this);
		//--------------------ADVERTISMENT--------------------------
        setContentView(R.layout.activity_main_menu);
        // The screen size is read before load so the view is built at full-screen dimensions. The
        // same size is applied to its layout params below.
        screenResolution();
        mRelative=findViewById(R.id.Main_Menue_relative);
        mMainMenu = new MainMenuView(this);
        mMainMenu.loadProgressBar(mContext);
        mMainMenu.load(screenWidth,screenHeight,this,this);
        LayoutParams mLayout=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.width=screenWidth;
		mLayout.height=screenHeight;
		mMainMenu.setLayoutParams(mLayout);
		mRelative.addView(mMainMenu, mLayout);
		 //--------------------ADVERTISMENT--------------------------
		MmitBannerAds.MmitBannerApiInitialize(mRelative,this, EPosition.ETop);
		 //--------------------ADVERTISMENT--------------------------
		mMainMenu.setOnTouchListener(this);
		
    }
    /**
     * The null check keeps repeated focus gains from starting a second timer. Stop() clears
     * mTimerHandler so the next Start() can create a new one.
     */
    public void Start() {

        if (mTimerHandler == null) {
            // An immediate redraw is queued so the menu appears before the first tick.
            mHandler.postDelayed(runnable, 1);
            mTimerHandler = new TimerHandler(new TimeCallback() {
                @Override
                public void EventGenerated() throws IOException
                {
                    mHandler.post(runnable);
                    MainMenuActivity.this.update();
                }
            });
            mTimerHandler.StartTime(1,33);
        }
    }
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            mMainMenu.invalidate();
        }
    };
    
    
    
    public void update() {
    	mMainMenu.update();
		switch (mMainMenu.VIEW_CURRENT) {
		case VIEW_PLAY:
			
			break;
		case VIEW_NEXT:
			// isSwitch is cleared first so a later tick cannot open the screen twice. The timer
			// stops before unload so no redraw reaches the unloaded view.
			if(mMainMenu.isSwitch){
				mMainMenu.isSwitch=false;
				Stop();
				mMainMenu.unload();
				startActivity(new Intent(this,GameActivity.class));
				finish();
				
			}
			break;
		case VIEW_ABOUT:
			if(mMainMenu.isSwitch){
				mMainMenu.isSwitch=false;
				Stop();
				mMainMenu.unload();
				startActivity(new Intent(this,AboutActivity.class));
				finish();
				
			}
			break;
		case VIEW_HELP:
			if(mMainMenu.isSwitch){
				mMainMenu.isSwitch=false;
				Stop();
				mMainMenu.unload();
				startActivity(new Intent(this,HelpActivity.class));
				finish();
				
			}
			break;
		case VIEW_RATEUS:
			if(mMainMenu.isSwitch){
				mMainMenu.isSwitch=false;
				Stop();
				
				// Opens the store page for this app's own package name. Without a store the menu
				// stays and its timer starts again.
				String rate = "market://details?id=" +mContext.getApplicationContext().getPackageName();
	            Intent rateI = new Intent(Intent.ACTION_VIEW);
	            rateI.setData(Uri.parse(rate));
	            try {
	            	mContext.startActivity(rateI);
	            
	            	finish();
	            } catch (ActivityNotFoundException e) {
	            	Start();
	            }
				
			}
			break;
		default:

			break;
		}
	}
    
    public void Stop() {
    	// Drops redraws already queued by Start or by the timer callback.
    	mHandler.removeCallbacks(runnable);
    	if(mTimerHandler!=null){
    		mTimerHandler.StopTimer();
    		
    		mTimerHandler=null;
    	}
    	
	}
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus, for instance when another activity covers this one, halts ticks until
		// focus returns.
		if (hasFocus) {
			Start();
			   Log.w("FOCUS GAIN1", "FOCUS GAIN1");
		} else {
			Stop();
			Log.w("FOCUS LOST1", "FOCUS LOST1");
		}

	}

	public void screenResolution() {

       
        display = getWindowManager().getDefaultDisplay();
        // Pixel size of the default display, used for both the view and its layout.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 mMainMenu.onTouch(v, event);
		// Returning true consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
	
	 

}
