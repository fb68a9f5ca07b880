/*
 * Declares the callbacks a device listener receives: boolean state, flag and toggle changes,
 * status and text strings, device and record details as string fields, and events carrying an
 * integer error rate.
 */
package com.cylalix.device.control;

public interface DeviceListener {
    void onStateChanged(boolean state);

    void onFlag(boolean state);

    void onToggle(boolean state);

    void onStatus(String data);

    void onText(String data);

    void onDeviceInfo(String child, String data1, String data2, String data3, String data4
            , String data5, String data6, String data7);

    void onRecordInfo(String record_no, String result, String result2, String result3, String result4, String result5
            , String score, String detail, String contents, String url, String url2);

    void onEvent(String texts, int errorRate, String detail);
}
