/*
 * A full-width, focusable popup that inflates a layout with two buttons and forwards their clicks
 * to a single registered listener. The constructor inflates and wires the view before configuring
 * the window, so the content view already exists when setContentView runs. A touch released above
 * the inner layout's top edge dismisses the popup.
 */
package org.cocos2dx.javascript.business.testmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldetec.juggle.R;

public class AdTestCustomPopupWindow extends PopupWindow implements View.OnClickListener {
    private  View mPopView;
    private OnItemClickListener mListener;

    public AdTestCustomPopupWindow(Context context) {
        super(context);
        init(context);
        setPopupWindow();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.ad_test_custom_popup_window, null);
        mPopView.findViewById(R.id.ad_test_destroy).setOnClickListener(this);
        mPopView.findViewById(R.id.ad_test_destroy_two).setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(this.mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置背景色为0为透明，也可以对设置背景样式，实现圆角效果

        // 点击弹出布局上方区域时关闭窗口
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured within mPopView. If the layout starts at top=120, a release
                // at y=30 dismisses the popup. Returning true consumes every touch on the root
                // view.
                int height = mPopView.findViewById(R.id.ad_test_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Button clicks are dropped until setOnItemClickListener has been called.
        if(mListener != null){
            mListener.setOnItemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }
}
