/*
 * Checks how ControlImageUtil.bindControlButton lays out a control ImageView from its
 * AdxControlButtonData. A "Close" button of size 20 at top-right gets 20 dp width and height, an
 * ALIGN_PARENT_RIGHT rule and no padding. An unknown type of size 30 is placed at the left with 9
 * dp of left padding and 3 dp of top padding. buttonInLayout gives the view a RelativeLayout
 * parent, so its params can be cast to RelativeLayout.LayoutParams.
 */
package com.hs.adx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.hs.adx.hella.internal.AdxControlButtonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlImageUtilTest {

    private ImageView buttonInLayout() {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout parent = new RelativeLayout(context);
        ImageView button = new ImageView(context);
        // Starts from 1 x 1 params, so the asserted sizes can only come from the binding.
        parent.addView(button, new RelativeLayout.LayoutParams(1, 1));
        return button;
    }

    @Test
    public void controlButtonTakesSizeTypeAndPositionFromItsData() throws Exception {
        ImageView button = buttonInLayout();
        // Padding of 5 px is set first to show that binding a Close button resets it to 0.
        button.setPadding(5, 5, 5, 5);
        AdxControlButtonData data = new AdxControlButtonData(
                new JSONObject("{\"type\":\"Close\",\"size\":20,\"position\":\"top-right\"}"));

        ControlImageUtil.bindControlButton(button, data);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(ScreenUtils.dpToPx(20), lp.width);
        assertEquals(ScreenUtils.dpToPx(20), lp.height);
        // getRule returns 0 for a rule that is not set, so a nonzero value means the button is
        // aligned to the right.
        assertNotEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(0, button.getPaddingLeft());
    }

    @Test
    public void unknownTypeShowsPaddedSkipImageAtTheLeft() throws Exception {
        ImageView button = buttonInLayout();
        AdxControlButtonData data = new AdxControlButtonData(new JSONObject("{\"type\":\"Other\",\"size\":30}"));

        ControlImageUtil.bindControlButton(button, data);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertNotEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        // The padded image for an unknown type: 9 dp at the left and 3 dp at the top, with the
        // button aligned to the parent's left.
        assertEquals(ScreenUtils.dpToPx(9), button.getPaddingLeft());
        assertEquals(ScreenUtils.dpToPx(3), button.getPaddingTop());
    }
}
