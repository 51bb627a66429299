/*
 * Plays a scripted session against EntryActivity. After launch and page load it reads the system
 * property "play", a comma-separated list of steps, and plays each one. A step is one of "flag=N",
 * "wake=platform/openId", "pay=amount", "limit=ruleFamily/type/content", "close" or "crash"; any
 * other text is the label of a button to click in the latest alert dialog. After each step, show
 * prints the visible texts, new toasts and any changed script sent to the page, and saves a
 * screenshot. The fields step, toasts and script carry counts and the last script between calls to
 * show.
 */
package com.tencent.tmgp.kwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Objects;

/** The start command (see README): as Android's stand-in host, it passes on each step only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private EntryActivity activity;
    private int step;
    private int toasts;
    private String script;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class);
        activity = controller.setup().get();
        show("launched");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "page");
        show("page loaded");
        // An unset property splits to a single empty step, which matches no branch but is still
        // shown.
        for (String play : System.getProperty("play", "").split(",")) {
            // The limit of 2 keeps any later "=" inside the arguments; a step without "=" leaves
            // the whole step in words[0].
            String[] words = play.split("=", 2);
            // Arguments split on "/", so a limit's content ends at its first slash.
            String[] args = words[words.length - 1].split("/");
            if (words[0].equals("flag")) {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = Integer.parseInt(args[0]);
                activity.ysdkCallback.OnLoginNotify(ret);
            } else if (words[0].equals("wake")) {
                controller.newIntent(new Intent().putExtra("platform", args[0]).putExtra("openId", args[1]));
            } else if (words[0].equals("pay")) {
                ((EntryActivity) shadowOf(activity.webView).getJavascriptInterface("YSDKBridge")).recharge(args[0]);
            } else if (words[0].equals("limit")) {
                AntiAddictRet ret = new AntiAddictRet();
                ret.ruleFamily = args[0];
                ret.type = Integer.parseInt(args[1]);
                ret.title = "健康游戏提示";
                ret.content = args[2];
                YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
            } else if (play.equals("close")) {
                YSDKApi.windowCloseListener.onWindowClose();
            } else if (play.equals("crash")) {
                Thread crash = new Thread(() -> {
                    throw new IllegalStateException("crash");
                });
                crash.start();
                crash.join();
            } else if (!play.isEmpty()) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Only a label equal to the positive button's text clicks it; any other label
                // clicks the negative one, so "QQ登录" picks positive and "微信登录" negative.
                int button = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().equals(play)
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
                dialog.getButton(button).performClick();
            }
            show(play);
        }
    }

    private void show(String what) throws Exception {
        // Idling first lets the step's posted work finish before anything is printed or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + step + ": " + what);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The qualifiers give 360 x 640 dp at xhdpi, which is 720 x 1280 px, the design size, so
        // both zoom factors are 1.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // The set drops repeated entries for a dialog shown more than once, so each is drawn once,
        // in the order it was first shown.
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            View view = dialog.getWindow().getDecorView();
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(view);
                canvas.save();
                // Each showing dialog is drawn at the left edge, centred vertically over the
                // activity.
                canvas.translate(0, (decor.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Only the latest toast's text can be read, so several toasts in one step all print that
        // text.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        String last = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // Objects.equals copes with the null before any script, and a script only prints when it
        // has changed.
        if (!Objects.equals(script, last)) {
            System.out.println("to the page: " + (script = last));
        }
        // The file number is the step count before the increment, starting at 0.
        try (FileOutputStream out = new FileOutputStream("target/start-" + step++ + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the texts shown; the blinking animation is stopped so that a screenshot shows them. */
    private static void printTexts(View view) {
        view.clearAnimation();
        // isShown skips views that are hidden themselves or sit under a hidden parent; empty texts
        // are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // Recurses depth first in child order; a view that is not a ViewGroup ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
