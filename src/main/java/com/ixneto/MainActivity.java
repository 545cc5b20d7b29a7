/*
 * Hosts the game view: binds it to this activity on create, calls boot on every resume, and
 * increments Tools.threadindex on pause.
 */
package com.ixneto;

import android.app.Activity;
import android.os.Bundle;

import com.qualarel.Tools;

public class MainActivity extends Activity {

	Cghost gameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gameView  = findViewById(R.id.imageView1);
		gameView.init(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		Tools.threadindex++;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		gameView.boot();
	}
}
