package com.tencent.tmgp.kwx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tools.ConstVar;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: the game's web page with the loading overlay over it until the page has loaded, and
 * the YSDK sign-in and payment that YSDKCallback reports back to.
 */
public class EntryActivity extends Activity {

    /** The screen size, in px, that dimens.xml is written for. */
    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    WebView webView;
    YSDKCallback ysdkCallback;
    /** QQ or WeChat login, offered while no account is logged in. */
    private AlertDialog loginDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen size over design size, per axis: a 1080 x 1920 px screen gives 1.5 and 1.5. They
        // are set before the loading view below is built, as ConstVar requires.
        ConstVar.xZoom = metrics.widthPixels / DESIGN_WIDTH;
        ConstVar.yZoom = metrics.heightPixels / DESIGN_HEIGHT;

        final FrameLayout root = new FrameLayout(this);
        final GameLoadingView loadingView = new GameLoadingView(this, getString(R.string.app_name));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this activity as YSDKBridge. Only methods marked @JavascriptInterface,
        // here recharge, can be called from it.
        webView.addJavascriptInterface(this, "YSDKBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The overlay goes as soon as the page is there. Then an account that is still
                // logged in is used; otherwise the login choice is offered.
                root.removeView(loadingView);
                UserLoginRet ret = new UserLoginRet();
                YSDKApi.getLoginRecord(ret);
                // flag 0 means an account is logged in already, so its info is fetched without
                // asking.
                if (ret.flag == 0) {
                    letUserLogin();
                } else {
                    // loginDialog is built below, before loadUrl, so it exists by the time the
                    // page has finished.
                    loginDialog.show();
                }
            }
        });
        // The overlay is added after the web view, so it draws on top of it.
        root.addView(webView);
        root.addView(loadingView);
        setContentView(root);

        // Listeners go in before handleIntent below, since the wakeup result comes back through
        // the user listener.
        ysdkCallback = new YSDKCallback(this);
        YSDKApi.setUserListener(ysdkCallback);
        YSDKApi.setUserRelationListener(ysdkCallback);
        YSDKApi.setBuglyListener(ysdkCallback);
        YSDKApi.setAntiAddictListener(ysdkCallback);
        YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);

        loginDialog = new AlertDialog.Builder(this)
                .setTitle("请选择登录方式")
                .setCancelable(false)
                .setPositiveButton("QQ登录", (dialog, which) -> login("QQ"))
                .setNegativeButton("微信登录", (dialog, which) -> login("WX"))
                .create();
        webView.loadUrl(getString(R.string.game_url));
        // This handles the intent that started the activity; later ones arrive in onNewIntent.
        YSDKApi.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    private void login(String platform) {
        // Kept in a field so closeProgressDialog can dismiss it.
        progressDialog = ProgressDialog.show(this, null, "正在登录...");
        YSDKApi.login(platform);
    }

    public void closeProgressDialog() {
        // There is nothing to close before the first login call.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToastTips(String tips) {
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    /** Asks for the logged-in account's info, which YSDKCallback.OnRelationNotify hands on. */
    public void letUserLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        YSDKApi.queryUserInfo(ret.platform);
    }

    public void letUserLogout() {
        // After logging out the player has to pick a platform again; the dialog cannot be
        // cancelled.
        YSDKApi.logout();
        loginDialog.show();
    }

    /** The game was launched with another account than the logged-in one: keep or switch. */
    public void showDiffLogin() {
        new AlertDialog.Builder(this)
                .setMessage("游戏启动的账号与当前登录的账号不同，是否切换到启动的账号？")
                .setCancelable(false)
                .setPositiveButton("切换账号", (dialog, which) -> YSDKApi.switchUser(true))
                .setNegativeButton("保留当前账号", (dialog, which) -> YSDKApi.switchUser(false))
                .show();
    }

    /** Calls the page's onYSDKLogin with {platform, openId, person: {the person's fields}}. */
    public void sendYSDKLoginInfoToJS(UserLoginRet ret, PersonInfo person) {
        // Linked maps keep insertion order, so the JSON reads platform, openId, person in that
        // order. Fields left null reach the page as null.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("nickName", person.nickName);
        fields.put("openId", person.openId);
        fields.put("userId", person.userId);
        fields.put("gender", person.gender);
        fields.put("pictureSmall", person.pictureSmall);
        fields.put("pictureMiddle", person.pictureMiddle);
        fields.put("pictureLarge", person.pictureLarge);
        fields.put("province", person.province);
        fields.put("city", person.city);
        fields.put("country", person.country);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("platform", ret.platform);
        info.put("openId", ret.openId);
        info.put("person", new JSONObject(fields));
        // The page has to define onYSDKLogin as a global function; the call's result is not used.
        webView.evaluateJavascript("onYSDKLogin(" + new JSONObject(info) + ")", null);
    }

    /** The game page asks to buy, as YSDKBridge.recharge(amount); YSDKCallback gets the result. */
    @JavascriptInterface
    public void recharge(String amount) {
        // Bridge calls arrive on a WebView thread, not the UI thread, so the SDK call is moved
        // onto the UI thread. amount is passed on as the page sent it, e.g. "6".
        runOnUiThread(() -> YSDKApi.recharge(amount, ysdkCallback));
    }

    /** Asks the game page to fetch the purchase result again. */
    public void checkBuyMoney() {
        webView.evaluateJavascript("checkBuyMoney()", null);
    }

    /** Shows an anti-addiction instruction; confirming one that ends play logs the player out. */
    public void executeInstruction(AntiAddictRet ret) {
        new AlertDialog.Builder(this)
                .setTitle(ret.title)
                .setMessage(ret.content)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Other types only close the dialog, and play goes on.
                    if (ret.type == AntiAddictRet.TYPE_LOGOUT) {
                        letUserLogout();
                    }
                })
                .show();
    }
}
