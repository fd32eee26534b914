/*
 * Shows a full-screen rating prompt: a background and popup drawn on a SurfaceView by a background
 * thread, with five-star art that alternates between two bitmaps each frame, plus two buttons laid
 * over it. onCreate reads the screen size first and derives every rectangle, padding and text
 * position from it as a share of the screen. Window focus starts and stops the drawing thread, and
 * the Back key stops it before the bitmaps are released. Either button saves the "Rateus" value
 * 100, then opens a store page or an email chooser.
 */
package com.selbelor.talkingtiger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selbelor.pockettiger.Utilities.FileHandling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RateUsActivity extends Activity implements View.OnClickListener {
	Context mContext ;
	private SurfaceView surface;
	private SurfaceHolder holder;
	private Thread thread;
	/**
	 * Written on the UI thread and read by the draw thread's loop, so volatile makes a cleared
	 * value end that loop.
	 */
	private volatile boolean locker = true; 
	Paint mTextPaint,paint; 
	int mRectwidth,mRectheight;
	private Rect mPopupRect,mBackgroundRect;
	private Bitmap mPopupBitmap,mBackgroundBitmap,mStarBitmap1,mStarBitmap2;
	Display display;                 
	int screenWidth, screenHeight;         
	private Rect mStarRect;
	/**
	 * Flipped by the draw thread after each frame; false draws fivestar1, true draws fivestar2.
	 */
	private boolean isAnimation = false;
	private String mLineFirst = "If you like this game.";
	private String mLineSec = "please rate us with 5 star or give";
	private String mLineThird = "your suggestion to improve us";
	
	@Override                                                                           
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.rateus_activity);
		this.mContext = this;
		paint = new Paint();
    	mTextPaint = new Paint();
		// Must run before the popup sizing and every getPercentage* call below, because they all
		// read screenWidth and screenHeight.
		screenResolution();
     	surface = findViewById(R.id.surfaceView);
	 	holder = surface.getHolder();
	 	mPopupBitmap = getBitmapFromAssets("rateus/rateuspopup.png");
	 	// The popup bitmap is scaled as if drawn for an 800x480 screen: on a 1600x960 screen a
	 	// 400x200 bitmap becomes 800x400, and the rectangle is centred, here from (400,280) to
	 	// (1200,680).
	 	mRectwidth = screenWidth * mPopupBitmap.getWidth() / 800;
		mRectheight = screenHeight * mPopupBitmap.getHeight() / 480;
	 	mPopupRect = new Rect((screenWidth - mRectwidth) / 2,(screenHeight - mRectheight) / 2,
	 			(screenWidth - mRectwidth) / 2 + mRectwidth,(screenHeight - mRectheight) / 2 + mRectheight);
	 	mStarBitmap1 = getBitmapFromAssets("rateus/fivestar1.png");
	 	// Corners are shares of the screen, e.g. 34.08% of a width of 1000 gives a left edge of
	 	// 340.
	 	mStarRect = new Rect(getPercentageWidth(34.08), getPercentageHeight(28.875), getPercentageWidth(67.122), getPercentageHeight(50.25));
	 	mStarBitmap2 = getBitmapFromAssets("rateus/fivestar2.png");
	 	mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
	 	mBackgroundRect = new Rect(0, 0, screenWidth, screenHeight);
	 	Log.w("RateUs", "RateUs=" + screenWidth +"="+screenHeight);
    	Log.w("RateUs", "RateUs=" + mPopupRect.width() +"="+mPopupRect.height());
		/*Assign buttons*/
		ImageButton mLikeButton = findViewById(R.id.buttonLike);
		ImageButton mDontLikeButton = findViewById(R.id.buttonDontLike);
	
		LinearLayout.LayoutParams lout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by both buttons, so they always get the same size.
		lout.width = getPercentageWidth(20.416);
		lout.height = getPercentageHeight(9.375);
		mLikeButton.setLayoutParams(lout);
		mDontLikeButton.setLayoutParams(lout);
		LinearLayout mLikeLayout = findViewById(R.id.layoutLike);
		LinearLayout mDontLikeLayout = findViewById(R.id.layoutDontLike);
		// Left and top padding place each button on the popup: both sit 78.75% down, the like
		// button 24.16% across and the other 55.416%.
		mLikeLayout.setPadding(getPercentageWidth(24.16), getPercentageHeight(78.75), 0, 0);
		mDontLikeLayout.setPadding(getPercentageWidth(55.416), getPercentageHeight(78.75), 0, 0);
		mLikeButton.setVisibility(View.VISIBLE);                 
		mDontLikeButton.setVisibility(View.VISIBLE);
		mLikeButton.setOnClickListener(this);
		mDontLikeButton.setOnClickListener(this);
	}
	
	/**
	 * Failure to open the asset is only logged, and the stream passed to decodeStream is then
	 * null. An opened stream is closed once decoded.
	 */
	public Bitmap getBitmapFromAssets(String fileName) {
		AssetManager assetManager = mContext.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	 
	/**
	 * Creates the draw thread only when none exists, so repeated focus gains never start a second
	 * loop; stopThread nulls the field to allow a new one.
	 */
	@SuppressWarnings("deprecation")
	private void StartThread() {
		if ( thread == null ) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while ( locker ) {
						// Make sure the surface has been created
						// acquire the canvas and do the real work
						// release the canvas
						if ( holder.getSurface().isValid() ) {
							Canvas canvas = null;
							try {
								canvas = holder.lockCanvas();
								draw(canvas);
								// The sleep comes before the canvas is posted, so each frame is
								// held about 300 ms and the stars switch roughly three times a
								// second.
								isAnimation =!isAnimation;
								Thread.sleep(300);
								holder.unlockCanvasAndPost(canvas);
							}
							catch ( Exception e ) {
							}
						}
					}
				}
			});

			thread.start();
		}
	}
 
	/**
	 * Draws back to front: the background stretched to the screen, the popup, three text lines
	 * centred on the canvas width, then the current star bitmap. Text size is 2.5% of the screen
	 * width, e.g. 25 px on a screen 1000 pixels wide.
	 */
	@SuppressWarnings("deprecation")
	private void draw(Canvas canvas) {
		mTextPaint.setTextSize(getPercentageWidth(2.5));
	    mTextPaint.setTextAlign(Paint.Align.CENTER);
	    mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
	    mTextPaint.setColor(Color.BLACK);
		paint.setAntiAlias(true);       
	    paint.setFilterBitmap(true);        
	    paint.setDither(true);
		canvas.drawBitmap(mBackgroundBitmap, null, mBackgroundRect, null);
		canvas.drawBitmap(mPopupBitmap, null, mPopupRect, paint);
		canvas.drawText(mLineFirst, canvas.getWidth() / 2, getPercentageHeight(59.25), mTextPaint);
		canvas.drawText(mLineSec, canvas.getWidth() / 2, getPercentageHeight(64.25), mTextPaint);
		canvas.drawText(mLineThird, canvas.getWidth() / 2, getPercentageHeight(69.25), mTextPaint);
		
		if(!isAnimation) {
			canvas.drawBitmap(mStarBitmap1, null, mStarRect, paint);
		} else {
			canvas.drawBitmap(mStarBitmap2, null, mStarRect, paint);
		}
	}
 
	/*
	 * Get Stream Text By Line
	 */
	private String getStreamTextByLine(String fileName) {
		// Returns the last line of the asset, or an empty string when it has no lines or cannot be
		// read; each line read overwrites the previous one.
		InputStream in;
		String strOut = "";
		AssetManager assetManager = getAssets();
		try {
			in = assetManager.open(fileName);
			if (null != in) {
				InputStreamReader input = new InputStreamReader(in);
				BufferedReader buffreader = new BufferedReader(input);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					strOut = line;
				}
				in.close();
			} else {
				Log.e("Input Stream Problem",
						"Input stream of text file is null");
			}
		} catch (Exception e) {
			Log.e("0003:Error in get stream", e.getMessage());
		}

		return strOut;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// locker is set before StartThread because a previous stopThread left it false, and the
		// new loop would otherwise exit at once.
		if ( hasFocus ) { 
			locker = true;
			StartThread();
		}
		else { 
			stopThread();			
		}			
	}
 
	/**
	 * Nulling thread lets the next StartThread create a new one. Clearing locker ends the draw
	 * loop, and the join waits until it has ended.
	 */
	private void stopThread() {
		locker = false;
		if ( thread != null ) {
			try {
				thread.join();
			} catch ( Exception e ) {
				e.printStackTrace();				
			}
		}
		thread = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both branches store 100 under "Rateus"; the splash screen checks for that value and then
		// stops opening this screen.
		case R.id.buttonLike:
			FileHandling.Write("Rateus",100,this);
			// The web address is the default. Provider.txt must hold an integer or parseInt
			// throws; 101 switches to a samsungapps: product URI and 102 to a market: details URI,
			// both built from this app's package name, and any other number keeps the web address.
			String rate = "http://www.apps.example/moreapps/rateus/rate_us.aspx?id=" + SplashApp.mBlockPageName + "&clientid="+getStreamTextByLine("Provider.txt");
			Log.w("PackageName", getApplicationContext().getPackageName());
		    switch (Integer.parseInt(getStreamTextByLine("Provider.txt"))) {
		    case 101:
		    	rate = "samsungapps://ProductDetail/" + getApplicationContext().getPackageName();
		    	break;
		    case 102:
		    	rate = "market://details?id=" + getApplicationContext().getPackageName();
		    	break;
		    }
		    Intent rateI = new Intent(Intent.ACTION_VIEW);
		    rateI.setData(Uri.parse(rate));
		    // With no app to handle the URI, a toast is shown instead.
		    try {
		    	startActivity(rateI);
		    } catch (ActivityNotFoundException ex) {
		    	Toast.makeText(this, "No app store installed.", Toast.LENGTH_LONG).show();
		    }
		    break;
		case R.id.buttonDontLike:
			    FileHandling.Write("Rateus",100,this);
	            String[] recipients = new String[]{"support@feedback.example",};
	            // The message/rfc822 type and the chooser let the user pick an email app, with the
	            // recipient and subject already filled in.
	            Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
	            email.setType("message/rfc822");
	            email.putExtra(Intent.EXTRA_EMAIL, recipients);
	            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for TeddyChallenge");

	            try {
	                startActivity(Intent.createChooser(email, "Choose an email client from..."));
	            } catch (ActivityNotFoundException ex) {
	                Toast.makeText(this, "No email client installed.", Toast.LENGTH_LONG).show();
	            }
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the main menu, stops the draw thread before clearResource recycles the bitmaps it
		// draws, and finishes; the key is still passed to the superclass.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			startActivity(new Intent(this, MainMenuActivity.class));
			stopThread(); 
			clearResource();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void screenResolution() {
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	public int getPercentageWidth(double value) {
		// Truncates toward zero: 20.416% of 800 is 163.328, giving 163.
		return (int) (screenWidth * value / 100);
	}
	
	public int getPercentageHeight(double value) {
		return (int) (screenHeight * value / 100);
	}
	
	/**
	 * Recycles each bitmap once and nulls it, so a repeated call skips it; the draw thread must
	 * already be stopped, as draw would otherwise use recycled bitmaps.
	 */
	private void clearResource() {
		if (mBackgroundBitmap != null) {
			mBackgroundBitmap.recycle();
			mBackgroundBitmap = null;
		}
		if (mStarBitmap1 != null) {
			mStarBitmap1.recycle();
			mStarBitmap1 = null;
		}
		if (mStarBitmap2 != null) {
			mStarBitmap2.recycle();
			mStarBitmap2 = null;
		}
		if (mPopupBitmap != null) {
			mPopupBitmap.recycle();
			mPopupBitmap = null;
		}
		System.gc();
	}
}
