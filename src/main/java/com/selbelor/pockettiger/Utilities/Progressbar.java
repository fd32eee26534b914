/*
 * Shows a full-screen background image with a centred "Loading..." label while a show flag is set.
 * Load must come first: it sets up a white text paint from a bundled font, decodes the background
 * from the given asset path and sizes it to the screen. stopProgress hides the label and also
 * recycles the background, as unload does. Load is therefore needed again before another display.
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
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

public class Progressbar {
Context mContext;
private boolean isShowProgress = false;
Bitmap mBackground;
Rect mBackgroundRect;
int mScreenWidth,mScreenHeight;
Paint mTextPaint;

public void  Load(Context context,String path,int screenWidth, int screenHeight) {
		
		mContext=context;
		mScreenWidth=screenWidth;
		mScreenHeight=screenHeight;
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arial.ttf"));
		// The text size is 3% of screen width in integer math, for example 24 on an 800 px wide
		// screen.
		mTextPaint.setTextSize(screenWidth*3/100);
		mBackground= getBitmapFromAssets(path);
		mBackgroundRect=new Rect(0,0,mScreenWidth,mScreenHeight);
		
	}
	
	public Bitmap getBitmapFromAssets(String text){
		AssetManager assets = mContext.getAssets();
		InputStream istr = null;
		try {
			istr = assets.open(text);  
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
	
	
	
	
	
	
	
	 
	 public boolean getProgress() {
			return isShowProgress;
		}
	 
	 public void startProgress() {
			isShowProgress = true;
		}
	 

	 
	 public void stopProgress() {
		 isShowProgress = false;
		 if(mBackground!=null){
	        	mBackground.recycle();
	        	mBackground=null;
	        	
	        }
		 if(mBackgroundRect!=null){
			 mBackgroundRect.setEmpty();
		        }
	}
	 
	 
	 public void update(){
			
	 }
	 
	 
	 
	 
	 public void unload() {
	        if(mBackground!=null){
	        	mBackground.recycle();
	        	mBackground=null;
	        	
	        }
	        if(mBackgroundRect!=null){
	        	mBackgroundRect.setEmpty();
	        }
	    }
	 
	 
	 public void draw(Canvas canvas){
		 
		if (isShowProgress) {
			// A null paint draws the bitmap with default settings, stretched to fill the screen
			// rectangle.
			canvas.drawBitmap(mBackground, null,mBackgroundRect, null);
			Rect bounds=new Rect();
			mTextPaint.getTextBounds("Loading...", 0, "Loading...".length(),bounds);
			// Subtracting the label's measured bounds from the screen size centres it. The y value
			// is the text baseline.
			canvas.drawText("Loading...",(mScreenWidth-bounds.width())/2,(mScreenHeight-bounds.height())/2, mTextPaint);
			
		}
		
	 }
}
