/*
 * Holds one ghost's state (position, hp, death countdown, speed, power and boss flags) plus the
 * Drawing that renders it.
 */
package com.ixneto;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.dalvaren.Drawing;

public class Ghost {
	Bitmap map;
	float x;
	float y;
	int hp=150;
	int dcount=0;
	Drawing drawing = new Drawing(new Paint()); 
	boolean gone = false;
	boolean dead = false;
	
	boolean power = false;
	
	
	float speed=1;
	boolean boss=false;
}
