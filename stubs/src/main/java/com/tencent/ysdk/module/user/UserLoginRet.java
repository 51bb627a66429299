/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    /** 0 when an account is logged in. */
    public int flag;
    public String msg;
    /** "QQ" or "WX". */
    public String platform;
    public String openId;

    @Override
    public String toString() {
        return "flag=" + flag + " msg=" + msg + " platform=" + platform + " openId=" + openId;
    }
}
