/*
 * Builds a CommSetting from the given parameters. When none are given, it uses the device-specific
 * entry of the packaged CommParams.xml resource. The argument and result are logged.
 */
package com.landicorp.robert.comm.setting;

import android.os.Build;

import com.landicorp.robert.comm.control.CommLogger;

public final class CommSettingFactory {
    private static final String model = Build.MODEL;
    private static final String brand = Build.BRAND;
    private static final String manufacturer = Build.MANUFACTURER;
    public static CommSetting create(AudioCommParam param) {
        CommSetting commSetting;
        CommLogger.getInstance().writeLog("I-CSettingFactory.txt", (new StringBuilder("create argument = ")).append(param).toString());

        AudioCommParam params = param;
        if(param == null)
        {
            StringBuilder stringbuilder = (new StringBuilder("com/landicorp/robert/comm/setting")).append("/").append("CommParams.xml");
            CommLogger.getInstance().writeLog("I-CSettingFactory.txt", (new StringBuilder("create path = ")).append(stringbuilder.toString()).toString());

            CommParamLoader commParamLoader = new CommParamLoader("audio");
            // The class named by the audio element must be AudioCommParam, or the cast throws
            // ClassCastException. If the loader returns null, CommSetting falls back to
            // AudioCommParam defaults.
            params = (AudioCommParam)commParamLoader.load(stringbuilder.toString());
        }

        commSetting = new CommSetting(params);

        CommLogger.getInstance().writeLog("I-CSettingFactory.txt", (new StringBuilder("create setting = ")).append(commSetting).toString());
        return commSetting;
    }
}
