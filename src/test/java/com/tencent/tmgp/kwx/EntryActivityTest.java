/*
 * Drives EntryActivity under Robolectric with the in-memory YSDKApi. Each test loads the page by
 * calling the WebView client's onPageFinished by hand, clicks buttons of the latest alert dialog,
 * and then checks three things: toasts, the account that getLoginRecord reports, and the last
 * script evaluated in the WebView. The main looper is idled after each step so that queued
 * main-thread work, such as dialog dismissals posted by button clicks, has run before anything is
 * asserted.
 */
package com.tencent.tmgp.kwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    private ActivityController<EntryActivity> controller;
    private EntryActivity activity;

    @Before
    public void setUp() {
        // YSDKApi keeps the logged-in account in a static field that outlives each activity.
        // Logging out here makes onPageFinished find no record and show the login choice instead
        // of querying user info.
        YSDKApi.logout();
        // setup() runs create, start and resume, so onCreate has already registered the YSDK
        // listeners and built the login dialog.
        controller = Robolectric.buildActivity(EntryActivity.class).setup();
        activity = controller.get();
    }

    /** The page has finished loading, as the WebView reports it. */
    private void loadPage() {
        // The WebView here loads nothing, so the finished callback is the only way the overlay is
        // removed and login begins.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "page");
        idle();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getLoginRecord leaves openId untouched when nobody is logged in, so this returns null then.
     */
    private static String openId() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.openId;
    }

    private String lastScript() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void startShowsTheLoadingOverlayScaledToTheScreen() {
        TextView text = activity.findViewById(R.id.textLoad);
        assertEquals("正在启动游戏...", text.getText().toString());
        // The default screen is 320 x 470 px against the 720 x 1280 px design: the logo's
        // 400 x 240 at left 160, top 200 scales to 177 x 88 at 71, 73.
        RelativeLayout.LayoutParams logo =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.ld_logo).getLayoutParams();
        assertEquals(177, logo.width);
        assertEquals(88, logo.height);
        assertEquals(71, logo.leftMargin);
        assertEquals(73, logo.topMargin);

        loadPage();
        // onPageFinished removed the overlay from the root layout, so its text view is no longer
        // found.
        assertEquals(null, activity.findViewById(R.id.textLoad));
    }

    @Test
    public void choosingQQSendsTheAccountToThePage() {
        loadPage();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choice.isShowing());

        // The positive button is QQ login. YSDKApi.login answers OnLoginNotify at once, and the
        // test expects the account to reach the page in the same step.
        click(AlertDialog.BUTTON_POSITIVE);

        assertFalse(choice.isShowing());
        // ProgressDialog is an AlertDialog, so the latest alert dialog is now the one that login
        // showed; it must be closed once login is answered.
        assertFalse("progress dialog closed", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String script = lastScript();
        assertTrue(script, script.startsWith("onYSDKLogin({\"platform\":\"QQ\",\"openId\":\"" + openId()));
        // queryUserInfo fills only openId on the person, so nickName, the first field put, is
        // expected as JSON null.
        assertTrue(script, script.contains("\"person\":{\"nickName\":null,\"openId\":\"" + openId()));
    }

    @Test
    public void loginFailureShowsItsToastAndOffersTheChoiceAgain() {
        loadPage();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        UserLoginRet ret = new UserLoginRet();
        // A non-zero flag marks a failed login; the test expects the callback's toast for it, no
        // account, and the same login dialog shown again.
        ret.flag = 1004;

        activity.ysdkCallback.OnLoginNotify(ret);
        idle();

        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, openId());
        assertTrue("login choice offered again", choice.isShowing());
    }

    @Test
    public void wakeUpWithAnotherAccountAsksAndSwitches() {
        loadPage();
        // The negative button is WeChat login.
        click(AlertDialog.BUTTON_NEGATIVE);
        String wechat = openId();

        // The same platform and openId make handleIntent answer 3302, so nothing is asked and the
        // account stays.
        controller.newIntent(new Intent().putExtra("platform", "WX").putExtra("openId", wechat));
        idle();
        assertEquals("the same account: kept, nothing asked", wechat, openId());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A different account makes handleIntent answer 3303 and hold it as the launch account;
        // the positive button then calls switchUser(true), which logs it in and notifies login
        // again.
        controller.newIntent(new Intent().putExtra("platform", "QQ").putExtra("openId", "launch-id"));
        idle();
        click(AlertDialog.BUTTON_POSITIVE);

        assertEquals("launch-id", openId());
        assertTrue(lastScript(), lastScript().contains("\"openId\":\"launch-id\""));
    }

    @Test
    public void payResultsReachThePlayer() {
        loadPage();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        // The object registered as YSDKBridge is the activity itself, so calling it stands for a
        // call from the page.
        EntryActivity page = (EntryActivity) shadowOf(activity.webView).getJavascriptInterface("YSDKBridge");

        // While logged in, recharge answers with payState 1, which PayRet documents as cancelled
        // by the player.
        page.recharge("6");
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());

        // A fresh PayRet has ret 0 and payState 0, the paid outcome.
        PayRet paid = new PayRet();
        activity.ysdkCallback.OnPayNotify(paid);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买成功"));
        assertEquals("checkBuyMoney()", lastScript());

        // With nobody logged in, recharge answers ret 1 with FLAG_NOT_LOGGED_IN.
        YSDKApi.logout();
        page.recharge("6");
        idle();
        assertEquals("登录态过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue("login choice offered again", choice.isShowing());
    }

    @Test
    public void platformNoticesReachThePlayer() {
        loadPage();
        click(AlertDialog.BUTTON_POSITIVE);
        AntiAddictRet limit = new AntiAddictRet();
        limit.ruleFamily = "xg_work_noplay";
        limit.type = AntiAddictRet.TYPE_LOGOUT;
        limit.content = "今日游戏时间已用完";

        // The listeners are public statics on YSDKApi, so the test plays the rules server. Because
        // type is TYPE_LOGOUT, confirming the dialog is expected to clear the account.
        YSDKApi.antiAddictListener.onTimeLimitNotify(limit);
        idle();
        assertEquals(limit.content, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, openId());

        YSDKApi.windowCloseListener.onWindowClose();
        idle();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashReportLogsTheDatedExtraMessage() throws InterruptedException {
        // The uncaught exception reaches the default handler installed by setBuglyListener, which
        // logs under tag YSDK before passing the exception on.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crash.start();
        crash.join();

        String log = ShadowLog.getLogsForTag("YSDK").get(0).msg;
        assertTrue(log, log.matches("crash report: new Upload extra crashing message for bugly on "
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d, extra data: 0 bytes"));
    }
}
