/*
 * Runs a listen, record and playback loop on a worker thread. A listening MediaRecorder is sampled
 * for loudness, and a loud peak hands over to a second recorder that captures the voice. A quiet
 * spell ends the take, and SoundPool plays it back at rate PITCH. run() drives the state machine
 * in mMode, while the synchronized pause and resume handlers, called from other threads, switch to
 * Idle or Listen and free or rebuild the recorders. The IAmplitudeCallBack is told when recording
 * starts and stops and when playback ends.
 */
package com.ixvator.pockettiger.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AmplitudeRecorderHandler implements Runnable,SoundPool.OnLoadCompleteListener
{
   public MediaRecorder mRecorder=null;
	public MediaRecorder mRecorderForVoice=null;
	public File mAudiofile=null;
	public File mAudiofileForRecord=null;
	private Thread mThread=null;
	boolean mIsListening=true;
	private Activity mActivity;
	private IAmplitudeCallBack mCallback;
    private SoundPool  mSoundPool=null;
    private int        mSoundId=-1;
    /**
     * Length of the take, counted as one per loop pass plus 1000 per quiet wait; it is then used
     * as the playback wait in milliseconds.
     */
    private int        mTimeInMS=0;
    public  int        mGAME_STATE;
 
	/**
	 * Playback rate passed to SoundPool.play; 1.3 plays the take 30 percent faster and higher.
	 */
	public static float PITCH=1.3f;
	
	public enum ERecordingState
    {
    	EStateListen,
    	EStateRecording,
    	EStatePlayingAudio,
    	EStateIdle
    };

	   public volatile ERecordingState mMode = ERecordingState.EStateListen;
	   
	   public AmplitudeRecorderHandler()
	   {
		   
	   }
     public AmplitudeRecorderHandler(IAmplitudeCallBack aCallback,ERecordingState aMode)
    {
    	mCallback=aCallback;
    	mMode=aMode;
    	// The callback must be a GameActivity; the cast throws ClassCastException otherwise.
    	mActivity=(GameActivity)aCallback;
    }  
     
	synchronized void startListening()
	{          
		try
		{
			// A null file makes startRecording create a new temp file. Any failure, including the
			// thread start, is swallowed.
			mMode=ERecordingState.EStateListen;
			mAudiofile=null;
			startRecording();
			mThread =  new Thread(this);
		   mThread.start();
		}
		catch(Exception e)
		{
			
		}
		
	}
	
    // Waits for a loud sound, records the voice until it gets quiet, then plays it back pitched.
    // Each pass holds the lock, so a pause or resume from another thread never changes the mode
    // or the recorders in the middle of a step; the waits inside let go of it.
    public void run() 
    {
	  while(mIsListening)
      {
		 synchronized(this)
		 {
		  switch(mMode)
		  {
		  case EStateListen:
			  
			      if(mRecorderForVoice==null)
				     {
				       prepareRecordingSound();
				     }
		   
		          if(mRecorder!=null)
		           {   
		        	   try
		        	   {
		        		   // getMaxAmplitude returns the peak since the previous call, so this
		        		   // reads the loudest sample since the last pass. A peak over 3000 counts
		        		   // as the start of speech, but only once the voice recorder is prepared.
		        		   if(mRecorderForVoice!=null && mRecorder.getMaxAmplitude() > 3000)
		        		   {      
		        			    
		        			     // The listening recorder is stopped and released before the voice
		        			     // recorder starts, so only one of them records from the
		        			     // microphone at a time.
		        			     mRecorder.stop();
		        			     mRecorder.release();
		        			     mRecorder=null;
		        			     mMode=ERecordingState.EStateRecording;
		        			    
		        			     
		   		            	 // The listening file is deleted but its reference is kept, so the
		   		            	 // next startRecording writes to the same path.
		   		            	 mAudiofile.delete();
		   		            	 mTimeInMS=0;
		   		            	 mRecorderForVoice.start();
		   		            	 mCallback.startRecordingCallback();
			        			 
		        			     
		        		   } 
		        	   }
		        	   catch(Exception e)
		        	   {
		        		   Log.e("exception_________", "IIIIIIIIIIIIIIIIIIIIII"+e.getMessage());
		        	   }	  
    		         
		           }
		           else
		           { 
		        	   // No listening recorder, e.g. after a failed start, so the code tries again
		        	   // with a new temp file.
		        	   mAudiofile=null;
		        	   startRecording();
		            }
		          break;

			 case EStateRecording:
				        
		    	         mTimeInMS++;
				         try	
			               {
				        	 // Each getMaxAmplitude call resets the peak, so it is read once per
				        	 // pass. A peak of 100 or less does not count as quiet.
				        	 int lAmplitude = mRecorderForVoice!=null ? mRecorderForVoice.getMaxAmplitude() : 0;
				        	 if(lAmplitude < 3000 && lAmplitude > 100 )
				        	 {
				        		 
				              	
				        	    if(mRecorderForVoice!=null)
				        	    {
				        	    	
				        	    	mTimeInMS+=1000;
				        	    	 try 
				        	    	 {
										// wait releases the lock for the second, so a pause may
										// run meanwhile; the null check below then finds the voice
										// recorder released.
										wait(1000);
									 } 
				        	    	 catch (InterruptedException e) 
									 {
									   e.printStackTrace();
								     }	
				        	    	  
				        	    	// This second read covers the waited second. A peak of 5000 or
				        	    	// less ends the take; otherwise recording goes on.
				        	    	if(mRecorderForVoice!=null && mRecorderForVoice.getMaxAmplitude() <= 5000 )
				        	    	{
						                    stopRecordingAndPlay(); 
						                    mCallback.stopRecordingCallback();
						                    
				        	    	}
				        	    	
				        	    	
				        	    }
				        	 }    
			               }   
			               catch(Exception p)
			               {
			            	   
			               }
			             break;
		 
		
		 case EStatePlayingAudio:
			             try 
            	         {
    						// Waits about as long as the take lasted while SoundPool plays it, and
    						// releases the lock meanwhile so pause and resume can run.
    						wait(mTimeInMS);
    					 } 
            	         catch (InterruptedException e) 
    					 {
    						 e.printStackTrace();
                         }	
                        try
                        {
                        	// A pause during the wait keeps the handler idle.
                        	if(mMode!=ERecordingState.EStatePlayingAudio)
                        		break;
                        	mMode=ERecordingState.EStateListen;
			                mCallback.stopPlayingSound();
			                // The voice file reference is kept, so prepareRecordingSound reuses
			                // its path. mRecorderForVoice is already null, so the next Listen pass
			                // prepares a new recorder.
			                mAudiofileForRecord.delete();
							startRecording();
                        }
                        catch(Exception e)
                        {
                        	
                        }
                         break;
		 
		 case EStateIdle:
			            try 
          	            {
  						wait(30);
  					    } 
          	          catch (InterruptedException e) 
  					    {
  						 e.printStackTrace();
                      }	
			         
			         break;
			 
		     }
	        
		 }
		  
		  try 
  	       {
				// Sleeping outside the synchronized block gives the pause and resume handlers a
				// chance at the lock between passes.
				Thread.sleep(1);
	       } 
  	    catch (InterruptedException e) 
		{
		   e.printStackTrace();
	    }	
	  }    
    }
    
    public void stopRecordingAndPlay()
    {
    	
    	// Setting Playing first sends run() to the playback wait on its next pass.
    	mMode=ERecordingState.EStatePlayingAudio;
    	if(mSoundPool!=null)
    	{
    		try
    		{
    			mSoundPool.unload(mSoundId);
    			mSoundPool.release();
    		}
    		catch(Exception k)
    		{
    	     	
    		}
    	}
    
         // Each take gets a new pool that plays one stream; the previous pool was unloaded and
         // released above.
         mSoundPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
    	 mRecorderForVoice.stop();   		    
    	 mRecorderForVoice.release();
         mRecorderForVoice=null;
         mSoundId=mSoundPool.load(mAudiofileForRecord.getAbsolutePath(),0);
         mSoundPool.setOnLoadCompleteListener(this);
         
    	
    }
    
     private void startRecording() 
    {
    
     // A temp file is created only when none is held. If creation fails, the method returns with
     // no recorder, and the next Listen pass retries.
     if(mAudiofile==null)
	   {
	     try 
         {
	    	
		 
		   mAudiofile = File.createTempFile("sound1", ".amr");
		     mAudiofile.deleteOnExit();
		    
		 
         } 
         catch (IOException e) 
         {
           return;
		 } 
	   }		
     try
     {
    
          mRecorder = new MediaRecorder();
          mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
          mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
          mRecorder.setOutputFile(mAudiofile.getAbsolutePath());
          mRecorder.prepare();
		  mRecorder.start();
		 
          
     }
     catch (Exception e)
     {
		// On any setup or start failure the recorder is released and the file deleted, leaving
		// mRecorder null for a retry.
		e.printStackTrace();
		mRecorder.release();
		mRecorder=null;
		mAudiofile.delete();
	 }
   }
    
    /**
     * This only prepares the recorder. A failed prepare releases it, so run() prepares again on its
     * next Listen pass.
     */
    private void prepareRecordingSound()
    {
      if(mAudiofileForRecord==null)
	   {
	     try 
         {
	    	
		 
		    mAudiofileForRecord = File.createTempFile("sound2", ".amr");
		    mAudiofileForRecord.deleteOnExit();
		    
         } 
         catch (IOException e) 
         {
           return;
		 } 
	   }	
      
         mRecorderForVoice = new MediaRecorder();
         mRecorderForVoice.setAudioSource(MediaRecorder.AudioSource.MIC);
         mRecorderForVoice.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
         mRecorderForVoice.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
         mRecorderForVoice.setOutputFile(mAudiofileForRecord.getAbsolutePath());
         
         try
         {
           mRecorderForVoice.prepare();
         }
         catch(Exception p)
         {
        	 mRecorderForVoice.release();
        	 mRecorderForVoice=null;
         }      
	     
    }
    
    public void releaseRecorderResources()
    {
    	// Acts only in Idle, so callers set that mode first, as recorderPauseHandler does. File
    	// references are nulled, so the next start makes new temp files.
    	if(mMode == ERecordingState.EStateIdle){
    	 if(mRecorder!=null)
         {
           try
           {
              mRecorder.stop();
        	  mRecorder.release();
        	  mRecorder=null;
        	  mAudiofile=null;
           }
           catch(Exception p)
           {
           
           }	  
          }
    	 if(mRecorderForVoice!=null)
         {
           try
           {
              // A voice recorder that was only prepared throws on stop; it is released all the same.
              try { mRecorderForVoice.stop(); } catch(Exception s) { }
        	  mRecorderForVoice.release();
        	  mRecorderForVoice=null;
        	  mAudiofileForRecord=null;
           }
           catch(Exception p)
           {
           
           }	  
          }
    	}  
    }
    
    public synchronized void recorderPauseHandler()
    {
    	// Idle is set before the release, so releaseRecorderResources acts and later passes of
    	// run() leave the recorders alone.
    	mMode=ERecordingState.EStateIdle;
    	releaseRecorderResources();
    	
    }
    
    public synchronized void startResumeHandler()
    {
    	// The voice recorder is rebuilt by run() on its next Listen pass, because it is null after
    	// a release. A listening recorder that still runs is kept, not doubled.
    	mMode=ERecordingState.EStateListen;
    	if(mRecorder==null)
    		startRecording();
    }
    
   @Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
   {
       // A load that finishes after a pause stays silent. The call plays at full volume on both
       // sides, with priority 0, no loop and rate PITCH.
       if(mMode!=ERecordingState.EStateIdle )
       {
	     mSoundPool.play(mSoundId, 1, 1, 0, 0,PITCH);   
       }
		
	}
}
