/*
 * Base for DoraemonKit tool entries that let a tester type a new value into a popup. On click it
 * reads the current value from getWayNum and shows it as the EditText hint in a focusable,
 * full-width popup. When the button is pressed, it passes the trimmed text to setWayNum, but only
 * if that text is non-empty and differs from the current value.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import org.cocos2dx.javascript.DeviceUtils;

public abstract class AbstractSetWayNumKit extends AbstractKit {
    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // getWayNum is called once per click, before the popup is built, so the comparison below
        // uses this snapshot.
        String way = getWayNum();
        PopupWindow mPopWindow = new PopupWindow(activity);
        LinearLayout mLl = new LinearLayout(activity);
        mLl.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The height is converted from 800 dp through DeviceUtils.dp2px.
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(800));
        mLl.setPadding(0,100,0,100);
        mLl.setLayoutParams(llp);
        mLl.setBackgroundColor(0xccffffff);
        mLl.setOrientation(LinearLayout.VERTICAL);

        EditText editText = new EditText(activity);
        editText.setHint(way);
        editText.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(true);

        Button btnOne = new Button(activity);
        btnOne.setText("应用方案");
        btnOne.setOnClickListener(v -> {
            try {
                String num = editText.getText().toString().trim();
                // For example, with a current value of "" and input " 1 ", setWayNum receives "1".
                // Input equal to the current value, or blank input, does nothing.
                if (!StringUtils.equals(way, num) && StringUtils.isNotEmpty(num)) {
                    setWayNum(num, activity);
                }
            } catch (Exception e) {
                // An exception from setWayNum shows this toast; the popup itself is not dismissed
                // here.
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });

        btnOne.setGravity(Gravity.CENTER_HORIZONTAL);

        mLl.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLl.addView(btnOne, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopWindow.setContentView(mLl);
        //设置宽度
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获取焦点
        mPopWindow.setFocusable(true);
        //设置半透明
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        //显示面板
        mPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        return false;
    }

    /**
     * 获取当前方案号
     */
    protected abstract String getWayNum();

    /**
     * 设置方案号
     */
    protected abstract void setWayNum(String way, Activity activity);
}
