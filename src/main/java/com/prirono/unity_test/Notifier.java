/*
 * Schedules, replaces and cancels one-shot local notifications by setting an AlarmManager alarm
 * that broadcasts to NotificationService. The notificationId serves as the PendingIntent request
 * code. PendingIntents with the same target and request code match regardless of extras, so
 * registering an id again replaces its alarm, and cancelling rebuilds an equal PendingIntent to
 * find it. A lazily started background Handler is shared by all calls, and a second foreground
 * check based on the running-process list is also provided.
 */
package com.prirono.unity_test;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

public class Notifier {
    /**
     * Set once the handler thread has been started; getHandler checks and sets it without locking.
     */
    public static boolean initialized = false;
    public static Handler mHandler;

    /**
     * On the first call, starts a thread named "Notifier" and binds a Handler to its Looper; later
     * calls return that same Handler.
     */
    public static Handler getHandler() {
        if (!initialized) {
            initialized = true;
            HandlerThread handlerThread = new HandlerThread("Notifier");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }

    public static void registerLocalNotification(Context context, long deltaTime, String localMessage, int notificationId) {
        Log.i("demo_user", "调用方法");
        Intent i=new Intent(context,NotificationService.class);
        i.putExtra("seconds", deltaTime);
        i.putExtra("message", localMessage);
        i.putExtra("notificationId", notificationId);
        // FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent for the same id
        // instead of keeping the old message.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar=Calendar.getInstance();
        AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // deltaTime is in seconds; for example, 5 fires at now plus 5000 ms. RTC_WAKEUP uses
        // wall-clock time and wakes the device. set() replaces any alarm holding an equal
        // PendingIntent.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+1000 * deltaTime, pendingIntent);
        Log.i("demo_user", "调用方法");
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void updateLocalNotification(Context context, long deltaTime, String localMessage, int notificationId) {
        // Drops handler callbacks and messages whose token is the id's decimal string, then
        // registers again. The new alarm supersedes the old one through the shared request code.
        getHandler().removeCallbacksAndMessages(Integer.toString(notificationId));
        registerLocalNotification(context, deltaTime, localMessage, notificationId);
    }

    public static void cancelLocalNotification(Context context, int notificationId) {
        getHandler().removeCallbacksAndMessages(Integer.toString(notificationId));
        // Has no extras, yet still matches the registered PendingIntent, since extras take no part
        // in matching.
        Intent i=new Intent(context,NotificationService.class);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Also removes a notification already posted under this id.
        getNotificationManager(context).cancel(notificationId);
    }

    /**
     * Scans running processes for one named after the package. It returns true only when that
     * process's importance is exactly IMPORTANCE_BACKGROUND, so foreground, visible, service or
     * cached states, or no matching entry, give false.
     */
    public static boolean isAppOnBackground(Context context) {
        boolean isInBackground = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses ) {
            if(processInfo.processName.equals(context.getPackageName()) ) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isInBackground = true;
                }
                break;
            }
        }

        return isInBackground;
    }
}
