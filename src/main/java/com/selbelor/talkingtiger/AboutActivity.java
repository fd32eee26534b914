/*
 * Full-screen about page whose back key returns to the main menu.
 */
package com.selbelor.talkingtiger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		
		
		setContentView(R.layout.aboutactivity);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a fresh main menu and finishes this page so it is not left behind. Other keys
		// return false and get default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this,MainMenuActivity.class));
			finish();
			return true;
		}
		return false;
	}
}
