/*
 * Builds the end card shown after the video finishes, choosing between two layouts from the ad
 * data. bindViews fills the chosen layout with icon, title, description and button text and wires
 * every tappable piece to the inherited listener with a label naming the piece. In the older
 * layout, when closeImmediate is set, the close image is hidden and a skip image appears at once
 * or after the close delay. Tapping skip swaps the text card for a DoubleEndCardView and shows the
 * close image again. Fields set in bindViews are read later by the skip and double-card steps, so
 * bindViews must run first.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.ClickableAreaUtil;
import com.hs.adx.utils.ClickStateUtil;
import com.hs.adx.utils.ControlImageUtil;
import com.hs.adx.utils.ButtonStyleUtil;
import com.hs.adx.utils.PlayableUtils;

import java.util.Timer;
import java.util.TimerTask;

import com.hs.adx.helper.HsImageLoader;

/***
 * 视频播放器播放完视频后，内部加载的原生CTA广告页面
 */
public class EndCardCtaView extends BaseEndCardView {
    /**
     * Container of the older card's text block; it is hidden when the double end card replaces it.
     */
    private LinearLayout oldEndCardLine;
    /**
     * Host for the double end card; it is looked up only on the closeImmediate path, so it stays
     * null otherwise.
     */
    private FrameLayout doubleEndCardBg;
    private ImageView skipImageView;
    /**
     * Delay in milliseconds before the skip image appears.
     */
    private long skipDelay;

    public EndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public EndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The playable check on adData picks the newer layout; it is called twice in bindViews and
     * must give the same answer both times, or neither branch is filled.
     */
    private boolean isNewStyle(){
        return PlayableUtils.isPlayableInfo(adData);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_screen_normal_cta_end_layout;
    }

    @Override
    protected void bindViews() {
        FrameLayout oldEndCard = rootView.findViewById(R.id.fl_old_end_card);
        FrameLayout newEndCard = rootView.findViewById(R.id.fl_new_end_card);

        FrameLayout iconFrame = rootView.findViewById(R.id.iv_end_icon_frame);
        ImageView icon = rootView.findViewById(R.id.iv_end_icon);
        TextView title = rootView.findViewById(R.id.tv_end_title);
        TextView text = rootView.findViewById(R.id.tv_end_message);
        Button button = rootView.findViewById(R.id.tp_end_btn);
        closeImage = rootView.findViewById(R.id.iv_close);
        oldEndCardLine = rootView.findViewById(R.id.old_end_card_line);

        // 根据 adData 决定显示哪个布局
        if (isNewStyle()) {
            oldEndCard.setVisibility(View.GONE);
            newEndCard.setVisibility(View.VISIBLE);
        } else {
            oldEndCard.setVisibility(View.VISIBLE);
            newEndCard.setVisibility(View.GONE);
        }
        //老版
        if(!isNewStyle()){
            if (closeImmediate) {
                closeImage.setVisibility(View.GONE);
                // The close delay is treated as seconds: a value of 3 becomes 3000 ms for the
                // timer. A value of 0 shows the skip image at once instead of scheduling anything.
                skipDelay = adData.getCloseDelay() * 1000L;
                skipImageView = rootView.findViewById(R.id.skip_end_card_img);
                doubleEndCardBg = rootView.findViewById(R.id.double_end_card_bg);
                if (skipDelay == 0) {
                    showSkipButton();
                }else {
                    // The task runs on the timer's own thread, which is why CtaSkipTimerTask posts
                    // back to the main looper before touching the view.
                    Timer skipTimer = new ShadowTimer("\u200bcom.hs.adx.video.view.EndCardCtaView");
                    skipTimer.schedule(new CtaSkipTimerTask(), skipDelay);
                }
                //点击跳过按钮后播放双端卡
                skipImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDoubleEndCard();
                    }
                });
            }

            String iconUrl = null;
            String titleStr = null;
            String textStr = null;
            String buttonStr = null;

            // With useButtonImage the texts come from the playable end-card fields; if
            // getPlayable() is null all four stay null, so the icon, title and description are
            // hidden and the button keeps its layout text.
            if (useButtonImage){
                if (adData.getPlayable() != null){
                    iconUrl = adData.getPlayable().getEndcardIcon();
                    titleStr = adData.getPlayable().getEndcardTitle();
                    textStr = adData.getPlayable().getEndcardDesc();
                    buttonStr = adData.getPlayable().getEndcardBtnTxt();
                }
            }else {
                iconUrl = adData.getIconUrl();
                titleStr = adData.getTitle();
                textStr = adData.getDescription();
                buttonStr = adData.getButton();
            }

            if (!TextUtils.isEmpty(iconUrl)){
                // The image loads asynchronously, so the icon frame's visibility is decided in the
                // callback: it is shown only when loading succeeds and hidden on failure.
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, icon, 0, 50, new HsImageLoader.OnLoadedListener() {
                    @Override
                    public void onImageLoadResult(boolean success) {
                        if (success){
                            iconFrame.setVisibility(View.VISIBLE);
                        }else {
                            iconFrame.setVisibility(View.GONE);
                        }
                    }
                });
                iconFrame.setOnClickListener(new LabeledClickListener("icon"));
            }else {
                iconFrame.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(titleStr)){
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
                title.setOnClickListener(new LabeledClickListener("main_title"));
            }else {
                title.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(textStr)){
                text.setText(textStr);
                text.setOnClickListener(new LabeledClickListener("sub_title"));
            }else {
                // Unlike the title, the description is never set VISIBLE here, so it keeps
                // whatever visibility the layout gives it.
                text.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(buttonStr)){
                button.setText(buttonStr);
            }
            // The button always reports clicks, even when buttonStr is empty and the layout's own
            // text remains.
            button.setOnClickListener(new LabeledClickListener("button"));


            // setOnClickListener replaces any earlier listener, so these calls keep the same
            // labels. They also attach the icon listener when iconUrl was empty and the frame is
            // hidden.
            if (adData != null && !adData.isFullscreenClick()){
                // icon区域点击上报
                iconFrame.setOnClickListener(new LabeledClickListener("icon"));
                title.setOnClickListener(new LabeledClickListener("main_title"));
                text.setOnClickListener(new LabeledClickListener("sub_title"));
            }
        }else {
            //新版老版本之外的版本
            FrameLayout newIconFrame = rootView.findViewById(R.id.fl_end_icon_frame_new);
            ImageView newIcon = rootView.findViewById(R.id.iv_end_icon_new);
            TextView newTitle = rootView.findViewById(R.id.tv_end_title_new);
            Button newButton = rootView.findViewById(R.id.tp_end_btn_new);
            // The close control in the newer layout is a separate view; the playable's
            // control-button data restyles it only when both the view and that data exist.
            secondCloseImage = rootView.findViewById(R.id.iv_close_new);
            PlayableData playableData = adData.getPlayable();
            if (playableData != null && secondCloseImage != null ){
                AdxControlButtonData endcardControlBtn = playableData.getEndcardControlBtn();
                if (endcardControlBtn != null) {
                    ControlImageUtil.bindControlButton(secondCloseImage, endcardControlBtn);
                }

            }

            String newIconUrl = null;
            String newTitleStr = null;
            String newButtonStr = null;

            // This mirrors the older branch but reads no description, because the newer layout has
            // no message view.
            if (useButtonImage){
                if (adData.getPlayable() != null){
                    newIconUrl = adData.getPlayable().getEndcardIcon();
                    newTitleStr = adData.getPlayable().getEndcardTitle();
                    newButtonStr = adData.getPlayable().getEndcardBtnTxt();
                }
            }else {
                newIconUrl = adData.getIconUrl();
                newTitleStr = adData.getTitle();
                newButtonStr = adData.getButton();
            }

            if (!TextUtils.isEmpty(newIconUrl)){
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), newIconUrl, newIcon, 0, 50, new HsImageLoader.OnLoadedListener() {
                    @Override
                    public void onImageLoadResult(boolean success) {
                        // The callback may run after binding, so it checks the frame for null
                        // before setting visibility rather than assuming the view exists.
                        if (newIconFrame != null) {
                            newIconFrame.setVisibility(success ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }else {
                if(newIconFrame != null){
                    newIconFrame.setVisibility(View.GONE);
                }
            }


            if(!TextUtils.isEmpty(newTitleStr)){
                newTitle.setVisibility(View.VISIBLE);
                newTitle.setText(newTitleStr);
            }else {
                newTitle.setVisibility(View.GONE);
            }


            if(newButton != null){
                if(!TextUtils.isEmpty(newButtonStr)){
                    newButton.setText(newButtonStr);
                }
                // Button styling comes from the playable's end-card CTA image info; without
                // playable data the button keeps its layout style.
                if(playableData != null){
                    AdImageInfo endCardCtaArea = playableData.getEndcardCta();
                    ButtonStyleUtil.applyButtonStyle(getContext(),newButton,endCardCtaArea,26);
                }
                newButton.setOnClickListener(new LabeledClickListener("button"));
            }

            if(newIconFrame != null){
                newIconFrame.setOnClickListener(new LabeledClickListener("icon"));
                newIcon.setOnClickListener(new LabeledClickListener("icon"));
            }

            // 标题可点击
            if (newTitle != null){
                newTitle.setOnClickListener(new LabeledClickListener("main_title"));
            }

            // 根据 adData 调整图标与标题
            ClickStateUtil.applyAdClickState(newIcon, newTitle, adData);

            // 设置顶部区域的点击事件
            ClickableAreaUtil.bindTopBlockTouchAd(rootView,adData,"END_CARD",this::onTopBlockClick);

        }

    }

    /**
     * Top-block taps are reported with an empty label, unlike the labelled element clicks.
     */
    private void onTopBlockClick(View v) {
        AdxLogger.logDebug("EndCardCtaView","#topBlockTouchView click");
        // 整块区域点击，触发点击
        if (listener != null) {
            listener.onAdClick("");
        }
    }

    /**
     * Called from the skip image's click. It hides skip and restores close, then places a
     * DoubleEndCardView in doubleEndCardBg. That happens only when both oldEndCardLine and
     * doubleEndCardBg were found. Any exception, such as getVideo() returning null, is logged and
     * the current card stays as it is.
     */
    private void showDoubleEndCard(){
        try {
            if(skipImageView != null){
                skipImageView.setVisibility(View.GONE);
            }
            if(closeImage != null){
                closeImage.setVisibility(View.VISIBLE);
            }
            DoubleEndCardView doubleEndCardView = new DoubleEndCardView(getContext());
            // Clicks inside the double card are reported under the label double_endCard_button.
            doubleEndCardView.bindData(adData.isFullscreenClick(), adData.getVideo().getDoubleEndcard(),new DoubleEndCardView.AdClickListener() {
                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick("double_endCard_button");
                    }

                }
            });
            if(oldEndCardLine != null){
                oldEndCardLine.setVisibility(View.GONE);
                if(doubleEndCardBg != null){
                    doubleEndCardBg.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    doubleEndCardBg.addView(doubleEndCardView,layoutParams);
                }
            }
        }catch (Exception e){
            AdxLogger.logWarning("EndCardCtaView", "showDoubleEndCardAndHideCurrentView exception="+e.getMessage());
        }
    }

    /**
     * Forwards each click to the listener with a fixed label such as "icon", "main_title",
     * "sub_title" or "button", so the receiver can tell which element was tapped. Nothing is
     * reported if the listener is null.
     */
    class LabeledClickListener implements View.OnClickListener{
        private String label;

        public LabeledClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onAdClick(label);
            }
        }
    }

    class CtaSkipTimerTask extends TimerTask {
        @Override
        public void run() {
            // Views may only be changed on the main thread, so the timer thread hands the work to
            // a main-looper Handler.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                    showSkipButton();
            });
        }
    }

    /**
     * The null check covers the case where the timer fires after the skip image was never looked
     * up.
     */
    private void showSkipButton() {
        if (skipImageView != null) {
            skipImageView.setVisibility(View.VISIBLE);
        }
    }
}
