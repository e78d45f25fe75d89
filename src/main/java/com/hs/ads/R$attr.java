/*
 * Holds int constants naming custom view attributes, one per field, so other code can refer to
 * each attribute by name instead of by a raw number.
 */
package com.hs.ads;

public final class R$attr {
  /**
   * Several of these numbers recur verbatim in the R$styleable arrays: bottomLeftRadius,
   * 2130968706, is element 0 of RoundFrameLayout, and rect_radio, 2130969462, is the only element
   * of RectFrame. A value changed here without the same change there breaks the index lookups that
   * depend on it.
   */
  public static final int bottomLeftRadius = 2130968706;
  public static final int bottomRightRadius = 2130968708;
  public static final int button_default_color = 2130968738;
  public static final int cover_color = 2130968895;
  public static final int left_bottom_radius = 2130969230;
  public static final int left_top_radius = 2130969231;
  public static final int maxScore = 2130969323;
  public static final int normal_finish_progress = 2130969381;
  public static final int normal_progress = 2130969382;
  public static final int radius = 2130969456;
  public static final int rect_radio = 2130969462;
  public static final int right_bottom_radius = 2130969475;
  public static final int right_top_radius = 2130969476;
  public static final int showProTx = 2130969514;
  public static final int starCount = 2130969562;
  public static final int starDistance = 2130969563;
  public static final int starEmpty = 2130969564;
  public static final int starFill = 2130969565;
  public static final int starSize = 2130969566;
  public static final int text = 2130969644;
  public static final int textSize = 2130969695;
  public static final int text_bold = 2130969697;
  public static final int text_default_color = 2130969698;
  public static final int text_margin_bottom = 2130969699;
  public static final int text_margin_left = 2130969700;
  public static final int text_margin_right = 2130969701;
  public static final int text_margin_top = 2130969702;
  public static final int text_max_length = 2130969703;
  public static final int topLeftRadius = 2130969749;
  public static final int topRightRadius = 2130969750;
  public static final int xfermode_default_color = 2130969804;

  /**
   * The private constructor stops instances from being created; every member is reached
   * statically.
   */
  private R$attr() {}
}
