/*
 * Builds a loading overlay from the loading_view layout: it inflates the layout, sets the startup
 * caption, and resizes and moves the logo, footer logo and preload image. Each size and margin
 * comes from a dimension resource scaled by ConstVar's per-axis zoom factors. The caption is then
 * given a looping fade. All of this runs once, from the constructor, before the inflated tree is
 * added as this frame's child.
 */
package com.tencent.tmgp.kwx;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.ConstVar;

public class GameLoadingView extends FrameLayout {

    private View loadingView;
    private ImageView imgLogo;
    private ImageView imgLogofoot;
    private ImageView imgPreLoadView;
    private TextView textLoad;

    public GameLoadingView(Context context, String loadStr) {

        super(context);

        createView(context,loadStr);
    }

    private void createView(Context context, String loadStr) {
        Resources resources = getResources();
        // With a null root the inflated tree's own root params are dropped, so it gets this
        // FrameLayout's defaults when added below. The children keep their layout params, and the
        // casts that follow need each of those views to sit directly inside a RelativeLayout.
        loadingView = View.inflate(context,R.layout.loading_view,null);
        imgLogo = loadingView.findViewById(R.id.ld_logo);
        imgLogofoot = loadingView.findViewById(R.id.ld_logofoot);
        imgPreLoadView = loadingView.findViewById(R.id.ld_preload);
        textLoad = loadingView.findViewById(R.id.textLoad);
        // The caption is "正在启动" + loadStr + "..."; string concatenation turns a null loadStr into
        // the text "null".
        textLoad.setText("正在启动"+loadStr+"...");


        // These four locals are reused for each image and reassigned in full before each use.
        int margintop, marginleft, width, height;

        RelativeLayout.LayoutParams logoParams;
        logoParams = (RelativeLayout.LayoutParams) imgLogo.getLayoutParams();
        // getDimension already returns pixels, which are then scaled and truncated: a 50.0px value
        // with a zoom of 0.75 gives 37.5, stored as 37. Vertical values use yZoom and horizontal
        // ones xZoom, so unequal factors stretch the layout.
        margintop = (int) (resources.getDimension(R.dimen.logo_top) * ConstVar.yZoom);
        marginleft = (int) (resources.getDimension(R.dimen.logo_left) * ConstVar.xZoom);
        width = (int) (resources.getDimension(R.dimen.logo_width) * ConstVar.xZoom);
        height = (int) (resources.getDimension(R.dimen.logo_height) * ConstVar.yZoom);
        // The params object is changed in place before the view is attached, so the new size
        // applies at the first layout pass without a requestLayout call.
        logoParams.width=width;
        logoParams.height=height;
        // The right and bottom margins are set to zero, replacing any values from the layout file.
        logoParams.setMargins(marginleft, margintop, 0, 0);

        RelativeLayout.LayoutParams logoFootParams;
        logoFootParams = (RelativeLayout.LayoutParams) imgLogofoot.getLayoutParams();
        margintop = (int) (resources.getDimension(R.dimen.logofoot_top) * ConstVar.yZoom);
        marginleft = (int) (resources.getDimension(R.dimen.logofoot_left) * ConstVar.xZoom);
        width = (int) (resources.getDimension(R.dimen.logofoot_width) * ConstVar.xZoom);
        height = (int) (resources.getDimension(R.dimen.logofoot_height) * ConstVar.yZoom);
        logoFootParams.width=width;
        logoFootParams.height=height;
        logoFootParams.setMargins(marginleft, margintop, 0, 0);

        RelativeLayout.LayoutParams preloadParams;
        preloadParams = (RelativeLayout.LayoutParams) imgPreLoadView.getLayoutParams();
        margintop = (int) (resources.getDimension(R.dimen.preload_top) * ConstVar.yZoom);
        marginleft = (int) (resources.getDimension(R.dimen.preload_left) * ConstVar.xZoom);
        width = (int) (resources.getDimension(R.dimen.preload_width) * ConstVar.xZoom);
        height = (int) (resources.getDimension(R.dimen.preload_height) * ConstVar.yZoom);
        preloadParams.width=width;
        preloadParams.height=height;
        preloadParams.setMargins(marginleft, margintop, 0, 0);

        RelativeLayout.LayoutParams textParams;
        textParams = (RelativeLayout.LayoutParams) textLoad.getLayoutParams();
        margintop = (int) (resources.getDimension(R.dimen.textload_top) * ConstVar.yZoom);
        // Only the top margin is set for the caption; its size stays as the layout declares, and
        // its left and right margins become zero.
        textParams.setMargins(0, margintop, 0, 0);

        // The caption fades from opaque to transparent over 1250 ms. With REVERSE and INFINITE it
        // fades back in again, a full pulse of 2.5 s that never stops.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1250);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // setAnimation leaves the start time unset, so the fade begins on the first frame the
        // caption is drawn.
        textLoad.setAnimation(alphaAnimation);

        addView(loadingView);
    }

    public void onProgress(float progress) {
    }
    public void onGameZipUpdateProgress(float progress) {

    }
    public void onGameZipUpdateSuccess() {

    }
    public void onGameZipUpdateError() {

    }
}
