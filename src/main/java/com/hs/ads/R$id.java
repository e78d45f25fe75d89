/*
 * Assigns int identifiers to view ids. Values increase in declaration order, with gaps between
 * groups such as 2131361873 to 2131361990.
 */
package com.hs.ads;

public final class R$id {
  /**
   * ad_bottom_lin and ad_bottom_lin_new are 2131361867 and 2131361868. The same one-apart pairing
   * holds for iv_skip, iv_close, iv_bottom_icon, tp_end_btn, sov_skip_off, tv_end_title and
   * view_more_bottom_btn with their _new partners, but only the names link them.
   */
  public static final int ad_bottom_lin = 2131361867;
  
  public static final int ad_bottom_lin_new = 2131361868;
  
  public static final int ad_bottom_view = 2131361869;
  
  public static final int ad_container = 2131361870;
  
  public static final int ad_extra_info_txt = 2131361873;
  
  public static final int bottom_root_rela = 2131361990;
  
  public static final int double_end_btn = 2131362096;
  
  public static final int double_end_card_bg = 2131362097;
  
  public static final int double_end_icon = 2131362098;
  
  public static final int double_end_title = 2131362099;
  
  public static final int endCard_iv_close = 2131362117;
  
  public static final int end_card_frame = 2131362119;
  
  public static final int fl_cover = 2131362189;
  
  public static final int fl_end_card = 2131362190;
  
  public static final int fl_end_icon_frame_new = 2131362191;
  
  public static final int fl_foreground = 2131362192;
  
  /**
   * fl_new_bottom_view (2131362194) and fl_old_bottom_view (2131362196) are interleaved with
   * fl_new_end_card (2131362195) and fl_old_end_card (2131362197). Neighbouring numbers here do
   * not mean the same group.
   */
  public static final int fl_new_bottom_view = 2131362194;
  
  public static final int fl_new_end_card = 2131362195;
  
  public static final int fl_old_bottom_view = 2131362196;
  
  public static final int fl_old_end_card = 2131362197;
  
  public static final int fr_controller = 2131362201;
  
  public static final int framelayout_webview = 2131362203;
  
  /**
   * This hs_bottom_ad_extra_bg_layout is 2131362227, while R$layout has a field of the same name
   * worth 2131558655. The two are different kinds of key and cannot stand in for each other.
   */
  public static final int hs_bottom_ad_extra_bg_layout = 2131362227;
  
  public static final int iv_bottom_icon = 2131362523;
  
  public static final int iv_bottom_icon_new = 2131362524;
  
  public static final int iv_close = 2131362525;
  
  public static final int iv_close_new = 2131362526;
  
  public static final int iv_end_icon = 2131362527;
  
  public static final int iv_end_icon_frame = 2131362528;
  
  public static final int iv_end_icon_new = 2131362529;
  
  public static final int iv_skip = 2131362533;
  
  public static final int iv_skip_new = 2131362534;
  
  public static final int iv_tp_end_btn_bg = 2131362535;
  
  public static final int iv_volume = 2131362536;
  
  public static final int lav_lottie_view = 2131362541;
  
  public static final int layout = 2131362542;
  
  public static final int ll_pop_window_bg = 2131362559;
  
  public static final int loading_progress = 2131362560;
  
  /**
   * marid_play_view must be used exactly as spelled. It is a different id from mraid_web_view and
   * mraid_webview.
   */
  public static final int marid_play_view = 2131362563;
  
  public static final int middle_big_image_cta_frame = 2131362776;
  
  public static final int middle_big_image_frame = 2131362777;
  
  /**
   * mraid_web_view (2131362795) and mraid_webview (2131362796) differ only by an underscore yet
   * are separate ids, so a lookup with the wrong one targets a different view.
   */
  public static final int mraid_web_view = 2131362795;
  
  public static final int mraid_webview = 2131362796;
  
  public static final int old_end_card_line = 2131362852;
  
  /**
   * The playable_ ids from playable_countdown_frame to playable_volume_unmute_img run without
   * gaps, 2131362871 to 2131362879.
   */
  public static final int playable_countdown_frame = 2131362871;
  
  public static final int playable_countdown_img = 2131362872;
  
  public static final int playable_countdown_text = 2131362873;
  
  public static final int playable_game_view = 2131362874;
  
  public static final int playable_iv_close = 2131362875;
  
  public static final int playable_iv_skip = 2131362876;
  
  public static final int playable_volume_frame = 2131362877;
  
  public static final int playable_volume_mute_img = 2131362878;
  
  public static final int playable_volume_unmute_img = 2131362879;
  
  public static final int progress_container_frame = 2131362917;
  
  public static final int reward_left_text = 2131362929;
  
  public static final int rl_end_card_bottom_btn = 2131362936;
  
  public static final int rl_playable_skip_btn = 2131362937;
  
  public static final int rl_top_block_touch_view = 2131362938;
  
  public static final int rl_top_controller = 2131362939;
  
  public static final int root = 2131362940;
  
  public static final int root_rela = 2131362941;
  
  public static final int skip_end_card_img = 2131362994;
  
  public static final int skip_relative_layout = 2131362995;
  
  public static final int skip_remain_lin = 2131362996;
  
  public static final int sov_skip_off = 2131363003;
  
  public static final int sov_skip_off_new = 2131363004;
  
  public static final int super_video_layout = 2131363038;
  
  public static final int texture = 2131363077;
  
  public static final int top_margin = 2131363096;
  
  public static final int tp_end_btn = 2131363098;
  
  public static final int tp_end_btn_new = 2131363099;
  
  public static final int triangle_view = 2131363108;
  
  public static final int tv_ad = 2131363110;
  
  public static final int tv_end_message = 2131363114;
  
  public static final int tv_end_title = 2131363115;
  
  public static final int tv_end_title_new = 2131363116;
  
  public static final int tv_install = 2131363118;
  
  public static final int tv_skip_or_reward_got = 2131363123;
  
  public static final int video_ad_container = 2131363138;
  
  public static final int video_progress = 2131363140;
  
  public static final int view_more_bottom_btn = 2131363141;
  
  public static final int view_more_bottom_btn_new = 2131363142;
  
  public static final int view_top_block_touch = 2131363146;
  
  public static final int webview_frame = 2131363153;

  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private R$id() {}
}
