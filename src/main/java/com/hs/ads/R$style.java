/*
 * Maps three style names, two of them themes, to int identifiers.
 */
package com.hs.ads;

public final class R$style {
  public static final int Theme_AutoDownloadDialog = 2131952196;
  
  public static final int Theme_Full = 2131952203;
  
  public static final int hs_columbus_player_reward_dialog = 2131952755;

  private R$style() {}
}
