/*
 * Phase of device discovery; the receiver acts on found devices only while the phase is START.
 */
package com.landicorp.bluetooth.comm;

enum DiscoveryState {
	
	NOTSTART, START, FINISHED
	
}
