package com.hs.collect;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads creative details of a loaded MaxAd by reflection on AppLovin internals. Every value falls
 * back to "unKnow", or to 0 for the two counts, so callers always get a fully filled CjInfo.
 */
public class CJInfoManager {

    public static String TAG = "CJInfoManager";
    public static String aaName = "com.applovin.impl.mediation.a.a";
    public static String ad = "advertised";
    public static String afName = "com.applovin.impl.mediation.a.f";
    public static String ct = "Content";
    public static CJInfoManager instance;
    /**
     * Built by concatenation: "advertised" + "Content" gives "advertisedContent". cl below is
     * "click" + "_url", giving "click_url".
     */
    public static String ac = ad + ct;
    public static String an = "adomain";
    public static String al = "appUrl";
    public static String ck = "click";
    public static String ul = "_url";
    public static String cl = ck + ul;

    public static String mmn = " mmn :";


    /**
     * Each lookup has its own try, so one failed field keeps its default without discarding the
     * others. If Class.forName(afName) throws, the outer catch skips every step, the waterfall
     * counts and getC2 included.
     */
    public static CjInfo getCJD(MaxAd maxAd) {
        String c7 = "unKnow";
        String c6 = "unKnow";
        String c5 = "unKnow";
        int c4 = 0;
        int c3 = 0;
        String c2 = "unKnow";
        try {

            Class cls = Class.forName(afName);


            try {

                // Field "a" is declared on the class named by afName. If maxAd is not an instance
                // of it, f.get throws and the c7 and c6 defaults stay.
                Field f = cls.getDeclaredField("a");
                f.setAccessible(true);

                Object obj = f.get(maxAd);


                if (obj != null) {
                    String json =obj.toString();

                    if (json.contains(ac)) {

                        // lastIndexOf makes the last occurrence of the key win when the text holds
                        // it more than once.
                        String mapContent = json.substring(json.lastIndexOf(ac));

                        if (mapContent.contains("}")) {
                            // Takes the text after the key up to the first "}" and strips
                            // backslashes, quotes and every colon. Example:
                            // advertisedContent\":\"Foo\"} gives Foo. A value containing ":" loses
                            // its colons.
                            String result = mapContent.substring(ac.length(), mapContent.indexOf("}")).replace("\\", "").replace("\"","").replace(":","");

                            c7 = result;
                        } else {

                            c7 = "unKnow";
                        }

                    } else {
                        c7 = "unKnow";
                    }

                    new StringBuilder().append("result====c7 :")
                            .append(c7).append(mmn)
                            .append(maxAd.getNetworkName());



                   // c6


                    if (json.contains(al)) {
                        String mapContent = json.substring(json.lastIndexOf(al));

                        if(TextUtils.isEmpty(mapContent)){
                            c6 = "unKnow";
                        }else{
                            if (mapContent.contains(",")) {
                                String result = mapContent.substring(al.length(), mapContent.indexOf(",")).replace("\\", "").replace("\"","").replaceFirst(":", "").replace("u003d", "=");

                                c6 = result;
                            } else {
                                c6 = "unKnow";
                            }
                        }



                    } else {
                        c6 = "unKnow";
                    }

                    new StringBuilder().append("result====c6: ")
                            .append(c6).append(mmn)
                            .append(maxAd.getNetworkName());


                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                Field f = cls.getDeclaredField("c");
                f.setAccessible(true);

                Object obj = f.get(maxAd);

                if (obj != null) {
                    // JSONObject.get throws when "adomain" is missing, and a non-String value
                    // fails the cast. Either way the catch leaves c5 at "unKnow".
                    String adm = (String) ((JSONObject) obj).get(an);

                    if (adm != null) {
                        c5 = adm;
                    } else {
                        c5 = "unKnow";
                    }
                } else {
                    c5 = "unKnow";
                }
                new StringBuilder().append("result====c5: ")
                        .append(c5).append(mmn)
                        .append(maxAd.getNetworkName());
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                if (maxAd.getWaterfall() != null) {


                    if (maxAd.getWaterfall().getNetworkResponses() != null) {
                        List<MaxNetworkResponseInfo> infos = maxAd.getWaterfall().getNetworkResponses();

                        if (infos != null && infos.size() > 0) {


                            // The loop does not break, so c3 is the 1-based position of the last
                            // loaded response. Example: [failed, loaded, failed] gives c3 = 2 and
                            // c4 = 3. With no loaded entry c3 stays 0.
                            for (int i = 0; i < infos.size(); i++) {
                                if (infos.get(i).getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                                    // 加载成功的广告 i+1

                                    c3 = i + 1;
                                    new StringBuilder().append("result====c3: ")
                                            .append(c3).append(mmn)
                                            .append(maxAd.getNetworkName());
                                }
                            }

                            // Set only for a non-empty list, otherwise c4 stays 0.
                            c4 = infos.size();


                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }






            try {

                c2 = getC2(maxAd);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        CjInfo data = new CjInfo();
        data.setC7(c7);
        data.setC6(c6);
        data.setC5(c5);
        data.setC4(c4);
        data.setC3(c3);
        data.setC2(c2);

        new StringBuilder().append("result====data: ")
                .append(data).append(mmn)
                .append(maxAd.getNetworkName());
        return data;
    }

    /**
     * Walks field "a" (class named by aaName), then its field "g", then a format-specific field,
     * then "adObject" three superclasses up, and finally reads "click_url". Any missing link is
     * caught and leaves "unKnow".
     */
    public static String getC2(MaxAd maxAd) {
        String c2 = "unKnow";


        try {


            Class<?> cls3 = Class.forName(aaName);


            Field f2 = cls3.getDeclaredField("a");
            f2.setAccessible(true);

            Object objx = f2.get(maxAd);


            if (objx != null) {
                Field field3 = objx.getClass().getDeclaredField("g");
                field3.setAccessible(true);
                Object objg = field3.get(objx);

                if (objg != null) {

                    String adKey = "";
                    Class cls = objg.getClass();

                    MaxAdFormat format = maxAd.getFormat();

                    // Banner and any other format use an empty field name. getDeclaredField("")
                    // throws, so only interstitial and rewarded ads can yield a click URL.
                    if (format.equals(MaxAdFormat.BANNER)) {
                        adKey = "";//banner
                    } else if (format.equals(MaxAdFormat.INTERSTITIAL)) {
                        adKey = "loadedInterstitialAd";
                    } else if (format.equals(MaxAdFormat.REWARDED)) {
                        adKey = "loadedRewardedAd";//rewarded
                    } else {
                        adKey = "";
                    }

                    Field field4 = cls.getDeclaredField(adKey);
                    field4.setAccessible(true);
                    Object adapters = field4.get(objg);

                    if (adapters != null) {

                        // Depends on the adapter's runtime class sitting exactly three levels
                        // below the class that declares "adObject". A shallower hierarchy yields a
                        // null superclass and a caught exception.
                        Class<?> cls2 = adapters.getClass().getSuperclass().getSuperclass().getSuperclass();
                        Field field2 = cls2.getDeclaredField("adObject");
                        field2.setAccessible(true);

                        Object obj = field2.get(adapters);

                        JSONObject json = (JSONObject) obj;


                        if (json != null) {

                            // getString throws on a missing or null key, so in that case c2 keeps
                            // "unKnow" via the catch.
                            String clickUrl = json.getString(cl);

                            if (clickUrl != null) {
                                c2 = clickUrl;
                            } else {
                                c2 = "unKnow";
                            }
                        } else {
                            c2 = "unKnow";
                        }
                        new StringBuilder().append("result====c2:").append(c2).append(mmn).append(maxAd.getNetworkName()).append(" format" + "：").append(format);

                    }


                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return c2;
    }

}
