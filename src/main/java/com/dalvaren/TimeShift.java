/*
 * Frame countdown that runs its callback once when time reaches 0, then marks itself finished.
 */
package com.dalvaren;

public class TimeShift
{
	int time=0;
	Runnable runnable=null;
	boolean end=false;
	public void run()
	{
		if(runnable!=null)
		{
			time--;
			if(time==0)
			{
				runnable.run();
				end=true;
				runnable=null;
			}
		}
	}
}
