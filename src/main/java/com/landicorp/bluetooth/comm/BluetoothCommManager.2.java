package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BluetoothCommManager extends com.landicorp.robert.comm.api.CommunicationManagerBase {
    static Context context;
    static boolean connectStateReceiverRegistered = false;
    static boolean bondPending = false;
    static boolean closing = false;
    static android.bluetooth.BluetoothDevice connectedDevice = null;
    static boolean connectionEstablished = false;
    static short lastSentFrameNumber = -1;
    static short lastReceivedFrameNumber = -1;
    static short lastFrameType = -1;
    static boolean connectWaitActive = false;
    public static CommCallback commCallback = null;
    static BroadcastReceiver connectStateReceiver = new DisconnectReceiver();
    
    private final int maxFrameSize;
    BluetoothAdapter defaultAdapter = null;
    private final BroadcastReceiver adapterStateReceiver = new BluetoothStateReceiver(this);
    private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);
    
    private boolean initialized = false;
    private android.bluetooth.BluetoothAdapter bluetoothAdapter;
    Lock openLock = null;
    Lock dataLock = null;
    boolean connected = false;
    boolean exchanging = false;
    boolean setupSucceeded = false;
    ConditionVariable connectCondition = null;
    ConditionVariable pairCondition = null;
    com.landicorp.robert.comm.api.ExchangeCallback callback = null;
    private android.os.HandlerThread broadcastThread = null;
    private android.os.Handler broadcastHandler = null;
    android.os.HandlerThread connectBroadcastThread = null;
    private android.os.Handler connectBroadcastHandler     = null;
    int connectStage;
    boolean connectFailed = false;
    boolean bondedLastTime = false;
    boolean aborted = false;
    boolean opening = false;
    boolean aborted2 = false;
    short pairDisabled = -1;
    short bondResult = -1;
    CommLooperThread ctrlThread = null;
    UnpackDataThread unpackThread = null;
    ConditionVariable closeCondition = null;
    int connectRetries = 0;
    String macAddress = null;
    boolean ackPending = false;
    int errorCount = 0;
    SetupConnectionThread setupThread;
    boolean pairingRequested = false;
    int communicationMode = -1;
    boolean cancelRequested = false;
    android.bluetooth.BluetoothDevice remoteDevice = null;
    int bondAttempts = 0;
    int retryCount = 0;
    boolean aborted3 = false;
    private java.util.Timer scanTimeoutTimer = null;

    FrameField parseState = FrameField.STX;
    ArrayList sendQueue = new ArrayList();
    ArrayList receiveQueue = new ArrayList();
    EncodedFrame receiveBuffer = null;
    byte sequence = 0;
    Object bufferLock = new Object();
    boolean breakOpenRequested = false;
    boolean pairing = false;
    int connectResult = -1;
    boolean pairSucceeded = false;
    ConditionVariable stateCondition = null;

    /**
     * Opens an RFCOMM link to the device at address and blocks until it is up or has failed.
     * Returns 0 when connected or already connected, -1 for an invalid address, -3 for an unknown
     * exchange mode or when the connect wait ran its full 60 s, and -2 for every other failure.
     * openLock is taken inside the monitor, and every return path must unlock it. openLock,
     * stateCondition, connectCondition and closeCondition must be non-null before the call,
     * because this method only creates pairCondition.
     */
    private synchronized int tryOpenDevice2(String address,
    									   RfCommMode rfCommMode,
    									   com.landicorp.robert.comm.api.ExchangeCallback exchangeCallback,
    									   com.landicorp.robert.comm.api.ExchangeMode exchangeMode) {
        BluetoothCommManager.this.openLock.lock();
        // A second open while connected is a no-op that returns 0, and the existing session is
        // left unchanged.
        if (BluetoothCommManager.this.connected) {
        	BluetoothCommManager.this.openLock.unlock();
            return 0;
        }
        BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
        BtLogger.logWarning("BluetoothCommManager", "mac=" + address);        
        // Duplex maps to mode 1 and master-slave to mode 0. Any other value, including null,
        // returns -3 before any state is touched.
        if (exchangeMode == com.landicorp.robert.comm.api.ExchangeMode.MODE_DUPLEX) {
            BluetoothCommManager.this.communicationMode = 1;
            BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
        } else {
        	if (exchangeMode == com.landicorp.robert.comm.api.ExchangeMode.MODE_MASTERSLAVE) {
        		BluetoothCommManager.this.communicationMode = 0;
        		BtLogger.logWarning("BluetoothCommManager",
        		"tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
        	} else {
        		BtLogger.logWarning("BluetoothCommManager",
        		"tryOpenDevice with callback--CommunicationMode error");
                BluetoothCommManager.this.openLock.unlock();
                return -3;
        	}
        }
        BluetoothCommManager.this.opening = true;
        com.landicorp.robert.comm.api.CommunicationManagerBase.stopSearchDevices();
        BluetoothCommManager.this.macAddress = address;
        BluetoothCommManager.this.callback = exchangeCallback;
        BluetoothCommManager.this.ackPending = false;
        BluetoothCommManager.this.connectRetries = 0;
        BluetoothCommManager.this.errorCount = 0;
        BluetoothCommManager.this.connectResult = -1;
        BluetoothCommManager.this.cancelRequested = false;

        BluetoothCommManager.this.pairCondition = new ConditionVariable();
        BluetoothCommManager.this.bondAttempts = 0;
        BluetoothCommManager.this.breakOpenRequested = false;
        BluetoothCommManager.bondPending = false;
        BluetoothCommManager.this.pairing = false;
        BluetoothCommManager.this.dataLock = new ReentrantLock();
        BluetoothCommManager.this.closing = false;
        BluetoothCommManager.this.connectFailed = false;
        BluetoothCommManager.this.aborted = false;
        BluetoothCommManager.this.aborted2 = false;
        BluetoothCommManager.this.retryCount = 0;
        BluetoothCommManager.this.bondResult = -1;

        BluetoothCommManager.this.aborted3 = true;
        if (scanTimeoutTimer != null) {
        	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
        	scanTimeoutTimer.cancel();
        	scanTimeoutTimer = null;
        }
        
        // The frame parser and queues are reset together under bufferLock. A new session therefore
        // starts at STX with empty queues, a fresh buffer and sequence 0.
        synchronized (BluetoothCommManager.this.bufferLock) {
        	BluetoothCommManager.this.parseState = FrameField.STX;
        	BluetoothCommManager.this.sendQueue.clear();
        	BluetoothCommManager.this.receiveQueue.clear();
        	BluetoothCommManager.this.receiveBuffer = new EncodedFrame();
        	BluetoothCommManager.this.sequence = 0;
        }

        // checkBluetoothAddress accepts only "XX:XX:XX:XX:XX:XX" with uppercase hex digits and
        // rejects null. Lowercase MACs therefore return -1. The check must come before
        // getRemoteDevice, which throws on an invalid address.
        if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--bluetooth device is not legal," + address);
            BluetoothCommManager.this.openLock.unlock();
            return -1;
        }

        this.bluetoothAdapter = defaultAdapter;
        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
        this.remoteDevice = device;
        // The static device is recorded before the connection is made, so it holds this address
        // even when the open fails.
        BluetoothCommManager.connectedDevice = device;
        if (!this.bluetoothAdapter.isEnabled()) {
        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--Bluetooth is not open,opening now!");
            HandlerThread thread = new HandlerThread("BluetoothOPThread");
            thread.start();
            android.os.Handler opHandler = new Handler(thread.getLooper());
            try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {                            
				e1.printStackTrace();
			}            
            try {
				IntentFilter adapterStateChangedFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
				// Passing a handler makes onReceive run on the BluetoothOPThread looper. The state
				// broadcast can then be delivered while this thread blocks at the wait below, even
				// if the caller is the main thread.
				BluetoothCommManager.this.context.registerReceiver(this.adapterStateReceiver, adapterStateChangedFilter, null,opHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--IllegalStateException--1-5-");
                thread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }catch (Exception e)
            {                            	
            	e.printStackTrace();
            	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
            	thread.quit();
            	BluetoothCommManager.this.openLock.unlock();
            	return -2;
            }
            
            // If enable() is refused, the state receiver is removed again and its thread is
            // stopped before returning -2.
            if (!this.bluetoothAdapter.enable()) {
            	BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--Bluetooth is opening failed !");
                try {
                    this.context.unregisterReceiver(this.adapterStateReceiver);
                }catch (IllegalArgumentException e) { 
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
                }catch (Exception e){                               	
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--41--");
                }
                thread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }

            // Wait for the adapter state change broadcast
            this.stateCondition.block(10000L);
            // close() re-arms the condition so the next enable wait blocks again. Without it, an
            // opened condition would let later waits return at once.
            this.stateCondition.close();
            try {
            	BluetoothCommManager.this.context.unregisterReceiver(this.adapterStateReceiver);
            }catch (IllegalArgumentException e) { 
            	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
            }catch (Exception e){                                		 
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--42--");
            }
            thread.quit();
            // After enable() succeeds, the open continues only if pairSucceeded was set during the
            // wait of up to 10 s. Otherwise it returns -2.
            if (!this.pairSucceeded) {
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }
        }

        // Discovery is cancelled because an active scan slows down RFCOMM connection setup.
        if (this.bluetoothAdapter.isDiscovering()) {
            BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--is discovering, cancelDisCovery");
            this.bluetoothAdapter.cancelDiscovery();
        }

        this.broadcastThread = new HandlerThread("examplebluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
        IntentFilter bluetoothPairingRequest = new IntentFilter();
        bluetoothPairingRequest.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        bluetoothPairingRequest.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // 2147483647 is Integer.MAX_VALUE. It is the highest priority an IntentFilter can carry,
        // so this receiver sees ordered pairing broadcasts ahead of lower-priority receivers.
        bluetoothPairingRequest.setPriority(2147483647);
        try {
        	BluetoothCommManager.this.context.registerReceiver(this.pairingReceiver, bluetoothPairingRequest,
            null, this.broadcastHandler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--IllegalStateException--2-5-");
            this.broadcastThread.quit();
            BluetoothCommManager.this.openLock.unlock();            
            return -2;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
        	this.broadcastThread.quit();
        	BluetoothCommManager.this.openLock.unlock();
        	return -2;
        }
        this.pairingRequested = false;
        BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--ConnectStateReceiverRegistered="+connectStateReceiverRegistered);
        // The receiver and its flag are static, so they are shared by all instances. A
        // registration made on an earlier open is kept while the flag is true. Otherwise any
        // leftover registration is removed first, and an IllegalArgumentException there only means
        // none existed.
        if (!connectStateReceiverRegistered) {
        	try {
        		BluetoothCommManager.this.context.unregisterReceiver(connectStateReceiver);
        		connectStateReceiverRegistered = false;
        	}catch (IllegalArgumentException e) {        		
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--8--");
        	}catch (Exception e){                       
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--43--");
        	}
        	this.connectBroadcastThread = new HandlerThread("examplebluetoothmangerbroadcastthreadconnect");
        	this.connectBroadcastThread.start();
        	this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
        	IntentFilter bluetoothConnectState = new IntentFilter();
        	bluetoothConnectState.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        	bluetoothConnectState.setPriority(2147483647);
        	try {
        		BluetoothCommManager.this.context.registerReceiver(connectStateReceiver, bluetoothConnectState, null, this.connectBroadcastHandler);
        	} catch (IllegalStateException e) {
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--IllegalStateException--3-5-");
                this.broadcastThread.quit();
                try {
                	BluetoothCommManager.this.context.unregisterReceiver(this.pairingReceiver);
                }catch (IllegalArgumentException e3) {            	   
                	BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                }catch (Exception e3){                
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            } catch (Exception e){    
            	e.printStackTrace();
                BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
                this.broadcastThread.quit();
                try {
                	BluetoothCommManager.this.context.unregisterReceiver(this.pairingReceiver);
                }catch (IllegalArgumentException e3) {            	   
                	BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                }catch (Exception e3){                
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }
        	connectStateReceiverRegistered = true;
        }
        



        BtLogger.logWarning("BluetoothCommManager", "user indicate para:"+
        		"RfCommMethod="+rfCommMode.getRfCommMethod()+
        		",SleepTime="+rfCommMode.getSleepTime()+
        		",NeedPair="+rfCommMode.getNeedPair());
        // The mode code is read from a local copy of the caller's parameters.
        RfCommMode rfcomMode = new RfCommMode(
        		rfCommMode.getRfCommMethod(),
        		rfCommMode.getSleepTime(),
        		rfCommMode.getNeedPair());
        
        
        short comMode = rfcomMode.modeCode;
     	BtLogger.logWarning("BluetoothCommManager","setTestBluetoothParameter:testMode="+true+
       				",para="+comMode);

          // Each mode code selects the pairing flag, the RFCOMM method number and the sleep time
          BluetoothCommManager.connectionEstablished = true;
          // Codes 1 to 12 cover every combination of the three values. Codes 1-4 use method 3, 5-8
          // use method 1, and 9-12 use method 2. Within each group of four, the first two use
          // needPair 0 and the last two use needPair 1. Odd codes use sleep 3000 and even codes
          // use sleep 1000. For example, code 4 gives needPair 1, method 3, sleep 1000. Codes 0,
          // 13 and any other value clear connectionEstablished and leave the three values
          // unchanged. These fields are static, so the values last set stay in effect for later
          // calls.
          switch (comMode) {
            case 0:
              BluetoothCommManager.connectionEstablished = false;
            	break;
            case 1:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 3;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 2:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 3;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 3:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 3;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 4:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 3;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 5:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 1;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 6:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 1;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 7:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 1;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 8:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 1;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 9:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 2;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 10:
              BluetoothCommManager.this.lastReceivedFrameNumber = 0;
              BluetoothCommManager.this.lastSentFrameNumber = 2;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 11:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 2;
              BluetoothCommManager.this.lastFrameType = 3000;
            	break;
            case 12:
              BluetoothCommManager.this.lastReceivedFrameNumber = 1;
              BluetoothCommManager.this.lastSentFrameNumber = 2;
              BluetoothCommManager.this.lastFrameType = 1000;
            	break;
            case 13:
              BluetoothCommManager.connectionEstablished = false;
              BluetoothCommManager.connectWaitActive = true;
              BtLogger.logWarning("BluetoothCommManager","setTestBluetoothParameter--user set no delay");
            	break;                
            default:           	
              BluetoothCommManager.connectionEstablished = false;
              break;
          }
          // The log labels the three fields as needPair, RfCommMethodNum and SleepTime, in that
          // order.
          BtLogger.logWarning("BluetoothCommManager", "user set btParameter:"+
  				"needPair="+BluetoothCommManager.this.lastReceivedFrameNumber+
  				",RfCommMethodNum="+BluetoothCommManager.this.lastSentFrameNumber+
  				",SleepTime="+BluetoothCommManager.this.lastFrameType);

        this.setupSucceeded = false;
        this.setupThread = new SetupConnectionThread(this,
                                                     device);
        BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback----cancelDiscovery");
        this.bluetoothAdapter.cancelDiscovery();
        BtLogger.logWarning("BluetoothCommManager",
            "phone model=" + android.os.Build.MODEL);

        // A value of 0 skips bonding altogether. Any other value, including the initial -1, bonds
        // unbonded devices first.
        if (this.pairDisabled == 0) {
        	BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback--par file indicate this phone can not pair here.");

            this.setupThread.setDaemon(true);
            this.setupThread.start();
            this.connectStage = 1;
        } else {
        	// Only BOND_NONE starts a bond. BOND_BONDING and BOND_BONDED both take the
        	// direct-connect branch at 558.
        	if(device.getBondState() == android.bluetooth.BluetoothDevice.BOND_NONE){
                this.bondedLastTime = false;
                try { 
                	if(BluetoothReflectUtils.bondDevice(device.getClass(),device)){
                		BtLogger.logWarning("BluetoothCommManager",
                        "tryOpenDevice with callback--wait pair");
                    // Waits up to 40 s for the pairing outcome. The condition is then nulled, and
                    // it is recreated at 123 on each call.
                    boolean pairResult = this.pairCondition.block(40000L);
                    this.pairCondition.close();
                    this.pairCondition = null;
                    if(device.getBondState() != android.bluetooth.BluetoothDevice.BOND_BONDED){
                    	new StringBuilder("pairing=").append(this.pairing)
                    	        .append(",block ret=").append(pairResult)
                    	        .append(",creabBondCount=").append(this.bondAttempts);
                    	// The device is still unbonded, nothing is pairing, and the 40 s wait
                    	// timed out. The connect is tried anyway, with bondResult 0.
                    	if (!this.pairing && !pairResult) {
                    		this.bondResult = 0;
                     		this.setupThread.setDaemon(true);
                     		this.setupThread.start();
                    		this.connectStage = 1;
                    	} else {
                    	// Reached when pairing is still in progress or the wait was signalled. It
                    	// gives up with -2 if pairing is still in progress or fewer than 6 bond
                    	// attempts were made. Only a signalled wait with pairing false and 6 or
                    	// more attempts falls through to 487 and connects anyway.
                    	if ((this.pairing) || (this.bondAttempts < 6) ) {
                    		this.broadcastThread.quit();
                    		try {
                    			// Failure teardown order: stop the pairing receiver and its
                    			// thread, then the disconnect receiver and its thread, then cancel
                    			// and interrupt the setup thread, and then pause 100 ms before
                    			// returning.
                    			this.context.unregisterReceiver(this.pairingReceiver);
                    		}catch (IllegalArgumentException e4) {          	   
                    			BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    		}catch (Exception e4){                  
                    			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
                    		}
                    		if (this.connectBroadcastThread != null) {
                    			this.connectBroadcastThread.quit();
                    			this.connectBroadcastThread = null;
                    		} else {
                    			BtLogger.logWarning("BluetoothCommManager",
                              "tryOpenDevice with callback--broadcastThreadConnect=null");
                    		}
                    		try {
                    			this.context.unregisterReceiver(connectStateReceiver);
                    			connectStateReceiverRegistered = false;
                    		}catch (IllegalArgumentException e4) {          	   
                    			BtLogger.logWarning("BluetoothCommManager","tryOpenDevice with callback--Receiver not registered--133--");
                    		}catch (Exception e4){                                			 
                    			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
                    		}
                    		
                    		this.connectStage = 0;

                    		if (this.setupThread != null) {
                    			this.setupThread.cancel3();
                    			SetupConnectionThread thread_temp = this.setupThread;
                    			try {
                    				thread_temp.interrupt();
                    			}catch(Exception e){
                    				BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e);
                    			}
                    			this.setupThread = null;
                    		}
                    		try {
                    			Thread.sleep(100L);
                    		} catch (InterruptedException e) {                    			
                    			e.printStackTrace();
                    		}
                    		BtLogger.logError("BluetoothCommManager",
                            "tryOpenDevice with callback--pair timeout or pinCode wrong");
                    		this.openLock.unlock();
                    		return -2;                                        
                    	}
                    		// Signalled wait, not pairing, and at least 6 bond attempts: the
                    		// connect goes ahead with bondResult 0.
                    		this.bondResult = 0;
                     		this.setupThread.setDaemon(true);
                     		this.setupThread.start();
                    		this.connectStage = 1;
                    	}
                	}else{
                		this.setupThread.setDaemon(true);
                		this.setupThread.start();
                		this.connectStage = 1;
                	}
                	}else{
                		BtLogger.logError("BluetoothCommManager",
                        "tryOpenDevice with callback--ClsUtils.createBond fail.");
                		this.setupThread.setDaemon(true);
                		this.setupThread.start();
                		this.connectStage = 1;
                	}
                } catch (Exception e) {
                	
                	e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");                    
                    // Bonding threw. The open is aborted only when no setup thread exists;
                    // otherwise the connect is tried without bonding.
                    if (this.setupThread == null) {
                    	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null--5--");                    
                        this.broadcastThread.quit();
                        try {
                    		this.context.unregisterReceiver(this.pairingReceiver);
                    	}catch (IllegalArgumentException e5) {          	   
                    		BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    	}catch (Exception e5){                               
                    		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
                    	}
                    	if (this.connectBroadcastThread != null) {
                    		this.connectBroadcastThread.quit();
                    		this.connectBroadcastThread = null;
                    	} else {
                    		BtLogger.logWarning("BluetoothCommManager",
                          "tryOpenDevice with callback--broadcastThreadConnect=null");
                    	}                    	
                    	try {
                    		this.context.unregisterReceiver(connectStateReceiver);
                    		connectStateReceiverRegistered = false;
                    	}catch (IllegalArgumentException e5) {          	   
                			BtLogger.logWarning("BluetoothCommManager","tryOpenDevice with callback--Receiver not registered--133--");
                		}catch (Exception e5){                                			 
                			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
                		}                    	
                    	this.connectStage = 0;
                    	if (this.setupThread != null) {
                    		this.setupThread.cancel3();
			            	SetupConnectionThread thread_temp = this.setupThread;                          
			            	try {
                    			thread_temp.interrupt();
                    		}catch(Exception e5){    
			            		BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e5);
			            	}
			            	this.setupThread = null;
                    	}                    	
                    	try {
                    		Thread.sleep(100L);
                    	} catch (InterruptedException e2) {
                    		e2.printStackTrace();
                    	}
                    	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
                    	this.openLock.unlock();
                    	return -2;
                    }
             		this.setupThread.setDaemon(true);
             		this.setupThread.start();
                    this.connectStage = 1;
                }
            } else {
                // A device already bonded, or currently bonding, connects without a new bond
                // request.
                this.bondedLastTime = true;
                BtLogger.logWarning("BluetoothCommManager",
                "tryOpenDevice with callback--bonded last time, connect directly");
                	this.setupThread.setDaemon(true);
                	this.setupThread.start();
                this.connectStage = 1;
            }
        }

        long t1 = System.currentTimeMillis();
        // The setup thread is started on every path that reaches here. This waits up to 60 s for
        // it to report, and close() re-arms the condition for the next open.
        this.connectCondition.block(60000L);
        this.connectCondition.close();
        long t2 = System.currentTimeMillis();
        long timeInterval = t2-t1;

        // The pairing receiver is only needed during the open, so it is removed on both outcomes.
        // connectStateReceiver stays registered on success so that ACL disconnects are still seen.
        this.broadcastThread.quit();
        try {
        	this.context.unregisterReceiver(this.pairingReceiver);
        }catch (IllegalArgumentException e6) {
     		 BtLogger.logError("BluetoothCommManager",
             "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
     	 }catch (Exception e6){                               
     	 	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--47--");
     	 }

        if(this.setupSucceeded){
        	// breakOpenRequested is cleared at 125. A break request arriving during the wait
        	// discards an otherwise successful setup and returns -2.
        	if (this.breakOpenRequested) {
           	 	BtLogger.logError("BluetoothCommManager",
            	"tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
           	 	closeResource3();
                this.openLock.unlock();
                return -2;
           }
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--creat CtrlThread");
           // Both worker threads are started, followed by a 100 ms pause, before connected is set
           // to true and the stage is set to 2.
           this.ctrlThread = new CommLooperThread(this, (byte) 0);
           this.ctrlThread.start();
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--creat UnpackDataThread");
           this.unpackThread = new UnpackDataThread(this, (byte) 0);
           this.unpackThread.start();
           try {
       			Thread.sleep(100);
       		} catch (InterruptedException e) {
       			e.printStackTrace();
       		}
           this.connected = true;
           this.exchanging = false;
           this.connectStage = 2;
           
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--connecting bluetooth success");
           this.openLock.unlock();
           return 0;

		} else {

        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--mSetupConnectionSuccess="+this.setupSucceeded);
        	
        	if (BluetoothCommManager.this.connectBroadcastThread != null) {
        		BluetoothCommManager.this.connectBroadcastThread.quit();
        		BluetoothCommManager.this.connectBroadcastThread = null;
            } else {
            	BtLogger.logWarning("BluetoothCommManager",
                	"tryOpenDevice with callback--broadcastThreadConnect=null");
            }
        	try {
        		BluetoothCommManager.this.context.unregisterReceiver(connectStateReceiver);
        		connectStateReceiverRegistered = false;
        	}catch (IllegalArgumentException e) {
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--133--");
			}catch (Exception e){                               	
          		 BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--48--");
          	}

        	this.connectFailed = true;
          	this.connectStage = 0;
        	// After the close thread signals or 10 s pass, the setup thread is interrupted and
        	// dropped either way.
        	if (this.setupThread != null) {
        			// Closing runs on its own thread; wait for it to signal completion
        			CommSetupThread connThread = new CommSetupThread(this);
        			connThread.start();
        			this.closeCondition.block(10000L);
        			this.closeCondition.close();
        			SetupConnectionThread thread_temp = this.setupThread;
        			try {
        				thread_temp.interrupt();
        			}catch(Exception e){                           		
        				BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e);
                		}
        			this.setupThread = null;
        	}                     
        	try {
        		Thread.sleep(100L);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}

        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--connecting bluetooth failed");
        	this.openLock.unlock();
        	// The wait at 568 has no result check, so elapsed time separates a timeout from an
        	// early failure signal. For example, a wait that lasted 60000 ms gives -3, while a
        	// failure signalled after 12000 ms gives -2.
        	if(timeInterval>59000)
        		return -3;
        	else
        		return -2;
		}
    }
    

}
