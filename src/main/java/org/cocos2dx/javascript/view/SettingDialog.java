/*
 * Builds the more-settings dialog. It fills the texts, shows a privacy entry only when a privacy
 * switch is on, wires the feedback, terms, privacy-policy, share and about entries to activities
 * or intents, and lays out the social buttons. onCreate first reloads the static share flags from
 * the config store and settles officialType, and only then calls setupButtons, which reads them to
 * decide whether the official button and the single share button appear. Social button clicks pass
 * through a shared debounce in onClick and go to SocialMediaHelper by type code. SocialMediaHelper
 * in turn reads officialType, shareType and closeShareIconSingle from this class.
 */
package org.cocos2dx.javascript.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.abtest.PrivacyPreferenceHelper;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import settings.SettingText;
import settings.SettingTextProvider;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JfeedbackActivity;
import org.cocos2dx.javascript.model.push.PushManager;

import org.cocos2dx.javascript.R;

public class SettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Static so SocialMediaHelper can read them. Both are reloaded from the config store on each
     * onCreate, and while closeShareSetting is true the official button stays hidden.
     */
    public static boolean closeShareSetting = false;
    public static boolean closeShareIconSingle = false;
    /**
     * -1 means not yet chosen. Once set it lasts for the process, and SocialMediaHelper also reads
     * it to build the official link. Values 1 to 5 show an official button; 0 shows none.
     */
    public static int officialType = -1;
    /**
     * At -1 the single share button stays hidden. setupButtons handles 1 to 6, and 6 reuses the
     * official type's image.
     */
    public static int shareType = -1;

    /**
     * Wall-clock time of the last accepted social click. It starts at 0, so the first click always
     * passes the debounce.
     */
    private long lastClickTime = 0;

    private Button facebookButton;
    private Button youtubeButton;
    private Button twitterButton;
    private Button tiktokButton;
    private Button discordButton;
    private Button officialButton;

    private Context context;

    private SettingText appInfo;
    private SettingText shareTextProvider;

    public SettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupButtons because setupButtons branches on these flags. A missing key
        // counts as false, so sharing is shown by default.
        closeShareSetting = AdConfigStore.getInstance().getMmkv().getBoolean("is_close_setting_share", false);
        closeShareIconSingle = AdConfigStore.getInstance().getMmkv().getBoolean("is_close_setting_share_icon_single", false);
        // Must run before setupButtons so that officialType is no longer -1 when the official
        // button is decided.
        initOfficialType();
        setContentView(R.layout.setting_dialog_layout);
        TextView textTop = findViewById(R.id.title);
        TextView adwayVersion = findViewById(R.id.tv_advway_version);
        TextView textOne = findViewById(R.id.item_one);
        TextView textTwo = findViewById(R.id.item_two);
        TextView textThree = findViewById(R.id.item_three);
        TextView textFour = findViewById(R.id.item_four);
        TextView textFive = findViewById(R.id.item_five);
        TextView textBottom = findViewById(R.id.tv_designer);
        View closeTip = findViewById(R.id.close_tip);
        appInfo = SettingTextProvider.getSettingText();
        textTop.setText(appInfo.getTitle());
        // Joins the provider's version label and the installed version name with a colon.
        adwayVersion.setText(appInfo.getVersion() + ":" + DeviceInfo.getAppVersionName(context));
        textOne.setText(appInfo.getFirstItem());
        textTwo.setText(appInfo.getSecondItem());
        textThree.setText(appInfo.getThirdItem());
        textFour.setText(appInfo.getFourthItem());
        textFive.setText(appInfo.getFifthItem());
        textBottom.setText(AppActivity.adwaynum + "v" + DeviceInfo.getAppVersionName(context));
        View umpPrivacyButton = findViewById(R.id.tv_setting_ump_privacy);
        // Type one wins when both switches are on and gets the consent screen; otherwise the
        // do-not-sell screen is used. Each branch logs a view event with its category before
        // wiring the click.
        if (PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeTwo() ||
                PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeOne()) {
            if (PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeOne()) {
                umpPrivacyButton.setVisibility(View.VISIBLE);
                GlDataManager.thinking.eventTracking(
                        "s_privacy_action",
                        new EventParamBuilder()
                                .putString("page_type", "privacy_preference")
                                .putString("category", "UMP")
                                .build()
                );
                umpPrivacyButton.setOnClickListener(SettingDialog::openUmpPrivacy);
            } else {
                umpPrivacyButton.setVisibility(View.VISIBLE);
                GlDataManager.thinking.eventTracking(
                        "s_privacy_action",
                        new EventParamBuilder()
                                .putString("page_type", "privacy_preference")
                                .putString("category", "do_not_sell")
                                .build()
                );
                umpPrivacyButton.setOnClickListener(SettingDialog::openDoNotSellPrivacy);
            }
        } else {
            // With neither switch on, the entry is removed from the layout entirely.
            umpPrivacyButton.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback, terms and privacy entries open the same activity and differ only
                // in the type extra. An exception from starting it is not caught here.
                Intent intent = new Intent(context, JfeedbackActivity.class);
                intent.putExtra("type", "contactUs");
                startContextActivity(context, intent);
                GlDataManager.thinking.eventTracking("ui_setting_moresetting_contactus", null);
                // The banner is closed before the dialog goes away; the terms and privacy handlers
                // use the same order.
                AppActivity.closeBanner();
                dismiss();
            }
        });
        findViewById(R.id.share_with_fri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything, dismiss included, sits inside the try. A failed chooser therefore
                // leaves the dialog open and the error goes to the push result tracker.
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "https://samplegame-link.example/share");
                    startContextActivity(context, Intent.createChooser(shareIntent, "Share"));
                    GlDataManager.thinking.eventTracking("s_share_show",null);
                    GlDataManager.thinking.eventTracking("ui_setting_moresetting_sharefriends", null);
                    dismiss();
                }catch (Exception e){
                    PushManager.trackPushResult("other_error2",e.getMessage());
                }
            }
        });
        findViewById(R.id.tv_imprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JfeedbackActivity.class);
                intent.putExtra("type", "terms");
                startContextActivity(context, intent);
                GlDataManager.thinking.eventTracking("ui_setting_moresetting_termsofservice", null);
                AppActivity.closeBanner();
                dismiss();
            }
        });
        findViewById(R.id.tv_data_protection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JfeedbackActivity.class);
                intent.putExtra("type", "privacy");
                startContextActivity(context, intent);
                GlDataManager.thinking.eventTracking("ui_setting_moresetting_privacypolicy", null);
                AppActivity.closeBanner();
                dismiss();
            }
        });
        findViewById(R.id.aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // A failure to open the link is ignored; the event is still logged and the dialog
                // still dismissed.
                try {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://studio-site.example/?utm_source=samplegame_app&utm_medium=referral&utm_campaign=visitwebsite"));
                    startContextActivity(context, intent);
                } catch (Exception exception) {
                }
                GlDataManager.thinking.eventTracking("ui_setting_moresetting_aboutus", null);
                dismiss();
            }
        });
        // Runs last because it looks up views in the layout set above.
        setupButtons();
    }

    private void setupButtons() {
        try {
            // The five fixed social buttons all use this dialog as their click listener, and
            // onClick tells them apart by view id.
            twitterButton = findViewById(R.id.btn_twitter);
            twitterButton.setOnClickListener(this);
            youtubeButton = findViewById(R.id.btn_youtube);
            youtubeButton.setOnClickListener(this);
            tiktokButton = findViewById(R.id.btn_tiktok);
            tiktokButton.setOnClickListener(this);
            facebookButton = findViewById(R.id.btn_facebook);
            facebookButton.setOnClickListener(this);
            discordButton = findViewById(R.id.btn_discord);
            discordButton.setOnClickListener(this);
            // The official button appears only when sharing is not closed and officialType is 1 to
            // 5. For example, officialType 0 from the random pick leaves it hidden.
            if (!closeShareSetting) {
                if (officialType > 0) {
                    OfficialType officialTypeValue = OfficialType.fromInt(officialType);
                    if (officialTypeValue == null) {
                        // An officialType with no matching constant, such as 6, ends setup here,
                        // so the single share button is skipped too.
                        return;
                    }
                    officialButton = findViewById(R.id.btn_off);
                    officialButton.setBackgroundResource(officialTypeValue.getImageResId());
                    officialButton.setVisibility(View.VISIBLE);
                    officialButton.setOnClickListener(this);
                }
            }
            // The single share button is set up from here on. The closed flag or a negative
            // shareType leaves the first button group as it is.
            if (closeShareIconSingle) {
                return;
            }
            if (shareType < 0){
                return;
            }

            // Share type 6 borrows the official image, so it needs an active official type. For
            // example, closeShareSetting true or officialType 0 ends setup here.
            if (shareType == 6) {
                if (closeShareSetting || officialType < 1){
                    return;
                }

            }
            shareTextProvider = SettingTextProvider.getShareText();
            // The second group replaces the first: the grouped social buttons are hidden and the
            // row with one share button and a caption is shown.
            LinearLayout g1 = findViewById(R.id.ll_share_social_g1);
            g1.setVisibility(View.GONE);
            LinearLayout g2 = findViewById(R.id.ll_share_social_g2);
            g2.setVisibility(View.VISIBLE);
            Button imageSharing = findViewById(R.id.btn_sharing);
            imageSharing.setOnClickListener(this);
            // Types 1 to 5 each have a fixed image. A shareType above 6 keeps the layout's default
            // background but still reaches the caption below.
            if (shareType == 1) {
                imageSharing.setBackgroundResource(R.drawable.share_type1_start);
            } else if (shareType == 2) {
                imageSharing.setBackgroundResource(R.drawable.share_type2_start);
            } else if (shareType == 3) {
                imageSharing.setBackgroundResource(R.drawable.share_type3_start);
            } else if (shareType == 4) {
                imageSharing.setBackgroundResource(R.drawable.share_type4_start);
            } else if (shareType == 5) {
                imageSharing.setBackgroundResource(R.drawable.share_type5_start);
            } else if (shareType==6){
                OfficialType officialTypeValue = OfficialType.fromInt(officialType);
                if (officialTypeValue == null) {
                    return;
                }
                imageSharing.setBackgroundResource(officialTypeValue.getImageResId());
            }
            TextView shareWords = findViewById(R.id.tv_share_words_label);
            // Captions are zero-based, so shareType 3 reads caption index 2.
            shareWords.setText(shareTextProvider.getShareWords(shareType - 1));
        }catch (Exception e){
            // Any failure is reported as an open failure, and buttons already set up stay as they
            // are.
            SocialMediaHelper.trackOpenFailure("open_failure_setting", e.toString());
        }
    }

    /**
     * Bound as the click handler only when privacy switch type one is on. It logs the click, then
     * shows the consent screen through AppActivity.
     */
    private static void openUmpPrivacy(View view) {
        GlDataManager.thinking.eventTracking(
                "s_privacy_action",
                new EventParamBuilder()
                        .putString("action_type", "click_privacy")
                        .putString("category", "UMP")
                        .build()
        );
        AppActivity.showUMP();
    }

    /**
     * The do-not-sell counterpart of openUmpPrivacy, bound when only switch type two is on.
     */
    private static void openDoNotSellPrivacy(View view) {
        GlDataManager.thinking.eventTracking(
                "s_privacy_action",
                new EventParamBuilder()
                        .putString("action_type", "click_privacy")
                        .putString("category", "do_not_sell")
                        .build()
        );
        AppActivity.showDoNotSell();
    }

    // Picks the official type once and keeps it in the config store.
    private void initOfficialType() {
        try {
            // Already chosen in this process, so the stored value is not read again.
            if (officialType != -1){
                return;
            }

            int type = AdConfigStore.getInstance()
                    .getIntConfig("share_official_type", -1);

            // With no stored value, this picks 0 to 5 from uptime and stores it so the same choice
            // holds on later launches. For example, uptime 1000003 ms gives 1000003 % 6 = 1, which
            // is TYPE_ONE. A remainder of 0 is stored too and means no official button.
            if (type == -1) {
                type = (int) (SystemClock.elapsedRealtime() % 6);
                AdConfigStore.getInstance().putInt("share_official_type", type);
            }

            // Reached only without an exception. If the store throws, officialType stays -1 and
            // the next onCreate tries again.
            officialType = type;
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to the brand-safety touch detector, with a fixed package tag, before
        // normal dispatch.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed only cancels a cancelable dialog, so the extra dismiss closes it
        // either way.
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stretched to the full screen each time the dialog starts, overriding the theme's size.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ignore clicks that come within 1.5 s of the previous one.
        if (System.currentTimeMillis() - lastClickTime < 1500) {
            return;
        }
        // Updated only for accepted clicks, so during a burst of taps the 1.5 s window keeps
        // counting from the first one.
        lastClickTime = System.currentTimeMillis();
        // Codes passed on are YouTube 1, X 2, Facebook 3, TikTok 4, Discord 5 and official 6. The
        // share button forwards shareType, so it reuses these same routes.
        switch (id) {
            case R.id.btn_twitter:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "2");
                break;
            case R.id.btn_facebook:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "3");
                break;
            case R.id.btn_youtube:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "1");
                break;
            case R.id.btn_tiktok:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "4");
                break;
            case R.id.btn_discord:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "5");
                break;
            case R.id.btn_off:
                SocialMediaHelper.openSocialMedia(AppActivity.app, "6");
                break;
            case R.id.btn_sharing:
                SocialMediaHelper.openSocialMedia(AppActivity.app, String.valueOf(shareType));
                break;
            default:
                break;
        }
        // Every accepted click closes the dialog, even one with an unknown id. A debounced click
        // returns earlier and leaves the dialog open.
        dismiss();
    }

    /**
     * Logs the call, lets the brand-safety utility inspect the intent, then starts it on the given
     * context. A null intent does nothing, and exceptions from startActivity reach the caller.
     */
    private static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }

}
