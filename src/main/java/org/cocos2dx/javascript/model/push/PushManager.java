/*
 * Static helpers around the push scheme number held in AppActivity.opewaynum. They decide whether
 * a daily push status refresh is due, open web pages from push launch intents, report the scheme
 * to analytics user properties, and park or restore a scheme key whose value was "9999". Launch
 * intents flow through handleLaunchIntent to openSurveyPage or openWebLink, then startWebActivity
 * builds the HsWebActivity intent and safeStartActivity starts it. The "nine key" entry written by
 * saveNineKey names another storage key, and restoreNineKey later writes "9999" back into that key
 * and makes it the current scheme.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Calendar;

import app.abtest3.PushConfig;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import app.analytics.EventReporter;
import app.web.WebPageType;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager
{
	/**
	 * 是否需要更新推送状态
	 */
	public static boolean shouldUpdatePushStatus()
	{
		// Timestamp of the last refresh. It is 0 when nothing was stored, which is a different day
		// from now, so the first check can pass.
		long enterTime = AdConfigStore.getInstance().getMmkv().getLong( "sp_update_push_status_time", 0L );
		long installTime = AppActivity.getInstallTime();

		long curTime = System.currentTimeMillis();
		boolean sameDay = DateUtils.isSameDay( enterTime, curTime );
		boolean updated = true;
		// Both branches test the same things. The current scheme must belong to the plan, install
		// must be earlier than the time getDayTimeMillis gives for day offset -2 at 0:00, no
		// refresh may have happened yet today, and the plan's sent flag must be set. A match
		// stamps now, so the method returns true at most once per calendar day.
		if (UninstallPush.isUninstallScheme( AppActivity.opewaynum )
				&& installTime < DateUtils.getDayTimeMillis( curTime, -2, 0, 0 ) && !sameDay && UninstallPush.isUninstallSent())
		{
			AdConfigStore.getInstance().getMmkv().putLong( "sp_update_push_status_time", curTime );
		}
		else if (PurePushManager.isPureCode( AppActivity.opewaynum )
				&& installTime < DateUtils.getDayTimeMillis( curTime, -2, 0, 0 ) && !sameDay && PurePushManager.isPureSent())
		{
			AdConfigStore.getInstance().getMmkv().putLong( "sp_update_push_status_time", curTime );
		}
		else
		{
			updated = false;
		}
		return updated;
	}

	public static void clearNineKey()
	{
		AdConfigStore.getInstance().getMmkv().putString( "sp_opeway_num_nine_key", "" );
	}

	public static void openWebLink( Context context, String link, String from )
	{
		if (TextUtils.isEmpty( link ))
		{
			return;
		}
		startWebActivity( context, link, from );
	}

	public static void openSurveyPage( Context context, String link )
	{
		if (TextUtils.isEmpty( link ))
		{
			return;
		}

		startWebActivity( context, link, "8" );

		EventParamBuilder builder = new EventParamBuilder();
		builder.put( "where", "8" );
		GlDataManager.thinking.eventTracking( "web_usr_data_survey_h5_click", builder.build() );
	}

	// 是否是今天之前7天内新增
	public static boolean wasCreatedLastWeek()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.HOUR_OF_DAY, 0 );
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );
		//当天零点的时间戳
		long dayStartTime = calendar.getTimeInMillis();
		// The window is [midnight minus 7 days, midnight). 7*24*60*60*1000 = 604,800,000 ms, which
		// is within int range, so the int product does not overflow. A start time from earlier
		// today is excluded.
		return AppActivity.lastCreateStartTime >= dayStartTime - 7 * 24 * 60 * 60 * 1000
				&& AppActivity.lastCreateStartTime < dayStartTime;
	}

	public static boolean isPushEligible()
	{
		return PurePushManager.canSendPure() || UninstallPush.isUninstallScheme( AppActivity.opewaynum );
	}

	public static void handleLaunchIntent( Context context, Intent intent )
	{
		// The method returns silently when there are no extras, and any exception while reading
		// extras or opening the page is swallowed.
		if (intent == null || intent.getExtras() == null)
		{
			return;
		}
		try
		{
			String link = intent.getExtras().getString( "link" );
			// A non-empty "link" extra wins and opens as a survey page. Otherwise "jump_link"
			// opens with "jump_type" as the from value. openWebLink ignores an empty link, but the
			// result is still reported with that empty or null content.
			if (!TextUtils.isEmpty( link ))
			{
				PushManager.openSurveyPage( context, link );
				PushManager.trackPushResult( "jump_link", link );
			}
			else
			{
				String linkSecond = intent.getExtras().getString( "jump_link" );
				PushManager.openWebLink( context, linkSecond, intent.getExtras().getString( "jump_type" ) );
				PushManager.trackPushResult( "jump_link", linkSecond );
			}
		}
		catch (Exception ignored)
		{

		}
	}

	public static void startWebActivity( Context context, String url, String from )
	{
		try
		{
			Intent intent = new Intent( context, HsWebActivity.class );
			// A from of "8" marks the page as a question and "1" as an h5 game; any other value
			// adds no type extra. The page receives a "param" JSON string holding from and url,
			// and failures are dropped.
			if (TextUtils.equals( from, "8" ))
			{
				intent.putExtra( "type", WebPageType.question.name() );
			}
			else if (TextUtils.equals( from, "1" ))
			{
				intent.putExtra( "type", WebPageType.h5game.name() );
			}
			JSONObject json = new JSONObject();
			json.put( "from", from );
			json.put( "url", url );
			intent.putExtra( "param", json.toString() );
			safeStartActivity( context, intent );
		}
		catch (Exception ignored)
		{

		}
	}

	public static void tryResetPush( AppActivity app, String pushToken )
	{
		// A reset push is sent only when the permission check for the current scheme and task type
		// passes and the network is available. app is null-checked only after the permission check
		// has already received it.
		if (EventReporter.PushReporter.checkPushPermission( app, AppActivity.opewaynum, "", PushScheduler.taskType ))
		{
			if (app != null && app.isNetworkAvailable())
			{
				PushScheduler.sendPush( app, pushToken, 0, true, "reset" );
			}
		}
	}

	public static void restoreNineKey()
	{
		// The stored value is the name of a scheme key that was emptied when a new scheme took
		// over. An empty value means there is nothing to restore.
		String key = AdConfigStore.getInstance().getMmkv().getString( "sp_opeway_num_nine_key", "" );
		if (TextUtils.isEmpty( key ))
		{
			return;
		}
		// Writes "9999" back into that key, makes it the live scheme and reports it. The nine key
		// itself stays until clearNineKey runs.
		AdConfigStore.getInstance().getMmkv().putString( key, "9999" );
		AppActivity.opewaynum = "9999";
		reportOpewayNum();
	}

	public static void saveNineKey( String key )
	{
		if (TextUtils.isEmpty( key ))
		{
			return;
		}
		// Overwrites any key parked earlier, so only the latest one can be restored.
		AdConfigStore.getInstance().getMmkv().putString( "sp_opeway_num_nine_key", key );
	}


	/**
	 * 推送结果上报
	 */
	public static void trackPushResult( String from, String content )
	{
		EventParamBuilder builder = new EventParamBuilder();
		// The scene type gets a prefix, so trackPushResult("jump_link", …) is recorded as
		// "push_jump_link".
		builder.put( "scene_type", "push_" + from );
		builder.put( "scene_msg", content );
		GlDataManager.thinking.eventTracking( "s_channel_result", builder.build() );
	}

	/**
	 * 上报方案号到玩家属性
	 */
	public static void reportOpewayNum()
	{
		if (StringUtils.equalsOrEmpty( AppActivity.opewaynum, "" ))
		{
			return;
		}
		try
		{
			// The scheme text is parsed as the body of a JSON array, so "9999" becomes [9999] and
			// a comma-separated value yields several elements. Text that fails to parse throws
			// JSONException, which is only printed and skips every report below.
			JSONArray strings = new JSONArray( "[" + AppActivity.opewaynum + "]" );
			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "opewaynum", strings );
			// Appends the scheme to the opewaynum list property, then sets s_user_opewaynum to the
			// current value.
			GlDataManager.thinking.user_uniqAppend( jsonObject );

			JSONObject jsonSetObject = new JSONObject();
			jsonSetObject.put( "s_user_opewaynum", AppActivity.opewaynum );
			GlDataManager.thinking.user_set( jsonSetObject );

			// The experiment profile gets the list only when PushConfig.hasAnyPlan is true.
			if (PushConfig.hasAnyPlan())
			{
				DataTesterHelper.profileSet( jsonObject );
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 兜底策略：没有方案号时设为 9999 并上报、保存
	 */
	public static void fallbackOpewayNum( String releaseKey, String releaseWhy )
	{
		// Acts only when no scheme is set. An existing scheme is left untouched and nothing is
		// stored under releaseKey.
		if (!TextUtils.isEmpty( AppActivity.opewaynum ))
		{
			return;
		}
		// 获取不到方案号时兜底
		AppActivity.opewaynum = "9999";
		try
		{
			// Makes the same two user-property reports as reportOpewayNum, without the experiment
			// profile step.
			JSONArray strings = new JSONArray( "[" + AppActivity.opewaynum + "]" );
			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "opewaynum", strings );
			GlDataManager.thinking.user_uniqAppend( jsonObject );

			JSONObject jsonSetObject = new JSONObject();
			jsonSetObject.put( "s_user_opewaynum", AppActivity.opewaynum );
			GlDataManager.thinking.user_set( jsonSetObject );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if ("9_new_user".equals( releaseWhy ))
		{
			new StringBuilder().append( "new user 走到兜底策略 " ).append( AppActivity.opewaynum );
		}
		// Stores "9999" under releaseKey even when the reports above threw.
		AdConfigStore.getInstance().getMmkv().putString( releaseKey, AppActivity.opewaynum );
	}

	public static void safeStartActivity( Context context, Intent intent )
	{
		Logger.d( "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V" );
		// A null intent is ignored, but context must be non-null. The intent is passed to
		// BrandSafetyUtils.detectAdClick before it is started.
		if (intent == null)
		{
			return;
		}
		BrandSafetyUtils.detectAdClick( intent, "org.coco2dx" );
		context.startActivity( intent );
	}
}
