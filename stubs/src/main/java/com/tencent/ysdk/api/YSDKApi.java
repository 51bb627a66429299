/*
 * Stand-in for the platform SDK (YSDK), which no registry serves. Sign-in, billing, crash reports
 * and the anti-addiction rules server are not rebuilt: it keeps the logged-in account in memory.
 */
package com.tencent.ysdk.api;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

public class YSDKApi {

    /** Flag of a login record when nobody is logged in. */
    public static final int FLAG_NOT_LOGGED_IN = 3100;

    /** Held for the rules server, which is not rebuilt: whatever plays it notifies these. */
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;

    private static UserListener userListener;
    private static UserRelationListener relationListener;
    private static BuglyListener buglyListener;
    /** The logged-in account; null when nobody is. */
    private static UserLoginRet record;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setUserRelationListener(UserRelationListener listener) {
        relationListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    /** Fills ret with the logged-in account, or with FLAG_NOT_LOGGED_IN when there is none. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            return;
        }
        ret.flag = 0;
        ret.platform = record.platform;
        ret.openId = record.openId;
    }
}
