/*
 * Shows a full-screen fill ad whose picture and texts depend on the TCNum value in MMKV and on
 * network state, and logs show, click, close and back events. initViews reads the intent extras
 * and lets one of two layout resolvers set createId, theme, networkState and crushingNum. It logs
 * the show event only after that, so getEventParams sees those values. Every exit calls
 * AppActivity.resetFillAdStatus with the intent's fillAdMethods and fillAdParameter before the
 * activity finishes.
 */
package org.cocos2dx.javascript.fillad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.cocos2dx.javascript.R;

import org.cocos2dx.javascript.AppActivity;

public class FillAdActivity extends Activity {
    ImageView bgImageView;
    ImageView closeButton;
    TextView bottomButton;
    TextView crushAdsText;
    TextView descriptionText;

    /**
     * The layout resolvers set createId, theme and networkState; when TCNum matches neither
     * resolver, these keep their defaults of null and 0.
     */
    String createId;
    int crushingNum;
    String theme;
    int networkState;
    String sceneId;

    String fillAdMethods ;
    String fillAdParameter;



    /**
     * Builds a fresh builder from the current field values on each call, so a click area added by
     * one handler never leaks into another event. The show count is sent only when networkState
     * equals the has-net constant. The simple layout never loads crushingNum, so an online showing
     * there sends 0.
     */
    private EventParamBuilder getEventParams(){
        EventParamBuilder params = new EventParamBuilder();
        params.putString("hs_ssp_type","hs_ssp_type_insert");
        params.putString("hs_ssp_create_id",createId);
        params.putString("hs_ssp_scene_id",sceneId);
        params.putString("hs_ssp_theme",theme);
        params.putInt("hs_ssp_network_state",networkState);
        if (networkState == SspConstants.HsSspNetworkState.HS_SSP_NETWORK_STATE_HAS_NET){
            params.putInt("hs_ssp_show_num",crushingNum);
        }
        return params;
    }




    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enterImmersiveMode();
        setContentView(R.layout.fill_ad_layout);

        initViews();


    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
    }



    private void initViews() {
        // Initialize UI components
        bgImageView = findViewById(R.id.bgImageView);
        closeButton = findViewById(R.id.closeText);
        bottomButton = findViewById(R.id.actionButton);
        crushAdsText =  findViewById(R.id.crushAdsText);
        descriptionText = findViewById(R.id.descriptionText);


        fillAdMethods = getIntent().getStringExtra("fillAdMethods");
        fillAdParameter=getIntent().getStringExtra("fillAdParameter");
        sceneId = getIntent().getStringExtra("sceneId");
        // TC03 selects the simple layout and TC01 the crush layout. Any other value, including the
        // empty default, keeps fill_ad_bg_6 and runs no resolver.
        String tcNum = ConfigManager.getInstance().getMmkv().getString("TCNum","");
         int backgroundResId = R.mipmap.fill_ad_bg_6;
         if ("TC03".equals(tcNum)){
            backgroundResId = resolveSimpleLayout();
        }else if ("TC01".equals(tcNum)){

             backgroundResId = resolveCrushLayout();
        }

        // initViews runs on every onCreate, so recreating the activity advances the crush counters
        // again and logs another show.
        GlDataManager.thinking.eventTracking("hs_ssp_show_success",getEventParams().build());
        bgImageView.setBackgroundResource(backgroundResId);

        // Set click listeners
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close, background and bottom-button taps all reset the fill-ad status, log an
                // event and finish with RESULT_OK. They differ only in the event: close logs
                // hs_ssp_closed, and the other two log hs_ssp_click with their own click area.
                AppActivity.resetFillAdStatus(fillAdMethods,fillAdParameter);
                GlDataManager.thinking.eventTracking("hs_ssp_closed",getEventParams().putString("hs_ssp_click_area","closeBtn").build());
                finishFromAd();
            }
        });


        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivity.resetFillAdStatus(fillAdMethods,fillAdParameter);
                GlDataManager.thinking.eventTracking("hs_ssp_click",getEventParams().putString("hs_ssp_click_area","bgImg").build());
                finishFromAd();
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppActivity.resetFillAdStatus(fillAdMethods,fillAdParameter);
                GlDataManager.thinking.eventTracking("hs_ssp_click",getEventParams().putString("hs_ssp_click_area","bottomBtn").build());
                finishFromAd();
            }
        });
    }

      private void finishFromAd() {


        // The launching activity gets RESULT_OK for tap exits; a back press sets no result, so it
        // arrives as RESULT_CANCELED.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }


    /**
     * Online, the stored crush count goes up by one and its parity picks one of two designs: a
     * stored 4 becomes 5, 5 % 2 is 1, giving fill_ad_bg_1 and createId 10001. Offline, the no-net
     * count cycles through three pictures: a stored 2 gives (2 + 1) % 3 = 0, so fill_ad_bg_5 and
     * 10005, and 3 is saved. Each counter changes only in its own branch.
     */
    private int resolveCrushLayout() {
        this.crushingNum = ConfigManager.getInstance().getMmkv().getInt("key_crushing_num",0);
        int empty_net_num = ConfigManager.getInstance().getMmkv().getInt("key_noNet_num",0);
        boolean netState=isNetworkAvailable();
        int backgroundResId;
        if (netState){
            this.crushingNum = crushingNum+1;
            int crushingNumInLoop= crushingNum%2;
            String btnTxt;
            String descriptText;

          if (crushingNumInLoop == 1){
              backgroundResId = R.mipmap.fill_ad_bg_1;
              createId = "10001";
               btnTxt = "Keep Going";
               descriptText =   "Luck time!\n Excel in your game, keep your cool.\n BlockBlast is here, \ncrushing ads for you.\n Stay in the zone and ad-free!";


          }else{
              backgroundResId = R.mipmap.fill_ad_bg_2;
              createId = "10002";
              btnTxt = "Play Uninterrupted";
              descriptText =  "Luck time! Ads bugging you? \nBlockBlast to the rescue!\n We've KO'd an ad today.\n Keep your head in the game!";
          }


            // The saved count keeps growing past 99 and only the label is capped, so a count of
            // 120 shows Crush Ads:99.
            ConfigManager.getInstance().getMmkv().putInt("key_crushing_num",crushingNum);
            int display_crush = crushingNum;
            String txt;
            if (display_crush <= 99){
                txt = "Crush Ads:" + display_crush;
            } else {
                txt = "Crush Ads:99";
            }


            bottomButton.setText(btnTxt);
            descriptionText.setText(descriptText);
            crushAdsText.setText(txt);


            crushAdsText.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            theme="luck01";
            networkState=SspConstants.HsSspNetworkState.HS_SSP_NETWORK_STATE_HAS_NET;

        }else{
            int tcInLoop  =  (empty_net_num+1) % 3;

            if (tcInLoop==1){
                backgroundResId = R.mipmap.fill_ad_bg_3;
                createId = "10003";
            }else if(tcInLoop==2){
                backgroundResId = R.mipmap.fill_ad_bg_4;
                createId = "10004";
            }else{
                backgroundResId = R.mipmap.fill_ad_bg_5;
                createId = "10005";
            }

            // Offline, the texts and the bottom button are hidden, leaving the close control and
            // the background as the only tap targets.
            crushAdsText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
            ConfigManager.getInstance().getMmkv().putInt("key_noNet_num",empty_net_num+1);
            networkState=SspConstants.HsSspNetworkState.HS_SSP_NETWORK_STATE_NO_NET;
            theme ="luck02";
        }


        return backgroundResId;
    }

    /**
     * Always uses fill_ad_bg_6 and createId 10006; only networkState depends on connectivity, and
     * no counter changes.
     */
    private int resolveSimpleLayout(){
        boolean netState=isNetworkAvailable();
        int backgroundResId = R.mipmap.fill_ad_bg_6;

         networkState = netState?SspConstants.HsSspNetworkState.HS_SSP_NETWORK_STATE_HAS_NET:SspConstants.HsSspNetworkState.HS_SSP_NETWORK_STATE_NO_NET;
        theme ="luck03";
        createId = "10006";

        return backgroundResId;
    }



    protected void enterImmersiveMode() {
        // call first before setContentView
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(uiOption);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch to DetectTouchUtils before normal dispatch; that call does not change
        // what dispatch returns.
        DetectTouchUtils.activityOnTouch("org.coco2dx",ev);
        return super.dispatchTouchEvent(ev);
    }




    /**
     * Returns false when the connectivity service is missing or there is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         if (connMgr == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isAvailable());
    }



    @Override
    public void onBackPressed() {
        // Back resets the status and logs hs_ssp_back before super.onBackPressed finishes the
        // activity without setting a result.
        AppActivity.resetFillAdStatus(fillAdMethods,fillAdParameter);
          GlDataManager.thinking.eventTracking("hs_ssp_back",getEventParams().build());
        super.onBackPressed();
    }
}
