/*
 * Manages the "uninstall001" push scheme. A once-a-day weighted draw may assign it, a server
 * "exists" reply may clear it, and on start a push is sent if the scheme is not yet marked sent.
 * The scheme, the last dispatch day and the sent flag live in the local store, and
 * clearUninstallState resets all three.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.util.Calendar;

import app.push3.PushConfig;
import app.push3.PushConfigManager;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UninstallPush
{
	public static void restoreUninstallState()
	{
		String uninstallWay = AdConfigStore.getInstance().getMmkv().getString( "sp_key_push_uninstall", "" );
		// Overwrites AppActivity.opewaynum with whatever is stored, including an empty string.
		// Reporting happens only for uninstall001.
		AppActivity.opewaynum = uninstallWay;
		if (!isUninstallScheme( uninstallWay ))
		{
			return;
		}
		new StringBuilder().append( "大盘卸载率 方案号 = " ).append( uninstallWay );
		AdConfigStore.getInstance().getMmkv().putString( "sp_key_push_uninstall", uninstallWay );
		PushManager.reportOpewayNum();
	}

	public static void dispatchUninstallPush()
	{
		PushConfig plan = PushConfigManager.findByKey( "sp_key_push_uninstall" );
		if (plan == null)
		{
			return;
		}
		if (!plan.isEnabled())
		{
			return;
		}
		long oldTime = AdConfigStore.getInstance().getMmkv().getLong(
				"sp_key_uninstall_dispatched_time", 0 );
		long curTime = System.currentTimeMillis();
		if (DateUtils.isSameDay( oldTime, curTime ))
		{
			//每天只分发一次
			return;
		}
		// The day is stamped before the draw, so a miss also uses up today's chance.
		AdConfigStore.getInstance().getMmkv().putLong( "sp_key_uninstall_dispatched_time", curTime );
		String ownedScheme = pickUninstallScheme( plan );
		if (!isUninstallScheme( ownedScheme ))
		{
			return;
		}
		// Uses the same key check as TodayRecallPush.execute: any real scheme blocks assignment,
		// and a "9999" key is parked and emptied.
		Object[] ret = PushStateUtils.checkKeyAvailability();
		if (!(boolean)ret[0])
		{
			return;
		}
		if (!TextUtils.isEmpty( (String)ret[1] ))
		{
			PushManager.saveNineKey( (String)ret[1] );
			AdConfigStore.getInstance().getMmkv().putString( (String)ret[1], "" );
		}
		//根据分发的号码，进行对应的事件上报
		AdConfigStore.getInstance().getMmkv().putString( "sp_key_push_uninstall", ownedScheme );
		PushManager.trackPushResult( "uninstall_set", ownedScheme );
	}

	public static void handleExistsResponse( String resultStr ) throws JSONException
	{
		if (TextUtils.isEmpty( resultStr ))
		{
			return;
		}
		JSONObject result = new JSONObject( resultStr );
		// A reply without "exists", or with exists true, leaves the scheme in place; exists false
		// clears it. Malformed JSON throws to the caller.
		if (!result.has( "exists" ))
		{
			return;
		}
		boolean exists = result.optBoolean( "exists" );
		if (!exists)
		{
			clearUninstallState( "uninstall001" );
		}
	}

	public static long getNightSendTime( int type, String scene )
	{
		if (!"app_start".equals( scene ))
		{
			return 0;
		}

		// Only app_start sets taskType to "silent"; other scenes return 0 and leave it unchanged.
		PushScheduler.taskType = "silent";

		Calendar calendar = Calendar.getInstance();
		int curHour = calendar.get( Calendar.HOUR_OF_DAY );
		int curMinute = calendar.get( Calendar.MINUTE );
		new StringBuilder().append( "curHour = " ).append( curHour );
		// From 22:30 on, the send moves to 22:30 tomorrow. A call at 22:10 gives today at 22:30,
		// and one at 23:05 gives tomorrow.
		if (curHour > 22 || (curHour == 22 && curMinute >= 30))
		{
			return DateUtils.getDayTimeMillis( System.currentTimeMillis(), 1, 22, 30 );
		}

		return DateUtils.getDayTimeMillis( System.currentTimeMillis(), 0, 22, 30 );
	}

	private static String pickUninstallScheme( PushConfig plan )
	{
		float score = 0;
		if (plan != null)
		{
			// The score is read as a percent chance. A score of 25 hits about one draw in four,
			// while a null plan or a score of 0 never hits.
			score = plan.getScore();
		}
		double rand = Math.random() * 100;
		if (rand < score)
		{
			// 命中方案
			return "uninstall001";
		}
		else
		{
			// 未命中方案
			return "";
		}
	}

	public static String getUninstallScheme()
	{
		return AdConfigStore.getInstance().getMmkv().getString( "sp_key_push_uninstall", "" );
	}

	public static boolean isUninstallSent()
	{
		return AdConfigStore.getInstance().getMmkv().getBoolean( "sp_key_uninstall_sent", false );
	}

	public static boolean isUninstallScheme( String scheme )
	{
		return TextUtils.equals( "uninstall001", scheme );
	}

	public static void clearUninstallState( String opewaynum )
	{
		AdConfigStore.getInstance().getMmkv().putString( "sp_key_push_uninstall", "" );
		// Zeroing the dispatch time lets dispatchUninstallPush draw again on the same day.
		AdConfigStore.getInstance().getMmkv().putLong( "sp_key_uninstall_dispatched_time", 0 );
		AdConfigStore.getInstance().getMmkv().putBoolean( "sp_key_uninstall_sent", false );

		PushManager.trackPushResult( "remove_uninstall", opewaynum );
	}

	public static void sendUninstallOnStart()
	{
		if (isUninstallScheme( AppActivity.opewaynum ) && !isUninstallSent())
		{
			AppActivity app = AppActivity.app;
			if (app != null && app.isNetworkAvailable())
			{
				// Sets PushDispatcher.sBlocked before sending. Nothing is sent without network, or
				// once the sent flag is true.
				PushDispatcher.sBlocked = true;
				PushScheduler.sendPush( AppActivity.app, AppActivity.pushToken, 0, false, "app_start" );
			}
		}
	}
}
