/*
 * Gives int identifiers to five string resources, in two consecutive runs, 2131886112–2131886113
 * and 2131886334–2131886336.
 */
package com.hs.ads;

public final class R$string {
  public static final int ad_skip = 2131886112;
  
  public static final int ad_view_more_btn = 2131886113;
  
  public static final int hs_ad = 2131886334;
  
  public static final int hs_countdown_got_reward = 2131886335;
  
  public static final int hs_countdown_rewarded = 2131886336;

  private R$string() {}
}
