/*
 * Concrete view that forwards every callback to a single CWorld made in onInit, checking for null
 * because world does not exist before init. Each frame the world's background is painted first,
 * then the queued Drawings, then the world's own painting on top.
 */
package com.dalvaren;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.util.AttributeSet;

public class CMain extends CBaseEx
{
	public CWorld world=null;

	public CMain(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

	@Override
	public void onSoundPool(SoundPool sp)
	{
		if(world!=null) world.onSoundPool(sp);
	}

	@Override
	public void onSmallPaint(Canvas canvas)
	{
		if(world!=null) world.background(canvas);
		super.onSmallPaint(canvas);
		if(world!=null) world.onSmallPaint(canvas);
	}

	@Override
	public void onDown(int kx, int ky, int id)
	{
		if(world!=null) world.onDown(kx,ky,id);
	}

	@Override
	public void onMove(int kx, int ky, int id)
	{
		if(world!=null) world.onMove(kx,ky,id);
	}

	@Override
	public void onUp(int kx, int ky, int id)
	{
		if(world!=null) world.onUp(kx,ky,id);
	}

	@Override
	public void onTouch()
	{
		if(world!=null) world.onTouch();
	}

	@Override
	public void onInit()
	{
		super.onInit();
		world=new CWorld(this);
	}
	
	public void background(Canvas canvas)
	{
		if(world!=null) world.background(canvas);
	}
}
