/*
 * Three progress stages of a task: not started, started and finished.
 */
package com.landicorp.bluetooth.comm;

enum WorkState {
	NOTSTART, START, FINISHED;
}
