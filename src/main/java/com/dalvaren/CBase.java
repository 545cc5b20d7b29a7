/*
 * Renders a game into a small offscreen bitmap 200 units wide, whose height follows the screen's
 * aspect ratio, and stretches it over the whole view on every draw; touches are scaled back into
 * the same small coordinates. init must run first: it builds the bitmap, canvas and button list,
 * calls onInit, then creates the SoundPool and calls onSoundPool. onDraw has subclasses paint
 * through onSmallPaint, and onTouchEvent calls onTouch, runs a hit button for each new finger,
 * then reports onDown, onMove or onUp per pointer.
 */
package com.dalvaren;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qualarel.Tools;

import java.io.IOException;
import java.util.ArrayList;

public abstract class CBase extends ImageView
{
	public Activity activity;
	Bitmap back;
	public int backwidth,backheight;
	float resolution;
	Tools tools;
	public SoundPool sp;
	Canvas canvas;
	float density;
	Paint paint=new Paint();
	Rect full=new Rect();
	boolean end=false;

	public CBase(Context context,AttributeSet attr)
	{
		super(context,attr);
		resolution=96;
	}
	
	/**
	 * Needs sp, which init creates only after onInit, so sounds can be loaded from onSoundPool
	 * onward; a missing asset is printed and skipped.
	 */
	public void loadSound(String s)
	{
		try
		{
			AssetFileDescriptor afd=activity.getAssets().openFd(s);
			sp.load(afd, 1);
			afd.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void playSound(int id)
	{
		sp.play(id, 1, 1, 0, 0,1.0f);
	}
	
	public Bitmap load(int id)
	{
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}
	
	public void init(Activity activity_)
	{
		activity=activity_;
		tools=new Tools(activity);
		
		Point sc=tools.getScreen();
		// Example: if getScreen gives x 1080 and y 1920, r is about 1.78, resolution about 355.6
		// and backheight 355; resolution keeps the fraction and is used for vertical touch
		// scaling.
		float r=sc.y/(float)sc.x;
		
		backwidth=200;
		resolution=backwidth*r;
		backheight=(int)resolution;
		back=Bitmap.createBitmap(backwidth,backheight,Config.ARGB_8888);
		canvas=new Canvas(back);
		density=activity.getResources().getDisplayMetrics().density;

		list=new ArrayList<CBase.Button>();
		onInit();
		try
		{
			// Any failure creating the pool or inside onSoundPool is swallowed, leaving sp
			// possibly null.
			sp=new SoundPool(10, AudioManager.STREAM_MUSIC,0);
			onSoundPool(sp);
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	public abstract void onSoundPool(SoundPool sp);

	public abstract void onInit();
	
	public abstract void onSmallPaint(Canvas canvas);

	float mx,my;
	@Override
	protected void onDraw(Canvas canvasReal)
	{
		int cw=canvasReal.getWidth();
		int ch=canvasReal.getHeight();
		// Scale factors are refreshed on every draw, before the null check, so touch mapping
		// follows the current view size; a 1080 wide view gives mx 5.4, and a touch at x 540 maps
		// to kx 100.
		mx=cw/(float)backwidth;
		my=ch/resolution;
		if (canvas==null) return;

		onSmallPaint(canvas);

		full.top=0;full.left=0;full.right=cw;full.bottom=ch;
		canvasReal.drawBitmap(back,null,full,paint);
		super.onDraw(canvasReal);
	}

	public abstract void onTouch();
	
	public abstract void onDown(int kx,int ky,int id);

	public abstract void onMove(int kx,int ky,int id);

	public abstract void onUp(int kx,int ky,int id);

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		onTouch();

		int c=event.getPointerCount();
		for(int i=0;i<c;i++)
		{
			int action=event.getActionMasked();
	    	float x=event.getX(i);
	    	float y=event.getY(i);
	    	int kx=(int)(x/mx);
	    	int ky=(int)(y/my);
	    	int id=event.getPointerId(i);
			// A finger going down or up is reported only for itself, the others stay as they are.
			if ((action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_POINTER_DOWN)&&i==event.getActionIndex())
			{
				// Only the first button in list order that contains the point runs, and onDown is
				// still reported afterwards.
				for(Button b:list)
				{
					if (b.check(kx, ky))
					{
						b.runnable.run();
						break;
					}
				}
				onDown(kx,ky,id);
				
			}
			else if (action==MotionEvent.ACTION_MOVE)
			{
				onMove(kx,ky,id);
			}
			else if ((action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_POINTER_UP)&&i==event.getActionIndex())
			{
				onUp(kx,ky,id);
			}
		}

		return true;
	}

	ArrayList<Button> list;
	class Button
	{
		int x,y,w,h;
		Runnable runnable;
		
		public Button(int x,int y,Bitmap map,Runnable runnable)
		{
			this.x=x;
			this.y=y;
			w=map.getWidth();
			h=map.getHeight();
			this.runnable=runnable;
		}
		
		public boolean check(int x_,int y_)
		{
			// Edges are excluded: a point exactly on x or x+w is not a hit.
			return (x_>x&&x_<(x+w)&&y_>y&&y_<(y+h));
		}
	}
}
