/*
 * Binds drawable resource names to int identifiers. Values rise in declaration order but with
 * gaps, for instance from 2131230879 at bg_endcard_default_image04 to 2131231165 at
 * hs_ad_bottom_title_icon_bg.
 */
package com.hs.ads;

public final class R$drawable {
  public static final int bg_default_image01 = 2131230872;
  
  public static final int bg_default_image02 = 2131230873;
  
  public static final int bg_default_image03 = 2131230874;
  
  public static final int bg_default_image04 = 2131230875;
  
  public static final int bg_endcard_default_image01 = 2131230876;
  
  public static final int bg_endcard_default_image02 = 2131230877;
  
  public static final int bg_endcard_default_image03 = 2131230878;
  
  public static final int bg_endcard_default_image04 = 2131230879;
  
  public static final int hs_ad_bottom_title_icon_bg = 2131231165;
  
  public static final int hs_ad_top_skip_bg = 2131231166;
  
  public static final int hs_double_end_card_bg = 2131231177;
  
  public static final int hs_embedded_mj_middle_endcard_img = 2131231178;
  
  public static final int hs_embedded_mj_third_endcard_img = 2131231179;
  
  public static final int hs_embedded_sd_middle_endcard_img = 2131231180;
  
  public static final int hs_embedded_sd_third_endcard_img = 2131231181;
  
  /**
   * Where a _new variant exists, it takes the value one above its base. For example,
   * hs_end_card_btn_bg is 2131231183 and hs_end_card_btn_bg_new is 2131231184. The link is only by
   * name, so each constant must be referenced directly rather than computed by adding one.
   */
  public static final int hs_end_card_big_image_button = 2131231182;
  
  public static final int hs_end_card_btn_bg = 2131231183;
  
  public static final int hs_end_card_btn_bg_new = 2131231184;
  
  public static final int hs_endcard_default_img = 2131231185;
  
  public static final int hs_full_screen_video_sound_selector = 2131231186;
  
  public static final int hs_media_view_loading_progress = 2131231193;
  
  public static final int hs_playable_sound_selector = 2131231194;
  
  public static final int hs_popup_bg = 2131231195;
  
  public static final int hs_progress_bar_bg = 2131231196;
  
  public static final int hs_progress_bar_white_circle_v20 = 2131231197;
  
  /**
   * hs_sound_turn_off and hs_sound_turn_on are adjacent at 2131231198 and 2131231199. They are
   * separate from icon_playable_mute (2131231304) and icon_playable_unmute (2131231307).
   */
  public static final int hs_sound_turn_off = 2131231198;
  
  public static final int hs_sound_turn_on = 2131231199;
  
  public static final int hs_vast_double_end_card_btn_bg = 2131231200;
  
  public static final int hs_video_bottom_viewmore_btn_bg = 2131231201;
  
  public static final int hs_video_bottom_viewmore_btn_bg_new = 2131231202;
  
  public static final int hs_viewmore_btn_bg = 2131231203;
  
  public static final int ic_control_btn_close = 2131231278;
  
  public static final int ic_control_btn_next_record = 2131231279;
  
  public static final int ic_control_btn_two_arrows = 2131231280;
  
  public static final int ic_popwindow_text_right_arrow = 2131231290;
  
  /**
   * icon_ad_close (2131231296) and icon_ad_close_new (2131231297) are distinct keys, so picking
   * the wrong one selects the other resource without any error.
   */
  public static final int icon_ad_close = 2131231296;
  
  public static final int icon_ad_close_new = 2131231297;
  
  public static final int icon_btm_extra_bg = 2131231298;
  
  public static final int icon_close_img = 2131231299;
  
  public static final int icon_common_bg = 2131231300;
  
  public static final int icon_cta_icon_bg = 2131231301;
  
  public static final int icon_left_reward_text_bg = 2131231302;
  
  public static final int icon_playable_countdown = 2131231303;
  
  public static final int icon_playable_mute = 2131231304;
  
  public static final int icon_playable_skip = 2131231305;
  
  public static final int icon_playable_skip_new = 2131231306;
  
  public static final int icon_playable_unmute = 2131231307;
  
  public static final int icon_skip_img = 2131231308;
  
  public static final int icon_skip_img_new = 2131231309;

  /**
   * The private constructor stops instances from being created.
   */
  private R$drawable() {}
}
