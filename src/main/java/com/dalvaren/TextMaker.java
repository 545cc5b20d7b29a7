/*
 * Sets the smallest text size from 3 up at which "A" is at least width wide.
 */
package com.dalvaren;

import android.graphics.Paint;

public class TextMaker
{
	public static void setText(Paint paint,int width)
	{
		int fsize=3;
		while(true)
		{
			paint.setTextSize(fsize);
			float p=paint.measureText("A");
			if(p<width) fsize++;
			else break;
		}
	}
}
