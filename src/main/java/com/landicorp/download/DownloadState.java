/*
 * Download progress values; ControlHandler stores SEND_OK, RECEIVE, TIMEOUT or ERROR in
 * mDownloadState.
 */
package com.landicorp.download;

enum DownloadState {
    DOWNLOAD_START,
    DOWNLOAD_END,
    DOWNLOAD_SEND_OK,
    DOWNLOAD_RECEIVE,
    DOWNLOAD_TIMEOUT,
    DOWNLOAD_ERROR;
}
