/*
 * Launches whichever activity the manifest names as launcher, then makes MainActivity's plugin
 * calls the way a Unity script would. It schedules notification ids 0 to 3, replaces id 2 and
 * cancels id 3. Next it lists only this process as cached, so the alarms count as arriving while
 * the app is in the background. It fires every scheduled alarm, drains the main looper and prints
 * each id from 0 to 3 with its title, text, icon name and tap target, or "none".
 */
package com.prirono.unity_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * The start, run by the README's start command (the plain test run does not pick it up): Android
 * launches the manifest's launcher activity, a Unity script calls the plugin, the player leaves the
 * game, the alarms fire, and the log lines and the notifications posted are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Log calls to standard output as they happen, including the
        // demo_user lines written by fuck and staticFuck.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component, so the run follows whatever
        // the manifest declares. setup() takes it through create, start and resume, and the cast
        // on the next line needs UnityPlayer.currentActivity to have been set by then.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        ((MainActivity) UnityPlayer.currentActivity).fuck();
        MainActivity.staticFuck();
        MainActivity.RegisterNotification();
        MainActivity.RegisterNotification(60, "Daily race ready", 1);
        MainActivity.RegisterNotification(3600, "Old message", 2);
        // Same id 2 as the line above, so, as MainActivityTest checks, the earlier alarm is
        // replaced and "Updated message" is what fires.
        MainActivity.UpdateNotification(1800, "Updated message", 2);
        MainActivity.RegisterNotification(120, "Should be cancelled", 3);
        // Id 3 is cancelled before any alarm fires, so notification 3 is expected to print none.
        MainActivity.CancelNotification(3);

        ActivityManager.RunningAppProcessInfo thisProcess = new ActivityManager.RunningAppProcessInfo();
        thisProcess.pid = Process.myPid();
        // Cached importance makes the app count as in the background; a foreground process gets no
        // notification when its alarm fires.
        thisProcess.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(thisProcess));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Runs the main-thread work queued by the fired alarms before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Ids 0 to 3 cover the no-argument call, which uses id 0, and the three explicit ids.
        for (int id = 0; id <= 3; id++) {
            Notification n = notifications.getNotification(id);
            // A missing id prints none instead of failing on n.extras.
            System.out.println(n == null ? "notification " + id + ": none" : "notification " + id + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " | icon "
                    + app.getResources().getResourceEntryName(n.icon) + " | tap opens "
                    + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
