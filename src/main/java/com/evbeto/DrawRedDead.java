/*
 * Draws the item as a fading red silhouette for 30 frames and then ends it.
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

public class DrawRedDead implements DrawRun
{
	int cc=30;
	Paint paint2=new Paint(Color.WHITE);
	ColorFilter filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
	int alpha=255;
	
	@Override
	public void onDrawing(Canvas canvas, Drawing drawing)
	{
		paint2.setColorFilter(filter);
		paint2.setAlpha(alpha);
		canvas.drawBitmap(drawing.map, drawing.x, drawing.y, paint2);
		cc--;
		// Alpha drops 8 per frame from 255, so the 30th and last draw uses 23.
		alpha-=8;
		if(cc==0)
		{
			drawing.end=true;
		}
	}

}
