/*
 * Feeds the same FCM data message twice to MyFirebaseMessagingService. Exactly one notification
 * should be posted, carrying the message's title, and the identical repeat should be refused.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message arriving from FCM while notifications are allowed. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushInTheDayWindowIsShownOnceAndItsRepeatIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is granted so that posting is allowed at all.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TimeZone saved = TimeZone.getDefault();
        // Pushes show only between 08:00 and 23:00 local time: take a zone where it is noon-ish now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset moves local time to about noon. For example, at 03:00 UTC the offset is 9,
        // giving GMT+9; at 23:00 UTC it is -11, giving GMT-11.
        int offset = 12 - utcHour;
        // %+d always writes a sign, so an offset of zero becomes GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            Bundle data = new Bundle();
            data.putString("title", "Your daily puzzle");
            data.putString("body", "A new board is waiting");
            data.putString("push_id", "push-covc-1");
            // One service instance receives both messages. The second is identical, push_id
            // included.
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage(data));
            service.onMessageReceived(new RemoteMessage(data));

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Your daily puzzle", shadowOf(shown.get(0)).getContentTitle());
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(saved);
        }
    }
}
