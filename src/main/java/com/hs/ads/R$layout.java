/*
 * Holds int identifiers for layout resources. The values form one unbroken run from 2131558649 to
 * 2131558674, one per field in declaration order.
 */
package com.hs.ads;

public final class R$layout {
  public static final int hs_ad_close_layout = 2131558649;
  
  public static final int hs_ad_close_layout_new = 2131558650;
  
  public static final int hs_adx_full_screen_big_image_end_layout = 2131558651;
  
  public static final int hs_adx_full_screen_cta_end_layout = 2131558652;
  
  public static final int hs_adx_multi_section_layout = 2131558653;
  
  public static final int hs_base_media_view_layout = 2131558654;
  
  public static final int hs_bottom_ad_extra_bg_layout = 2131558655;
  
  public static final int hs_full_activity_layout = 2131558656;
  
  public static final int hs_full_clickable_area_pct = 2131558657;
  
  public static final int hs_full_double_endcard_layout = 2131558658;
  
  public static final int hs_full_screen_adx_cta_layout = 2131558659;
  
  public static final int hs_full_screen_big_image_end_layout = 2131558660;
  
  public static final int hs_full_screen_bottom_layout = 2131558661;
  
  public static final int hs_full_screen_cta_end_layout = 2131558662;
  
  public static final int hs_full_screen_image_layout = 2131558663;
  
  public static final int hs_full_screen_layout = 2131558664;
  
  public static final int hs_full_screen_normal_cta_end_layout = 2131558665;
  
  public static final int hs_full_screen_vast_video = 2131558666;
  
  public static final int hs_full_screen_webview_banner_layout = 2131558667;
  
  /**
   * hs_full_skip_remain_close_layout and hs_full_skip_remain_close_layout2 are separate layouts
   * with the keys 2131558668 and 2131558669, so the suffix 2 selects a different resource.
   */
  public static final int hs_full_skip_remain_close_layout = 2131558668;
  
  public static final int hs_full_skip_remain_close_layout2 = 2131558669;
  
  public static final int hs_mraid_game_layout = 2131558670;
  
  public static final int hs_mraid_playable_view_layout = 2131558671;
  
  public static final int hs_multi_section_layout = 2131558672;
  
  public static final int hs_multi_video_full_screen_layout = 2131558673;
  
  public static final int hs_popup_install_tips = 2131558674;

  /**
   * The private constructor prevents instantiation.
   */
  private R$layout() {}
}
