/*
 * Receives YSDK callbacks for login, wakeup, friend relations, Bugly crash reports, payment, the
 * closing of a panel and anti-addiction limits. Each result becomes calls on an EntryActivity: a
 * toast, a logout, the continuation of login, a purchase check, a profile relay to JS or an
 * instruction to run. The activity sits in a static field that the constructor sets. An instance
 * must therefore be built before any callback fires, and each new instance replaces the activity
 * for every instance. In most failure branches a toast is followed by letUserLogout.
 */
package com.tencent.tmgp.kwx;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tools.Debugs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback implements
        // YSDK平台的登录、登出、票据刷新回调;
        UserListener,
        // YSDK平台的好友关系回调;
        UserRelationListener,
        // Bugly上报的回调;
        BuglyListener,
        // YSDK支付回调;
        PayListener,
        // YSDK的防沉迷回调;
        AntiAddictListener,
        // YSDK面板关闭回调;
        AntiRegisterWindowCloseListener
        {

            /**
             * This field is public and static, so other code can reach it and every instance
             * shares it. It stays null until the first constructor call, and a callback that
             * arrives earlier would throw a NullPointerException.
             */
            public static EntryActivity entryActivity;

            public YSDKCallback(Activity activity) {
                // The cast throws ClassCastException unless the activity passed in is an
                // EntryActivity.
                entryActivity = (EntryActivity) activity;
            }

            /* YSDK平台的登录、登出、票据刷新回调 Begin */

            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                Debugs.debug("YSDKCallback OnLoginNotify called");
                Debugs.debug("YSDKCallback OnLoginNotify flag = " + ret.flag);
                Debugs.debug("YSDKCallback OnLoginNotify msg = " + ret.toString());

                // The dialog closes before the switch, so it is dismissed for every flag, whether
                // login succeeded or failed.
                entryActivity.closeProgressDialog();
                // Only flag 0 goes on to letUserLogin. Every other value, listed or not, ends in
                // letUserLogout, and listed values show a toast first. For example, 1004 shows the
                // toast asking the user to install QQ and then logs out, while an unlisted 9999
                // logs out with no toast.
                switch (ret.flag) {
                    case 0:
                        entryActivity.letUserLogin();
                        break;
                    case 1002:
                        entryActivity.showToastTips("QQ登录失败，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 1003:
                        entryActivity.showToastTips("QQ登录异常，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 1004:
                        entryActivity.showToastTips("手机未安装手Q，请安装后重试");
                        entryActivity.letUserLogout();
                        break;
                    case 1005:
                        entryActivity.showToastTips("手机手Q版本太低，请升级后重试");
                        entryActivity.letUserLogout();
                        break;
                    // 1001 and 2002 show the same toast text.
                    case 1001:
                        entryActivity.showToastTips("用户取消授权，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 2000:
                        entryActivity.showToastTips("手机未安装微信，请安装后重试");
                        entryActivity.letUserLogout();
                        break;
                    case 2001:
                        entryActivity.showToastTips("手机微信版本太低，请升级后重试");
                        entryActivity.letUserLogout();
                        break;
                    case 2002:
                        entryActivity.showToastTips("用户取消授权，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 2003:
                        entryActivity.showToastTips("用户拒绝了授权，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 2004:
                        entryActivity.showToastTips("微信登录失败，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 3100:
                        entryActivity.showToastTips("您尚未登录或者之前的登录已过期，请重试");
                        entryActivity.letUserLogout();
                        break;
                    case 3105:
                        entryActivity.showToastTips("您已退出登录，请重新登录");
                        entryActivity.letUserLogout();
                        break;
                    case 3101:
                        entryActivity.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                        entryActivity.letUserLogout();
                        break;
                    case 3104:
                        entryActivity.showToastTips("免登录校验失败，请重启重试");
                        entryActivity.letUserLogout();
                        break;
                    default:
                        entryActivity.letUserLogout();
                        break;
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Debugs.debug("YSDKCallback OnWakeupNotify called");
                Debugs.debug("YSDKCallback OnWakeupNotify flag = " + ret.flag);
                Debugs.debug("YSDKCallback OnWakeupNotify msg = " + ret.msg);
                Debugs.debug("YSDKCallback OnWakeupNotify platform = " + ret.platform);
                // Flag 3303 opens the different-account prompt and 3302 makes no call on the
                // activity. Any other flag, 3301 included, logs the user out, and only the debug
                // text differs.
                if (3302 == ret.flag) {
                } else if (ret.flag == 3303) {
                    //                user logined in wx but not same account as qq.
                    Debugs.debug("YSDKCallback OnWakeupNotify diff account");
                    entryActivity.showDiffLogin();
                } else if (ret.flag == 3301) {
                    //                goto relogin
                    Debugs.debug("YSDKCallback OnWakeupNotify need login");
                    entryActivity.letUserLogout();
                } else {
                    //                goto relogin
                    Debugs.debug("YSDKCallback OnWakeupNotify logout");
                    entryActivity.letUserLogout();
                }
            }


            /* YSDK平台的登录、登出、票据刷新回调 *_*/

            /* YSDK平台的好友相关回调 Begin */

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                // The stored login record is read into a new object so that the relay below
                // carries the current login together with the profile.
                UserLoginRet loginRet = new UserLoginRet();
                YSDKApi.getLoginRecord(loginRet);

                // The result string is used only for the debug log at the end, and each field is
                // appended with its own newline.
                String result = "";
                result += "flag:" + ret.flag + "\n";
                result += "msg:" + ret.msg + "\n";
                result += "platform:" + ret.platform + "\n";
                // Only the first person in the list is used. With a null or empty list nothing
                // goes to JS, and the log only notes the bad list.
                if (ret.persons != null && ret.persons.size() > 0) {
                    PersonInfo person = ret.persons.firstElement();
                    String personStr = "UserInfoResponse json: \n";
                    personStr += "nick_name: " + person.nickName + "\n";
                    personStr += "open_id: " + person.openId + "\n";
                    personStr += "userId: " + person.userId + "\n";
                    personStr += "gender: " + person.gender + "\n";
                    personStr += "picture_small: " + person.pictureSmall + "\n";
                    personStr += "picture_middle: " + person.pictureMiddle + "\n";
                    personStr += "picture_large: " + person.pictureLarge + "\n";
                    personStr += "provice: " + person.province + "\n";
                    personStr += "city: " + person.city + "\n";
                    personStr += "country: " + person.country + "\n";

                    result += personStr;
                    entryActivity.sendYSDKLoginInfoToJS(loginRet,person);
                } else {
                    result += "relationRet.persons is bad";
                }
                Debugs.debug("YSDKCallback OnRelationNotify result = " + result);
            }

            /* YSDK平台的好友相关回调 *_*/

            /* Bugly的回调 Begin */
            @Override
            public byte[] OnCrashExtDataNotify() {
                // No binary extra data is supplied for crash reports.
                return null;
            }

            @Override
            public String OnCrashExtMessageNotify() {
                // 此处回调在游戏crash后回调，游戏将额外信息跟随crash信息上报到bugly
                Debugs.debug("YSDKCallback OnCrashExtMessageNotify " +
                        String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
                Date nowTime = new Date();
                // Uses "HH", a 24-hour clock. The default locale applies.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The timestamp uses the device's default time zone and carries no zone marker in
                // the text.
                return "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
            }
            /* Bugly的回调 *_*/

            /* YSDK支付回调 Begin */
            @Override
            public void OnPayNotify(PayRet ret) {
                Debugs.debug("YSDKCallback OnPayNotify ret = " + ret.toString());
                // When ret.ret is 0, payState picks the outcome; otherwise flag does. A payState
                // other than 0, 2, 1 or -1 shows nothing. Only payState 0 calls checkBuyMoney, and
                // only flag 3100 logs the user out.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            // 再拉取一次数据，核对购买结果
                            entryActivity.showToastTips("购买成功,正在给您领取元宝,如果没有领取成功,请重新登陆领取");
                            // The toast is shown first, and checkBuyMoney then runs again to check
                            // the purchase result.
                            entryActivity.checkBuyMoney();
                            break;
                        case 2:
                            entryActivity.showToastTips("支付异常");
                            break;
                        case 1:
                            entryActivity.showToastTips("用户取消支付");
                            break;
                        case -1:
                            entryActivity.showToastTips("用户支付结果未知");
                            break;
                    }
                } else {
                    switch (ret.flag) {
                        case 3100:
                            entryActivity.showToastTips("登录态过期，请重新登录");
                            entryActivity.letUserLogout();
                            break;
                        case 4002:
                            entryActivity.showToastTips("支付失败，参数错误");
                            break;
                        case 4001:
                            // Flag 4001 shows the same cancel text as payState 1 above.
                            entryActivity.showToastTips("用户取消支付");
                            break;
                        default:
                            entryActivity.showToastTips("支付异常");
                            break;
                    }
                }
            }
            /* YSDK支付回调 *_*/

            /* YSDK面板关闭回调 */
            @Override
            public void onWindowClose() {
                // Closing the panel only shows the toast asking the user to log in again; no
                // logout is triggered here.
                entryActivity.showToastTips("请重新登录游戏");
            }
            /* YSDK面板关闭回调 *_*/

            /* YSDK防沉迷回调 Begin */
            // 登录时的防沉迷限制通知
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Only ret.ret 0 is acted on, and a non-zero ret leads to no call. Every
                // ruleFamily, listed or not, falls through to default and reaches
                // executeInstruction, so the case labels do not change the outcome.
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                        case "xg_work_tip":
                        case "xg_guset":
                        case "xg_work_noplay":
                        case "xg_holiday_noplay":
                        case "xg_alltime_noplaytime":
                        default:
                            entryActivity.executeInstruction(ret);
                            break;

                    }
                }
            }
            // 游戏时长的防沉迷限制通知
            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                // This handler routes time-limit notices exactly as the login-limit handler does:
                // ret.ret 0 passes the whole result to executeInstruction whatever its ruleFamily.
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                        case "xg_work_tip":
                        case "xg_guset":
                        case "xg_work_noplay":
                        case "xg_holiday_noplay":
                        case "xg_alltime_noplaytime":
                        default:
                            entryActivity.executeInstruction(ret);
                            break;

                    }
                }
            }
            /* YSDK防沉迷回调 *_*/

        }
