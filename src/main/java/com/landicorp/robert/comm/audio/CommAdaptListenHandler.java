/*
 * Carries events from the test thread to the Looper this Handler is bound to, and turns them into
 * CommAdaptCallback calls. sendProgress, sendInfo and sendComplete pack their values into Message
 * fields, and handleMessage unpacks them while holding the adapter's monitor, the same lock that
 * tryAttachListener and release take. A release message runs adapter.release on this handler's
 * thread.
 */
package com.landicorp.robert.comm.audio;

import android.os.Handler;
import android.os.Message;

import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.setting.AudioCommParam;

import java.util.ArrayList;
import java.util.List;

public final class CommAdaptListenHandler extends Handler
{
	static final int HANDLER_WHAT_PROGRESS = 0;
	static final int HANDLER_WHAT_INFO     = 1;
	static final int HANDLER_WHAT_COMPLETE = 2;
	/**
	 * CommAdaptThread posts this code directly, not through a send method.
	 */
	static final int HANDLER_WHAT_RELEASE  = 3;
	
	/**
	 * Must be set before any message is handled, because synchronizing on a null adapter throws
	 * NullPointerException.
	 */
	AudioCommAdapter adapter;
	
	public final void sendProgress(int currentProgress, int totalProgress)
	{
		Message sendMsg = this.obtainMessage(HANDLER_WHAT_PROGRESS, currentProgress, totalProgress);
		sendMsg.sendToTarget();
	}
	
	public final void sendComplete(int Code, AudioCommParam param)
	{
		// The result code travels in arg1 but is not passed on; only the param reaches onComplete.
		Message sendMsg = this.obtainMessage(HANDLER_WHAT_COMPLETE, Code,0, param);
		sendMsg.sendToTarget();
	}
	
	public final void sendInfo(String info, AudioCommParam param)
	{
		// Info travels as a two-element list, text first and param second, which handleMessage
		// reads by index.
		List<Object> data = new ArrayList<Object>(2);
		data.add(info);
		data.add(param);
		Message sendMsg = this.obtainMessage(HANDLER_WHAT_INFO, data);
		sendMsg.sendToTarget();
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
       
		synchronized(adapter)
        {
			// This return comes before the switch, so a release message is also dropped while no
			// callback is attached.
			if (adapter.callBack == null)
			{
				//	回调为空时
				//	直接return不再处理任何事件
				return;
			}
			
			switch(msg.what)
			{
				case  HANDLER_WHAT_PROGRESS:
				{
					double currentProgress = (double)msg.arg1;
					double totalProgress  = (double)msg.arg2;
					// A rate above 1 is only logged; onProgress takes no arguments, so the numbers
					// go no further.
					double rate    = currentProgress / totalProgress;
					if (rate>1)
					{
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","CommAdaptListenHandler : HANDLER_WHAT_PROGRESS rate error = " + rate);
					}
					adapter.callBack.onProgress();
					
					break;
				}
				case HANDLER_WHAT_INFO:
				{
					try
					{
						List parsedData = (List) msg.obj;
						
						if (parsedData != null)
						{
							// Reading both indices makes a short list throw into the catch below,
							// where it is logged instead of reaching onInfo.
							parsedData.get(0);
							parsedData.get(1);
							adapter.callBack.onInfo();
						}
					} 
					catch (Exception e)
					{
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","CommAdaptListenHandler : HANDLER_WHAT_INFO Exception = " + e.getMessage());
					}
					
					break;
				}
				case HANDLER_WHAT_COMPLETE:
				{
					try
					{
						// An obj of another class throws ClassCastException here, which is logged,
						// and onComplete is skipped.
						AudioCommParam completeParams = (AudioCommParam) msg.obj;
			            adapter.callBack.onComplete(completeParams);
					} 
					catch (Exception e)
					{
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","CommAdaptListenHandler : HANDLER_WHAT_COMPLETE Exception = " + e.getMessage());
					}
					
					break;
				}
					
				case HANDLER_WHAT_RELEASE:
				{
					adapter.release();
					break;
				}
			}
        }
        
    }
}
