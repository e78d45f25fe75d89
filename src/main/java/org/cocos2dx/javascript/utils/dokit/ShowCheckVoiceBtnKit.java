/*
 * Debug-panel entry that, when clicked, initialises MusicMonitorManager with the current activity
 * and shows a short toast reporting three checks. They are whether music is active, the manager's
 * Android 8 check for other apps' audio, and AdqUtils' do-not-disturb check. The class also
 * defines a dp-to-pixel helper and private styling helpers for a button and a text view.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.cocos2dx.javascript.utils.AdqUtils;

public class ShowCheckVoiceBtnKit extends AbstractKit {

    /**
     * dp -> px
     */
    public static int dp2px(float dp) {
        // Uses the system display density and adds 0.5 before truncating so the result rounds to
        // the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_check_music_play_btn;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    /**
     * Gives the button a bold, white, centred label and a blue background that darkens while
     * pressed.
     */
    private void setBtnStyle(Button btn){
        btn.setText("关闭并复制信息");
        btn.setTypeface(null, Typeface.BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.WHITE);

        // 使用 StateListDrawable 实现点击效果的变化
        int normalColor = Color.parseColor("#2196F3");
        int pressedColor = Color.parseColor("#1976D2");

        StateListDrawable stateDrawable = new StateListDrawable();

        // 添加按下状态的图形
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        // 添加默认（未按下）状态的图形
        stateDrawable.addState(new int[]{}, new ColorDrawable(normalColor));

        btn.setBackgroundDrawable(stateDrawable);
    }

    private void setTextViewStyle(TextView infoTv){
        // 10 dp converted to pixels once and used for all four sides.
        int padding = dp2px(10);
        infoTv.setTextIsSelectable(true);
        infoTv.setEnabled(true);
        infoTv.setFocusable(true);
        // 设置padding
        infoTv.setPadding(padding, padding, padding, padding);

        // 设置文本颜色和背景颜色
        infoTv.setTextColor(Color.parseColor("#333333")); // 深灰色文本
        infoTv.setBackgroundColor(Color.parseColor("#E3F2FD")); // 淡蓝色背景
    }

    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        // Initialised with the clicking activity on every click, before the three queries in the
        // toast read from it.
        MusicMonitorManager.getInstance().init(activity);
        Toast.makeText(activity, "检测音频：isPlay="+
                MusicMonitorManager.getInstance().isMusicActive()+", isOtherPlay="
                +MusicMonitorManager.getInstance().isOtherMusicActiveForAndroid8()+", 勿扰="+ AdqUtils.isDNDMode(activity), Toast.LENGTH_SHORT).show();

        // Returns false instead of the base-class click result.
        return false;
    }
}
