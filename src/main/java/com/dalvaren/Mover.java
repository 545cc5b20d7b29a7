/*
 * DrawRun that plays a queue of steps in order, advancing one frame per onDrawing and drawing the
 * bitmap at the current step's position. Each step counts down from its period; when it reaches 0
 * its endCallback runs and the next step starts. StepMove interpolates linearly, StepMoveOver
 * moves at a fixed speed, StepJump adds a falling arc to a line.
 */
package com.dalvaren;

import android.graphics.Canvas;

import java.util.ArrayList;

public class Mover implements DrawRun
{
	public static class Step
	{
		public int time=0;
		public int period=0;
		public Runnable decCallback = null;
		public Runnable endCallback = null;
		public float x,y;
	
		public Step(float sx,float sy,int period)
		{
			this.x=sx;
			this.y=sy;
			this.period=period;
			time=period;
		}

		public void dec()
		{
			time--;
			if(decCallback != null) decCallback.run();
		}
		
		public float getx()
		{
			return x;
		}
		public float gety()
		{
			return y;
		}
	}
	
	public static class StepMove extends Step
	{
		int frame = 0;
		float sx,sy;
		float dx,dy;
	
		public StepMove(float sx,float sy,float dx,float dy,int period)
		{
			super(sx, sy,period);
			this.sx=sx;
			this.sy=sy;
			this.dx=dx;
			this.dy=dy;
		}

		@Override
		public void dec()
		{
			super.dec();
			// Example: sx 0, dx 100, period 4 gives spx -25, so x is 25 after frame 1 and exactly
			// 100 after frame 4.
			float pw=sx-dx;
			float ph=sy-dy;
			float spx=pw/period;
			float spy=ph/period;
			frame++;
			x=sx-(frame*spx);
			y=sy-(frame*spy);
		}
		
	}
	public static class StepMoveOver extends Step
	{
		float sx,sy;
		float dx,dy;
		public float wx,wy;
	
		public StepMoveOver(float sx,float sy,float dx,float dy,float walk,int endtime)
		{
			super(sx, sy,endtime);
			this.sx=sx;
			this.sy=sy;
			this.dx=dx;
			this.dy=dy;

			float pw=sx-dx;
			float ph=sy-dy;
			// The angle points from the target back to the start, so subtracting wx,wy moves
			// toward it; start (0,0), target (30,40), walk 5 moves 3 and 4 per frame.
			float deg=(float)Math.atan2(ph,pw);
			wx=(float)(Math.cos(deg)*walk);
			wy=(float)(Math.sin(deg)*walk);
			x=sx;y=sy;
		}
		@Override
		public void dec()
		{
			super.dec();

			x=x-wx;
			y=y-wy;
		}
	}
	public static class StepJump extends Step
	{
		float sx,sy;
		float dx,dy;
		float fall,fall2;
	
		public StepJump(float sx,float sy,float dx,float dy,int period)
		{
			super(sx, sy,period);
			this.sx=sx;
			this.sy=sy;
			this.dx=dx;
			this.dy=dy;
			fall=3.0f;
			fall2=0;
		}
		@Override
		public void dec()
		{
			super.dec();

			float pw=sx-dx;
			float ph=sy-dy;
			float spx=pw/period;
			float spy=ph/period;
			x=sx-((period-time)*spx);
			y=sy-((period-time)*spy);
			// fall2 is an offset from the line, not accumulated into y: it runs -3, -5.6, -7.8,
			// rising less each frame until fall turns negative and it comes back down.
			fall2-=fall;
			fall-=0.4;
			y+=fall2;
		}
	}
	
	int index=0;
	boolean end=false;
	Runnable endCallback=null;

	float x,y;
	public int frame=0;

	public ArrayList<Step> list=new ArrayList<Step>();
	
	public Mover()
	{
		
	}
	public boolean isEnd()
	{
		return end;
	}

	public void add(Step step)
	{
		list.add(step);
	}
	
	public int getTotal()
	{
		int total=0;
		for(Step s:list) total+=s.period;
		return total;
	}
	
	public void dec()
	{
		// After the last step, each call runs endCallback again and the position stays where the
		// last step left it.
		if(index>=list.size())
		{
			if(endCallback != null) endCallback.run();
			return;
		}
		Step step=list.get(index);
		step.dec();
		if(step.time==0)
		{
			if(step.endCallback!=null) step.endCallback.run();
			index++;
		}

		if(index>=list.size()) end=true;

		x=step.getx();
		y=step.gety();
		frame++;
	}

	public float getx()
	{
		return x;
	}

	public float gety()
	{
		return y;
	}

	@Override
	public void onDrawing(Canvas canvas, Drawing drawing)
	{
		dec();
		canvas.drawBitmap(drawing.map, x, y, drawing.paint);
	}
}
