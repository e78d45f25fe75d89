/*
 * Reads and clears the local store entries that hold each push plan's scheme number, where a value
 * of "9999" marks a parked fallback scheme. checkKeyAvailability walks getPushKeys in order to
 * decide whether a new scheme may be assigned. The emptiness checks combine the same keys with
 * GameEndHelper.gameEndReady.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;

import ad.keyword.GameEndHelper;
import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;

public class PushStateUtils
{

	public static void resetPushSchemes()
	{
		// Clears four local scheme stores, then lets the current plan reset its own state with an
		// empty scheme. When there is no plan, only the four clears happen.
		PushSpStore.setLocalWayNum( "" );
		ShortRecallPushManager.saveShortRecallWay( "" );
		ActiveUserPush2.setLocalActiveUserSet( "" );
		ActiveUserPush.saveActiveUser2Set( "" );

		BasePushPlan basePushPlan = PushPlanManager.getCurrentPlan();
		if (basePushPlan != null)
		{
			basePushPlan.reset( "" );
		}
	}

	public static boolean isPushKeyEmpty( String key )
	{
		return TextUtils.isEmpty( AdConfigStore.getInstance().getMmkv().getString( key, "" ) );
	}

	/**
	 * [0]: 所有已设置的方案都是 9999 时为 true；[1]: 最后一个值为 9999 的 key
	 */
	public static Object[] checkKeyAvailability()
	{
		// ret[1] stays null when no key holds "9999".
		Object[] ret = new Object[2];
		ret[0] = Boolean.FALSE;
		for (String key : getPushKeys())
		{
			String value = AdConfigStore.getInstance().getMmkv().getString( key, "" );
			if (!TextUtils.isEmpty( value ))
			{
				// Any non-empty value other than "9999" means a scheme is taken, so the result is
				// returned at once with ret[0] false. ret[1] may already hold a key by then, so
				// callers read it only when ret[0] is true. Example: pure = "9999" with every
				// other key empty gives [TRUE, "sp_key_push_num_pure"].
				if (!TextUtils.equals( value, "9999" ))
				{
					return ret;
				}
				ret[1] = key;
			}
		}
		ret[0] = Boolean.TRUE;
		return ret;
	}

	public static String getPushOpeway()
	{
		String opewaynum = "";
		try
		{
			if (!TextUtils.isEmpty( AppActivity.opewaynum ))
			{
				opewaynum = AppActivity.opewaynum;
			}
		}
		catch (Exception e)
		{

		}
		return opewaynum;
	}

	public static String[] getPushKeys()
	{
		// The array order decides which "9999" key checkKeyAvailability reports, since it keeps
		// the last one. allPushKeysEmpty checks the same eighteen keys and has to be kept in step
		// when a key is added.
		return new String[]{
				"sp_key_push_num_pure",
				"sp_key_push_uninstall",
				"opewaynum_active_user",
				"opewaynum_active_user2",
				"opewaynum_short_recall",
				"key_push_local_short_recall_set",
				"opewaynum_cj",
				"opewaynum_dpm",
				"opewaynum_yls",
				"opewaynum_yaz",
				"opewaynum_9010",
				"key_opewaynum_9a",
				"sp_key_push_question",
				"key_push_common_opewa_num",
				"opewaynum_8010",
				"opewaynum_7010",
				"opewaynum_4110",
				"opewaynum_5010"
		};
	}

	public static boolean allPushKeysEmpty()
	{
		return isPushKeyEmpty( "opewaynum_9010" )
				&& isPushKeyEmpty( "opewaynum_yaz" ) && isPushKeyEmpty( "opewaynum_yls" ) && isPushKeyEmpty( "opewaynum_dpm" )
				&& isPushKeyEmpty( "opewaynum_short_recall" ) && isPushKeyEmpty( "key_push_local_short_recall_set" ) && isPushKeyEmpty( "opewaynum_cj" )
				&& isPushKeyEmpty( "sp_key_push_num_pure" ) && isPushKeyEmpty( "sp_key_push_uninstall" ) && isPushKeyEmpty( "opewaynum_active_user" )
				&& isPushKeyEmpty( "opewaynum_active_user2" ) && isPushKeyEmpty( "key_opewaynum_9a" ) && isPushKeyEmpty( "sp_key_push_question" )
				&& isPushKeyEmpty( "key_push_common_opewa_num" )
				&& isPushKeyEmpty( "opewaynum_8010" )
				&& isPushKeyEmpty( "opewaynum_7010" )
				&& isPushKeyEmpty( "opewaynum_4110" )
				&& isPushKeyEmpty( "opewaynum_5010" );
	}

	public static boolean isPushEnabled()
	{
		// gameEndReady alone is enough here, while isPushAndKeysSet needs it together with every
		// key being empty.
		return GameEndHelper.gameEndReady || allPushKeysEmpty();
	}

	public static boolean isPushAndKeysSet()
	{
		return GameEndHelper.gameEndReady && allPushKeysEmpty();
	}

	// The names the push A/B helpers call.
	public static boolean allOpewayKeysEmpty()
	{
		return allPushKeysEmpty();
	}

	public static Object[] checkNinePending()
	{
		return checkKeyAvailability();
	}
}
