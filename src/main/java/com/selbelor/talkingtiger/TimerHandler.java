/*
 * Runs a TimeCallback repeatedly through a Handler: a java.util.Timer fires the TimerTask on the
 * timer's own thread, which posts a Message whose handling calls EventGenerated. An IOException
 * from the callback is printed and the timer keeps running.
 */
package com.selbelor.talkingtiger;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler {
	
	Timer mTimer=null;
	private TimeCallback  mCallBack;
	int mLastDelayTime=0;
	
	public TimerHandler(TimeCallback aCallBack){
		mCallBack=aCallBack;
	}
	
	/**
	 * Only this one task exists per instance, and a cancelled TimerTask cannot be scheduled again.
	 */
	private TimerTask mTimerTask = new TimerTask() {
        public void run() {		  
        	Message msg = Message.obtain();
        	myUpdateHandler.sendMessage(msg);
        }
	};
	
	private Handler myUpdateHandler = new Handler() {
	    public void handleMessage(Message msg) {
		   try {
		   	mCallBack.EventGenerated();
		   } catch (IOException e) {
		   	e.printStackTrace();
		   }
	    }
	}; 
	
	public void StartTime(int aDelay,int aSubsequentDelay)
	{
	    mTimer = new Timer();
	    mTimer.scheduleAtFixedRate(mTimerTask, aDelay,aSubsequentDelay);
	}
	
	public void StopTimer()
	{
		if(mTimer!=null)
		{
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer=null ;
		}
	}
}
