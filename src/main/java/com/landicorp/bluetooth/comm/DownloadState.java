/*
 * Six download states: start and end, send-ok, receive, timeout and error.
 */
package com.landicorp.bluetooth.comm;

enum DownloadState {
	DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, 
	DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR;
}
