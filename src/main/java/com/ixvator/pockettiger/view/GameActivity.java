/*
 * Hosts a full-screen SurfaceView game whose drawing, updating and touch handling go to the shared
 * SplashApp.mGameView object. A render thread runs while locker is true: it locks the canvas,
 * draws, updates and posts, then sleeps for a time that depends on the game state. A watcher
 * thread runs until onDestroy. It shows a full-screen ad every five actions and pauses or resumes
 * the AmplitudeRecorderHandler to match mCurrentState. The handler reports back through the
 * IAmplitudeCallBack methods, which move the game into listen, speak or standing on the UI thread.
 * Static helpers read and write small text files in app-private storage.
 */
package com.ixvator.pockettiger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.talkingtiger.MainMenuActivity;
import com.selbelor.talkingtiger.R;
import com.selbelor.talkingtiger.SplashApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("NewApi")
public class GameActivity extends Activity implements View.OnTouchListener,IAmplitudeCallBack {

	public GameView gameView=null;
	/**
	 * Written on the UI thread and read by the render and watcher threads, so it is volatile. True
	 * means the screen is active and the render loop keeps going.
	 */
	public volatile boolean locker=true;
	private Intent intent;
	private SpeechRecognizer sr;
	public SurfaceView surface;
	private SurfaceHolder holder;
	private MediaRecorder recorder = null;
	private AmplitudeRecorderHandler mAmplitudeHandler;
	long mAudioRecordTime;

	/**
	 * Created on the first StartRecording and reused afterwards, so each recording writes to the
	 * same file path.
	 */
	File audiofile = null;
	Display display;
	int screenWidth, screenHeight;
	public Activity mActivity;
	public  Context mContext;

	SoundPool sp;
	/**
	 * Zero means nothing is loaded yet. The playback thread in stopRecording waits until it
	 * becomes nonzero.
	 */
	int mLoadedSoundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		screenWidth =display.getWidth();
		screenHeight = display.getHeight();

		// Window features must be requested before setContentView; requesting them after the
		// content is set makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.gameview);
		surface=findViewById(R.id.surfaceView1);
		holder=surface.getHolder();
		surface.setOnTouchListener(this);
		SplashApp.mGameView.loadProgressBar(mContext);
		RelativeLayout mRelative = findViewById(R.id.gameplay_relative);
		MmitBannerAds.MmitBannerApiInitialize(mRelative, this, MmitBannerAds.EPosition.EBottom);
		// locker must be true before StartThread, or the new render loop would exit on its first
		// check.
		locker = true;
		StartThread();
		SplashApp.mGameView.Load(screenWidth, screenHeight,mContext,mActivity);

		// Shows a full screen ad after enough actions and pauses or resumes
		// amplitude listening depending on the current game state
		Thread watcher = new Thread(new Runnable() {
			public void run() 
			{
				// Keeps looping until onDestroy clears mIsRunningApp.
				while(mIsRunningApp)
				{
					// The counter is reset here, before the UI task is posted, so one ad task is posted
					// for every five actions.
					if(SplashApp.mGameView.mActionCounter >=5)
					{
						SplashApp.mGameView.mActionCounter =0;
						mActivity.runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								MmitWallAdsV2.ShowLargeScreeAds(mActivity);
							}
						});
					}

					// The handler is created only after this thread starts, and the back key sets
					// it to null, so the thread can see null and skip this block.
					if(mAmplitudeHandler != null)
						try
						{
							int currentState = SplashApp.mGameView.mCurrentState;

							// states in which listening should be running
							if(currentState == SplashApp.mGameView.STATE_STANDING || currentState == SplashApp.mGameView.STATE_LISTEN || currentState == SplashApp.mGameView.STATE_SPEAK)
							{
								if(mAmplitudeHandler.mMode == AmplitudeRecorderHandler.ERecordingState.EStateIdle)
								{
									// Only while the screen is shown. onPause clears locker before it
									// idles the handler under the handler's lock, so a resume made under
									// that lock never undoes a pause.
									synchronized(mAmplitudeHandler)
									{
										if(locker)
											mAmplitudeHandler.startResumeHandler();
									}
								}
							}

							// states in which listening should be paused
							if(currentState == SplashApp.mGameView.STATE_LICK || 
									currentState == SplashApp.mGameView.STATE_ATTACK ||
									currentState == SplashApp.mGameView.STATE_ROAR ||
									currentState == SplashApp.mGameView.STATE_JUMP ||
									currentState == SplashApp.mGameView.STATE_WALK || 
									currentState == SplashApp.mGameView.STATE_MSG ||
									currentState == SplashApp.mGameView.STATE_WALK_ROAR)
							{
								mAmplitudeHandler.recorderPauseHandler();
							}
						}
						catch (Exception e) {
						}
				}
			}
		});

		watcher.start();

		// Passing this makes the activity the handler's callback target, so the three callback
		// methods below react to its events.
		mAmplitudeHandler=new AmplitudeRecorderHandler(this,AmplitudeRecorderHandler.ERecordingState.EStateListen);
		mAmplitudeHandler.startListening();

	}

	/**
	 * The render thread. Null means none is running, and StartThread creates a new one only in
	 * that case.
	 */
	private Thread thread;
	/**
	 * join waits for the render loop to see locker as false, so callers must clear locker first or
	 * this call never returns.
	 */
	public void stopThread()
	{
		if(thread != null)
			try 
			{
				thread.join();
			} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
		// Cleared even after an interrupt so a later StartThread can start a fresh loop.
		thread = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus)
		{
			Log.w("FOCUS GAIN","FOCUS GAIN");
			locker = true;
			// After a focus loss stopThread has cleared thread, so this starts a new loop. If the
			// onCreate loop is still running, no second thread is made.
			StartThread();
		}
		else
		{
			Log.w("FOCUS LOST","FOCUS LOST");
			// Cleared before stopThread so the join below can finish.
			locker=false;

			SplashApp.mGameView.StopSound();

			stopThread();
		}

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.w("FOCUS RESUME","FOCUS RESUME");

		// Coming back in any state other than standing resumes listening and returns the tiger to
		// standing.
		if(SplashApp.mGameView.mCurrentState != SplashApp.mGameView.STATE_STANDING)
		{

			if(mAmplitudeHandler!= null)
			{
				mAmplitudeHandler.startResumeHandler();
			}

			// onResume runs on the UI thread, so runOnUiThread runs this action at once.
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					SplashApp.mGameView.ChangingToStandingState();
				}
			});
		}

	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.w("FOCUS PAUSE","FOCUS PAUSE");
		// Unlike losing focus, this does not join the render thread; the loop stops the next time
		// it checks locker.
		locker=false;

		if(mAmplitudeHandler!= null)
		{
			mAmplitudeHandler.recorderPauseHandler();
		}
		SplashApp.mGameView.StopSound();
	}
	Boolean isListenStarted  = false;
	Boolean mListenFlag = false;
	Boolean isRecordStarted = false;
	private int mThreadSleepTime = 100;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// True tells Android the key was handled here.
		boolean lReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try 
			{
				// Back while walking only returns to standing. An exception here falls back to the
				// default back handling.
				if(SplashApp.mGameView.mCurrentState == SplashApp.mGameView.STATE_WALK)
				{
					SplashApp.mGameView.ChangingToStandingState();
					return lReturn;
				}

			} catch (Exception e)
			{

				lReturn = super.onKeyDown(keyCode, event);
				return lReturn;
			}

			try 
			{
				// Stops the render loop, silences the game and detaches the handler, so the
				// watcher and onResume skip it before this activity finishes.
				locker=false;
				SplashApp.mGameView.StopSound();
				if(mAmplitudeHandler!= null)
				{
					mAmplitudeHandler.mIsListening = false;
					mAmplitudeHandler=null;
				}
				// The menu is started before finish(), so this activity leaves the back stack.
				startActivity(new Intent(this,MainMenuActivity.class));
				finish();


			} catch (Exception e)
			{
				lReturn = true;
			}

		}
		else
		{
			lReturn = super.onKeyDown(keyCode, event);
		}
		return lReturn; 
	}


	/**
	 * Cleared only in onDestroy. Volatile so the watcher thread sees the change.
	 */
	private volatile boolean mIsRunningApp = true;


	/**
	 * Called from the render thread, not the UI thread.
	 */
	public void draw(Canvas canvas)
	{
		SplashApp.mGameView.draw(canvas);

	}

	public void update()
	{	
		SplashApp.mGameView.update();
	}



	void StartThread()
	{
		if (thread == null) 
		{
			thread = new Thread(new Runnable() {
				public void run() 
				{

					while(locker)
					{

						try
						{

							// A frame is skipped while the surface is not valid.
							if(holder.getSurface().isValid())	
							{
								// Every lockCanvas must be paired with unlockCanvasAndPost; the
								// frame is drawn and the state updated in between.
								Canvas canvas=holder.lockCanvas();
								draw(canvas);
								update();
								holder.unlockCanvasAndPost(canvas);

								int currentState = SplashApp.mGameView.mCurrentState;
								// Speaking renders about every 10 ms; all other states render
								// about every 100 ms.
								if(currentState == SplashApp.mGameView.STATE_SPEAK)
								{
									Thread.sleep(10);
								}
								else
								{
									Thread.sleep(100);
								}


							}

						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}

					}

				}
			});
			thread.start();
		}
	}


	/**
	 * Reads the width and height of the default display again into screenWidth and screenHeight.
	 */
	public void screenResolution()
	{

		display = getWindowManager().getDefaultDisplay();

		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the event, so the surface keeps getting the rest of the gesture,
		// such as MOVE and UP.
		SplashApp.mGameView.onTouch(v, event);
		Log.w("UPDATE","UPDATE");

		return true;
	}


	public void StartRecording()
	{
		// MediaRecorder needs this call order: source, format, encoder, output file, prepare,
		// start. Calling them out of order throws IllegalStateException.
		runOnUiThread(new Runnable() {
			public void run() 
			{
				File sampleDir = Environment.getExternalStorageDirectory();
				if(audiofile ==null)
				{
					try
					{
						// Puts an .m4a temp file with the prefix "sound" in the external storage
						// root. If that fails, the method returns before any recorder is made.
						audiofile = File.createTempFile("sound", ".m4a", sampleDir);
					}
					catch (IOException e)
					{
						Log.e("Sound Recording", "sdcard access error");
						return;
					}
				}  
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(audiofile.getAbsolutePath());  
				try {
					mAudioRecordTime = System.currentTimeMillis();
					recorder.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.w("RECORD","RECORD"+recorder);
				recorder.start();   
			}
		});


	}




	/**
	 * After stopping and releasing the recorder, the file is registered in the media store and
	 * loaded into the SoundPool. The calling thread then blocks for one second, and a background
	 * thread polls every 50 ms until the sound id is nonzero and plays it.
	 */
	public void stopRecording()
	{
		recorder.stop();
		recorder.release();


		addRecordingToMediaLibrary();	
		mLoadedSoundId = 0;
		mLoadedSoundId = sp.load(audiofile.getAbsolutePath(), 0);
		try 
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		Thread t = new Thread(new Runnable() 
		{

			public void run() {
				while(mLoadedSoundId == 0)
				{
					try 
					{
						Thread.sleep(50);
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}

				// Full volume on both channels, priority 0, loop 0 (play once), and rate 0.8, so
				// the clip plays at 80% speed with a lower pitch.
				sp.play(mLoadedSoundId, 1, 1, 0, 0, .8f);
				
			
		}
	}

			);
			t.start();

	}


	/**
	 * Registers audiofile in the external audio collection, then asks the media scanner to scan
	 * the new entry.
	 */
	protected void addRecordingToMediaLibrary() {
		ContentValues values = new ContentValues(4);
		long current = System.currentTimeMillis();
		values.put(MediaStore.Audio.Media.TITLE, "audio" +audiofile.getName());
		// DATE_ADDED is in seconds, so for example 5,250 ms becomes 5.
		values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp4");
		values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
		ContentResolver contentResolver = mContext.getContentResolver();

		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Uri newUri = contentResolver.insert(base, values);


		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Exceptions are swallowed so teardown still reaches the mIsRunningApp flag and
			// finish().
			if(mAmplitudeHandler!= null)
			{
				mAmplitudeHandler.mIsListening = false;
			}

			// Ends the watcher loop.
			mIsRunningApp = false;
			finish();

		}catch(Exception e){

		}
	}


	@Override
	public void startRecordingCallback() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SplashApp.mGameView.StopSound();
				SplashApp.mGameView.isRecordStarted=true;
				SplashApp.mGameView.isRecordEnd=true;
				SplashApp.mGameView.isListenStarted = true;
				SplashApp.mGameView.mListenFlag = true;
				SplashApp.mGameView.ChangeToListen();
				
			}
		});
	}

	@Override
	public void stopRecordingCallback() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{

				SplashApp.mGameView.ChangeToSpeak();

				
			}
		});
		
	}

	@Override
	public void stopPlayingSound() 
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{

				SplashApp.mGameView.ChangingToStandingState();

				
			}
		});

		
	}

	
	/**
	 * Joins all lines with no separator, so a file holding "12" and "34" yields "1234". A read
	 * error or an empty result gives "0", so a missing file returns "0".
	 */
	public static String readDataFromFile(String aFile, Activity aActivity) 
	{
		StringBuffer datax = new StringBuffer();
		try {
			FileInputStream fIn = aActivity.openFileInput(aFile);
			InputStreamReader isr =new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				datax.append(readString);
				readString = buffreader.readLine();

			}
			// Closing the reader also closes the file stream under it.
			isr.close();
		} catch (Exception e) {
			datax.append("0");
			e.printStackTrace();
		}
		if (datax.length() == 0) {
			if (aFile.contains("score")) 
			{
				datax.append("0");
			} else 
			{
				datax.append("0");
			}
		}
		return datax.toString();
	}
	
	/**
	 * FileWriter truncates the file. A null or single-space aName leaves it empty, and
	 * readDataFromFile then returns "0" for it.
	 */
	public static void writeDataToFile(String aFile, String aName, Activity aActivity) 
	{
		File f = aActivity.getFileStreamPath(aFile);
		try {
			FileWriter fw =new FileWriter(f);
			if (aName != null && !aName.equals(" ")) 
			{
				fw.write(aName);
				
			}
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	

}
