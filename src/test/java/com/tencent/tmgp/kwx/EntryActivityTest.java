package com.tencent.tmgp.kwx;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.ConstVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void startShowsTheLoadingOverlayScaledToTheScreen() {
        EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);

        TextView text = activity.findViewById(R.id.textLoad);
        assertEquals("正在启动游戏...", text.getText().toString());
        // The default screen is 320 x 470 px against the 720 x 1280 px design.
        assertEquals(320 / 720f, ConstVar.xZoom, 1e-6);
        assertEquals(470 / 1280f, ConstVar.yZoom, 1e-6);
        RelativeLayout.LayoutParams logo =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.ld_logo).getLayoutParams();
        assertEquals((int) (400 * ConstVar.xZoom), logo.width);
        assertEquals((int) (240 * ConstVar.yZoom), logo.height);
        assertEquals((int) (160 * ConstVar.xZoom), logo.leftMargin);
        assertEquals((int) (200 * ConstVar.yZoom), logo.topMargin);
        assertEquals(0, logo.rightMargin);
    }
}
