/*
 * Reads the device locale's language tag, stores it in the VibLocalCacheManager SP cache, and maps
 * it to one of five language types. Each getStrN method turns that type into a localized payment,
 * loading, network or login message. initLanguageCountry must run first, because getLanType reads
 * the stored tag through the context it saves. Only traditional Chinese, simplified Chinese and
 * English have texts. The jp and ko types give an empty string.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class PLocalLanguageClass {
   /**
    * Set only by initLanguageCountry and null before that call. Every getStrN depends on it
    * through getLanType.
    */
   private static Context mContext = null;


   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public static String getLanTypeReturnStr(Context context) {
      Configuration conf = context.getResources().getConfiguration(); // 获取设置对象
      return  conf.locale.toLanguageTag();
   }

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public static void initLanguageCountry(Context context) {
      mContext = context;
      Configuration conf = context.getResources().getConfiguration(); // 获取设置对象
      String languageTag =  conf.locale.toLanguageTag();
      VibLocalCacheManager.setValueForKeyWithCacheType(context, VibLocalCacheManager.CacheName.LanType,"language_type",
            languageTag,
            VibLocalCacheManager.CacheType.SP);
   }
	
   /**
    * The five language buckets that getLanType can return. The getStrN switches only supply text
    * for zhHant, zhHans and en.
    */
   enum LanguageType {
      zhHant  ,
      zhHans  ,
      en  ,
      jp  ,
      ko  ,

    }

    /**
     * Reads the cached tag on every call and checks substrings in a fixed order: "zh" first, then
     * the script, then "jp", "ko", "en". "zh-Hans-CN" gives zhHans, and "zh-TW" has no script so
     * it gives zhHant. contains is case-sensitive, so a tag such as "ja-JP" matches none of the
     * checks and ends as en, the fallback for anything unmatched.
     */
    private static LanguageType getLanType() {

        String languageType =  VibLocalCacheManager.getValueWithCacheNameKeyCacheType(mContext, VibLocalCacheManager.CacheName.LanType, "language_type", VibLocalCacheManager.CacheType.SP);

         if (languageType.contains("zh")) {
             if (languageType.contains("Hant")) {
                 return LanguageType.zhHant;
             }
             if (languageType.contains("Hans")) {
                 return LanguageType.zhHans;
             }
             return LanguageType.zhHant;
         }
         if (languageType.contains("jp")) {
             return LanguageType.jp;
         }
         if (languageType.contains("ko")) {
             return LanguageType.ko;
         }
         if (languageType.contains("en")) {
             return LanguageType.en;
         }
         return LanguageType.en;
     }
     	
   public static String getStr1() {
	
	// The language is resolved again on each call, so a new initLanguageCountry takes effect on
	// the next string fetched.
	switch (getLanType()) {
      case zhHant:
      	return "向server獲取商品id時未找到";
      case zhHans:
         return "向server获取商品id时未找到";
      case en:
         return "Not found product id from server";
       // jp and ko land here and leave the switch, reaching the empty-string return below. The
       // same applies to every getStrN.
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr2() {
	
	switch (getLanType()) {
      case zhHant:
      	return "向server獲取商品id出錯";
      case zhHans:
         return "向server获取商品id出错";
      case en:
         return "Fetch product id from server fail";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr3() {
	
	switch (getLanType()) {
      case zhHant:
      	return "連接Google支付失敗";
      case zhHans:
         return "连接Google支付失败";
      case en:
         return "Connect google server fail";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr4() {
	
	switch (getLanType()) {
      case zhHant:
      	return "未獲得有效商品資訊";
      case zhHans:
         return "未获得有效商品信息";
      case en:
         return "Fetch product id not valid";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr5() {
	
	switch (getLanType()) {
      case zhHant:
      	return "獲取商品資訊失敗";
      case zhHans:
         return "获取商品信息失败";
      case en:
         return "Fetch product info fail";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr6() {
	
	switch (getLanType()) {
      case zhHant:
      	return "購買成功";
      case zhHans:
         return "购买成功";
      case en:
         return "Pay successed";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr7() {
	
	switch (getLanType()) {
      case zhHant:
      	return "購買取消";
      case zhHans:
         return "购买取消";
      case en:
         return "Pay cancel";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr8() {
	
	switch (getLanType()) {
      case zhHant:
      	return "購買出錯";
      case zhHans:
         return "购买出错";
      case en:
         return "Pay error";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr9() {
	
	switch (getLanType()) {
      case zhHant:
      	return "正在加載遊戲";
      case zhHans:
         return "正在加载游戏";
      case en:
         return "Loading game";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr10() {
	
	switch (getLanType()) {
      case zhHant:
      	return "啟動中";
      case zhHans:
         return "启动中";
      case en:
         return "Loading";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr11() {
	
	switch (getLanType()) {
      case zhHant:
      	return "服務器錯誤";
      case zhHans:
         return "服务器错误";
      case en:
         return "Server error";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr12() {
	
	switch (getLanType()) {
      case zhHant:
      	return "網絡异常，請重新打開遊戲";
      case zhHans:
         return "网络异常，请重新打开游戏";
      case en:
         return "Network error,please restart game";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr13() {
	
	switch (getLanType()) {
      case zhHant:
      	return "判斷網絡狀態中";
      case zhHans:
         return "判断网络状态中";
      case en:
         return "Finding network";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr14() {
	
	switch (getLanType()) {
      case zhHant:
      	return "再按一次退出";
      case zhHans:
         return "再按一次退出";
      case en:
         return "Again to exit";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr15() {
	
	switch (getLanType()) {
      case zhHant:
      	return "通知服務器支付結果時出錯";
      case zhHans:
         return "通知服务器支付结果时出错";
      case en:
         return "An error occurred notifying the server of the payment result";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr16() {
	
	switch (getLanType()) {
      case zhHant:
      	return "連接服務器失敗1004";
      case zhHans:
         return "连接服务器失败1004";
      case en:
         return "Failed to connect to server 1004";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr17() {
	
	switch (getLanType()) {
      case zhHant:
      	return "向server獲取商品id時未收到数据";
      case zhHans:
         return "向server获取商品id时未收到数据";
      case en:
         return "Not found product info from server";
       default:
          break;
    }
    return "";
   }

	


	
   public static String getStr18() {
	
	switch (getLanType()) {
      case zhHant:
      	return "登录失败";
      case zhHans:
         return "登录失败";
      case en:
         return "login failure";
       default:
          break;
    }
    return "";
   }

	

}
