/*
 * Draws one loading image centred on a black screen while a show flag is set. Load must run first:
 * it keeps the context and screen size, decodes the single frame from the progress assets and
 * fixes a square target rectangle. startProgress and stopProgress set the flag that draw checks.
 * stopProgress and unload both recycle the frame, so Load has to run again before the icon can be
 * shown anew.
 */
package com.selbelor.pockettiger.Utilities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class LoadingIcon {
	Context mContext;
	private boolean isShowProgress = false;
	Bitmap []mProgressIcon;
	Rect mProgressIconRect;
	int mScreenWidth,mScreenHeight;
	int mFrameCount=0;
	Paint paint;
	
	
	public void  Load(Context context,int screenWidth, int screenHeight) {
		
		mContext=context;
		mScreenWidth=screenWidth;
		mScreenHeight=screenHeight;
		paint=new Paint();
		
		
		
		mProgressIcon=new Bitmap[1];
		for(int i=0;i<mProgressIcon.length;i++){
			mProgressIcon[i]=getBitmapFromAssets("progress/"+(i+1)+".png");
		}
		
		// The side is the frame width scaled by screen width over 400 in integer math, then
		// density-converted. A 100 px frame on an 800 px wide screen gives 200 before conversion.
		int mHeight=(int) FileHandling.convertPixelsToDp((mProgressIcon[0].getWidth()*mScreenWidth/400), context);
		int mWidth=mHeight;
		// Centres the square on the screen: with an 800x480 screen and a side of 200, the
		// rectangle runs from (300,140) to (500,340).
		mProgressIconRect=new Rect((mScreenWidth-mWidth)/2,(mScreenHeight-mHeight)/2,((mScreenWidth-mWidth)/2)+mWidth,((mScreenHeight-mHeight)/2)+mHeight);
	}
	
	public Bitmap getBitmapFromAssets(String text){
		AssetManager assets = mContext.getAssets();
		InputStream istr = null;
		try {
			istr = assets.open(text);  
		} catch (IOException e) {
				e.printStackTrace();
		}
		// If the asset could not be opened, the stream is still null at this point. The stream is
		// closed only after decoding.
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
				e.printStackTrace();
		}
		return bitmap; 
	}
	
	
	
	
	
	
	
	 
	 public boolean getProgress() {
			return isShowProgress;
		}
	 
	 public void startProgress() {
			isShowProgress = true;
		}
	 

	 
	 public void stopProgress() {
		 isShowProgress = false;
		 for(int i=0;i<mProgressIcon.length;i++){
	            if(mProgressIcon[i]!=null){
	            	mProgressIcon[i].recycle();
	            	mProgressIcon[i]=null;
	            	
	            }
	        }
	        if(mProgressIconRect!=null){
	        	mProgressIconRect.setEmpty();
	        }
	}
	 
	 
	 public void update(){
			
	 }
	 
	 
	 
	 
	 public void unload() {
	        
	        for(int i=0;i<mProgressIcon.length;i++){
	            if(mProgressIcon[i]!=null){
	            	mProgressIcon[i].recycle();
	            	mProgressIcon[i]=null;
	            	
	            }
	        }
	        if(mProgressIconRect!=null){
	        	mProgressIconRect.setEmpty();
	        }
	    }
	 
	 
	 public void draw(Canvas canvas){
		
         mFrameCount++;

	        		
	        // Starting from 0, the counter is 1 here and is reset at once. So the index below is
	        // 0, which matches the one-element array.
	        if(mFrameCount > 0)
	        {
	           
	           
	            
	           
	            mFrameCount = 0;
	        }
	        paint.setAntiAlias(true);
	        paint.setFilterBitmap(true); 
	        paint.setDither(true);
		if (isShowProgress) {
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(mProgressIcon[mFrameCount], null,mProgressIconRect, paint);
			
		}
		
	 }
}
