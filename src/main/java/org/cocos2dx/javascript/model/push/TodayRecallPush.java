/*
 * Push plan for "unfinished" recall schemes. execute may assign unfinished11 or unfinished12 by
 * weighted draw, getSendTime picks the send moment and sets PushScheduler.taskType, and
 * sendRecallPush decides on each call whether to dispatch, cancel or do nothing. That decision
 * depends on the hour of day or the peak hour from PushScheduler.getPeakHour2, and on
 * recallActive, which activateRecall and deactivateRecall set. pushType is shared by
 * sendRecallPush and saveRecallState, and the last saved type and time stop the same decision from
 * running twice in one day.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.util.Calendar;

import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;
import app.push3.PushConfig;
import app.push3.PushConfigManager;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

public class TodayRecallPush extends BasePushPlan
{

	/**
	 * Set to true by activateRecall and to false by deactivateRecall, for recall schemes only.
	 * While it is true, getPushType returns 1 at any hour.
	 */
	public static boolean recallActive = false;

	/**
	 * The last type computed by sendRecallPush, which saveRecallState writes out. It starts as 3.
	 */
	private static int pushType = 3;

	@Override
	public boolean isForceSend()
	{
		return true;
	}

	@Override
	public String getKey()
	{
		return "push_today_recall";
	}

	// 判断发送起始时间
	public static long getSendTime( String type, String opewaynum )
	{
		// Any trigger other than "portal_activity_stop" returns 0 without touching taskType.
		if (!TextUtils.equals( "portal_activity_stop", type ))
		{
			return 0;
		}

		Calendar calendar = Calendar.getInstance();
		int curHour = calendar.get( Calendar.HOUR_OF_DAY );
		// taskType is set even when 0 is returned afterwards. unfinished07/11 and unfinished08/12
		// target 19:00 today, but only when called before 18:00.
		switch (opewaynum)
		{
			case "unfinished07":
			case "unfinished11":
				PushScheduler.taskType = "new_unfinished003";
				if (curHour < 18)
				{
					return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 19, 0);
				}
				break;
			case "unfinished08":
			case "unfinished12":
				PushScheduler.taskType = "new_unfinished004";
				if (curHour < 18)
				{
					return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 19, 0);
				}
				break;
			case "unfinished09":
			{
				PushScheduler.taskType = "new_unfinished003";
				int peakHour = PushScheduler.getPeakHour2();
				// A peak hour of -1 means none is recorded, so nothing is scheduled.
				if (peakHour == -1)
				{
					break;
				}
				// 最活跃时间1小时前之前才发送
				long curTime = System.currentTimeMillis();
				long sendTime = DateUtils.getDayTimeMillis(curTime, 0, peakHour, 0);
				// The send is at today's peak hour and is scheduled only while more than an hour
				// remains. With peak 20, a call at 18:30 returns today at 20:00, and a call at
				// 19:15 returns 0.
				if (curTime < sendTime - 1 * 60 * 60 * 1000)
				{
					return sendTime;
				}
				break;
			}
			case "unfinished10":
			{
				PushScheduler.taskType = "new_unfinished004";
				int peakHour = PushScheduler.getPeakHour2();
				long curTime = System.currentTimeMillis();
				long sendTime = DateUtils.getDayTimeMillis( curTime, 0, peakHour, 0 );
				if (curTime < sendTime - 1 * 60 * 60 * 1000)
				{
					return sendTime;
				}
				break;
			}
			default:
				// Non-recall schemes clear taskType and get 0.
				PushScheduler.taskType = "";
				break;
		}

		return 0;
	}

	public static boolean isRecallScheme( String scheme )
	{
		return TextUtils.equals( "unfinished07", scheme )
				|| TextUtils.equals( "unfinished08", scheme )
				|| TextUtils.equals( "unfinished09", scheme )
				|| TextUtils.equals( "unfinished10", scheme )
				|| TextUtils.equals( "unfinished11", scheme )
				|| TextUtils.equals( "unfinished12", scheme );
	}

	public static void activateRecall()
	{
		if (!isRecallScheme( AppActivity.opewaynum ))
		{
			return;
		}
		PushScheduler.recordPeakHour2();
		recallActive = true;
	}

	public static void deactivateRecall()
	{
		if (!isRecallScheme( AppActivity.opewaynum ))
		{
			return;
		}
		PushScheduler.recordPeakHour2();
		recallActive = false;
	}

	public static void saveRecallState()
	{
		AdConfigStore.getInstance().getMmkv().putLong( "send_push_today_recall_time", System.currentTimeMillis() );
		AdConfigStore.getInstance().getMmkv().putInt( "last_send_push_type", pushType );
		new StringBuilder().append( "存储时间type：" ).append( pushType );
	}

	public static void sendRecallPush()
	{
		try
		{
			// The live scheme, the saved scheme and the current plan must all point to this recall
			// plan.
			if (!isRecallScheme( AppActivity.opewaynum ))
			{
				return;
			}

			if (!isRecallScheme( PushPlanManager.getSavedOpewaNum() ))
			{
				return;
			}

			BasePushPlan plan = PushPlanManager.getCurrentPlan();
			if (!(plan instanceof TodayRecallPush))
			{
				return;
			}
			// The result is kept in pushType for saveRecallState. This method does not call
			// saveRecallState, so the values used by the duplicate check change only when
			// saveRecallState runs.
			pushType = getPushType();
			int oldType = AdConfigStore.getInstance().getMmkv().getInt( "last_send_push_type", 0 );
			// With the reset values of 0, the saved time is on another day, so any computed type
			// passes the duplicate check.
			long oldSendTime = AdConfigStore.getInstance().getMmkv().getLong( "send_push_today_recall_time", 0 );
			new StringBuilder().append( "当前类型：" ).append( pushType ).append( " old类型：" ).append( oldType );
			// 防止重复发送
			if (pushType == oldType && DateUtils.isSameDay( System.currentTimeMillis(), oldSendTime ))
			{
				new StringBuilder().append( "防止重复发送type：" ).append( pushType );
				return;
			}
			// Type 2 dispatches the portal_activity_stop trigger on this plan, type 1 cancels push
			// tasks, and type 3 does nothing.
			if (pushType == 2)
			{

				plan.dispatch( "portal_activity_stop" );

			}
			else if (pushType == 1)
			{
				PushScheduler.cancelPushTask();
			}
		}
		catch (Exception e)
		{
			// Errors are reported with scene "push_push_error7", because trackPushResult adds the
			// prefix.
			PushManager.trackPushResult( "push_error7", e.getMessage() );
		}
	}

	/**
	 * 返回推送类型：1 取消推送任务，2 派发推送，3 不处理
	 */
	public static int getPushType()
	{
		// unfinished07, 08, 11 and 12 split the day at 18:00. Before that the type is 2, from
		// 18:00 it is 3, and an active recall gives 1 in both cases.
		if (TextUtils.equals( AppActivity.opewaynum, "unfinished07" )
				|| TextUtils.equals( AppActivity.opewaynum, "unfinished08" )
				|| TextUtils.equals( AppActivity.opewaynum, "unfinished11" )
				|| TextUtils.equals( AppActivity.opewaynum, "unfinished12" ))
		{
			int nowHour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
			if (nowHour < 18)
			{
				return getEarlyPushType();
			}
			else
			{
				return getLatePushType();
			}
		}
		else if (TextUtils.equals( AppActivity.opewaynum, "unfinished09" )
				|| TextUtils.equals( AppActivity.opewaynum, "unfinished10" ))
		{
			// unfinished09 and 10 use the same split, moved to one hour before the peak hour. An
			// unknown peak gives 3.
			int peakHour = PushScheduler.getPeakHour2();
			new StringBuilder().append( "玩游戏最多小时：" ).append( peakHour );
			if (peakHour == -1)
			{
				return 3;
			}
			long curTime = System.currentTimeMillis();
			long sendTime = DateUtils.getDayTimeMillis( curTime, 0, peakHour, 0 );
			new StringBuilder().append( "发送时间前1小时：" ).append( DateUtils.formatDateTime( sendTime - 1 * 60 * 60 * 1000 ) );
			if (curTime < sendTime - 1 * 60 * 60 * 1000)
			{
				return getEarlyPushType();
			}
			else
			{
				return getLatePushType();
			}
		}
		else
		{
			return 3;
		}
	}

	private static int getEarlyPushType()
	{
		if (recallActive)
		{
			return 1;
		}
		return 2;
	}

	private static int getLatePushType()
	{
		if (recallActive)
		{
			return 1;
		}
		return 3;
	}

	@Override
	public void execute()
	{
		try
		{
			PushConfig info = PushConfigManager.findByKey( "push_today_recall" );
			if (info != null && info.isEnabled())
			{
				// A throttled dispatch, or a draw that hits no scheme, ends the run with nothing
				// stored.
				if (isDispatchThrottled())
					return;
				String scene = randomScheme( info );
				if (TextUtils.isEmpty( scene ))
					return;
				// A key holding a real scheme blocks assignment. A "9999" key is parked via
				// saveNineKey and emptied so the new scheme replaces it, and restoreNineKey can
				// put it back later.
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
				saveOpewaNum( scene );
				PushManager.trackPushResult( "today_recall_set", scene );
				new StringBuilder().append( "首次获得方案号：" ).append( scene );
			}
		}
		catch (Exception ignored)
		{

		}
	}

	@Override
	public boolean isPending()
	{
		return AdConfigStore.getInstance().getMmkv().getBoolean( getSendKey(), false );
	}

	@Override
	public long getLastTime( String place )
	{
		return getSendTime( place, AppActivity.opewaynum );
	}

	@Override
	public boolean matches( String scheme )
	{
		return TodayRecallPush.isRecallScheme( scheme );
	}

	@Override
	public void reset( String opewaynum )
	{
		// Zeroing the saved time and type lets the next sendRecallPush pass its duplicate check.
		super.reset( opewaynum );

		AdConfigStore.getInstance().getMmkv().putLong( "send_push_today_recall_time", 0 );
		AdConfigStore.getInstance().getMmkv().putInt( "last_send_push_type", 0 );

		PushManager.trackPushResult( "today_recall", opewaynum );
		new StringBuilder().append( "今日召回，释放success" ).append( opewaynum );
	}

	public String randomScheme( PushConfig push )
	{
		// Scores are treated as percentages and stacked. With 30 for unfinished11 and 20 for
		// unfinished12, a draw in [0,30) picks 11, [30,50) picks 12, and [50,100) returns "", so
		// execute stores nothing.
		float score11 = push.getScoreFor( "unfinished11" );
		float score12 = score11 + push.getScoreFor( "unfinished12" );
		double rand = Math.random() * 100;
		if (rand < score11)
		{
			return "unfinished11";
		}
		else if (rand < score12)
		{
			return "unfinished12";
		}
		else
		{
			// 未命中方案
			return "";
		}
	}

}
