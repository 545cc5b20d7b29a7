/*
 * Runs CMain's initialization, then assigns world a new Cplay1 bound to this object and
 * initializes it.
 */
package com.ixneto;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvaren.CMain;

public class Cghost extends CMain{

	public Cghost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onInit(){
		super.onInit();
        world=new Cplay1(this);
        world.onInit();
	}

}
