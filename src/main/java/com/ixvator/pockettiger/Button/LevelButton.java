/*
 * Draws a level-select button: a scaled normal or pressed bitmap with the level number laid over
 * it, one digit image per character loaded from assets. The constructor loads and sizes the
 * digits. SetPosition places the button rect and centres the digits in it, and Ondraw paints the
 * background and then the digits. Touches follow the same rules as GuiButton: a down arms the
 * button, and an up inside the rect reports the id to the IButtonInterface callback. When text is
 * given, SetPosition has to run before Ondraw, because only SetPosition fills the digit rects.
 */
package com.ixvator.pockettiger.Button;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

public class LevelButton {

	private Boolean IsButtonPressed = false;
	private float mButtonX;
	public float mButtonY;
	private int mButtonWidth;
	private int mButtonHeight;
	private RectF mButtonRect;
	public Bitmap bitmapPressed;
	public Bitmap bitmapNormal;
	Paint paint;
	IButtonInterface mCallBack;
	private int mButtonId;
	private Context mContext;
	/**
	 * Digits to show; null gives a plain button with no digit images.
	 */
	String mText = null;
	private Bitmap[] mNumberTexture;
	private Rect[] mNumberRect;
	private int mNumberWidth;
	private int mNumberHeight;
	
	public LevelButton(Bitmap normalBitmap, Bitmap pressedBitmap, int scrWidth, int scrHeight, int x, int y, IButtonInterface aCallBack, int buttonID,String text,Context aContext)
	{
		mContext = aContext;
		mCallBack = aCallBack;
		mButtonId = buttonID;
		bitmapNormal = normalBitmap;
		bitmapPressed = pressedBitmap;
		paint= new Paint();
		mButtonX = x;
		mButtonY = y;
		// Same 800 by 480 base scaling as GuiButton.
		mButtonWidth = normalBitmap.getWidth()*scrWidth / 800;
		mButtonHeight = normalBitmap.getHeight()*scrHeight / 480;
		IsButtonPressed = false;
		mButtonRect = new RectF(mButtonX, mButtonY, mButtonX+mButtonWidth, mButtonY+mButtonHeight);
		mText = text;
		if(mText != null){
			mNumberTexture = new Bitmap[mText.length()];
			mNumberRect = new Rect[mText.length()];
			int value = 0;
			for(int ind=0; ind < mNumberTexture.length; ind++){
				value = mText.charAt(ind);
				// Each character maps to an asset by its offset from '0'; e.g. text "12" loads
				// Level/1.png and Level/2.png.
				mNumberTexture[ind] = getBitmapFromAssets("Level/" + (value - '0') + ".png");
			}
			
			// Every digit is drawn at the scaled size of the first digit image.
			mNumberWidth = mNumberTexture[0].getWidth()*scrWidth / 800;
			mNumberHeight = mNumberTexture[0].getHeight()*scrHeight / 480;
		}
		
	}
	
	 /**
	  * When the asset cannot be opened, the trace is printed and a null stream is passed on to
	  * decodeStream. An opened stream is closed once decoded.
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
	
	public void SetBitmap(int normalBitmap, int pressedBitmap){
		bitmapNormal = BitmapFactory.decodeResource(mContext.getResources(), normalBitmap);
		bitmapPressed = BitmapFactory.decodeResource(mContext.getResources(), pressedBitmap);
	}
	/**
	 * Drops the references without recycling; see clearResources.
	 */
	public void unload(){
		bitmapNormal = null;
		bitmapPressed = null;
	}
	public void SetPosition(Float x, Float y){
		mButtonX = x;
		mButtonY = y;
		mButtonRect = new RectF(mButtonX, mButtonY, mButtonX+mButtonWidth, mButtonY+mButtonHeight);
		if(mText != null){
			int xx = (int)mButtonX ;
			int yy = (int)mButtonY ;
			// Centres the digit row. E.g. a button 160 wide with two digits 40 wide starts the row
			// at x + (160 - 80)/2 = x + 40; the vertical offset centres one digit height in the
			// same way.
			xx += (mButtonWidth - (mNumberWidth * mNumberRect.length))/2;
			yy += (mButtonHeight - mNumberHeight)/2;
			
			for(int i=0;i < mNumberRect.length;i++){
				mNumberRect[i] = new Rect(xx, yy, mNumberWidth+ xx, mNumberHeight+yy);
				// Digits sit side by side with no gap.
				xx += mNumberWidth;
			}
		}
	}
	public RectF GetRect() {
		return mButtonRect;
	}
	/**
	 * Width and height are used as given, with no screen scaling.
	 */
	public void SetRect( int left, int top, int width, int height) {
		this.mButtonX = left;
		this.mButtonY = top;
		this.mButtonWidth = width;
		this.mButtonHeight = height;
		mButtonRect = new RectF(mButtonX, mButtonY, mButtonX+mButtonWidth, mButtonY+mButtonHeight);
	}
	public void SetWidth(int aWidth){
		mButtonWidth = aWidth;
	}
	public void SetHeight(int aHeight){
		mButtonHeight = aHeight;
	}
	public float GetX(){
		return mButtonX;
	}
	public float GetY(){
		return mButtonY;
	}
	public int GetWidth(){
		return mButtonWidth;
	}
	public int GetHeight(){
		return mButtonHeight;
	}
	public void Ondraw(Canvas canvas){
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		if(!IsButtonPressed){
			canvas.drawBitmap(bitmapNormal, null, mButtonRect, paint);
		}
		else if(IsButtonPressed){
			canvas.drawBitmap(bitmapPressed, null, mButtonRect, paint);
		}
		// Digits are painted after the background, so they appear on top of it.
		if(mText != null)
		{
			for(int i=0;i < mNumberTexture.length;i++){
				canvas.drawBitmap(mNumberTexture[i], null, mNumberRect[i], paint);
			}
		}
	}
	
	/**
	 * Same press rules as GuiButton; touch coordinates are cut to int before the test against the
	 * float rect.
	 */
	public void Pressed(MotionEvent aEvent){
		switch(aEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			if(mButtonRect.contains((int)aEvent.getX(),(int)aEvent.getY())){
				IsButtonPressed = true;
			}			
		}break;
		case MotionEvent.ACTION_UP:
		{
			if(mButtonRect.contains((int)aEvent.getX(),(int)aEvent.getY())){
				IsButtonPressed = false;
				mCallBack.ButtonClickNotification(mButtonId);
			}
			else{
				IsButtonPressed = false;
			}
		}break;
		}
	}
	/**
	 * Recycles and nulls the two background bitmaps only; the digit images in mNumberTexture are
	 * not touched here.
	 */
	public void clearResources(){
		if(bitmapNormal != null){
			bitmapNormal.recycle();
			bitmapNormal = null;
		}
		if(bitmapPressed != null){
			bitmapPressed.recycle();
			bitmapPressed = null;
		}
	}
}
