/*
 * Empty game logic driven by CMain that counts painted frames.
 */
package com.dalvaren;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

public class CWorld
{
	public CMain cMain;
	public int frame=0;

	public CWorld(CMain cMain_)
	{
		cMain=cMain_;
		
	}

	public void onSmallPaint(Canvas canvas)
	{
		frame++;
	}

	public void onDown(int kx, int ky, int id)
	{
		
	}

	public void onMove(int kx, int ky, int id)
	{
		
	}

	public void onUp(int kx, int ky, int id)
	{
		
	}

	public void onTouch()
	{
		
	}

	public void onInit()
	{
		
	}

	public void onSoundPool(SoundPool sp)
	{
		
	}
	
	public void background(Canvas canvas)
	{
		// The small bitmap is reused between frames, so filling it here wipes the previous frame
		// before anything else is drawn.
		canvas.drawColor(Color.LTGRAY);
	}
}
