/*
 * Defines the integer codes that select a branch in IcCardHandler.handle, numbered 1 through 24
 * without gaps. Codes 19 to 22 have constants here but no matching case in handle, which therefore
 * returns null for them. The private constructor keeps the class from being instantiated.
 */
package com.galvevik.sdk.core.device.card;

/**
 * 智能卡操作码。
 */
public final class OperationCode {

    /** 设置公钥 */
    public static final int SET_PUBLIC_KEY = 1;
    /**
     * These values are switch labels, so each must stay unique; two equal constants in one switch
     * stop it from compiling.
     */
    public static final int SET_AID = 2;
    public static final int SET_ATTRIBUTE = 3;
    public static final int START_PBOC_OPTION = 4;
    /** 第二次交易授权 */
    public static final int SECOND_AUTHORIZE = 5;
    /** 结束交易 */
    public static final int END_PBOC_OPTION = 6;
    /**
     * This uses the same device command as START_PBOC_OPTION, but sends buildMergedRequest and passes
     * a null parser.
     */
    public static final int START_PBOC_OPTION_V2 = 7;
    public static final int START_QPBOC_OPTION = 8;
    /**	M1卡认证	 */
    public static final int M1_AUTHORITY = 9;
    /**	M1卡读取块数据	 */
    public static final int M1_READBLOCK = 10;
    /**	M1卡写块数据	 */
    public static final int M1_WRITEBLOCK = 11;
    /**	M1卡块操作	 */
    public static final int M1_OPERATION = 12;
    public static final int SETTLV = 13;
    public static final int CLEARLOG = 14;
    public static final int GETPBOCDATA = 15;
    public static final int ON_CONFIRM_CARDNO_RESPONSE = 16;
    /**	选择应用	 	 */
    public static final int ON_SEL_APP_RESPONSE = 17;
    public static final int ON_SET_CERTVERIFY_RESPONSE = 18;
    /**	通知联机处理的结果	 	 */
    public static final int ON_SET_ONLINEPROC_RESPONSE = 19;
    /**	向内核装载AID参数	 	 */
    public static final int ON_SET_AIDPARAMETER_RESPONSE = 20;
    /**	向内核装载CA公钥	 	 */
    public static final int ON_SET_CAPUBKEY_RESPONSE = 21;
    /**	设置终端风险管理数据	 	 */
    public static final int ON_SET_TRISKMANAGE_RESPONSE = 22;
    /**	确认持卡人输入PIN完毕	 	 */
    public static final int ON_CONFIRM_INPUT_PIN = 23;
    /**
     * Shares its device command with START_QPBOC_OPTION; handle sends it with an OfflineRequest
     * body and sendAndParseWithFlag instead.
     */
    public static final int START_QPBOC_OPTIONV2 = 24;


    private OperationCode() {}
}
