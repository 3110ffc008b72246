/*
 * Runs a fixed-rate java.util.Timer whose task posts a Message to a Handler, so
 * TimeCallback.EventGenerated runs on the thread that built this object; that thread needs a
 * Looper.
 */
package com.selbelor.talkingparrot;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler
{
	Timer mTimer = null;
	int mLastDelayTime = 0;
	int mTimerNumber = 1;

	private TimerTask mTimerTask = new TimerTask() 
	{
		public void run()
		{
			Message msg = Message.obtain();
			myUpdateHandler.sendMessage(msg);
		}
	};

	private Handler myUpdateHandler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			try 
			{
				mCallBack.EventGenerated(mTimerNumber);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	};

	public TimerHandler(TimeCallback aCallBack)
	{
		mCallBack  = aCallBack;
	}

	/**
	 * The single mTimerTask can be scheduled only once, so StartTime works once per instance and
	 * cannot be called again after StopTimer.
	 */
	public void StartTime(int aDelay,int aSubsequentDelay,int aTimerNumber)
	{
		mTimerNumber = aTimerNumber;
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(mTimerTask, aDelay,aSubsequentDelay);
	}

	public void StopTimer()
	{
		mTimer.cancel();
		mTimerTask.cancel();
		mTimer = null;
	}

	private TimeCallback mCallBack;
}
