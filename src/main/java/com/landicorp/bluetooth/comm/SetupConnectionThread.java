/*
 * Opens an RFCOMM link to one Bluetooth device on its own thread and records which socket creation
 * method and pre-connect delay worked. The constructor resolves the method, delay and pairing
 * value from the saved file, the manager's base table or the static test fields, and builds the
 * first socket. run() tries that socket first. It then falls back, in order, to method 1 (API
 * level 10 or later only), method 3 and method 2, each only if not yet tried, and checks the
 * manager's abort and failure flags between stages. On success it saves the parameters, starts an
 * ExchangeThread on the socket and sends a parameter frame; each exit that sets setupSucceeded
 * also opens the manager's connectCondition.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one connection attempt: the socket field is replaced by each stage of run()
 * and, after a successful connect, handed to the ExchangeThread.
 */
final class SetupConnectionThread extends Thread {
	/**
	 * Holds the socket of the current stage. It is null when creation failed or after cancel3()
	 * cleared it; each fallback stage in run() overwrites it, so cancel3() only ever closes the
	 * latest one.
	 */
	private BluetoothSocket socket;
	private final BluetoothDevice device;
	/**
	 * Each flag becomes 1 once a socket of that creation method has been tried, and the fallback
	 * stages in run() skip methods whose flag is set. After a successful connect, the first set
	 * flag in the order 1, 2, 3 decides the value stored in testRfCommMethod.
	 */
	private int usedRfCommMethod1;
	private int usedRfCommMethod2;
	private int usedRfCommMethod3;
	/**
	 * Shared state: run() reads the abort flags and parameters from it and writes back
	 * setupSucceeded, the chosen parameters and sendWorker.
	 */
	final BluetoothCommManager manager;
	
	/**
	 * Resolves rfCommMethodParam, sleepTimeParam and needPairParam on the manager and then creates
	 * the first socket. A creation failure is only logged and leaves socket null, which run()
	 * treats as a failed first stage before going on to the fallbacks.
	 */
	public SetupConnectionThread(BluetoothCommManager manager,BluetoothDevice device) {
		this.manager=manager;
		this.device = device;
		BluetoothSocket tmp = null;
		usedRfCommMethod1=0;
		usedRfCommMethod2=0;
		usedRfCommMethod3=0;
		// Parameter sources in priority order are the saved file, then commParams. rfCommMethodParam
		// selects the socket creation method (1 to 3), sleepTimeParam is the pre-connect delay in
		// milliseconds, and needPairParam is the value logged as needPair.
		RfCommMode par = BluetoothCommManager.loadCommParams(BluetoothCommManager.context);
		// A null result from loadCommParams sends all three values to the base table in commParams
		// instead.
		if (par == null) {
			BtLogger.logWarning("BluetoothCommManager", "load par from FileSystem failed, load it from base table");
			manager.rfCommMethodParam=manager.commParams.getRfCommMethod();
			manager.sleepTimeParam= manager.commParams.getSleepTime();
			manager.needPairParam=manager.commParams.getNeedPair();
			BtLogger.logWarning("BluetoothCommManager","phone model="+Build.MODEL+",RfCommMethod="+ manager.rfCommMethodParam+",sleepTime="+manager.sleepTimeParam+",needPair="+ manager.needPairParam);
		}
		else {
			BtLogger.logWarning("BluetoothCommManager", "load par from FileSystem successful");
			manager.rfCommMethodParam=par.getRfCommMethod();
			manager.sleepTimeParam=par.getSleepTime();
			manager.needPairParam=par.getNeedPair();
			BtLogger.logWarning("BluetoothCommManager","phone model="+Build.MODEL+",RfCommMethod="+ manager.rfCommMethodParam+",sleepTime="+manager.sleepTimeParam+",needPair="+ manager.needPairParam);
		}
		
		// When testMode is set, the values held in the static test fields override
		// both the file and the base table. testNeedPair goes to needPairParam,
		// testRfCommMethod to rfCommMethodParam and testSleepTime to sleepTimeParam.
		if (BluetoothCommManager.testMode) {
			BtLogger.logWarning("BluetoothCommManager", "isTestMode-user parameter:needPair="+ BluetoothCommManager.testNeedPair+
					",rfCommMethod="+ BluetoothCommManager.testRfCommMethod+",sleepTime="+ BluetoothCommManager.testSleepTime);
			manager.needPairParam = BluetoothCommManager.testNeedPair;
			manager.rfCommMethodParam = BluetoothCommManager.testRfCommMethod;
			manager.sleepTimeParam = BluetoothCommManager.testSleepTime;
		} else {
			BtLogger.logWarning("BluetoothCommManager", "is not in TestMode");
		}
		// The effective values are copied back into the static test fields. The copy is taken
		// before the API-level override and the unknown-method rewrite below, so testRfCommMethod
		// can hold the unforced value until a successful connect in run() overwrites it from the
		// used flags.
		BluetoothCommManager.resetFrameState();
		BluetoothCommManager. testNeedPair=manager.needPairParam;
		BluetoothCommManager.testSleepTime=manager.sleepTimeParam;
		BluetoothCommManager.testRfCommMethod=manager.rfCommMethodParam;
		
		BtLogger.logWarning("BluetoothCommManager","Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
		// Below API level 10 the first socket always uses method 3, whatever was loaded or set in
		// test mode; run() also skips its method-1 fallback there.
		if (Build.VERSION.SDK_INT < 10) {
			BtLogger.logWarning("BluetoothCommManager","Build.VERSION.SDK_INT<10,use RfCommMethod 3");
			manager.rfCommMethodParam = 3;
		}
		try {
			if(manager.rfCommMethodParam==1)
			{
				BtLogger.logWarning("BluetoothCommManager","RfCommMethod=1,phone model="+Build.MODEL);
				// The flag is set before the socket is created, so a method whose creation threw
				// still counts as tried and run() will not try it again.
				usedRfCommMethod1=1;
				tmp=BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device,BluetoothCommManager.SPP_UUID);
			}
			else if( manager.rfCommMethodParam==2)
			{
				BtLogger.logWarning("BluetoothCommManager","RfCommMethod=2,phone model="+ Build.MODEL);
				usedRfCommMethod2=1;
				tmp=BluetoothReflectUtils.createInsecureChannelSocket(device.getClass(), device);
			}
			else if( manager.rfCommMethodParam==3) {
				BtLogger.logWarning("BluetoothCommManager","RfCommMethod=3,phone model="+ Build.MODEL);
				usedRfCommMethod3=1;
				tmp = device.createRfcommSocketToServiceRecord(BluetoothCommManager.SPP_UUID);
			} else { // unknown method: fall back to method 3
				BtLogger.logWarning("BluetoothCommManager","RfCommMethod is default,phone model="+ Build.MODEL);
				usedRfCommMethod3=1;
				// rfCommMethodParam is rewritten so that the parameters saved after a successful
				// connect name method 3 instead of the unknown value.
				manager.rfCommMethodParam=3;
				tmp = device.createRfcommSocketToServiceRecord(BluetoothCommManager.SPP_UUID);
			}
		} catch (IOException e) {
			BtLogger.logException("BluetoothCommManager", "create() failed", e);
		}
		  catch (IllegalArgumentException e) {
				BtLogger.logException("BluetoothCommManager","IllegalArgumentException-", e);
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				BtLogger.logException("BluetoothCommManager","NoSuchMethodException-", e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				BtLogger.logException("BluetoothCommManager","IllegalAccessException-", e);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				BtLogger.logException("BluetoothCommManager","InvocationTargetException-", e);
				e.printStackTrace();
			}
		// socket is null here when any of the caught exceptions occurred, because tmp was never
		// assigned; run() then skips stage 1.
		socket = tmp;
	}

	/**
	 * Closes and clears the current socket; closing a BluetoothSocket makes a connect() blocked on
	 * it in another thread fail with an IOException. While bondPending is set the socket is closed
	 * without taking dataLock; otherwise the method waits at most one second for dataLock and
	 * closes the socket whether or not it got the lock.
	 */
	public final void cancel3() {
		try {
			BtLogger.logWarning("BluetoothCommManager", "SetupConnectionThread--cancel()");
			if (BluetoothCommManager.bondPending) {
				BtLogger.logWarning("BluetoothCommManager", "SetupConnectionThread--cancel()--readBlockFlag="
									+BluetoothCommManager.bondPending);
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} else {
				boolean acquired=false;
				try {
					acquired=manager.dataLock.tryLock(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BtLogger.logWarning("BluetoothCommManager","SetupConnectionThread--cancel()--get socketObjectLock");
				if (socket != null) {
					socket.close();
					socket = null;
				}
				// unlock() runs only when tryLock returned true, so a timed-out or interrupted
				// wait never releases a lock this thread does not hold.
				if (acquired)
					manager.dataLock.unlock();
			}
		} catch (IOException e) {
			BtLogger
					.logException("BluetoothCommManager",
							"unable to close socket,socket during connection failure",
							e);
		}
	}

	/**
	 * Each fallback stage is entered only while connectSuccess is false and cancelRequested is
	 * false. Between stages a connectFailed check returns at once, counting in scanCount without
	 * touching setupSucceeded or connectCondition. A "Host is down" IOException in any stage ends
	 * the whole attempt with setupSucceeded false.
	 */
	@Override
	public final void run() {
		// Set true by whichever stage's connect() returns normally; every later stage and the
		// final block test it.
		boolean connectSuccess=false;
		BtLogger.logWarning("BluetoothCommManager", "BEGIN ConnectThread ");
		// An abort requested before the thread starts ends it before any delay or connect;
		// setupSucceeded is written before connectCondition is opened so the result is already in
		// place.
		if(manager.breakOpenRequested)// user asked to break the open process
		{
			BtLogger.logError("BluetoothCommManager", "user BreakOpenProcess--1");
			if(manager.setupThread!=null)
				manager.cancelConnectAttempt();
			manager.setupSucceeded=false;
			manager.connectCondition.open();
			return;
		}
			
		// A null socket means the constructor could not create one, so stage 1 is skipped and only
		// the fallbacks run.
		if (socket != null) {
			// A stored delay of exactly 1000 ms takes the short-delay path with one same-method
			// retry; any other value takes the single 3-second path further down.
			if(manager.sleepTimeParam == 1000)
			{
				try {
					BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
					
						// connectWaitActive skips the delay entirely. Otherwise the wait is 3 s
						// only when pairing is needed and the device was not bonded last time:
						// needPairParam 1 with bondedLastTime false sleeps 3000 ms, while
						// needPairParam 0 sleeps 1000 ms.
						if(BluetoothCommManager.connectWaitActive)
							BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no delay--1");
						else {
							if(manager.needPairParam==1)//need pair
							{
								if(manager.bondedLastTime)
								{
									BtLogger.logWarning("BluetoothCommManager", "par file indicate need pair,bonded Last Time,so sleep 1s");
									Thread.sleep(1000);
								}
								else
								{
									BtLogger.logWarning("BluetoothCommManager", "par file indicate need pair,not bonded Last Time,so sleep 3s");
									Thread.sleep(3000);
								}
							}
							else
							{
								BtLogger.logWarning("BluetoothCommManager", "par file indicate need not pair,so sleep 1s");
								Thread.sleep(1000);
							}
						}
					
					BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()");
					socket.connect();
					// Only the constructor's flag is set at this point, so testRfCommMethod
					// records the method of the socket that just connected.
					if(usedRfCommMethod1==1)
						BluetoothCommManager.testRfCommMethod=1;
					else if(usedRfCommMethod2==1)
						BluetoothCommManager.testRfCommMethod=2;
					else if(usedRfCommMethod3==1)
						BluetoothCommManager.testRfCommMethod=3;
					manager.sleepTimeParam=1000;
					// needPairParam is taken from bondResult only when bondResult is 0. Any other
					// bondResult leaves the loaded value to be saved.
					if(manager.bondResult==0)
						manager.needPairParam =manager.bondResult;
					
					RfCommMode btCommPara = new RfCommMode(
							manager.rfCommMethodParam, manager.sleepTimeParam,manager.needPairParam);
					// A failed save is only logged; connectSuccess is still set and the connection
					// is used.
					if (!BluetoothCommManager.saveCommParams(
							BluetoothCommManager.context, btCommPara))
						BtLogger
								.logError("BluetoothCommManager",
										"saveBluetoothCommParameterToFileSystem() failed");
					connectSuccess=true;
				} catch (IOException e) {
					// Close the socket
					BtLogger.logError("BluetoothCommManager", "connect failed--1--IOException--message="
							+ e.getMessage());
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
					// The test is a substring match on the exception message; any other
					// IOException falls through to the next stage.
					if(e.getMessage().contains("Host is down"))// remote device is down: give up
					{
						manager.cancelConnectAttempt();
						manager.setupSucceeded=false;
						manager.connectCondition.open();
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager",
							"connect failed--1--InterruptedException");
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager",
							"connect failed--1--NullPointerException");
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
				}
				
				// This check and its repeats below return without opening connectCondition or
				// setting setupSucceeded.
				if(manager.connectFailed)// open already reported as failed
				{
					BtLogger.logError("BluetoothCommManager", "openFailedReturned,setup thread now return--1");
					BluetoothCommManager.scanCount++;
					return;
				}
				
				// The same-method retry runs only with connectWaitActive off; with it on, control
				// goes straight to the fallback stages.
				if(!connectSuccess)
				{
					if(BluetoothCommManager.connectWaitActive)
						BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no try delay 3s--1");
					else
					{
						try {
								// The pause comes before the abort check, so a flag raised during
								// the pause is still seen.
								Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						// Besides breakOpenRequested, any of bluetoothEnabled, aborted3 or pairing
						// also ends the attempt here.
						if(manager.breakOpenRequested||manager.bluetoothEnabled||manager.aborted3||manager.pairing)// user asked to break the open process
						{
							BtLogger.logError("BluetoothCommManager", "user BreakOpenProcess--2");
							BtLogger.logError("BluetoothCommManager","isBreakOpenProcess="+manager.breakOpenRequested+",isCalibrating="+manager.bluetoothEnabled+",isOpenWithPara="+manager.aborted3+",pairing="+manager.pairing);
							if(manager.setupThread!=null)
								manager.cancelConnectAttempt();
							manager.setupSucceeded=false;
							manager.connectCondition.open();
							return;
						}
						try {
						
							// The retry builds a new socket with the same method rather than
							// reusing the failed one. For an unknown method it uses method 1,
							// whereas the constructor uses method 3.
							BluetoothSocket tmp=null;
							if(manager.rfCommMethodParam==1)
							{
								BtLogger.logWarning("BluetoothCommManager","sleep 1s failed,try sleep 3s--RfCommMethod=1");
								usedRfCommMethod1=1;
								tmp=BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device,BluetoothCommManager.SPP_UUID);
							}
							else if( manager.rfCommMethodParam==2)
							{
								BtLogger.logWarning("BluetoothCommManager","sleep 1s failed,try sleep 3s--RfCommMethod=2");
								usedRfCommMethod2=1;
								tmp=BluetoothReflectUtils.createInsecureChannelSocket(device.getClass(), device);
							}
							else if( manager.rfCommMethodParam==3) {
								BtLogger.logWarning("BluetoothCommManager","sleep 1s failed,try sleep 3s--RfCommMethod=3");
								usedRfCommMethod3=1;
								tmp = device.createRfcommSocketToServiceRecord(BluetoothCommManager.SPP_UUID);
							}else // unknown method: fall back to method 1
							{
								BtLogger.logWarning("BluetoothCommManager","sleep 1s failed,try sleep 3s--RfCommMethod is default");
								usedRfCommMethod1=1;
								tmp=BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device,BluetoothCommManager.SPP_UUID);
							}
							
						
							socket = tmp;
							
							if (socket == null) {
								BtLogger.logError("BluetoothCommManager",
										"mmSocket == null--1--");
							} else {
								
								// The retry always waits 3000 ms, even with connectWaitActive, and
								// on success saves sleepTimeParam 3000, so the same values would
								// later take the 3-second path.
								Thread.sleep(3000);
								BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
								socket.connect();
								if(usedRfCommMethod1==1)
									BluetoothCommManager.testRfCommMethod=1;
								else if(usedRfCommMethod2==1)
									BluetoothCommManager.testRfCommMethod=2;
								else if(usedRfCommMethod3==1)
									BluetoothCommManager.testRfCommMethod=3;
								manager.sleepTimeParam=3000;
								
								if(manager.bondResult==0)
									manager.needPairParam =manager.bondResult;
								
								RfCommMode btCommPara = new RfCommMode(
										manager.rfCommMethodParam, manager.sleepTimeParam,manager.needPairParam);
								if (!BluetoothCommManager.saveCommParams(
										BluetoothCommManager.context, btCommPara))
									BtLogger
											.logError("BluetoothCommManager",
													"saveBluetoothCommParameterToFileSystem() failed");
								connectSuccess=true;
							}
						
						} catch (IOException e) {
							// Close the socket
							BtLogger.logError("BluetoothCommManager", "connect failed--1--IOException--message="
									+ e.getMessage());
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
							if(e.getMessage().contains("Host is down"))// remote device is down: give up
							{
								manager.cancelConnectAttempt();
								manager.setupSucceeded=false;
								manager.connectCondition.open();
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							BtLogger.logError("BluetoothCommManager",
									"connect failed--1--InterruptedException");
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
							BtLogger.logError("BluetoothCommManager",
									"connect failed--2--NullPointerException");
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
						}
					}
				}
			}
			else
			{
				// This path saves 3000 ms even when connectWaitActive skipped the delay.
				try {
					if(BluetoothCommManager.connectWaitActive)
						BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no delay--2");
					else
						Thread.sleep(3000);
					BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
					socket.connect();
					if(usedRfCommMethod1==1)
						BluetoothCommManager.testRfCommMethod=1;
					else if(usedRfCommMethod2==1)
						BluetoothCommManager.testRfCommMethod=2;
					else if(usedRfCommMethod3==1)
						BluetoothCommManager.testRfCommMethod=3;
					manager.sleepTimeParam=3000;
					
					if(manager.bondResult==0)
						manager.needPairParam =manager.bondResult;
					
					RfCommMode btCommPara = new RfCommMode(
							manager.rfCommMethodParam, manager.sleepTimeParam,manager.needPairParam);
					if (!BluetoothCommManager.saveCommParams(
							BluetoothCommManager.context, btCommPara))
						BtLogger
								.logError("BluetoothCommManager",
										"saveBluetoothCommParameterToFileSystem() failed");
					connectSuccess=true;
				} catch (IOException e) {
					// Close the socket
					BtLogger.logError("BluetoothCommManager", "connect failed--1--IOException--message="
							+ e.getMessage());
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
					if(e.getMessage().contains("Host is down"))// remote device is down: give up
					{
						manager.cancelConnectAttempt();
						manager.setupSucceeded=false;
						manager.connectCondition.open();
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager",
							"connect failed--1--InterruptedException");
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
				}  catch (NullPointerException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager",
							"connect failed--3--NullPointerException");
					if(manager.setupThread!=null)
					{
						manager.setupThread.cancel3();
					}
				}
			}
				
		}
		else
		{
			BtLogger.logWarning("BluetoothCommManager", "mmSocket=null--0--");
		}
		
		if(manager.connectFailed)// open already reported as failed
		{
			BtLogger.logError("BluetoothCommManager", "openFailedReturned,setup thread now return--2");
			BluetoothCommManager.scanCount++;
			return;
		}
		
		BtLogger.logWarning("BluetoothCommManager", "phone model="+ Build.MODEL);
		// Method 1 is tried only on API level 10 or later and only if the constructor did not use
		// it. For example, a loaded method 3 that fails goes on to method 1, skips method 3 and
		// ends with method 2.
		if(!connectSuccess&&!manager.cancelRequested)
		{
			if (Build.VERSION.SDK_INT >= 10) {
				try {
				Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Besides the stage-1 abort flags, a device whose Build.MODEL is "MX4" stops here
				// while connectWaitActive is set.
				if(manager.breakOpenRequested||manager.bluetoothEnabled||manager.aborted3||manager.pairing||(Build.MODEL.equals("MX4")&&BluetoothCommManager.connectWaitActive))// user asked to break the open process
				{
					BtLogger.logError("BluetoothCommManager", "user BreakOpenProcess--4");
					BtLogger.logError("BluetoothCommManager","isBreakOpenProcess="+manager.breakOpenRequested+",isCalibrating="+manager.bluetoothEnabled+",isOpenWithPara="+manager.aborted3+",pairing="+manager.pairing);
					if(manager.setupThread!=null)
						manager.cancelConnectAttempt();
					manager.setupSucceeded=false;
					manager.connectCondition.open();
					return;
				}
				
				if (usedRfCommMethod1 == 0) {
					BtLogger.logWarning("BluetoothCommManager","try connect--RfCommMethod=1--sleep 3s ");
					try {
						BluetoothSocket tmp;
						tmp = BluetoothReflectUtils.createInsecureSocketByUuid(
								device.getClass(), device,
								BluetoothCommManager.SPP_UUID);
						socket = tmp;
						// Here the flag is set only after creation succeeds, so a reflective
						// failure leaves method 1 marked untried; no later stage retries it
						// though.
						usedRfCommMethod1=1;
						try {
							if (socket == null) {
								BtLogger.logError("BluetoothCommManager",
										"mmSocket == null--2--");
							} else {
								
								if(BluetoothCommManager.connectWaitActive)
									BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no delay--3");
								else
									Thread.sleep(3000);
								BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()---1 ");
								socket.connect();
								// The flag was just set, so testRfCommMethod always becomes 1 on
								// this path.
								if(usedRfCommMethod1==1)
									BluetoothCommManager.testRfCommMethod=1;
								manager.rfCommMethodParam = 1;
								// Fallback stages take the saved delay from the base table, not
								// from the loaded value: 3000 if commParams says 3000, otherwise
								// 1000. For example, a loaded 1000 with commParams 3000 saves
								// 3000.
								if (manager.commParams.getSleepTime() == 3000) {
									BtLogger.logWarning("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
									manager.sleepTimeParam = 3000;
								} else
									manager.sleepTimeParam = 1000;
								
								if(manager.bondResult==0)
									manager.needPairParam =manager.bondResult;
								
								RfCommMode btCommPara = new RfCommMode(
										manager.rfCommMethodParam, manager.sleepTimeParam,manager.needPairParam);
								if (!BluetoothCommManager.saveCommParams(BluetoothCommManager.context, btCommPara))
									BtLogger
											.logError("BluetoothCommManager",
													"saveBluetoothCommParameterToFileSystem() failed");
								connectSuccess=true;
							}
						} catch (IOException e) {
						// Close the socket
							BtLogger.logError("BluetoothCommManager", "connect failed--2--IOException--message="
									+ e.getMessage());
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
							if(e.getMessage().contains("Host is down"))// remote device is down: give up
							{
								manager.cancelConnectAttempt();
								manager.setupSucceeded=false;
								manager.connectCondition.open();
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							BtLogger.logError("BluetoothCommManager",
									"connect failed--2--InterruptedException");
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
						} catch (NullPointerException e) {
								e.printStackTrace();
								BtLogger.logError("BluetoothCommManager",
									"connect failed--4--NullPointerException");
							if(manager.setupThread!=null)
							{
								manager.setupThread.cancel3();
							}
						}
					} catch (IllegalArgumentException e) {
						BtLogger.logException("BluetoothCommManager","IllegalArgumentException-", e);
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						BtLogger.logException("BluetoothCommManager","NoSuchMethodException-", e);
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						BtLogger.logException("BluetoothCommManager","IllegalAccessException-", e);
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						BtLogger.logException("BluetoothCommManager","InvocationTargetException-", e);
						e.printStackTrace();
					}
				}
			}
		}
		if(manager.connectFailed)// open already reported as failed
		{
			BtLogger.logError("BluetoothCommManager", "openFailedReturned,setup thread now return--3");
			BluetoothCommManager.scanCount++;
			return;
		}
			
		
		if(!connectSuccess&&!manager.cancelRequested)
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(manager.breakOpenRequested||manager.bluetoothEnabled||manager.aborted3||manager.pairing||(Build.MODEL.equals("MX4")&&BluetoothCommManager.connectWaitActive))// user asked to break the open process
			{
				BtLogger.logError("BluetoothCommManager","isBreakOpenProcess="+manager.breakOpenRequested+",isCalibrating="+manager.bluetoothEnabled+",isOpenWithPara="+manager.aborted3+",pairing="+manager.pairing);
				BtLogger.logError("BluetoothCommManager", "user BreakOpenProcess--5");
				if(manager.setupThread!=null)
					manager.cancelConnectAttempt();
				manager.setupSucceeded=false;
				manager.connectCondition.open();
				return;
			}
			// Method 3 is tried at any API level, unless the constructor already used it.
			if ( usedRfCommMethod3 == 0) {
				BtLogger.logWarning("BluetoothCommManager","try connect--RfCommMethod=3--sleep 3s ");
				try {
					BtLogger.logWarning("BluetoothCommManager", "RfCommMethod=3 ");
					BluetoothSocket tmp=device.createRfcommSocketToServiceRecord(BluetoothCommManager.SPP_UUID);
					socket = tmp;
					usedRfCommMethod3=1;
					try {
						if (socket == null) {
							BtLogger.logError("BluetoothCommManager","mmSocket == null--3--");
						} else {
							if(BluetoothCommManager.connectWaitActive)
								BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no delay--4");
							else
								Thread.sleep(3000);
							BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()---3 ");
							socket.connect();
							if(usedRfCommMethod3==1)
								BluetoothCommManager.testRfCommMethod=3;
							manager.rfCommMethodParam = 3;
							if (manager.commParams.getSleepTime() == 3000) {
								BtLogger.logWarning("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
								manager.sleepTimeParam = 3000;
							} else
								manager.sleepTimeParam = 1000;
							
							if(manager.bondResult==0)
								manager.needPairParam =manager.bondResult;
							
							RfCommMode btCommPara = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam,manager.needPairParam);
							if (!BluetoothCommManager.saveCommParams(
									BluetoothCommManager.context, btCommPara))
								BtLogger
										.logError("BluetoothCommManager",
												"saveBluetoothCommParameterToFileSystem() failed");
							connectSuccess=true;
						}
					} catch (IOException e) {
						// Close the socket
						BtLogger.logError("BluetoothCommManager", "connect failed--4--IOException--message="
								+ e.getMessage());
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
						if(e.getMessage().contains("Host is down"))// remote device is down: give up
						{
							manager.cancelConnectAttempt();
							manager.setupSucceeded=false;
							manager.connectCondition.open();
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						BtLogger.logError("BluetoothCommManager","connect failed--1--InterruptedException");
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
						BtLogger.logError("BluetoothCommManager","connect failed--6--NullPointerException");
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					BtLogger.logException("BluetoothCommManager","IllegalArgumentException-", e);
					e.printStackTrace();
				}
			}
		}
		if(manager.connectFailed)// open already reported as failed
		{
			BtLogger.logError("BluetoothCommManager", "openFailedReturned,setup thread now return--4");
			BluetoothCommManager.scanCount++;
			return;
		}
		if (!connectSuccess&&!manager.cancelRequested) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(manager.breakOpenRequested||manager.bluetoothEnabled||manager.aborted3||manager.pairing||(Build.MODEL.equals("MX4")&&BluetoothCommManager.connectWaitActive))// user asked to break the open process
			{
				BtLogger.logError("BluetoothCommManager", "user BreakOpenProcess--6");
				BtLogger.logError("BluetoothCommManager","isBreakOpenProcess="+manager.breakOpenRequested+",isCalibrating="+manager.bluetoothEnabled+",isOpenWithPara="+manager.aborted3+",pairing="+manager.pairing);
				if(manager.setupThread!=null)
					manager.cancelConnectAttempt();
				manager.setupSucceeded=false;
				manager.connectCondition.open();
				return;
			}
			// Method 2 is the last fallback and also runs below API level 10, where the method-1
			// stage was skipped.
			if ( usedRfCommMethod2 == 0) {
				BtLogger.logWarning("BluetoothCommManager","try connect--RfCommMethod=2--sleep 3s ");
				try {
					BtLogger.logWarning("BluetoothCommManager", "RfCommMethod=2 ");
					
					BluetoothSocket tmp = BluetoothReflectUtils
								.createInsecureChannelSocket(device.getClass(),device);
					
					socket = tmp;
					usedRfCommMethod2=1;
					try {
						if (socket == null) {
							BtLogger.logError("BluetoothCommManager","mmSocket == null--4--");
						} else {
							if(BluetoothCommManager.connectWaitActive)
								BtLogger.logWarning("BluetoothCommManager", "user set no delay,so no delay--5");
							else
								Thread.sleep(3000);
							BtLogger.logWarning("BluetoothCommManager", "BEGIN mmSocket.connect()---2 ");
							socket.connect();
							if(usedRfCommMethod2==1)
								BluetoothCommManager.testRfCommMethod=2;
							// Parameters are saved only when bondResult is 0, which also makes
							// needPairParam 0. With any other bondResult the connection is used
							// but nothing is saved and rfCommMethodParam keeps its earlier value,
							// so the parameter frame reports that earlier method rather than 2.
							if (manager.bondResult == 0) {
								manager.rfCommMethodParam = 2;
								if (manager.commParams.getSleepTime() == 3000) {
									BtLogger.logWarning("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---3 ");
									manager.sleepTimeParam = 3000;
								} else
									manager.sleepTimeParam = 1000;
								
								if(manager.bondResult==0)
									manager.needPairParam =manager.bondResult;
								
								RfCommMode btCommPara = new RfCommMode(manager.rfCommMethodParam,manager.sleepTimeParam,manager.needPairParam);
								if (!BluetoothCommManager	.saveCommParams(BluetoothCommManager.context,btCommPara))
									BtLogger.logError("BluetoothCommManager",
												"saveBluetoothCommParameterToFileSystem() failed");
								connectSuccess=true;
							} else {
								connectSuccess=true;
							}
						}
					} catch (IOException e) {
						// Close the socket
						BtLogger.logError("BluetoothCommManager", "connect failed--3--IOException--message="
								+ e.getMessage());
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
						if(e.getMessage().contains("Host is down"))// remote device is down: give up
						{
							manager.cancelConnectAttempt();
							manager.setupSucceeded=false;
							manager.connectCondition.open();
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						BtLogger.logError("BluetoothCommManager",
								"connect failed--3--InterruptedException");
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
						BtLogger.logError("BluetoothCommManager",
								"connect failed--7--NullPointerException");
						if(manager.setupThread!=null)
						{
							manager.setupThread.cancel3();
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

			// connectSuccess is false here after every stage failed, and also when cancelRequested
			// skipped the fallbacks; both end the attempt as failed.
			if(connectSuccess)
					BtLogger.logWarning("BluetoothCommManager", "connect ok");
			else
			{
				BtLogger.logError("BluetoothCommManager", "connect failed");
				manager.cancelConnectAttempt();
				manager.setupSucceeded=false;
				manager.connectCondition.open();
				return;
			}
			manager.cancelConnectAttempt();
			
			// Any previous exchange thread is stopped before the new one takes the connected
			// socket, so the manager holds one sendWorker at a time.
			if(manager.sendWorker!=null)
			{
				manager.sendWorker.cancel2();
				manager.sendWorker=null;	
			}
			manager.sendWorker = new ExchangeThread(manager,socket);
			manager.sendWorker.start();
			
			try {
				// A 100 ms pause separates starting the ExchangeThread from the first exchangeData
				// call; an interrupt only shortens it.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The parameter frame is skipped when cancelRequested is set, yet setupSucceeded is
			// still set true below.
			if(!manager.cancelRequested)
			{
				BtLogger.logWarning("BluetoothCommManager", "send PARAMATER");
				List<Byte> frameData=new ArrayList<Byte>();
				// The parameter payload is the low byte of rfCommMethodParam, then sleepTimeParam as two
				// bytes with the high byte first, then Build.MODEL. For method 3 and a 3000 ms
				// delay this gives 0x03, then 3000 = 0x0BB8 as 0x0B (11) and 0xB8 (184). A 1000 ms
				// delay gives 0x03 (3) and 0xE8 (232). Any delay above 65535 loses its upper bits.
				byte rfCommMethodLow=(byte) (manager.rfCommMethodParam& 0xff);
				byte sleepTemeHi=(byte) ( manager.sleepTimeParam>> 8 & 0xff);
				byte sleepTemeLow=(byte) ( manager.sleepTimeParam& 0xff);
				String phMode=Build.MODEL;
				BtLogger.logWarning("BluetoothCommManager","phoneModel ="+phMode+",rfCommMethod = "+rfCommMethodLow+",sleepTemeHi="+(sleepTemeHi& 0xff)+",sleepTemeLow="+(sleepTemeLow& 0xff));
				frameData.add(rfCommMethodLow);
				frameData.add(sleepTemeHi);
				frameData.add(sleepTemeLow);
				
				// Build.MODEL is appended as String.getBytes(), which uses the platform default
				// charset (UTF-8 on Android); no length byte or terminator is added here.
				for (int j = 0; j <phMode.getBytes().length; j++) {
					frameData.add(phMode.getBytes()[j]);
				}
				// For a three-letter ASCII model name the payload is 6 bytes: the method byte, two
				// delay bytes and three name bytes.
				FrameData frame=new FrameData((byte) 80,
						frameData);
				manager.exchangeData(frame);
			}
			
			// setupSucceeded is written before connectCondition opens, and both come after the
			// ExchangeThread was started and the frame call returned.
			manager.setupSucceeded=true;
			manager.connectCondition.open();
		
	}

}
