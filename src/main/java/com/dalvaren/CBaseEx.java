/*
 * Adds a frame-driven animation layer: a static name-to-bitmap cache filled once from raw
 * resources, frame-counted delayed callbacks, and a list of Drawing items each painted by its own
 * DrawRun. Each onSmallPaint ticks the callbacks, draws every live item, promotes items queued in
 * dWait and removes finished ones. boot keeps redrawing by reposting a runnable that invalidates
 * the view, which advances every counter here one step per frame.
 */
package com.dalvaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.media.SoundPool;
import android.util.AttributeSet;

import com.qualarel.Tools;
import com.ixneto.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class CBaseEx extends CBase
{
	public static Hashtable<String, Bitmap> maps = null;
	public boolean end=false;
	int tid=0;
	
	ArrayList<TimeShift> timelist;

	ArrayList<Drawing> dList;
	ArrayList<Drawing> dWait;
	
	Paint paintdmg;

	public CBaseEx(Context context, AttributeSet attr)
	{
		super(context, attr);
		timelist=new ArrayList<>();
		dList=new ArrayList<>();
		dWait=new ArrayList<>();
		paintdmg=new Paint();
		paintdmg.setColor(Color.WHITE);
		// Grows the damage text size from 3 by one until the width of "A" reaches 8 units of the
		// small canvas.
		int fsize=3;
		while(true)
		{
			paintdmg.setTextSize(fsize);
			float p=paintdmg.measureText("A");
			if(p<8.0f) fsize++;
			else break;
		}
		
	}

	@Override
	public void onSmallPaint(Canvas canvas)
	{
		processTimeShift();

		for(Drawing drawing:dList)
		{
			if(drawing.end) continue; 
			drawing.drawRun.onDrawing(canvas,drawing);
			// A period of 0 keeps the item until something sets end; with period 3 it is drawn on
			// three frames and removed in the pass of the third.
			if(drawing.period>0)
			{
				drawing.frame++;
				if(drawing.frame>=drawing.period)
				{
					drawing.end=true;
				}
			}
		}
		
		// Items added during drawing wait in dWait and join only here, so dList is not changed
		// while being iterated.
		for(Drawing drawing:dWait)
		{
			dList.add(drawing);
		}
		dWait.clear();

		// Removal runs backward so the remaining indices stay valid after each remove.
		for(int p=dList.size()-1;p>=0;p--)
		{
			Drawing drawing=dList.get(p);
			if(drawing.end)
			{
				drawing.drawRun=null;
				dList.remove(p);
			}
		}
	}

	@Override
	public void onInit()
	{
		// maps is static, so the bitmaps are loaded once and shared by every view instance.
		if (maps == null)
		{
			maps = new Hashtable<String, Bitmap>();
			autoLoad();
		}
	}
	
	public void timeWork(int time,Runnable runnable)
	{
		TimeShift timeShift=new TimeShift();
		timeShift.time=time;
		timeShift.runnable=runnable;
		timelist.add(timeShift);
	}

	public void processTimeShift()
	{
		for(TimeShift ts:timelist)
		{
			ts.run();
		}
		for(int k=timelist.size()-1;k>=0;k--)
		{
			TimeShift tShift=timelist.get(k);
			if(tShift.end)
			{
				timelist.remove(k);
			}
		}
	}
	
	public int midw(Bitmap map)
	{
		return map.getWidth()/2;
	}

	public int midh(Bitmap map)
	{
		return map.getHeight()/2;
	}

	@Override
	public Bitmap load(int id)
	{
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}
	
	public Bitmap loadraw(int id)
	{
		InputStream bm=activity.getResources().openRawResource(id);
		BufferedInputStream bufferedInputStream=new BufferedInputStream(bm);
		Bitmap bmp=BitmapFactory.decodeStream(bufferedInputStream);
		try
		{
			bufferedInputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bmp;
	}

	public void autoLoad()
	{
	     // Each field of R.raw is decoded as a bitmap and stored under the field's name; a
	     // resource that fails is printed and skipped.
	     Field[] rawFields = R.raw.class.getFields();
	     for (Field f : rawFields)
	     {
	         try
	         {
	              String name = f.getName();
	              Bitmap map = loadraw(f.getInt(null));
	              maps.put(name, map);
	         }
	         catch(Exception e)
	         {
	        	 e.printStackTrace();
	         }
	     }
	}
	public void action(String map,float x,float y,int period)
	{
		Drawing slash=new Drawing(paint);
		slash.map=maps.get(map);
		slash.x=x;
		slash.y=y;
		slash.period=period;
		addWait(slash);
	}

	public void actionMove(String map,float x,float y,float dx,float dy,int period)
	{
		Drawing slash=new Drawing(paint);
		slash.map=maps.get(map);
		slash.x=x;
		slash.y=y;
		slash.period=period;
		
		// Moves in a straight line from (x,y) to (dx,dy), arriving on the last of period frames.
		Mover mover=new Mover();
		Mover.StepMove stepMove=new Mover.StepMove(x, y, dx, dy, period);
		mover.add(stepMove);
		
		slash.drawRun=mover;
		addWait(slash);
	}

	public Drawing actionMoveOver(String map,float x,float y,float dx,float dy,float walk,int endtime)
	{
		Drawing slash=new Drawing(paint);
		slash.map=maps.get(map);
		slash.x=x;
		slash.y=y;
		slash.period=endtime;
		
		// Keeps a fixed speed of walk per frame toward (dx,dy), continuing past it until endtime
		// frames; the Drawing is returned so the caller can end or restyle it.
		Mover mover=new Mover();
		Mover.StepMoveOver stepMove=new Mover.StepMoveOver(x, y, dx, dy, walk, endtime);
		mover.add(stepMove);
		
		slash.drawRun=mover;
		addWait(slash);
		return slash;
	}

	public void actionDmg(final String dmg,float x,float y)
	{
		Drawing pop=new Drawing(paintdmg);
		pop.x=x;pop.y=y;pop.period=40;
		
		final Paint paintout1=new Paint();
		paintout1.setColor(0xff222222);
		paintout1.setStrokeWidth(2);
		paintout1.setStyle(Style.STROKE);
		final Paint paintout2=new Paint();
		paintout2.setColor(0xffffffff);
		paintout2.setStrokeWidth(1);
		paintout2.setStyle(Style.FILL);
		
		// Draws the text twice, a dark outline then a white fill, dropping 2 units per frame for
		// the first 6 frames, 12 in all.
		pop.drawRun=new DrawRun()
		{
			int cc=0;
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing)
			{
				if(cc<6) drawing.y+=2.0f;
				cc++;
				canvas.drawText(dmg, drawing.x, drawing.y, paintout1);
				canvas.drawText(dmg, drawing.x, drawing.y, paintout2);
			}
		};
		addWait(pop);
	}

	public void addWait(Drawing drawing)
	{
		dWait.add(drawing);
	}

	/**
	 * Writes straight into dList, so unlike addWait it must not be called from a DrawRun during
	 * onSmallPaint.
	 */
	public void add(Drawing drawing)
	{
		dList.add(drawing);
	}
		
	public void boot()
	{
		tid=Tools.threadindex;
		Runnable runnable=new Runnable()
		{
			@Override
			public void run()
			{
				invalidate();
				// The loop stops once end is set or Tools.threadindex no longer matches the value
				// captured at boot; the last run still invalidates once.
				if(end||tid!= Tools.threadindex) return;
				post(this);
			}
		};
		post(runnable);
	}

	public abstract void onTouch();
	
	public abstract void onDown(int kx,int ky,int id);

	public abstract void onMove(int kx,int ky,int id);

	public abstract void onUp(int kx,int ky,int id);

	public abstract void onSoundPool(SoundPool sp);
}
