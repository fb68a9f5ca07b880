/*
 * Runs one full adapter test on its own thread and reports the outcome through adapter.listenHand.
 * The adapter's runLock is held for the whole run, so a second run on the same adapter waits for
 * this one. After runOverallTest returns it posts the elapsed time as info; for 0 and -1 it then
 * posts a full progress bar and a completion, and for -2 only the completion. Last it posts a
 * release message, so teardown happens on the handler's thread after the earlier messages.
 */
package com.landicorp.robert.comm.audio;

import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.setting.AudioCommParam;

import java.util.Date;

public final class CommAdaptThread extends Thread
{
	/**
	 * Must be set before start; run reads runLock, testResultMap, totalProgress and listenHand
	 * from it.
	 */
	AudioCommAdapter adapter;
	
	@Override
	public final void run()
	{
		super.run();
		synchronized(adapter.runLock)
		{
			Date testBegin = new Date();
			
			int success = adapter.runOverallTest();
			
			Date testEnd = new Date();
			long diff = testEnd.getTime() - testBegin.getTime();
			// For example a diff of 3,725,042 ms gives 1 hour, 2 minutes, 5 seconds and 42 ms,
			// shown as 1:2:5.42 without zero padding.
			long hours = diff / 1000 / 60 / 60 % 60;
			long minutes = diff / 1000 / 60 % 60;
			long seconds = diff / 1000 % 60;
			long mss = diff % 1000;
			
			StringBuilder timeMsg = new StringBuilder();
			timeMsg.append("Elapse time : ");
			timeMsg.append(hours);
			timeMsg.append(":");
			timeMsg.append(minutes);
			timeMsg.append(":");
			timeMsg.append(seconds);
			timeMsg.append(".");
			timeMsg.append(mss);
			
			switch (success)
			{
				case 0:
					{
						// runOverallTest returns 0 only after testExchangeData has stored a
						// passing entry, so the map is not empty here; lastKey picks the highest
						// success rate, and that entry's packet object itself is sent.
						TestParam test_param = (TestParam)adapter.testResultMap.get(adapter.testResultMap.lastKey());
						
						AudioCommParam testPramCopy;
						
						testPramCopy = test_param.packet ;
						
		            	adapter.listenHand.sendInfo(timeMsg.toString(), testPramCopy);
		            	adapter.listenHand.sendProgress(adapter.totalProgress, adapter.totalProgress);
		            	adapter.listenHand.sendComplete(0, testPramCopy);
					}
					break;
					
				case -1:
					{	
						adapter.listenHand.sendInfo(timeMsg.toString(), new AudioCommParam());
			             adapter.listenHand.sendProgress(adapter.totalProgress, adapter.totalProgress);
			             adapter.listenHand.sendComplete(-1, new AudioCommParam());
					}
					break;
					
				case -2:
					{
						adapter.listenHand.sendInfo(timeMsg.toString(), new AudioCommParam());
		            	adapter.listenHand.sendComplete(-2, new AudioCommParam());
					}
					break;
				default:
					CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","CommAdaptThread : overallTestTask return unknow code : " + success);
					break;
			}
			
			adapter.listenHand.obtainMessage(CommAdaptListenHandler.HANDLER_WHAT_RELEASE).sendToTarget();
		}
	}
	
}
