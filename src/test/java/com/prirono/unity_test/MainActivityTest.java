/*
 * Checks MainActivity's plugin calls under Robolectric. Each test starts from a freshly launched
 * MainActivity, schedules work through the static Register, Update and Cancel methods, and reads
 * the shadow AlarmManager directly. Tests that need a notification first list this process with a
 * chosen importance. They then fire every scheduled alarm and drain the main looper, so the
 * alarm's service and Notifier run as they would when it goes off. Posting is checked both ways: a
 * cached process gets the notification under the alarm's id, and a foreground one gets none.
 */
package com.prirono.unity_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowActivityManager activities = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    /**
     * Set by launch() before every test; only launchMakesMainActivityTheCurrentActivity reads it.
     */
    private Intent launch;

    @Before
    public void launch() {
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building MainActivity with the launch intent is what leaves UnityPlayer.currentActivity
        // set to a MainActivity for the tests that cast it.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Lists only this app's own process, by pid and name, as current platforms list no other app's task. */
    private void putThisProcessIn(int importance) {
        // The list replaces any earlier one, so calling this twice, as
        // isAppOnBackgroundFollowsThisProcessImportance does, switches the importance rather than
        // adding a second entry.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = app.getPackageName();
        process.importance = importance;
        activities.setProcesses(Collections.singletonList(process));
    }

    /**
     * Fires every alarm scheduled at call time regardless of its trigger time, so a 600-second
     * alarm goes off at once.
     */
    private void fireAll() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Runs whatever the fired alarms queued on the main thread before the test reads the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchMakesMainActivityTheCurrentActivity() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(UnityPlayer.currentActivity instanceof MainActivity);
    }

    @Test
    public void fuckAndStaticFuckWriteTheirLogLines() {
        ((MainActivity) UnityPlayer.currentActivity).fuck();
        MainActivity.staticFuck();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("demo_user");
        // Indexes 0 and 1 assume no other demo_user line was logged earlier in this test and that
        // fuck runs before staticFuck.
        assertEquals("fuck!!!!!!!!!!!!!!!!!!!!!!!!", logs.get(0).msg);
        assertEquals("staticFuck!!!!!!!!!!!!!!!!!!!!!!!!", logs.get(1).msg);
    }

    @Test
    public void registerNotificationSchedulesTheSampleInFiveSeconds() {
        long now = System.currentTimeMillis();
        MainActivity.RegisterNotification();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The 1000 ms delta covers the time between reading now and scheduling: with now at 10,000
        // ms, the trigger must land between 14,000 and 16,000.
        assertEquals(now + 5000, alarm.triggerAtTime, 1000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("示例名", intent.getStringExtra("message"));
        // The no-argument call uses id 0.
        assertEquals(0, intent.getIntExtra("notificationId", -1));
    }

    @Test
    public void registerNotificationSchedulesItsIdAfterItsSeconds() {
        long now = System.currentTimeMillis();
        MainActivity.RegisterNotification(600, "Race ready", 7);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 600000, alarm.triggerAtTime, 1000);
        // The PendingIntent's request code equals the notification id, which keeps each id's alarm
        // apart from the others.
        assertEquals(7, shadowOf(alarm.operation).getRequestCode());
        assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedAlarmPostsTheNotificationWhileAnotherAppIsOnTop() {
        MainActivity.RegisterNotification(600, "Race ready", 7);
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        fireAll();
        Notification n = notifications.getNotification(7);
        assertEquals("unity_test", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Race ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ic_launcher", app.getResources().getResourceEntryName(n.icon));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The time must be near now, not the alarm's trigger time, which lies 600,000 ms ahead, so
        // it is set when the notification is posted.
        assertEquals(System.currentTimeMillis(), n.when, 2000);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // A tap opens Unity's proxy activity, which in the stub hands over to the launcher
        // activity.
        assertEquals(UnityPlayerProxyActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void firedAlarmPostsNothingWhileThisAppIsOnTop() {
        MainActivity.RegisterNotification(60, "Race ready", 7);
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        fireAll();
        // Zero counts every id, so nothing was posted at all.
        assertEquals(0, notifications.size());
    }

    @Test
    public void updateNotificationReplacesTheEarlierAlarm() {
        long now = System.currentTimeMillis();
        MainActivity.RegisterNotification(60, "Old", 4);
        // Same id 4, so this replaces the 60-second alarm instead of adding a second one; only the
        // 120,000 ms trigger remains.
        MainActivity.UpdateNotification(120, "New", 4);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(now + 120000, scheduled.get(0).triggerAtTime, 1000);
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        fireAll();
        assertEquals("New", notifications.getNotification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelNotificationRemovesOnlyThatIdsAlarmAndShownNotification() {
        // Set before anything fires, so both first-round alarms post notifications 1 and 2.
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        MainActivity.RegisterNotification(60, "One", 1);
        MainActivity.RegisterNotification(60, "Two", 2);
        fireAll();
        // The ids are registered again so that alarms are pending when the cancels run.
        MainActivity.RegisterNotification(60, "One", 1);
        MainActivity.RegisterNotification(60, "Two", 2);
        MainActivity.CancelNotification(1);
        // Id 99 was never registered; cancelling it must not throw or touch ids 1 and 2.
        MainActivity.CancelNotification(99);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(2, shadowOf(scheduled.get(0).operation).getRequestCode());
        // The cancel also removed notification 1, which the first round had posted, while
        // notification 2 stays shown.
        assertNull(notifications.getNotification(1));
        assertEquals("Two", notifications.getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void isAppOnBackgroundFollowsThisProcessImportance() {
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // Background importance counts as being in the background, just as cached does; foreground
        // does not.
        assertTrue(Notifier.isAppOnBackground(app));
        putThisProcessIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertFalse(Notifier.isAppOnBackground(app));
    }
}
