/*
 * Lists dimension resource names with their int identifiers. Each name ends in a size and a unit
 * suffix such as dp, px or sp, but the stored int is only a key, and the size itself is not held
 * here. Declaration order is mostly numeric order. Fractional names such as 1_5dp are written
 * after larger whole values yet numbered before them. Because of this, no constant can be derived
 * from another by adding or subtracting.
 */
package com.hs.ads;

public final class R$dimen {
  /**
   * The three hs_browser_ constants take 2131165394 to 2131165396, directly below the first
   * hs_common_dimens_ entry at 2131165397.
   */
  public static final int hs_browser_progressbar_height = 2131165394;
  
  public static final int hs_browser_video_progress_text_padding = 2131165395;
  
  public static final int hs_browser_video_progress_text_size = 2131165396;
  
  /**
   * Names like 0_25dp and 0_5dp are ordinary identifiers. The ints they hold, 2131165397 and
   * 2131165398, are whole keys and say nothing about the size.
   */
  public static final int hs_common_dimens_0_25dp = 2131165397;
  
  public static final int hs_common_dimens_0_5dp = 2131165398;
  
  public static final int hs_common_dimens_0dp = 2131165399;
  
  /**
   * 100dp is 2131165401 and 102dp is 2131165402. There is no 101dp field, so gaps in the name
   * sequence do not leave gaps in the numbers.
   */
  public static final int hs_common_dimens_100dp = 2131165401;
  
  public static final int hs_common_dimens_102dp = 2131165402;
  
  public static final int hs_common_dimens_103dp = 2131165403;
  
  public static final int hs_common_dimens_104dp = 2131165404;
  
  public static final int hs_common_dimens_105dp = 2131165405;
  
  /**
   * This field is declared after 105dp but numbered 2131165400, one below 100dp (2131165401). By
   * value it falls between 0dp (2131165399) and 100dp, not where it is written.
   */
  public static final int hs_common_dimens_1_5dp = 2131165400;
  
  public static final int hs_common_dimens_107dp = 2131165406;
  
  public static final int hs_common_dimens_108dp = 2131165407;
  
  /**
   * 108px and 108dp are separate fields with separate keys, 2131165408 and 2131165407. The unit
   * suffix is the only difference in their names, so swapping them silently selects another
   * resource.
   */
  public static final int hs_common_dimens_108px = 2131165408;
  
  public static final int hs_common_dimens_10dp = 2131165409;
  
  public static final int hs_common_dimens_110dp = 2131165410;
  
  public static final int hs_common_dimens_111dp = 2131165411;
  
  public static final int hs_common_dimens_113dp = 2131165412;
  
  public static final int hs_common_dimens_115dp = 2131165413;
  
  public static final int hs_common_dimens_11dp = 2131165414;
  
  /**
   * 120dp is 2131165416, not 2131165415, because 12_5dp, declared further down, already holds
   * 2131165415.
   */
  public static final int hs_common_dimens_120dp = 2131165416;
  
  public static final int hs_common_dimens_122dp = 2131165417;
  
  public static final int hs_common_dimens_123dp = 2131165418;
  
  public static final int hs_common_dimens_125dp = 2131165419;
  
  public static final int hs_common_dimens_127dp = 2131165420;
  
  public static final int hs_common_dimens_128dp = 2131165421;
  
  /**
   * 12_5dp, at 2131165415, falls numerically between 11dp (2131165414) and 120dp (2131165416),
   * although it is declared after 128dp.
   */
  public static final int hs_common_dimens_12_5dp = 2131165415;
  
  public static final int hs_common_dimens_12dp = 2131165422;
  
  public static final int hs_common_dimens_130dp = 2131165424;
  
  public static final int hs_common_dimens_132dp = 2131165425;
  
  public static final int hs_common_dimens_133dp = 2131165426;
  
  public static final int hs_common_dimens_134dp = 2131165427;
  
  public static final int hs_common_dimens_135dp = 2131165428;
  
  public static final int hs_common_dimens_137dp = 2131165429;
  
  public static final int hs_common_dimens_138dp = 2131165430;
  
  /**
   * 13_5dp, at 2131165423, sits between 12dp (2131165422) and 130dp (2131165424), again out of
   * textual order.
   */
  public static final int hs_common_dimens_13_5dp = 2131165423;
  
  public static final int hs_common_dimens_13dp = 2131165431;
  
  public static final int hs_common_dimens_140dp = 2131165432;
  
  public static final int hs_common_dimens_146dp = 2131165433;
  
  public static final int hs_common_dimens_148dp = 2131165434;
  
  public static final int hs_common_dimens_149dp = 2131165435;
  
  public static final int hs_common_dimens_14dp = 2131165436;
  
  public static final int hs_common_dimens_150dp = 2131165437;
  
  public static final int hs_common_dimens_153dp = 2131165438;
  
  public static final int hs_common_dimens_155dp = 2131165439;
  
  public static final int hs_common_dimens_156dp = 2131165440;
  
  public static final int hs_common_dimens_157dp = 2131165441;
  
  public static final int hs_common_dimens_158dp = 2131165442;
  
  public static final int hs_common_dimens_159dp = 2131165443;
  
  public static final int hs_common_dimens_15dp = 2131165444;
  
  public static final int hs_common_dimens_160dp = 2131165445;
  
  public static final int hs_common_dimens_162dp = 2131165446;
  
  public static final int hs_common_dimens_164dp = 2131165447;
  
  public static final int hs_common_dimens_165dp = 2131165448;
  
  public static final int hs_common_dimens_166dp = 2131165449;
  
  public static final int hs_common_dimens_168dp = 2131165450;
  
  public static final int hs_common_dimens_16dp = 2131165451;
  
  public static final int hs_common_dimens_170dp = 2131165452;
  
  public static final int hs_common_dimens_173dp = 2131165453;
  
  public static final int hs_common_dimens_174dp = 2131165454;
  
  public static final int hs_common_dimens_175dp = 2131165455;
  
  public static final int hs_common_dimens_176dp = 2131165456;
  
  public static final int hs_common_dimens_177dp = 2131165457;
  
  public static final int hs_common_dimens_179dp = 2131165458;
  
  public static final int hs_common_dimens_17dp = 2131165459;
  
  public static final int hs_common_dimens_180dp = 2131165460;
  
  public static final int hs_common_dimens_182dp = 2131165461;
  
  public static final int hs_common_dimens_185dp = 2131165462;
  
  public static final int hs_common_dimens_188dp = 2131165463;
  
  public static final int hs_common_dimens_18dp = 2131165464;
  
  /**
   * 18px (2131165465) directly follows 18dp (2131165464) by value, the same pairing that 1dp and
   * 1px show further down.
   */
  public static final int hs_common_dimens_18px = 2131165465;
  
  public static final int hs_common_dimens_190dp = 2131165466;
  
  public static final int hs_common_dimens_196dp = 2131165467;
  
  public static final int hs_common_dimens_197dp = 2131165468;
  
  public static final int hs_common_dimens_19dp = 2131165469;
  
  /**
   * 1dp is 2131165470 and 1px is 2131165471. The next value, 2131165472, belongs to 2_5dp, which
   * is declared after 29dp.
   */
  public static final int hs_common_dimens_1dp = 2131165470;
  
  public static final int hs_common_dimens_1px = 2131165471;
  
  /**
   * 200dp takes 2131165473, stepping over 2131165472, which is already given to 2_5dp.
   */
  public static final int hs_common_dimens_200dp = 2131165473;
  
  public static final int hs_common_dimens_202dp = 2131165474;
  
  public static final int hs_common_dimens_206dp = 2131165475;
  
  public static final int hs_common_dimens_208dp = 2131165476;
  
  public static final int hs_common_dimens_20dp = 2131165477;
  
  public static final int hs_common_dimens_210dp = 2131165478;
  
  public static final int hs_common_dimens_212dp = 2131165479;
  
  public static final int hs_common_dimens_215dp = 2131165480;
  
  public static final int hs_common_dimens_216dp = 2131165481;
  
  public static final int hs_common_dimens_21dp = 2131165482;
  
  public static final int hs_common_dimens_220dp = 2131165483;
  
  public static final int hs_common_dimens_225dp = 2131165484;
  
  public static final int hs_common_dimens_228dp = 2131165485;
  
  public static final int hs_common_dimens_22dp = 2131165486;
  
  public static final int hs_common_dimens_232dp = 2131165487;
  
  public static final int hs_common_dimens_234dp = 2131165488;
  
  public static final int hs_common_dimens_235dp = 2131165489;
  
  public static final int hs_common_dimens_23dp = 2131165490;
  
  public static final int hs_common_dimens_240dp = 2131165491;
  
  public static final int hs_common_dimens_242dp = 2131165492;
  
  public static final int hs_common_dimens_247dp = 2131165493;
  
  public static final int hs_common_dimens_24dp = 2131165494;
  
  public static final int hs_common_dimens_250dp = 2131165495;
  
  public static final int hs_common_dimens_252dp = 2131165496;
  
  public static final int hs_common_dimens_255dp = 2131165497;
  
  public static final int hs_common_dimens_258dp = 2131165498;
  
  public static final int hs_common_dimens_25dp = 2131165499;
  
  public static final int hs_common_dimens_265dp = 2131165500;
  
  public static final int hs_common_dimens_266dp = 2131165501;
  
  public static final int hs_common_dimens_267dp = 2131165502;
  
  public static final int hs_common_dimens_26dp = 2131165503;
  
  public static final int hs_common_dimens_272dp = 2131165504;
  
  public static final int hs_common_dimens_275dp = 2131165505;
  
  public static final int hs_common_dimens_27dp = 2131165506;
  
  public static final int hs_common_dimens_280dp = 2131165507;
  
  public static final int hs_common_dimens_285dp = 2131165508;
  
  public static final int hs_common_dimens_286dp = 2131165509;
  
  public static final int hs_common_dimens_288dp = 2131165510;
  
  public static final int hs_common_dimens_28dp = 2131165511;
  
  public static final int hs_common_dimens_29dp = 2131165512;
  
  /**
   * 2_5dp, at 2131165472, lies between 1px (2131165471) and 200dp (2131165473) by value.
   */
  public static final int hs_common_dimens_2_5dp = 2131165472;
  
  public static final int hs_common_dimens_2dp = 2131165513;
  
  public static final int hs_common_dimens_2px = 2131165514;
  
  /**
   * 300dp is 2131165516 because 3_5dp holds 2131165515, right after 2px at 2131165514.
   */
  public static final int hs_common_dimens_300dp = 2131165516;
  
  public static final int hs_common_dimens_306dp = 2131165517;
  
  public static final int hs_common_dimens_308dp = 2131165518;
  
  public static final int hs_common_dimens_30dp = 2131165519;
  
  public static final int hs_common_dimens_312dp = 2131165520;
  
  public static final int hs_common_dimens_314dp = 2131165521;
  
  public static final int hs_common_dimens_315dp = 2131165522;
  
  public static final int hs_common_dimens_316dp = 2131165523;
  
  public static final int hs_common_dimens_31dp = 2131165524;
  
  public static final int hs_common_dimens_320dp = 2131165525;
  
  public static final int hs_common_dimens_328dp = 2131165526;
  
  public static final int hs_common_dimens_32dp = 2131165527;
  
  public static final int hs_common_dimens_330dp = 2131165528;
  
  public static final int hs_common_dimens_333dp = 2131165529;
  
  public static final int hs_common_dimens_336dp = 2131165530;
  
  public static final int hs_common_dimens_33dp = 2131165531;
  
  public static final int hs_common_dimens_347dp = 2131165532;
  
  public static final int hs_common_dimens_34dp = 2131165533;
  
  public static final int hs_common_dimens_350dp = 2131165534;
  
  public static final int hs_common_dimens_352dp = 2131165535;
  
  public static final int hs_common_dimens_35dp = 2131165536;
  
  public static final int hs_common_dimens_360dp = 2131165537;
  
  public static final int hs_common_dimens_36dp = 2131165538;
  
  public static final int hs_common_dimens_37dp = 2131165539;
  
  public static final int hs_common_dimens_38dp = 2131165540;
  
  public static final int hs_common_dimens_39dp = 2131165541;
  
  /**
   * 3_5dp, at 2131165515, sits between 2px and 300dp numerically, although it is written after
   * 39dp.
   */
  public static final int hs_common_dimens_3_5dp = 2131165515;
  
  public static final int hs_common_dimens_3dp = 2131165542;
  
  public static final int hs_common_dimens_3px = 2131165543;
  
  /**
   * 406dp is 2131165545. 4_5dp holds 2131165544, just after 3px at 2131165543.
   */
  public static final int hs_common_dimens_406dp = 2131165545;
  
  public static final int hs_common_dimens_40dp = 2131165546;
  
  public static final int hs_common_dimens_41dp = 2131165547;
  
  public static final int hs_common_dimens_42dp = 2131165548;
  
  public static final int hs_common_dimens_43dp = 2131165549;
  
  public static final int hs_common_dimens_44dp = 2131165550;
  
  public static final int hs_common_dimens_45dp = 2131165551;
  
  public static final int hs_common_dimens_46dp = 2131165552;
  
  public static final int hs_common_dimens_47dp = 2131165553;
  
  public static final int hs_common_dimens_48dp = 2131165554;
  
  public static final int hs_common_dimens_49dp = 2131165555;
  
  /**
   * 4_5dp, at 2131165544, belongs numerically between 3px (2131165543) and 406dp (2131165545).
   */
  public static final int hs_common_dimens_4_5dp = 2131165544;
  
  public static final int hs_common_dimens_4dp = 2131165556;
  
  public static final int hs_common_dimens_4px = 2131165557;
  
  /**
   * 50dp is 2131165559. The value 2131165558 goes to 5_5dp, which follows 4px at 2131165557.
   */
  public static final int hs_common_dimens_50dp = 2131165559;
  
  public static final int hs_common_dimens_51dp = 2131165560;
  
  public static final int hs_common_dimens_52dp = 2131165561;
  
  public static final int hs_common_dimens_53dp = 2131165562;
  
  public static final int hs_common_dimens_54dp = 2131165563;
  
  public static final int hs_common_dimens_55dp = 2131165564;
  
  public static final int hs_common_dimens_56dp = 2131165565;
  
  public static final int hs_common_dimens_57dp = 2131165566;
  
  public static final int hs_common_dimens_58dp = 2131165567;
  
  public static final int hs_common_dimens_59dp = 2131165568;
  
  /**
   * 5_5dp, at 2131165558, is declared after 59dp but numbered below 50dp.
   */
  public static final int hs_common_dimens_5_5dp = 2131165558;
  
  public static final int hs_common_dimens_5dp = 2131165569;
  
  /**
   * 60dp is 2131165571. 6_5dp holds 2131165570, directly after 5dp at 2131165569.
   */
  public static final int hs_common_dimens_60dp = 2131165571;
  
  /**
   * Unlike the single-digit fractional names, 61_5dp keeps its written place: at 2131165572 it
   * comes directly after 60dp.
   */
  public static final int hs_common_dimens_61_5dp = 2131165572;
  
  public static final int hs_common_dimens_62dp = 2131165573;
  
  public static final int hs_common_dimens_63dp = 2131165574;
  
  public static final int hs_common_dimens_64dp = 2131165575;
  
  public static final int hs_common_dimens_65dp = 2131165576;
  
  public static final int hs_common_dimens_66dp = 2131165577;
  
  public static final int hs_common_dimens_67dp = 2131165578;
  
  public static final int hs_common_dimens_68dp = 2131165579;
  
  public static final int hs_common_dimens_69dp = 2131165580;
  
  public static final int hs_common_dimens_6_5dp = 2131165570;
  
  public static final int hs_common_dimens_6dp = 2131165581;
  
  /**
   * 70dp is 2131165583, because 7_5dp takes 2131165582 after 6dp at 2131165581.
   */
  public static final int hs_common_dimens_70dp = 2131165583;
  
  public static final int hs_common_dimens_71dp = 2131165584;
  
  public static final int hs_common_dimens_72dp = 2131165585;
  
  public static final int hs_common_dimens_73dp = 2131165586;
  
  public static final int hs_common_dimens_74dp = 2131165587;
  
  public static final int hs_common_dimens_75dp = 2131165588;
  
  /**
   * 760dp, at 2131165589, sits between 75dp (2131165588) and 76dp (2131165590). Numeric order
   * therefore does not follow the size in the name either.
   */
  public static final int hs_common_dimens_760dp = 2131165589;
  
  public static final int hs_common_dimens_76dp = 2131165590;
  
  public static final int hs_common_dimens_77dp = 2131165591;
  
  public static final int hs_common_dimens_78dp = 2131165592;
  
  public static final int hs_common_dimens_79dp = 2131165593;
  
  public static final int hs_common_dimens_7_5dp = 2131165582;
  
  public static final int hs_common_dimens_7dp = 2131165594;
  
  public static final int hs_common_dimens_80dp = 2131165595;
  
  public static final int hs_common_dimens_82dp = 2131165596;
  
  public static final int hs_common_dimens_83dp = 2131165597;
  
  public static final int hs_common_dimens_85dp = 2131165598;
  
  public static final int hs_common_dimens_86dp = 2131165599;
  
  public static final int hs_common_dimens_88dp = 2131165600;
  
  public static final int hs_common_dimens_8dp = 2131165601;
  
  /**
   * 90dp is 2131165603. 9_5dp takes 2131165602, right after 8dp at 2131165601.
   */
  public static final int hs_common_dimens_90dp = 2131165603;
  
  public static final int hs_common_dimens_92dp = 2131165604;
  
  public static final int hs_common_dimens_93dp = 2131165605;
  
  public static final int hs_common_dimens_94dp = 2131165606;
  
  public static final int hs_common_dimens_95dp = 2131165607;
  
  public static final int hs_common_dimens_96dp = 2131165608;
  
  public static final int hs_common_dimens_98dp = 2131165609;
  
  public static final int hs_common_dimens_99dp = 2131165610;
  
  public static final int hs_common_dimens_9_5dp = 2131165602;
  
  /**
   * 9dp, at 2131165611, ends the hs_common_dimens_ run that began at 2131165397.
   */
  public static final int hs_common_dimens_9dp = 2131165611;
  
  /**
   * hs_common_line_height and the four hs_common_media_title_ constants take the consecutive
   * values 2131165612 to 2131165616.
   */
  public static final int hs_common_line_height = 2131165612;
  
  public static final int hs_common_media_title_return_height = 2131165613;
  
  public static final int hs_common_media_title_return_width = 2131165614;
  
  public static final int hs_common_media_title_right_height = 2131165615;
  
  public static final int hs_common_media_title_right_width = 2131165616;
  
  /**
   * The text size run starts here at 2131165617 and ends at 9sp with 2131165645, one value per
   * field.
   */
  public static final int hs_common_text_size_10sp = 2131165617;
  
  public static final int hs_common_text_size_11sp = 2131165618;
  
  public static final int hs_common_text_size_12sp = 2131165619;
  
  public static final int hs_common_text_size_13sp = 2131165620;
  
  public static final int hs_common_text_size_14sp = 2131165621;
  
  public static final int hs_common_text_size_15sp = 2131165622;
  
  public static final int hs_common_text_size_16sp = 2131165623;
  
  public static final int hs_common_text_size_17sp = 2131165624;
  
  public static final int hs_common_text_size_18sp = 2131165625;
  
  public static final int hs_common_text_size_19sp = 2131165626;
  
  public static final int hs_common_text_size_20sp = 2131165627;
  
  public static final int hs_common_text_size_21sp = 2131165628;
  
  public static final int hs_common_text_size_22sp = 2131165629;
  
  public static final int hs_common_text_size_24sp = 2131165630;
  
  public static final int hs_common_text_size_25sp = 2131165631;
  
  public static final int hs_common_text_size_27sp = 2131165632;
  
  public static final int hs_common_text_size_28sp = 2131165633;
  
  public static final int hs_common_text_size_30sp = 2131165634;
  
  public static final int hs_common_text_size_32sp = 2131165635;
  
  public static final int hs_common_text_size_36sp = 2131165636;
  
  public static final int hs_common_text_size_40sp = 2131165637;
  
  /**
   * 4sp is 2131165638 and 5_5sp is 2131165639. Both are numbered below 50sp (2131165640), though
   * 5_5sp is declared after it.
   */
  public static final int hs_common_text_size_4sp = 2131165638;
  
  public static final int hs_common_text_size_50sp = 2131165640;
  
  public static final int hs_common_text_size_5_5sp = 2131165639;
  
  public static final int hs_common_text_size_6sp = 2131165641;
  
  public static final int hs_common_text_size_7sp = 2131165642;
  
  /**
   * 8_5sp, at 2131165643, comes one below 8sp (2131165644). Here a fractional name is numbered
   * just before its whole-number neighbour.
   */
  public static final int hs_common_text_size_8_5sp = 2131165643;
  
  public static final int hs_common_text_size_8sp = 2131165644;
  
  public static final int hs_common_text_size_9sp = 2131165645;
  
  /**
   * The title and titlebar constants take 2131165646 to 2131165649, in declaration order.
   */
  public static final int hs_common_title_height = 2131165646;
  
  public static final int hs_common_titlebar_right_button_textSize = 2131165647;
  
  public static final int hs_common_titlebar_title_marginhorizontal = 2131165648;
  
  public static final int hs_common_titlebar_title_textSize = 2131165649;
  
  /**
   * The three hs_feed_ constants close the class at 2131165650 to 2131165652.
   */
  public static final int hs_feed_common_large_text_size = 2131165650;
  
  public static final int hs_feed_common_medium_text_line_space = 2131165651;
  
  public static final int hs_feed_common_medium_text_size = 2131165652;

  /**
   * The private constructor prevents instantiation; the fields are used only statically.
   */
  private R$dimen() {}
}
