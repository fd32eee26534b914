/*
 * Runs a tiger animation as a state machine that steps through numbered asset frames named
 * tiger/<path>/<path><n><ext>. Load assigns the screen size right away, then posts the decoding of
 * bitmaps, rects and six GuiButtons to the UI thread, and ends the progress bar when that setup
 * finishes. Each update call decodes the current frame and moves mImageCount on according to
 * mCurrentState. Button touches reach ButtonClickNotification, which sets the state, frame path,
 * start frame and sound. draw and unload share one lock, and mProgressbar must exist before the
 * posted setup runs or draw is called.
 */
package com.ixvator.pockettiger.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ixvator.pockettiger.Button.GuiButton;
import com.ixvator.pockettiger.Button.IButtonInterface;
import com.selbelor.pockettiger.Utilities.FileHandling;
import com.selbelor.pockettiger.Utilities.Progressbar;
import com.selbelor.talkingtiger.R;
import com.selbelor.talkingtiger.SplashApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GameView implements  IButtonInterface{

	
	Paint paint;
	Bitmap mImageBackground, mImageTiger,mImagesaveTiger,mCrossListen, mCanListen;
	Rect mRectBackground1, mRectBackground2,mRectTiger,mRectTigerTouch,mRectSaveTiger,mRectListen;
	/**
	 * Static, so it applies to every instance; PlaySound does nothing while it is true.
	 */
	public static  boolean isMute = false;
	Progressbar mProgressbar;
	Rect mProgressRect;
	Bitmap[] mProgressBitmap = new Bitmap[12];
	boolean isUnload = false;
	Boolean isListenStarted = false;
	Context mContext;
	int mSoundId;
	Activity mActivity;
	public  AmplitudeRecorderHandler mAmplitudeHandler;
	GuiButton mButton[];
	/**
	 * Volatile because it is changed from button and update code; it is raised by the jump, roar,
	 * walk-roar and walk buttons and by the second roar.
	 */
	public volatile int mActionCounter;
	long mAudioRecordTime;
	static float mPitch=1.2f;
   
	//States
	public final int STATE_STANDING = 1;
	public final int STATE_LICK = 2;
	public final int STATE_ATTACK = 3;
	public final int STATE_ROAR = 4;
	public final int STATE_JUMP = 5;
	public final int STATE_WALK = 6;
	public final int STATE_MSG = 7;
	public final int STATE_WALK_ROAR = 8;
	public final int STATE_LISTEN = 9;
	public final int STATE_SPEAK = 10;

	/**
	 * Picks the update branch that runs, and decides whether buttons are drawn and touchable.
	 */
	volatile int mCurrentState = STATE_STANDING;

	//Other Variables
	int BACKGROUND_INCR = 0,mScreenWidth,mScreenHeight;
	/**
	 * mImageCount is the frame number appended to the asset name; each state change resets it to
	 * mScount (1).
	 */
	int mScount = 1, mEcount = 20,mImageCount = mScount; 
	/**
	 * mCurrentPath is both the asset folder and the file prefix; only walk switches extension to
	 * .png.
	 */
	String mCurrentPath = "stand",extension = ".jpg";
	int mRectX = 0, mRectY = 0;
 
	//Animation
	Boolean mWalkRoar = true,mLick = true, mRoar = true;
	int mRoarCount = 0,mLickCount = 0;

	//Buttons Number
	private final int BUTTON_JUMP = 1, BUTTON_LICK = 2, BUTTON_MSG = 3, BUTTON_ROAR =4, BUTTON_WALK_ROAR = 5,BUTTON_WALK = 6;
	private final int BUTTON_PITCH = 8;

	//Variable For CheckTimings
	long pressedTime = 0;
	long releasedTime = 0;


	SoundPool sp;
	MediaRecorder recorder = null;
	int mLoadedSoundId;
	public void Load( int screenWidth, int screenHeight, Context context, Activity activity)
	{
		
		this.mScreenWidth = screenWidth;
		this.mScreenHeight = screenHeight;
		this.mActivity = activity;
		this.mContext = context;
		isUnload = false;
		
		mButton = new GuiButton[6];

		// The thread only posts the runnable, so all asset decoding below runs on the UI thread.
		Thread t= new Thread( new Runnable() {

			@Override
			public void run() {
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run() {


						sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
						mScount = 1;
						mEcount = 20;
						mImageCount = mScount;
						extension = ".jpg";
						mCurrentPath = "stand";
						mCurrentState = STATE_STANDING;
						mCrossListen = getBitmapFromAssets("background/notlisten.png");
						mCanListen  = getBitmapFromAssets("background/listen.png");
						// The bottom edge is derived from the width; on 800x480 this gives (40, 9,
						// 120, 80).
						mRectListen = new Rect(mScreenWidth*5/100,mScreenHeight*2/100,mScreenWidth*15/100,mScreenWidth*10/100);
						mImageTiger = getBitmapFromAssets("tiger/"+mCurrentPath + "/" + mCurrentPath + 1 + extension);
						mRectTiger = new Rect(0,0,mScreenWidth,mScreenHeight);
						// The rect is inset by 10% of the width on each side; on an 800 px screen
						// it spans 80 to 720.
						mRectTigerTouch = new Rect(mScreenWidth*10/100,0,mScreenWidth - mScreenWidth*10/100,mScreenHeight);
						mImageBackground = getBitmapFromAssets("background/background.png");
						mRectBackground1 = new Rect(0, 0, mScreenWidth, mScreenHeight);
						// The second copy starts one screen to the right so the two tile
						// horizontally while walking.
						mRectBackground2 = new Rect(mScreenWidth,0, 2* mScreenWidth, mScreenHeight);
						mImagesaveTiger = getBitmapFromAssets("save/savetiger.png");
						mRectSaveTiger = new Rect();
						//Set Background Increment
						BACKGROUND_INCR = (int) FileHandling.convertPixelsToDp(mScreenWidth*10/800,mContext);

						// ButtonClickNotification receives these ids in array order.
						int[] mButtonid = {BUTTON_JUMP, BUTTON_LICK, BUTTON_MSG, BUTTON_ROAR, BUTTON_WALK_ROAR, BUTTON_WALK};
						for(int i=0;i<mButton.length;i++)
						{
							// Button i loads button<i+1>.png and button<i+1>p.png, and reports the
							// id at the same index of mButtonid.
							mButton[i] = new GuiButton(getBitmapFromAssets("button/button"+(i+1)+".png"),getBitmapFromAssets("button/button"+(i+1)+"p.png"),mScreenWidth, mScreenHeight, 0 ,0,GameView.this,mButtonid[i] , mContext);
							mButton[i].SetWidth((int) FileHandling.convertPixelsToDp(mButton[i].GetWidth(),mContext));
							mButton[i].SetHeight((int) FileHandling.convertPixelsToDp(mButton[i].GetHeight(),mContext));

							switch (i) 
							{
							// Index 5 is the walk button; it sits apart near the left edge, at 3%
							// of the width and 20% of the height.
							case 5: 
							{
								mRectX =  mScreenWidth*3/100;
								mRectY =  mScreenHeight*20/100;
								break;
							}
							case 6: 
							{
								mRectX =  mScreenWidth*1/100;
								mRectY =  mScreenHeight*1/100;
								break;
							}

							default:{		
								// Buttons 0–4 stack down the right edge, with the spare height
								// split into 7 gaps for 6 button heights; with height 480 and
								// buttons 60 high the margin is 17, so button 2 lands at y = 120 +
								// 51 = 171.
								int mYmargin = (mScreenHeight - mButton[i].GetHeight()*6)/7;
								mRectX =  mScreenWidth - mButton[i].GetWidth() - mScreenWidth*1/100;
								mRectY =  mButton[i].GetHeight()*i + (i+1)*mYmargin;
								break;
							}
							}
							mButton[i].SetRect( mRectX , mRectY, mButton[i].GetWidth(), mButton[i].GetHeight());
						}
						// draw shows only the progress bar until this runs, so the scene appears
						// only after every asset above is set.
						mProgressbar.stopProgress();
					}

				}
						);
			}
		});

		t.start();

		// Runs at once on the calling thread, before the posted setup.
		paint();


	}
	/**
	 * A missing asset only prints the stack trace. The null stream is still passed to
	 * decodeStream. An opened stream is closed once decoded.
	 */
	public Bitmap getBitmapFromAssets (String fileName) 
	{
		AssetManager assetManager = mContext.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// decodeStream gives null when it cannot decode, so the caller may receive null.
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}



		return bitmap;
	}


	MediaPlayer mMediaPlayer = null;
	/**
	 * Any earlier player is released first, so at most one MediaPlayer is held. mSoundId must be
	 * set before the call.
	 */
	void PlaySound()
	{
		if(!isMute)
		{
			if (mMediaPlayer != null)
			{
				mMediaPlayer.release();
				mMediaPlayer = null;
				mMediaPlayer = MediaPlayer.create(mActivity,mSoundId);
				mMediaPlayer.start();
			}
			else
			{
				mMediaPlayer = MediaPlayer.create(mActivity,mSoundId);
				mMediaPlayer.start();
			}
		}
	}

	/**
	 * The player stays held until the next PlaySound or unload releases it.
	 */
	void StopSound()
	{
		if(mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.stop();
		}
	}

	/**
	 * Returns to the looping standing animation from its first frame; changestate does the same
	 * reset.
	 */
	public void ChangingToStandingState()
	{
		mCurrentState = STATE_STANDING;
		extension = ".jpg";
		mCurrentPath = "stand";
		mImageCount = mScount;
	}

	/**
	 * Only the state and frame are reset; whether frames climb depends on mListenFlag, which is
	 * set elsewhere.
	 */
	void ChangeToListen()
	{
		try{
		mCurrentState = STATE_LISTEN;
		extension = ".jpg";
		mCurrentPath = "listen";
		mImageCount = mScount;
		}catch (Exception e) {
		}
	}

	/**
	 * Reached from the listen branch once its frames fall back to the first frame.
	 */
	void ChangeToSpeak()
	{
		mCurrentState = STATE_SPEAK;
		extension = ".jpg";
		mCurrentPath = "speak";
		mImageCount = mScount;

	}
	/**
	 * One animation step: the frame for the current count is decoded first, then the count moves
	 * for the next call.
	 */
	public void update() 
	{
		if(!isUnload)
		{
			mImageTiger = getBitmapFromAssets("tiger/"+mCurrentPath + "/" + mCurrentPath + mImageCount + extension);
			switch (mCurrentState) {

			case STATE_STANDING:
			{

				// Loops the frames 1, 2, 3, 4 and back to 1.
				if (mImageCount == 4) 
				{
					mImageCount = mScount;
				} else 
				{
					mImageCount++;
				}
				break;
			}

			case STATE_LICK:
			{

				// Frames rise to 21, where the sound plays, then fall; mLickCount is still 0 on
				// the way up, so frame 1 ends the lick only on the descent.
				if (mImageCount == 21) {
					mLick = false;
					mLickCount++;
					PlaySound();
				}
				if (mLick)
				{
					mImageCount++;
				} else 
				{
					mImageCount--;
				}

				if (mLickCount == 1) 
				{
					if (mImageCount == 1) 
					{
						ChangingToStandingState();
					}
				}

				break;
			}

			case STATE_ATTACK:
			{
				if (mImageCount == 17)
				{
					ChangingToStandingState();
				} else 
				{
					mImageCount++;
				}
				break;
			}

			case STATE_ROAR:
			{
				// The frames rise 1→16, with a sound at 10, then fall to 10. There, with
				// mRoarCount 1, they climb again with a second sound and an extra mActionCounter
				// step. They reach 16 a second time (count 2) and fall to 1, which returns to
				// standing.
				if (mImageCount == 16) 
				{
					mRoar = false;
					mRoarCount++;
				}

				if (mRoar) 
				{
					mImageCount++;
					if(mImageCount == 10)
					{
						PlaySound();
					}
				} else 
				{
					// The count is not decremented on this step, so frame 10 is shown twice before
					// climbing.
					if(mImageCount == 10 && mRoarCount == 1)
					{
						mRoar = true;
						PlaySound();
						mActionCounter++;
					}
					else
					{
						mImageCount--;
					}
				}

				if (mRoarCount == 2) 
				{
					if (mImageCount == 1) 
					{
						ChangingToStandingState();
					}
				}
				break;
			}

			case STATE_JUMP:
			{
				// The sound starts while frame 5 is shown, and the jump ends after frame 25.
				if (mImageCount == 25) 
				{
					ChangingToStandingState();
				}
				else 
				{
					if(mImageCount == 5)
					{
						PlaySound();
					}
					mImageCount++;
				}
				break;
			}

			case STATE_MSG:
			{
				// After frame 28 the save image is hidden by emptying its rect and the sound is
				// cut.
				if (mImageCount == 28) 
				{
					mRectSaveTiger.setEmpty();
					StopSound();
					ChangingToStandingState();
				} else {
					mImageCount++;
				}
				break;
			}

			case STATE_WALK:
			{
				// Cycles frames 1–20 with no exit to standing in this branch, replaying the sound
				// each time frame 6 comes round.
				mImageCount++;

				if(mImageCount>20)
				{
					mImageCount =1;
				}
				if(mImageCount == 6)
				{
					PlaySound();
				}
				// Both copies shift left each step; a copy that has left the screen (right <= 0)
				// jumps back to the right. On 800 px, copy 1 resets to 792..1600, overlapping copy
				// 2 by 1%.
				mRectBackground1.set(mRectBackground1.left - BACKGROUND_INCR, mRectBackground1.top,mRectBackground1.right - BACKGROUND_INCR, mRectBackground1.bottom);
				mRectBackground2.set(mRectBackground2.left - BACKGROUND_INCR, mRectBackground2.top,mRectBackground2.right - BACKGROUND_INCR, mRectBackground2.bottom);
				if(mRectBackground1.right <= 0)
				{
					mRectBackground1.set(mScreenWidth -mScreenWidth/100  , 0, 2*mScreenWidth , mScreenHeight);
				}
				if(mRectBackground2.right <= 0)
				{
					mRectBackground2.set(mScreenWidth , 0, 2*mScreenWidth , mScreenHeight);
				}
				break;
			}

			case STATE_WALK_ROAR:
			{
				// Climbs to 22 with the sound at 18, then descends to frame 1 and returns to
				// standing.
				if (mImageCount == 22) 
				{
					mWalkRoar = false;
				}

				if (mWalkRoar)
				{
					mImageCount++;

					if(mImageCount == 18 )
					{
						PlaySound();
					}

				} 
				else if (!mWalkRoar) 
				{
					mImageCount--;
				}

				if (!mWalkRoar) 
				{
					if (mImageCount == 1) 
					{
						ChangingToStandingState();
					}
				}
				break;
			}

			// Frames rise to 8 and hold there while listening; once it ends they fall back to the
			// first frame and the tiger speaks.
			case STATE_LISTEN:
			{
				// The listen state holds on frame 8 while isListenStarted is true; when it turns
				// false, mListenFlag is cleared so the following steps descend.
				if(mImageCount == 8)
				{
					if(isListenStarted)
					{
						mImageCount = 8;
					}
					else if(!isListenStarted)
					{
							mListenFlag = false;
							mImageCount--;
					}
				}
				else if(mListenFlag)
				{
					mImageCount++;
				}
				else{
					mImageCount--;
					if(mImageCount == mScount)
					{
						ChangeToSpeak();
					}
				}
				break;
			}

			case STATE_SPEAK:
			{
				// Loops frames 1–8 until another action changes the state.
				if (mImageCount == 8) 
				{
					mImageCount = mScount;
				} else 
				{
					mImageCount++;
				}
				break;
			}
			}
		}
	}


	/**
	 * Each button gets the event unless SplashApp.mGameView is walking; the event is always
	 * consumed, and any exception is swallowed.
	 */
	public  boolean onTouch(View v, MotionEvent event) 
	{

			try{
			for(int i=0;i<mButton.length;i++)
			{
				if(SplashApp.mGameView.mCurrentState != SplashApp.mGameView.STATE_WALK){
					mButton[i].Pressed(event);}
			}
			return true;
			}
			catch(Exception e)
			{
				return true;
			}
}


	/**
	 * Registers audiofile, which must already be set, as a 3gpp entry in the external audio
	 * MediaStore, with date_added in whole seconds. It then broadcasts a scan request for the
	 * returned Uri.
	 */
	protected void addRecordingToMediaLibrary() {
		ContentValues values = new ContentValues(4);
		long current = System.currentTimeMillis();
		values.put("title", "audio" + audiofile.getName());
		values.put("date_added", (int) (current / 1000));
		values.put("mime_type", "audio/3gpp");
		values.put("_data", audiofile.getAbsolutePath());
		ContentResolver contentResolver = mContext.getContentResolver();
		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Uri newUri = contentResolver.insert(base, values);
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

	}


	Boolean isRecordStarted = false;
	File audiofile = null;	
	long lipsingTime  = -1;

	/**
	 * Receives the ids that Load gave the GuiButtons. Each action stops the running sound and
	 * restarts its animation at mScount. Lick and message play their sound at once; the others
	 * leave it to update at a set frame. An exception just ends the case.
	 */
	@Override
	public void ButtonClickNotification(int id) 
	{
		switch(id)
		{
		case BUTTON_JUMP:
			try{	StopSound();
			mRectSaveTiger.setEmpty();
			mCurrentState = STATE_JUMP;
			extension = ".jpg";
			mCurrentPath = "jump";
			mImageCount = mScount;
			mSoundId = R.raw.jump;
			mActionCounter++;
			break;
			}catch(Exception e)
			{
				break;
			}

		case BUTTON_LICK:
			try{	StopSound();
			mRectSaveTiger.setEmpty();
			mCurrentState = STATE_LICK;
			mLick = true;
			mLickCount = 0;
			extension = ".jpg";
			mCurrentPath = "lick";
			mImageCount = mScount;
			mSoundId = R.raw.lick;
			PlaySound();
			break;
			}catch(Exception e)
			{
				break;
			}

		case BUTTON_MSG:
			try{
				StopSound();
				mCurrentState = STATE_MSG;
				// The image is placed at 15% of the width and 20% of the height, and sized from an
				// 800x480 reference before conversion; a 200x100 image on 1600x960 becomes 400x200
				// px.
				mRectSaveTiger.set(mScreenWidth*15/100, mScreenHeight*20/100,mScreenWidth*15/100+(int)FileHandling.convertPixelsToDp(mImagesaveTiger.getWidth()*mScreenWidth/800,mContext), mScreenHeight*20/100+(int)FileHandling.convertPixelsToDp(mImagesaveTiger.getHeight()*mScreenHeight/480,mContext)); //left, top , right , bottom
				extension = ".jpg";
				mCurrentPath = "msg";
				mImageCount = mScount;
				mSoundId = R.raw.msg;
				PlaySound();
				break;
			}catch(Exception e)
			{
				break;
			}

		case BUTTON_ROAR:
			try{
				StopSound();
				mRectSaveTiger.setEmpty();
				mCurrentState = STATE_ROAR;
				mRoar = true;
				mRoarCount = 0;
				extension = ".jpg";
				mCurrentPath = "roar";
				mImageCount = mScount;
				mSoundId = R.raw.roar;
				mActionCounter++;
				break;
			}catch(Exception e)
			{
				break;
			}

		case BUTTON_WALK_ROAR:
			try{
				StopSound();
				mRectSaveTiger.setEmpty();
				mCurrentState = STATE_WALK_ROAR;
				mWalkRoar = true;
				extension = ".jpg";
				mCurrentPath = "walkroar";
				mImageCount = mScount;
				mSoundId = R.raw.walkroar;
				mActionCounter++;
				break;
			}catch(Exception e)
			{
				break;
			}
		case BUTTON_WALK:
			try{	StopSound();
			mRectSaveTiger.setEmpty();
			mCurrentState = STATE_WALK;
			extension = ".png";
			mCurrentPath = "walk";
			mImageCount = mScount;
			mSoundId = R.raw.walk;
			mActionCounter++;
			break;
			}catch(Exception e)
			{
				break;
			}

		case BUTTON_PITCH:
			break;

		}
	}

	Boolean isRecordEnd = false;
	/**
	 * While true, listen frames climb; update clears it when listening ends on frame 8.
	 */
	Boolean mListenFlag = false;
	public void changestate()
	{
		mCurrentState = STATE_STANDING;
		extension = ".jpg";
		mCurrentPath = "stand";
		mImageCount = mScount;
	}

	/**
	 * isUnload is set before taking the lock so update stops decoding frames. The bitmaps and
	 * players are freed under the lock draw uses, so draw never paints a bitmap mid-recycle. A
	 * second call only requests garbage collection.
	 */
	public void unload() 
	{

		if(!isUnload)
		{
			isUnload = true;
			synchronized (this) 
			{
				if (mImageBackground != null)
				{
					mImageBackground.recycle();
					mImageBackground = null;
				}

				if (mImagesaveTiger != null)
				{
					mImagesaveTiger.recycle();
					mImagesaveTiger = null;
				}

				if (mImageTiger != null) 
				{
					mImageTiger.recycle();
					mImageTiger = null;
				}

				if (mRectBackground1 != null) {
					mRectBackground1.setEmpty();
				}
				if (mRectBackground2 != null) {
					mRectBackground2.setEmpty();
				}

				if (mMediaPlayer != null)
				{
					mMediaPlayer.release();
					mMediaPlayer = null;
				}

				if (sp != null)
				{
					sp.release();
					sp = null;
				}
			}
		}
		System.gc();
	}

	/**
	 * Filtering smooths the bitmaps, since each one is scaled into a destination rect.
	 */
	public void paint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	public void DrawWhiteScreen(Canvas canvas)
	{
		SplashApp.mLoading.draw(canvas);
	}

	/**
	 * Sizes the bar from mScreenWidth and mScreenHeight, which Load assigns; the parameter hides
	 * the field of the same name.
	 */
	public void loadProgressBar(Context mContext)
	{
		mProgressbar = new Progressbar();
		mProgressbar.Load(mContext,"tiger/stand/stand1.jpg",mScreenWidth,mScreenHeight);
		mProgressbar.startProgress();

	}
	/**
	 * Paints back to front: backdrop, both background copies, tiger, save image (invisible while
	 * its rect is empty), buttons and listen icon.
	 */
	public void draw(Canvas canvas) 
	{
		synchronized (this) 
		{
			DrawWhiteScreen(canvas);

			if(mProgressbar.getProgress())
			{
				mProgressbar.draw(canvas);
			}
			else if(!isUnload)
			{
				canvas.drawBitmap(mImageBackground, null, mRectBackground1, paint);
				canvas.drawBitmap(mImageBackground, null, mRectBackground2, paint);
				canvas.drawBitmap(mImageTiger, null, mRectTiger, paint);			
				canvas.drawBitmap(mImagesaveTiger, null, mRectSaveTiger, paint)	;
				if(mCurrentState != STATE_WALK)
				{

					for(int i=0;i<mButton.length;i++)
					{
						mButton[i].Ondraw(canvas);
					}
				}

				// The listen icon shows while standing, listening or speaking; every other state
				// shows the crossed icon.
				if(SplashApp.mGameView.mCurrentState != SplashApp.mGameView.STATE_STANDING){
					if(SplashApp.mGameView.mCurrentState == SplashApp.mGameView.STATE_LISTEN || SplashApp.mGameView.mCurrentState == SplashApp.mGameView.STATE_SPEAK)
					{
						canvas.drawBitmap(mCanListen, null, mRectListen, paint)	;
					}
					else
					{
						canvas.drawBitmap(mCrossListen, null, mRectListen, paint)	;
					}
				}
				else
				{
					canvas.drawBitmap(mCanListen, null, mRectListen, paint)	;
				}

			}
		}
	}
}
