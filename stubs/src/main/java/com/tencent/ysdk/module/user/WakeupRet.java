/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.user;

/** The account that the platform app launched the game with. */
public class WakeupRet {

    /** 3301 nobody logged in, 3302 the same account, 3303 another account. */
    public int flag;
    public String msg;
    public String platform;
    public String openId;
}
