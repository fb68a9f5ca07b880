/*
 * Receives a test run's progress ticks, status notices and final result parameters.
 */
package com.landicorp.robert.comm.audio;

public interface CommAdaptCallback
{

    /**
     * 进度事件
     */
    public void onProgress();
    
    /**
    * 信息事件
    * ...该回调有助于理解当前状态
    */
    public void onInfo();

    /**
    * 完成事件
    */

    public void onComplete(Object result);
}
