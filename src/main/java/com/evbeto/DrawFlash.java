/*
 * Draws the item as a solid white silhouette for two frames, then calls drawing.init to restore
 * its default renderer.
 */
package com.evbeto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.dalvaren.DrawRun;
import com.dalvaren.Drawing;

public class DrawFlash implements DrawRun
{
	Paint paint2=new Paint(Color.WHITE);
	/**
	 * SRC_IN with white keeps only the bitmap's alpha, turning every visible pixel white.
	 */
	ColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
	int cc=0;
	
	@Override
	public void onDrawing(Canvas canvas, Drawing drawing)
	{
		cc++;
		paint2.setColorFilter(filter);
		canvas.drawBitmap(drawing.map, drawing.x, drawing.y, paint2);
		if(cc==2)
		{
			drawing.init();
		}
	}

}
