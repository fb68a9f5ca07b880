/*
 * Holds three short settings: communication method, sleep time and whether to pair. The
 * three-argument constructor derives modeCode from them once. The settings have only getters,
 * while modeCode is a public field that keeps whatever the constructor computed unless written
 * directly.
 */
package com.landicorp.bluetooth.comm;

/**
 * 蓝牙通讯模式类
 */
public final class RfCommMode implements Cloneable{

    //根据通讯方式、休眠时间和是否配对得出的模式编号，无匹配组合时为0
    public short modeCode = 0;
    private short rfCommMethod;
    private short sleepTime;
    private short needPair;

    /**
     * Defaults are method 0, sleep 1000 and pairing on. The mapping does not run here, so modeCode
     * stays 0.
     */
    public RfCommMode() {
        rfCommMethod = 0;
        sleepTime = 1000;
        needPair = 1;
    }

    public RfCommMode(short rfCommMethod, short sleepTime, short needPair) {
        this.rfCommMethod = rfCommMethod;
        this.sleepTime = sleepTime;
        this.needPair = needPair;

        // Method 3 maps to codes 1 to 4, method 1 to 5 to 8, and method 2 to 9 to 12. Within each
        // group the order is (needPair 0, 3000), (0, 1000), (1, 3000), (1, 1000). For example, (1,
        // 1000, 1) gives 8, and any other sleep time such as 2000 gives 0.
        if(this.needPair == 0 && this.rfCommMethod == 3 && this.sleepTime == 3000){
            this.modeCode = 1;
        }else if(this.needPair == 0 && this.rfCommMethod == 3 && this.sleepTime == 1000){
            this.modeCode = 2;
        }else if(this.needPair == 1 && this.rfCommMethod == 3 && this.sleepTime == 3000){
            this.modeCode = 3;
        }else if(this.needPair == 1 && this.rfCommMethod == 3 && this.sleepTime == 1000){
            this.modeCode = 4;
        }else if(this.needPair == 0 && this.rfCommMethod == 1 && this.sleepTime == 3000){
            this.modeCode = 5;
        }else if(this.needPair == 0 && this.rfCommMethod == 1 && this.sleepTime == 1000){
            this.modeCode = 6;
        }else if(this.needPair == 1 && this.rfCommMethod == 1 && this.sleepTime == 3000){
            this.modeCode = 7;
        }else if(this.needPair == 1 && this.rfCommMethod == 1 && this.sleepTime == 1000){
            this.modeCode = 8;
        }else if(this.needPair == 0 && this.rfCommMethod == 2 && this.sleepTime == 3000){
            this.modeCode = 9;
        }else if(this.needPair == 0 && this.rfCommMethod == 2 && this.sleepTime == 1000){
            this.modeCode = 10;
        }else if(this.needPair == 1 && this.rfCommMethod == 2 && this.sleepTime == 3000){
            this.modeCode = 11;
        }else if(this.needPair == 1 && this.rfCommMethod == 2 && this.sleepTime == 1000){
            this.modeCode = 12;
        }else{
            this.modeCode = 0;
        }
    }

    public final short getRfCommMethod(){

        return this.rfCommMethod;
    }

    public final short getSleepTime(){

        return this.sleepTime;
    }

    public final short getNeedPair(){

        return this.needPair;
    }
    /**
     * 实现响应的拷贝方法
     */
    @Override
    public final Object clone() {

        return copy();
    }

    /**
     * 拷贝方法，返回一个当前对象的拷贝对象
     */
    public final RfCommMode copy() {

        // The class implements Cloneable, so super.clone does not throw here. The result is a
        // field-by-field copy that includes modeCode.
        RfCommMode cloned = null;
        try {
            cloned = (RfCommMode) super.clone();
        }
        catch (CloneNotSupportedException e) {
        }
        return cloned;
    }

    /**
     * 转换成字符串
     */
    @Override
    public final String toString() {

        // Starts from Object's class-name@hash text and lists the three settings; modeCode is not
        // shown.
        StringBuilder stringBuilder = new StringBuilder(super.toString()).append(" { ");
        stringBuilder.append("rfCommMethod = ").append(rfCommMethod).append(',');
        stringBuilder.append("sleepTime = ").append(sleepTime).append(',');
        stringBuilder.append("needPair = ").append(needPair).append(' ');
        stringBuilder.append("} ");
        return stringBuilder.toString();
    }
}
