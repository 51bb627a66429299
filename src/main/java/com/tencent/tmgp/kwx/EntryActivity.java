package com.tencent.tmgp.kwx;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tools.ConstVar;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ConstVar.xZoom = metrics.widthPixels / DESIGN_WIDTH;
        ConstVar.yZoom = metrics.heightPixels / DESIGN_HEIGHT;

        final FrameLayout root = new FrameLayout(this);
        final GameLoadingView loadingView = new GameLoadingView(this, getString(R.string.app_name));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                root.removeView(loadingView);
            }
        });
        root.addView(webView);
        root.addView(loadingView);
        setContentView(root);

        ysdkCallback = new YSDKCallback(this);
        YSDKApi.setUserListener(ysdkCallback);
        YSDKApi.setUserRelationListener(ysdkCallback);
        YSDKApi.setBuglyListener(ysdkCallback);
        YSDKApi.setAntiAddictListener(ysdkCallback);
        YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);

        webView.loadUrl(getString(R.string.game_url));
    }

    public void closeProgressDialog() {
    }

    public void showToastTips(String tips) {
    }

    public void letUserLogin() {
    }

    public void letUserLogout() {
    }

    public void showDiffLogin() {
    }

    public void sendYSDKLoginInfoToJS(UserLoginRet ret, PersonInfo person) {
    }

    public void checkBuyMoney() {
    }

    public void executeInstruction(AntiAddictRet ret) {
    }
}
