/*
 * Callback that paints one Drawing per frame and may change its fields.
 */
package com.dalvaren;

import android.graphics.Canvas;

public interface DrawRun
{
	public abstract void onDrawing(Canvas canvas,Drawing drawing);
}
