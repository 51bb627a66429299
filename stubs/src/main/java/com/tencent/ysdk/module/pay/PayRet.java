/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.pay;

public class PayRet {

    /** 0: the call returned and payState tells the outcome; else flag tells the failure. */
    public int ret;
    public int flag;
    /** 0 paid, 1 cancelled by the player, 2 failed, -1 unknown. */
    public int payState;
    public String msg;

    @Override
    public String toString() {
        return "ret=" + ret + " flag=" + flag + " payState=" + payState + " msg=" + msg;
    }
}
