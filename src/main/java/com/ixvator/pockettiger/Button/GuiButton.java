/*
 * Draws a two-state bitmap button on a Canvas and turns touches into a click notification. The
 * owner feeds each MotionEvent to Pressed, which sets the pressed flag by testing the touch
 * against mButtonRect. Ondraw stretches the normal or pressed bitmap into that same rect. A
 * release inside the rect reports the button id to the IButtonInterface callback.
 */
package com.ixvator.pockettiger.Button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class GuiButton {

	
	private Boolean IsButtonPressed = false;
	private int mButtonX;
	public int mButtonY;
	private int mButtonWidth;
	private int mButtonHeight;
	private Rect mButtonRect;
	private Bitmap bitmapPressed;
	private Bitmap bitmapNormal;
	Paint paint;
	IButtonInterface mCallBack;
	private int mButtonId;
	private Context mContext;
	
	public GuiButton(Bitmap normalBitmap, Bitmap pressedBitmap, int scrWidth, int scrHeight, int x, int y, IButtonInterface aCallBack, int buttonID,Context aContext)
	{
		mContext = aContext;
		paint= new Paint();
		mCallBack = aCallBack;
		mButtonId = buttonID;
		bitmapNormal = normalBitmap;
		bitmapPressed = pressedBitmap;
		mButtonX = x;
		mButtonY = y;
		// Scales the bitmap size from an 800 by 480 base layout using integer division; e.g. a 100
		// by 50 bitmap on a 1280 by 720 screen gives 100*1280/800 = 160 by 50*720/480 = 75.
		mButtonWidth = normalBitmap.getWidth()*scrWidth / 800;
		mButtonHeight = normalBitmap.getHeight()*scrHeight / 480;
		IsButtonPressed = false;
		mButtonRect = new Rect(mButtonX, mButtonY, mButtonX+mButtonWidth, mButtonY+mButtonHeight);
	}
	
	public boolean isPressed()
	{
		return IsButtonPressed;
	}
	public void SetBitmap(int normalBitmap, int pressedBitmap){
		bitmapNormal = BitmapFactory.decodeResource(mContext.getResources(), normalBitmap);
		bitmapPressed = BitmapFactory.decodeResource(mContext.getResources(), pressedBitmap);
	}
	/**
	 * Drops the references without recycling, unlike clearResources; Ondraw then draws nothing.
	 */
	public void unload(){
		bitmapNormal = null;
		bitmapPressed = null;
	}
	public void SetPosition(int x, int y){
		mButtonX = x;
		mButtonY = y;
	}
	public Rect GetRect() {
		return mButtonRect;
	}
	/**
	 * Rebuilds mButtonRect so drawing and hit tests follow the new values; width and height are
	 * taken as given, with no screen scaling.
	 */
	public void SetRect( int left, int top, int width, int height) {
		this.mButtonX = left;
		this.mButtonY = top;
		this.mButtonWidth = width;
		this.mButtonHeight = height;
		mButtonRect = new Rect(mButtonX, mButtonY, mButtonX+mButtonWidth, mButtonY+mButtonHeight);
	}
	public void SetWidth(int aWidth){
		mButtonWidth = aWidth;
	}
	public void SetHeight(int aHeight){
		mButtonHeight = aHeight;
	}
	public int GetX(){
		return mButtonX;
	}
	public int GetY(){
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
		if(!IsButtonPressed && bitmapNormal!=null){
			canvas.drawBitmap(bitmapNormal, null, mButtonRect, paint);
		}
		else if(IsButtonPressed && bitmapPressed!=null){
			canvas.drawBitmap(bitmapPressed, null, mButtonRect, paint);
		}
	}
	
	/**
	 * Only down and up actions are handled. A down inside the rect arms the button, and any up
	 * disarms it. The click is reported only when the finger lifts inside the rect, so sliding off
	 * before release cancels it.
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
	 * Recycles and nulls both bitmaps; Ondraw skips drawing until SetBitmap loads new ones.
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
