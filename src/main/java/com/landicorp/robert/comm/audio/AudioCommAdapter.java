/*
 * Searches for audio-link settings under which a device exchanges data reliably. runOverallTest
 * steps through combinations of send volume, audio source, receive baud rate and voltage taken
 * from the lists filled in the constructor. For each one it opens the controller at the first
 * usable sample rate, sends a parameter packet with tryOpenDevice, then measures exchange success
 * with three random buffers in testExchangeData, and it stops at the first combination that passes
 * or on interruption. Every send holds waitLock and blocks in waitForResponse until onParameter,
 * onData, onError or release clears waiting. Status and progress go out through listenHand, and
 * results collect in testResultMap.
 */
package com.landicorp.robert.comm.audio;

import android.content.Context;
import android.os.HandlerThread;

import com.landicorp.robert.comm.control.CCommControllerEx;
import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.control.ControllerDriver;
import com.landicorp.robert.comm.control.ControllerListener;
import com.landicorp.robert.comm.setting.AudioCommParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public final class AudioCommAdapter extends CommAdaptBase implements ControllerListener
{
	/**
	 * Never null after construction, because a null argument is replaced by a new
	 * CCommControllerEx.
	 */
	protected ControllerDriver controller = null;
	protected Context          context    = null;
	
	protected CommAdaptCallback callBack   = null;
	
	/**
	 * While this thread is alive tryAttachListener refuses a new callback; release joins it.
	 */
	protected CommAdaptThread        adaptThead   = null;
	protected CommAdaptListenHandler listenHand = null;
	protected HandlerThread listenHandThread   = null;
	
	/**
	 * CommAdaptThread holds this for a whole run, so two runs on one adapter cannot overlap.
	 */
	protected Object runLock   = new Object();
	
	/**
	 * Set by onError; resetFlags zeroes it before each send so tryExchangeData only sees errors
	 * raised during the current exchange.
	 */
	protected int errorCode    = 0;
	/**
	 * One object that runOverallTest and testExchangeData change in place, which is why most info
	 * messages carry copies of it.
	 */
	protected AudioCommParam param = new AudioCommParam();
	
	/**
	 * Keyed by success rate as a Double, so lastKey gives the highest rate; a put with an equal
	 * rate replaces the older entry.
	 */
	protected TreeMap testResultMap = new TreeMap();
	/**
	 * Filled largest first, so testExchangeData tries 512, then 256, then 128 bytes.
	 */
	protected List allBuffer        = new ArrayList();
	protected byte[] largeBuffer    = new byte[512];
	protected byte[] mediumBuffer   = new byte[256];
	protected byte[] smallBuffer    = new byte[128];
	
	/**
	 * Tried in this order; after the first successful open it is cut down to that one rate for all
	 * later combinations.
	 */
	protected List sampleRateList     = new ArrayList();
	protected List frameLenList       = new ArrayList();
	protected List silenceIntervalList   = new ArrayList();
	protected List extraList          = new ArrayList();
	protected List loopCountList      = new ArrayList();
	protected List incomingVolumeList = new ArrayList();
	
	protected int baseProgress  = 0;
	protected int totalProgress = 0;
	protected int stepProgress  = 0;
	
	/**
	 * Set by release and checked between steps; it makes the test methods end with -2.
	 */
	protected boolean interrupted = false;
	
	/**
	 * True only while a thread is inside waitForResponse; onParameter and onData drop replies that
	 * arrive when it is false.
	 */
	private boolean waiting           = false;
	private Object  waitLock          = new Object();
	private boolean parameterReceived = false;
	private boolean dataReceived      = false;
	/**
	 * Adds 6000 ms to the open timeout until the first combination opens the device.
	 */
	private boolean extendedTimeout   = true;
	
	
	/**
	 * Stops a run from any thread: marks it interrupted, wakes a blocked waitForResponse, quits
	 * the listen looper and waits up to 20 s for the test thread. The join is skipped when called
	 * on the test thread itself, where it would only block for the full 20 s.
	 */
	protected final synchronized void release()
	{
		interrupted = true;
		notifyWaiter();
		
		if (listenHandThread != null)
		{
			listenHandThread.getLooper().quit();
			listenHandThread = null;
		}
		
		if (adaptThead!=null)
		{
			if (Thread.currentThread().getId() != adaptThead.getId())
			{
				if (adaptThead.isAlive())
				{
					try
					{
						adaptThead.join(20000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			adaptThead = null;
		}
		
		if (testResultMap!=null)
		{
			testResultMap.clear();
		}
	}


	
	public AudioCommAdapter(ControllerDriver controller, Context ctx)
	{
		//	参数验证
		this.controller = controller;
		this.context    = ctx;
		// The fields are assigned before this check, so the exception leaves this.context unset
		// only in the sense that construction fails.
		if (context == null)
		{
			throw new IllegalArgumentException("AudioCommAdapter : constructor arguments are invalid ; context = " + ctx);
		}
		else if (controller == null)
		{
			this.controller = new CCommControllerEx();
		}
		
		//	数据配置
		fillRandomBuffer(this.largeBuffer);
		fillRandomBuffer(this.mediumBuffer);
		fillRandomBuffer(this.smallBuffer);
		
		allBuffer.clear();
		allBuffer.add(this.largeBuffer);
		allBuffer.add(this.mediumBuffer);
		allBuffer.add(this.smallBuffer);
		
		sampleRateList.add(Integer.valueOf(44100));
		sampleRateList.add(Integer.valueOf(48000));
		sampleRateList.add(Integer.valueOf(22050));
		sampleRateList.add(Integer.valueOf(96000));
		sampleRateList.add(Integer.valueOf(50000));
		sampleRateList.add(Integer.valueOf(32000));
		sampleRateList.add(Integer.valueOf(47250));
		sampleRateList.add(Integer.valueOf(50400));
		
		// Each value becomes the receive baud rate in runOverallTest.
		frameLenList.add(Integer.valueOf(3675));
		frameLenList.add(Integer.valueOf(1837));
		frameLenList.add(Integer.valueOf(918));
		

		// Each value is passed to setVoltage in runOverallTest.
		silenceIntervalList.add(Integer.valueOf(1000));
		silenceIntervalList.add(Integer.valueOf(3300));
		silenceIntervalList.add(Integer.valueOf(250));
		silenceIntervalList.add(Integer.valueOf(60));
		silenceIntervalList.add(Integer.valueOf(15));
		

		// Each value is passed to setAudioSource in runOverallTest.
		loopCountList.add(Integer.valueOf(1));
		loopCountList.add(Integer.valueOf(6));
		
		// Each value is passed to setSendVolume in runOverallTest.
		incomingVolumeList.add(Float.valueOf(1));
		incomingVolumeList.add(Float.valueOf(0.2f));
		
		
		baseProgress  = 0;
		// With three buffers stepProgress is 3 × 22 = 66, and totalProgress is 3 × 5 × 2 × 2 × 66
		// + 1 = 3961, one step for each combination.
		stepProgress  = allBuffer.size() * 22;
		totalProgress = frameLenList.size() * silenceIntervalList.size() *loopCountList.size() * incomingVolumeList.size() * stepProgress + 1;
	}

	

	/**
	 * Integer milliseconds; for example 64 bytes at 2000 gives ((74 × 11) + 46) × 1000 / 2000 =
	 * 430. A zero baud rate throws ArithmeticException.
	 */
	private static int calcTimeout(int baudRate, int bufferSize)
	{
		return  ((bufferSize + 10) * 11 + 46) * 1000 / baudRate;
	}
	
	/**
	 * Adds the data and 8-byte times for both directions, plus 3000 ms of margin.
	 */
	private static int calcOpenTimeout(AudioCommParam param, int bufferSize)
	{		
		short recvBaudRate = param.getRecvBaudRate();
		short sendBaudRate = param.getSendBaudRate();
		
		int openSendHeaderMimimum  = calcTimeout(sendBaudRate, bufferSize)              + calcTimeout(sendBaudRate, 8);
		return (calcTimeout(recvBaudRate, bufferSize) + calcTimeout(recvBaudRate, 8)) + openSendHeaderMimimum + 3000;  
	}
	
	
	
	/**
	 * Returns 0 when the device answers the parameter packet, -1 on send failure, timeout or a
	 * closed controller, and -2 when interrupted or when sendParameter reports -10.
	 */
	private int tryOpenDevice(AudioCommParam param)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice");
		
		int ret = -1;
		int waitTimeout = calcOpenTimeout(param,  64);
		
		if (extendedTimeout)
		{
			waitTimeout += 6000;
		}
		
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt", "Calc OpenDevice Wait Timeout = " + waitTimeout);
		
		// The send happens inside this lock so that a reply on another thread blocks here until
		// wait releases the lock, by which time waiting is already true.
		synchronized (waitLock)
		{	
			listenHand.sendInfo("Try open device.", param);
			
			if (controller.isOpened())
			{
				if (interrupted)
				{
					CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice but Interrupted.");
					
					ret = -2;
				}
				else
				{
					// Clears flags left over from an earlier exchange before anything is sent.
					resetFlags();
					
					CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice SendParameter.");
					
					//	发送设置参数
					//	...未检测到设备时返回 NODEVICEDETECTED = -10
					int sendResault = controller.sendParameter();
					if(sendResault != 0){
						if (sendResault==-10){
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice SendParameter fail, because of NODEVICEDETECTED.");
							// Mapping -10 to -2 makes runOverallTest end the whole run, as it does
							// for an interruption.
							ret = -2;
						} else {
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice SendParameter fail...");
							ret = -1;
						}
					}
					else
					{
						//	第一次尝试开启设备的时候,只需要发送参数设置包
						//	...无需发送其他数据包
						//	...因此只等待同步
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice wait result.");
						if (!waitForResponse(waitTimeout))
						{
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice waitfor timeout...");
						}
						
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice wait result = " + parameterReceived);
						
						// Read even after a timeout, so a reply that arrives just past the
						// deadline still counts.
						if (parameterReceived)
						{
							AudioCommParam paramCopy = (AudioCommParam)param.copy();
							listenHand.sendInfo("Open device success.", paramCopy);
							
							ret = 0;
						}
						else
						{
							AudioCommParam paramCopy = (AudioCommParam)param.copy();
							listenHand.sendInfo("Open device failure.", paramCopy);
							ret = -1;
						}
					}
				}
			}
			else
			{
				CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryOpenDevice is not opened...");
				ret = -1;
			}
		}
		return ret;
	}	
	
	/**
	 * Returns 0 on data received, the controller's code if sendData fails, the onError code, -7 if
	 * the controller is closed, and -3000 when interrupted, timed out, or woken with neither data
	 * nor error.
	 */
	private int tryExchangeData(byte[] sendBuffer, int waitTimeout)
	{
		int ret = -3000;
		
		synchronized (waitLock)
		{	
			if (controller.isOpened())
			{
				if (!interrupted)
				{
					resetFlags();
					
					int sendResult = controller.sendData(sendBuffer);
					if(sendResult != 0)
					{
						ret = sendResult;
					}
					else if (!waitForResponse(waitTimeout))
					{
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeData waitfor timeout..."+waitTimeout);
					}
					else if(dataReceived)
					{
						ret = 0;
					}
					else if(errorCode!=0)
					{
						ret = errorCode;
					}
				}
			}
			else
			{
				ret = -7;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true only when notifyWaiter cleared waiting before the timeout elapsed; wait
	 * releases waitLock fully even though callers already hold it, so the callbacks can enter.
	 */
	private boolean waitForResponse(long timeout)
	{
		boolean ret = false;
		synchronized (waitLock)
		{
			waiting = true;
			
			final long startTime = System.currentTimeMillis();
			
			do
			{
				try
				{
					waitLock.wait(timeout);
					
					// Elapsed time is measured from the start, so a wake-up at or after the
					// deadline counts as a timeout even if a reply set its flag.
					long waitTime  = System.currentTimeMillis() - startTime;
					if (waitTime >= timeout)
					{
						waiting = false;
						return false;
					}
					//	如果依然处于等待过程中
					//	说明程序提前结束,而非等待超时
					//	需要重新等待
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			while (waiting);
			
			//	onParameter、onData或onError
			//	将waiting状态赋值为false
			//	...因此表示提前接收到应答而结束等待
			ret = true;
		}
		return ret;
	}
	
	/**
	 * For each buffer, largest first, runs up to 20 exchanges and returns on the first pass or
	 * interruption; a failure moves on to the next smaller buffer, and the last buffer's result is
	 * returned.
	 */
	private int testExchangeData(AudioCommParam param)
	{
		int ret = 0;
		
		TestParam testParam = new TestParam();
		
		for (byte[] buffer : (List<byte[]>) allBuffer)
		{
			// This changes the caller's parameter object, so the frame length stays set after the
			// method returns.
			param.setFrameLength((short) buffer.length);
			testParam.packet = ((AudioCommParam)param.copy());
			
			listenHand.sendInfo("Try test exchange data.", ((AudioCommParam)param.copy()));
			
			testParam.successCount = 0;
			testParam.totalCount   = 0;
			testParam.successRate  = 0;
			
			// The same timeout formula as opening, sized by the current buffer.
			int waitTimeout = calcOpenTimeout(testParam.packet, buffer.length);
			
			CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt", "Calc ExchangeData Wait Timeout = " + waitTimeout);
			
			int maxTestCount         = 20;
			int continueFailureCount = 3;
			int headTestCount        = 10;
			int errorTestCount       = 0;
			float headTestRate       = 0.9f;
			float overallTestRate    = 0.9f;
			
			testLoop:
			while(true)
			{
				ret  = tryExchangeData(buffer, waitTimeout);
				errorTestCount++;
				
				// Each buffer reports progress from the same baseProgress, from +1 up to +20.
				listenHand.sendProgress(baseProgress + errorTestCount, totalProgress);
				
				if (interrupted)
				{
					ret   = -2;
					break;
				}
				else
				{
					switch (ret)
					{
						case 0:
							testParam.successCount++;
							break;
							
						// -10 and -9 end the test like an interruption.
						case -10:
						case -9:
							ret = -2;
							break testLoop;
						default:
							break;
					}
					
					testParam.totalCount++;
					testParam.successRate = ((double)testParam.successCount)/testParam.totalCount;
					
					// Best final success count if every remaining try passes; for example after 10
					// tries with 7 successes it is 20 − 10 + 7 = 17, a rate of 0.85, which is
					// below 0.9 and fails early.
					int remainCount = maxTestCount - testParam.totalCount + testParam.successCount;
					double maxSuccessRate = remainCount / (double)maxTestCount;
					
					// Divided by the full 20 rather than by the tries so far, so an early pass
					// needs 18 successes; for example 18 out of the first 18 gives 18 / 20 = 0.9
					// and passes on try 18.
					double headTestSuccessRate = testParam.successCount / (double)maxTestCount;
					
					// Can only trigger on the third try, when all three have failed.
					if ((testParam.successCount == 0) && testParam.totalCount>= continueFailureCount)
					{
						//	如果连续 continueFailureCount 次都没有通过
						//	认为 frameLen coeCount silenInt 中的某个参数超出 码控速率
						ret = -1;
						CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : test continue failure");
						break;
					}
					else if (testParam.totalCount >= headTestCount)
					{						
						if (headTestSuccessRate >= headTestRate)
						{
							//	如果前 N 个包通过率达到 0.9
							//	可以直接判定为 Pass
							
							ret = 0;
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : test success early and new param = " + testParam.toString());
							testResultMap.put(Double.valueOf(testParam.successRate), testParam.copy());
							break;
						}
						else if (maxSuccessRate < overallTestRate)
						{
							
							TestParam overlapParam = (TestParam) testResultMap.get(Double.valueOf(testParam.successRate));
							
							// When the same rate is already stored, only a longer test replaces
							// it.
							if (overlapParam!=null)
							{
								//	同一通过率下只保留测试次数更多的结果
								if (overlapParam.totalCount < testParam.totalCount)
								{
									testResultMap.put(Double.valueOf(testParam.successRate), testParam.copy());
									CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : fail but higher rate param = " + testParam.toString());
								}
							}
							else
							{
								testResultMap.put(Double.valueOf(testParam.successRate), testParam.copy());
								CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : fail but first rate param  = " + testParam.toString());
							}
							
							ret = -1;
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : test fail and new param = " + testParam.toString());
							break;
						}
					}
					
					// After 20 tries the result is always stored, and it passes if the overall
					// rate reaches 0.9.
					if (testParam.totalCount >= maxTestCount)
					{
						testResultMap.put(Double.valueOf(testParam.successRate), testParam.copy());
						if (testParam.successRate >= overallTestRate)
						{
							ret = 0;
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : test max count for success and new param = " + testParam.toString());
						}
						else
						{
							ret = -1;
							CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataTest : test mac count for failure and new param = " + testParam.toString());
						}
						break;
					}
				}
			}
			
			listenHand.sendProgress(baseProgress + 20, totalProgress);
			
			// A pass or an interruption returns at once; -1 falls through to the next buffer.
			switch (ret)
			{
				case 0:
					listenHand.sendInfo("Test exchange data success," + testParam.toString(), ((AudioCommParam)testParam.packet.copy()));
					return ret;
				case -2:
					listenHand.sendInfo("Test exchange data interrupted," + testParam.toString(), ((AudioCommParam)testParam.packet.copy()));
					return ret;
				case -1:
					listenHand.sendInfo("Test exchange data fail," + testParam.toString(), ((AudioCommParam)testParam.packet.copy()));
					break;
				default:
					CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","tryExchangeDataOverallTest : tryExchangeDataTest return value error : " + ret);
					break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * After the random bytes, the frame gets four 0xFF bytes and a big-endian body length of
	 * length − 6; for example 512 gives 506 = 0x01FA, stored as 0x01 then 0xFA. Arrays shorter
	 * than 6 bytes stay fully random.
	 */
	private static void fillRandomBuffer(byte[] random)
	{
		if (random!=null)
		{
			Random generator = new Random(System.currentTimeMillis());
			generator.nextBytes(random);
			if (random.length >= 6)
			{
				//	帧头 4 字节 0xFF,随后 2 字节为包体长度
				random[0] = (byte)0xFF;
				random[1] = (byte)0xFF;
				random[2] = (byte)0xFF;
				random[3] = (byte)0xFF;
				short bodysize   = (short)(random.length - 6);
				random[4] = (byte)((bodysize>>8)&0xFF);
				random[5] = (byte)((bodysize)&0xFF);
			}
		}
	}
	
	/**
	 * Clearing waiting before notify is what lets waitForResponse exit its loop instead of waiting
	 * again.
	 */
	private void notifyWaiter()
	{
		synchronized (waitLock)
		{
			 waiting = false;
			 waitLock.notify();
		}
	}
	
	private void resetFlags()
	{
		parameterReceived = false;
		dataReceived      = false;
		
		errorCode = 0;
	}

	
	/**
	 * Only logs; it sets no flag and does not wake the waiter, and the same holds for onMessage,
	 * onDevicePlugged, onCancel, onShutdown and onDeviceUnplugged.
	 */
	@Override
	public final void onSend(byte type)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onSend type = " + type);
	}

	/**
	 * Unlike onParameter and onData, this records the code and wakes the waiter even when no wait
	 * is in progress.
	 */
	@Override
	public final void onError(int code, String message)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onError");
		synchronized (waitLock)
		{
			errorCode = code;
	         notifyWaiter();
	         CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onError - code = " + code + " " + message);
		}
	}

	@Override
	public final void onParameter(byte[] data)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onParameter");
		synchronized (waitLock)
		{
			if (waiting)
			{
				parameterReceived = true;
				notifyWaiter();
				CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onParameter len = " + data.length);
			}
		}
	}

	@Override
	public final void onData(byte[] data)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onData");
		synchronized (waitLock)
		{
			if (waiting)
			{
				dataReceived = true;
				notifyWaiter();
				CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onData len = " + data.length);
			}
		}
	}

	@Override
	public final void onMessage(byte[] data)
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onMessage");
	}
	
	@Override
	public final void onDevicePlugged()
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onDevicePlugged");
	}

	@Override
	public final void onCancel()
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onCancel");
	}

	@Override
	public final void onShutdown()
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onShutdown");
	}

	@Override
	public final void onDeviceUnplugged()
	{
		CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","onDeviceUnplugged");
	}
	
	/**
	 * Synchronized on the adapter, the same monitor the handler holds while dispatching, so the
	 * callback never changes mid-dispatch; returns false and keeps the old callback while a run is
	 * alive.
	 */
	public final synchronized boolean tryAttachListener(CommAdaptCallback callback)
	{
		boolean ret = true;
		
		if (adaptThead!=null)
		{
			if (adaptThead.isAlive())
			{
				ret = false;
			}
		}
		if (ret)
		{ 
			callBack = callback;
		}
		
		return ret;
	}
	
	/**
	 * Returns 0 when a combination passes, -2 when interrupted or no device is detected, and -1
	 * when every combination fails.
	 */
	protected final int runOverallTest()
	{
		int ret = -1;
		
		extendedTimeout = true;
		
		for (float incomingVolume : (List<Float>) incomingVolumeList)
		{
			for (int loopCount : (List<Integer>) loopCountList)
			{
				for (int frameLen : (List<Integer>) frameLenList)
				{
					for (int silenceInterval : (List<Integer>) silenceIntervalList)
					{
						// The same object, not a copy, so each combination overwrites the previous
						// settings.
						AudioCommParam openParam           = param;
						openParam.setSendVolume(incomingVolume);
						
						openParam.setAudioSource(loopCount);
						openParam.setRecvBaudRate((short)frameLen);
						openParam.setVoltage((short)silenceInterval);
						
						// Opening always uses 512; testExchangeData then sets the frame length for
						// each buffer.
						openParam.setFrameLength((short)512);
						
						Iterator iterator = sampleRateList.iterator();
						while (true)
						{
							if (!iterator.hasNext())
							{
								AudioCommParam paramCopy = (AudioCommParam)openParam.copy();
								listenHand.sendInfo("Open controller failure.", paramCopy);
								ret = -1;
								break;
							}
							int sampleRate = (Integer) iterator.next();
							
							if (interrupted)
							{
								ret = -2;
								break;
							}
							// Integer division; for example, with a send baud rate of 12000, 44100
							// gives 3 and is skipped while 48000 gives 4 and is tried.
							if (sampleRate/openParam.getSendBaudRate() < 4)
							{
								continue;
							}
							
							openParam.setPlaySampleRate(sampleRate);
							openParam.setRecordSampleRate(sampleRate);
							
							AudioCommParam tryParamCopy = (AudioCommParam)openParam.copy();
							listenHand.sendInfo("Try open controller.", tryParamCopy);
							
							if (controller.open(openParam, context, this) == 0)
							{
								AudioCommParam paramCopy = (AudioCommParam)openParam.copy();
								listenHand.sendInfo("Open controller success.", paramCopy);
								
								CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","try open success." + sampleRate);
								
								ret = 0;
								
								// The break right after this is needed because the iterator must
								// not be advanced once its list has changed.
								sampleRateList.clear();
								sampleRateList.add(Integer.valueOf(sampleRate));
								break;
							}
						}
						
						listenHand.sendProgress(baseProgress + 1, totalProgress);
						
						if (0 == ret)
						{
							ret = tryOpenDevice(openParam);
							
							listenHand.sendProgress(baseProgress + 2, totalProgress);
							
							if (0 == ret)
							{
								extendedTimeout = false;
								ret = testExchangeData(openParam);
								if (0 == ret)
								{
									// Leaves without adding stepProgress; the thread then sends
									// the full total itself.
									break;
								}
							}
						}
						
						baseProgress += stepProgress;
						listenHand.sendProgress(baseProgress, totalProgress);
						
						
						// -2 stops the run at once; -1 moves on to the next combination.
						if (-2 == ret)
						{
							break;
						}
					}
					
					if ((0 == ret) || (-2 == ret))
					{
						break;
					}
				}
				
				if ((0 == ret) || (-2 == ret))
				{
					break;
				}
			}
			
			if ((0 == ret) || (-2 == ret))
			{
				break;
			}
		}
		
		return ret;
	}
}
