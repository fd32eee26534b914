/*
 * Shows a main menu screen made of a full-screen background and seven image buttons: six in an
 * array plus a separate story button. load stores the screen size and posts the bitmap decoding
 * and button layout to the UI thread. onDraw shows the progress bar while it reports progress, and
 * otherwise shows the menu. onTouch passes each event to every button, and a clicked button calls
 * back ButtonClickNotification with its id. A click either records a target screen in isSwitch and
 * VIEW_CURRENT or opens a link through an ACTION_VIEW intent. unload recycles the bitmaps once,
 * guarded by isUnload.
 */
package com.ixvator.pockettiger.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixvator.pockettiger.Button.GuiButton;
import com.ixvator.pockettiger.Button.IButtonInterface;
import com.selbelor.pockettiger.Utilities.FileHandling;
import com.selbelor.pockettiger.Utilities.Progressbar;
import com.selbelor.talkingtiger.SplashApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainMenuView extends View  implements IButtonInterface
{
	Bitmap                      mBackground;
	
	Bitmap                      mStoryAtoZ;

	/**
	 * Slot i holds the images menu/button(i+1).png and its pressed form, and carries the id
	 * mButtonId[i] chosen in load.
	 */
	GuiButton                   mButton[];

	GuiButton                   mButtonStory;
	
	/**
	 * Ids handed to each GuiButton and received back in ButtonClickNotification, so they must stay
	 * distinct from each other and from STORY_ID.
	 */
	public final int            BUTTON_PLAY            = 1;

	public final int            BUTTON_HELP            = 2;

	public final int            BUTTON_ABOUT           = 3;

	public final int            BUTTON_STORE           = 4;

	public final int            BUTTON_FACEBOOK        = 5;

	public final int            BUTTON_RATE_US         = 6;

	Paint                       paint;

	Progressbar                 mProgressbar;

	int                         mScreenWidth;

	int                         mScreenHeight;

	Rect                        mRectBackground;

	Activity                    mActivity;

	Context                     mContext;

	Random                      random;
	
	/**
	 * Set to true by the play, help, about and rate-us clicks, and cleared only by load.
	 */
	public boolean isSwitch              = false;

	/**
	 * Scratch position of the button being laid out in load, already scaled to screen pixels.
	 */
	int                         mRectX                 = 0;

	int                         mRectY                 = 0;

	int                         mWidth                 = 0;

	int                         mHeight                = 0;
	
	/**
	 * Values stored in VIEW_CURRENT to name the screen a click asks for. VIEW_STORE and
	 * VIEW_FACEBOOK are never assigned here.
	 */
	public final int            VIEW_PLAY              = 1;

	public final int            VIEW_NEXT              = 2;

	public final int            VIEW_ABOUT             = 3;

	public final int            VIEW_HELP              = 4;

	public final int            VIEW_FACEBOOK          = 5;

	public final int            VIEW_RATEUS            = 6;

	public final int            VIEW_STORE             = 7;
	
	public final int            STORY_ID               = 10;

	public int                  VIEW_CURRENT           = 1;

	/**
	 * Once unload sets this, onDraw stops drawing the menu and update returns at once. load does
	 * not touch it.
	 */
	boolean                     isUnload               = false;

	public MainMenuView(Context context)
	{
		super(context);
	}

	public void load(int aScreenWidth, int aScreenHeight, Context aContext, Activity aActivity)
	{
		mScreenWidth = aScreenWidth;
		mScreenHeight = aScreenHeight;
		mActivity = aActivity;
		mContext = aContext;
		VIEW_CURRENT = VIEW_PLAY;
		isSwitch = false;
		random = new Random();

		mButton = new GuiButton[6];

		paint();

		// The thread only posts a Runnable, so the decoding and the GuiButton creation run on the
		// UI thread after load has returned.
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				mActivity.runOnUiThread(new Runnable() {
					public void run()
					{
						// The order pairs image index with id: button1 is store, button2 Facebook,
						// button3 play, button4 about, button5 help and button6 rate us.
						int mButtonId[] = { BUTTON_STORE, BUTTON_FACEBOOK, BUTTON_PLAY, BUTTON_ABOUT, BUTTON_HELP,
								BUTTON_RATE_US };

						mBackground = getBitmapFromAssets("menu/menu.png");
						
						mStoryAtoZ = getBitmapFromAssets("menu/storyatoz.png");

						mRectBackground = new Rect(0, 0, mScreenWidth, mScreenHeight);

						for (int i = 0; i < mButton.length; i++)
						{
							mButton[i] = new GuiButton(getBitmapFromAssets("menu/button" + (i + 1) + ".png"),
									getBitmapFromAssets("menu/button" + (i + 1) + "p.png"), mScreenWidth,
									mScreenHeight, 0, 0, MainMenuView.this, mButtonId[i], mContext);
							// Buttons 0 to 4 form a row at reference y 180, and button 5 sits near
							// the top left. On an 800x480 screen, case 0 gives x = 800*30/400 = 60
							// and y = 480*180/240 = 360.
							switch (i)
							{
								case 0:
									mRectX = GetXValueFromReference(30);
									mRectY = GetYValueFromReference(180);
									break;

								case 1:
									mRectX = GetXValueFromReference(110);
									mRectY = GetYValueFromReference(180);
									break;

								case 2:
									mRectX = GetXValueFromReference(180);
									mRectY = GetYValueFromReference(180);
									break;

								case 3:
									mRectX = GetXValueFromReference(250);
									mRectY = GetYValueFromReference(180);
									break;

								case 4:
									mRectX = GetXValueFromReference(320);
									mRectY = GetYValueFromReference(180);
									break;

								case 5:
									mRectX = GetXValueFromReference(10);
									mRectY = GetYValueFromReference(20);
									break;
							}

							mButton[i].SetRect(mRectX, mRectY,(int)FileHandling.convertPixelsToDp(mButton[i].GetWidth(),mContext), (int)FileHandling.convertPixelsToDp(mButton[i].GetHeight(),mContext));
							
						}

						
						mButtonStory = new GuiButton(mStoryAtoZ, mStoryAtoZ, mScreenWidth,mScreenHeight, 0, 
									0, MainMenuView.this, STORY_ID,mContext);

						// Puts the story button at 60% of the width and 18% of the height. On
						// 800x480 that is (480, 86), since 480*18/100 = 86.4 truncates.
						mButtonStory.SetRect((mScreenWidth*60)/100,(mScreenHeight*18)/100, (int)FileHandling.convertPixelsToDp(mButtonStory.GetWidth(),mContext), (int)FileHandling.convertPixelsToDp(mButtonStory.GetHeight(),mContext));
						
					}

				});
			}
		});
		t.start();
	}

	// Scales an x position from a 400 unit wide reference layout to the screen width
	private int GetXValueFromReference(int aReferenceValue)
	{
		// For example, a width of 800 and a reference of 180 give 800*180/400 = 360.
		return (mScreenWidth * aReferenceValue) / 400;
	}

	// Scales a y position from a 240 unit high reference layout to the screen height
	private int GetYValueFromReference(int aReferenceValue)
	{
		return (mScreenHeight * aReferenceValue) / 240;
	}

	/**
	 * Decodes a bitmap from assets. If open fails, the stack trace is printed and decoding still
	 * runs on a null stream. An opened stream is closed once decoded.
	 */
	public Bitmap getBitmapFromAssets(String aFileName)
	{
		AssetManager assetManager = mContext.getAssets();
		InputStream istr = null;
		try
		{
			istr = assetManager.open(aFileName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try
		{
			if (istr != null)
				istr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	public void paint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	public void DrawWhiteScreen(Canvas canvas)
	{
		// The loading image from SplashApp is drawn first on every frame, as the backdrop beneath
		// whatever follows.
		SplashApp.mLoading.draw(canvas);
	}

	public void loadProgressBar(final Context context)
	{
		mProgressbar = new Progressbar();
		mProgressbar.Load(context, "gameplay/background.png", mScreenWidth, mScreenHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		DrawWhiteScreen(canvas);

		// loadProgressBar must have run before the first draw, because mProgressbar is read here
		// with no null check.
		if (mProgressbar.getProgress() == true)
		{
			mProgressbar.draw(canvas);
		}
		else
		{
			if (!isUnload)
			{

				// A null source rect draws the whole bitmap stretched into the screen-sized
				// mRectBackground.
				canvas.drawBitmap(mBackground, null, mRectBackground, paint);

				for (int i = 0; i < mButton.length; i++)
					mButton[i].Ondraw(canvas);


							// The story button is drawn last, so it sits above the background and
							// the other buttons.
							mButtonStory.Ondraw(canvas);
			}
		}

	}

	public void unload()
	{
		if (!isUnload)
		{
			isUnload = true;
			if (mBackground != null)
			{
				mBackground.recycle();
			}
			mBackground = null;

			for (int i = 0; i < mButton.length; i++)
				mButton[i].clearResources();
			mButton = null;

			// The story button draws mStoryAtoZ, so this recycles it too.
			mButtonStory.clearResources();
			mStoryAtoZ = null;

		}
		// Runs on every call, including calls made after the resources are already gone.
		System.gc();
	}

	public void update()
	{
		if (isUnload)
		{
			return;
		}

	}

	public boolean onTouch(View v, MotionEvent event)
	{

		// Every button receives every event, and the method returns true for all of them, so the
		// event is always consumed.
		for (int i = 0; i < mButton.length; i++)
			mButton[i].Pressed(event);
		
		mButtonStory.Pressed(event);

		return true;
	}

	/**
	 * Play, help and about only change view state. Store, Facebook and story open links without
	 * changing it. Rate-us does both and, once the store page opens, writes "1" to RateUs.txt.
	 */
	@Override
	public void ButtonClickNotification(int aButtonId)
	{
		switch (aButtonId)
		{
			case BUTTON_PLAY:
				isSwitch = true;
				VIEW_CURRENT = VIEW_NEXT;
				break;
				
			case BUTTON_HELP:
				isSwitch = true;
				VIEW_CURRENT = VIEW_HELP;
				break;

			case BUTTON_ABOUT:
				isSwitch = true;
				VIEW_CURRENT = VIEW_ABOUT;
				break;

			case BUTTON_STORE:
			{
				String url = "market://search?q=pub:Example+Studio";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try
				{
					mContext.startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(mContext, "No app store installed.", Toast.LENGTH_LONG).show();
				}
			}
				break;

			case BUTTON_FACEBOOK:
			{
				String url = "https://www.facebook.com/pages/Example-Studio/000000000000000";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				mContext.startActivity(i);
			}
				break;

			case BUTTON_RATE_US:
			{
				isSwitch = true;
				VIEW_CURRENT = VIEW_RATEUS;
				
				String rate = "market://details?id=" + mContext.getApplicationContext().getPackageName();
				Intent rateI = new Intent(Intent.ACTION_VIEW);
				rateI.setData(Uri.parse(rate));
				try
				{
					mContext.startActivity(rateI);
						
					// The file is written only when startActivity does not throw. When no store
					// app is found, only the toast shows.
					GameActivity.writeDataToFile("RateUs.txt", "1",mActivity);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(mContext, "No app store installed.", Toast.LENGTH_LONG).show();
				}
				
			}
				break;
				
			case STORY_ID:
			{
				String url = "http://www.stories.example/links/goto_story_app.aspx?platform=android";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				mContext.startActivity(i);
			}
			break;
		}
	}
}
