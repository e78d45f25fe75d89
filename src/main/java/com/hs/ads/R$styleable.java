/*
 * Groups R$attr identifiers into arrays, one per custom view, each with companion int constants
 * giving every attribute's position. An array name plus an index constant picks out one attribute,
 * so array order and index values must stay in step.
 */
package com.hs.ads;

public final class R$styleable {
  public static final int[] RectFrame = new int[] { 2130969462 };
  
  public static final int RectFrame_rect_radio = 0;
  
  /**
   * RoundFrameLayout, hs_CircularCoverView and hs_TextProgress are declared without an initializer
   * and filled by the static block. RectFrame and hs_RatingBar are set inline. Both forms run
   * during class initialization, so all five arrays are set before outside code can read them.
   */
  public static final int[] RoundFrameLayout;
  
  public static final int RoundFrameLayout_bottomLeftRadius = 0;
  
  public static final int RoundFrameLayout_bottomRightRadius = 1;
  
  /**
   * RoundFrameLayout_radius is 2, and RoundFrameLayout[2] is 2130969456, the same number as
   * R$attr.radius.
   */
  public static final int RoundFrameLayout_radius = 2;
  
  public static final int RoundFrameLayout_topLeftRadius = 3;
  
  public static final int RoundFrameLayout_topRightRadius = 4;
  
  public static final int[] hs_CircularCoverView;
  
  public static final int hs_CircularCoverView_cover_color = 0;
  
  public static final int hs_CircularCoverView_left_bottom_radius = 1;
  
  public static final int hs_CircularCoverView_left_top_radius = 2;
  
  public static final int hs_CircularCoverView_right_bottom_radius = 3;
  
  public static final int hs_CircularCoverView_right_top_radius = 4;
  
  /**
   * hs_RatingBar has six entries for the indices 0 to 5. hs_RatingBar_starSize, 5, selects
   * 2130969566, which equals R$attr.starSize.
   */
  public static final int[] hs_RatingBar = new int[] { 2130969323, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566 };
  
  public static final int hs_RatingBar_maxScore = 0;
  
  public static final int hs_RatingBar_starCount = 1;
  
  public static final int hs_RatingBar_starDistance = 2;
  
  public static final int hs_RatingBar_starEmpty = 3;
  
  public static final int hs_RatingBar_starFill = 4;
  
  public static final int hs_RatingBar_starSize = 5;
  
  public static final int[] hs_TextProgress;
  
  /**
   * hs_TextProgress indices run from 0 to 13 over a fourteen-element array. Index 13,
   * xfermode_default_color, selects 2130969804, equal to R$attr.xfermode_default_color.
   */
  public static final int hs_TextProgress_button_default_color = 0;
  
  public static final int hs_TextProgress_normal_finish_progress = 1;
  
  public static final int hs_TextProgress_normal_progress = 2;
  
  public static final int hs_TextProgress_showProTx = 3;
  
  public static final int hs_TextProgress_text = 4;
  
  public static final int hs_TextProgress_textSize = 5;
  
  public static final int hs_TextProgress_text_bold = 6;
  
  public static final int hs_TextProgress_text_default_color = 7;
  
  public static final int hs_TextProgress_text_margin_bottom = 8;
  
  public static final int hs_TextProgress_text_margin_left = 9;
  
  public static final int hs_TextProgress_text_margin_right = 10;
  
  public static final int hs_TextProgress_text_margin_top = 11;
  
  public static final int hs_TextProgress_text_max_length = 12;
  
  public static final int hs_TextProgress_xfermode_default_color = 13;
  
  static {
    RoundFrameLayout = new int[] { 2130968706, 2130968708, 2130969456, 2130969749, 2130969750 };
    hs_CircularCoverView = new int[] { 2130968895, 2130969230, 2130969231, 2130969475, 2130969476 };
    hs_TextProgress = new int[] { 2130968738, 2130969381, 2130969382, 2130969514, 2130969644, 2130969695, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969804 };
  }

  /**
   * The private constructor stops instances from being created.
   */
  private R$styleable() {}
}
