/*
 * Stand-in for the platform SDK (YSDK), which no registry serves. Sign-in, billing, crash reports
 * and the anti-addiction rules server are not rebuilt: it keeps the logged-in account in memory.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
    /** Another account that the game was launched with, until switchUser decides. */
    private static UserLoginRet launchAccount;
    /** The open id made for each platform's account, the same for a platform within a run. */
    private static final Map<String, String> openIds = new HashMap<>();

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setUserRelationListener(UserRelationListener listener) {
        relationListener = listener;
    }

    /**
     * Crash reports are not sent: an uncaught exception on any thread logs the listener's extras,
     * then goes on to the handler that was there before.
     */
    public static void setBuglyListener(BuglyListener listener) {
        if (buglyListener == null) {
            Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                byte[] data = buglyListener.OnCrashExtDataNotify();
                Log.e("YSDK", "crash report: " + buglyListener.OnCrashExtMessageNotify()
                        + ", extra data: " + (data == null ? 0 : data.length) + " bytes", e);
                if (before != null) {
                    before.uncaughtException(thread, e);
                }
            });
        }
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

    /** Logs in the platform's account ("QQ" or "WX") and answers OnLoginNotify. */
    public static void login(String platform) {
        record = account(platform, openIds.computeIfAbsent(platform, p -> UUID.randomUUID().toString()));
        notifyLogin();
    }

    public static void logout() {
        record = null;
    }

    /** Answers OnRelationNotify with the logged-in account as its one person, or with none. */
    public static void queryUserInfo(String platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform;
        if (record == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
        } else {
            PersonInfo person = new PersonInfo();
            person.openId = record.openId;
            ret.persons.add(person);
        }
        relationListener.OnRelationNotify(ret);
    }

    /**
     * The platform app launches the game with its account as the extras "platform" and "openId".
     * Answers OnWakeupNotify: 3301 nobody logged in, 3302 the same account, 3303 another one.
     */
    public static void handleIntent(Intent intent) {
        String platform = intent.getStringExtra("platform");
        String openId = intent.getStringExtra("openId");
        if (platform == null || openId == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.platform = platform;
        ret.openId = openId;
        if (record == null) {
            ret.flag = 3301;
        } else if (platform.equals(record.platform) && openId.equals(record.openId)) {
            ret.flag = 3302;
        } else {
            ret.flag = 3303;
            launchAccount = account(platform, openId);
        }
        userListener.OnWakeupNotify(ret);
    }

    /** true: the launch account becomes the logged-in one; false: the current one stays. */
    public static void switchUser(boolean toLaunchAccount) {
        UserLoginRet account = launchAccount;
        launchAccount = null;
        if (toLaunchAccount && account != null) {
            record = account;
            notifyLogin();
        }
    }

    /** Billing is not rebuilt: the player never pays here, and the call answers cancelled. */
    public static void recharge(String amount, PayListener listener) {
        PayRet ret = new PayRet();
        if (record == null) {
            ret.ret = 1;
            ret.flag = FLAG_NOT_LOGGED_IN;
        } else {
            ret.payState = 1;
        }
        listener.OnPayNotify(ret);
    }

    private static UserLoginRet account(String platform, String openId) {
        UserLoginRet account = new UserLoginRet();
        account.platform = platform;
        account.openId = openId;
        return account;
    }

    private static void notifyLogin() {
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }
}
