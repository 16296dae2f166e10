/*
 * Receives the alarm broadcast that Notifier schedules and builds a notification from the intent's
 * message and notificationId extras. It posts the notification only when this app's process is not
 * in the foreground. Tapping it opens the Unity proxy activity, which is looked up by name at run
 * time; if that class cannot be loaded, nothing is posted. The title is the app's "app_name"
 * string resource.
 */
package com.prirono.unity_test;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import java.util.Calendar;

public class NotificationService extends BroadcastReceiver {

    @Override

    public void onReceive(Context context, Intent intent) {
        Log.i("demo_user", "接收");
        // Reads the extras put by Notifier.registerLocalNotification; getInt yields 0 when
        // notificationId is absent.
        String message=intent.getExtras().getString("message");
        int notificationId=intent.getExtras().getInt("notificationId");
        Notification n = new Notification();


        final Resources res = context.getResources();
        // Resolved by name at run time rather than through R.string. The resulting id is also
        // reused as the PendingIntent request code below.
        final int RES_STRING_APP_NAME =  res.getIdentifier("app_name", "string", context.getPackageName());
        final String appName = context.getString(RES_STRING_APP_NAME);
        n.icon = R.drawable.ic_launcher;
        // Alternates off and on durations in milliseconds: wait 0, vibrate 100, pause 200, vibrate
        // 300.
        n.vibrate = new long[] { 0, 100, 200, 300 };
        n.defaults |= Notification.DEFAULT_SOUND;
        // Removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.when = Calendar.getInstance().getTimeInMillis();
        n.tickerText = message;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        Class<?> proxyActivityClass;
        try {
            proxyActivityClass = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent notificationIntent = new Intent(context, proxyActivityClass);
        // The request code is the same for every notification, so all of them share one
        // PendingIntent, updated in place by FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, RES_STRING_APP_NAME, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        n.setLatestEventInfo(context, appName, message, pendingIntent);
        // Only post the notification while this app is not in the foreground
        if(isAppOnBackground(context))
            getNotificationManager(context).notify(notificationId, n);


    }

    private NotificationManager getNotificationManager(Context context)
    {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * True unless this app's own process is in the foreground; current platforms list no other
     * app's task, so the process's own importance tells.
     */
    public boolean isAppOnBackground(Context context) {
        // getMyMemoryState fills the object with this process's own state. Any importance other
        // than foreground, such as visible, service or cached, counts as background here.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        return myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

}
