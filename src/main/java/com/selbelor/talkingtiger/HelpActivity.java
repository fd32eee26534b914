/*
 * Full-screen help page whose back key returns to the main menu.
 */
package com.selbelor.talkingtiger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		
		
		setContentView(R.layout.helpactivity);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a new main menu and finishes this page. Every other key falls through to
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this,MainMenuActivity.class));
			finish();
			return true;
		}
		return false;
	}
}
