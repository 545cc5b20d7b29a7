/*
 * One item on screen, painted each frame by its drawRun.
 */
package com.dalvaren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Drawing
{
	public Bitmap map=null;
	public float x,y;
	public DrawRun drawRun;
	public boolean end=false;
	public int period=0;
	public Paint paint;
	public int frame=0;

	public Drawing(Paint paint_)
	{
		paint=paint_;
		init();
	}

	public void init()
	{
		// The default renderer draws this object's own map at x,y; calling init again restores it
		// after another DrawRun was swapped in.
		drawRun=new DrawRun()
		{
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing)
			{
				canvas.drawBitmap(map, x,y, paint);
			}
		};
	}
}
