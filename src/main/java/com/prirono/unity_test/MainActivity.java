/*
 * Hosts the Unity player and exposes static methods that schedule, replace or cancel local
 * notifications by passing an application context and the caller's arguments to Notifier. Each
 * static method first refreshes the shared context field from UnityPlayer.currentActivity, so it
 * needs a current Unity activity.
 */
package com.prirono.unity_test;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Static so the static methods can use it without an instance. It holds the application
     * context, not the activity, and is set both in onCreate and by every notification method.
     */
    private static Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
    }

    public void fuck()
    {
        Log.i("demo_user", "fuck!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    public static void staticFuck()
    {
        Log.i("demo_user", "staticFuck!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * Variant with fixed arguments: schedules notification id 0 five seconds from now, with a
     * fixed message.
     */
    public static void RegisterNotification()
    {
        context =  com.unity3d.player.UnityPlayer.currentActivity.getApplicationContext();
        Notifier.registerLocalNotification(context, 5, "示例名", 0);
        Log.i("demo_user", "调用3个参数的访法 ");
    }
    /**
     * seconds is the delay from now. Calling again with the same notificationId replaces the
     * earlier alarm, because Notifier uses the id as the PendingIntent request code.
     */
    public static void RegisterNotification(long seconds,String message,int notificationId)
    {
        context =  com.unity3d.player.UnityPlayer.currentActivity.getApplicationContext();
        Notifier.registerLocalNotification(context, seconds, message, notificationId);

    }

    /**
     * Clears both the pending alarm and any notification already shown under this id.
     */
    public static void CancelNotification(int notificationId)
    {
        context =  com.unity3d.player.UnityPlayer.currentActivity.getApplicationContext();
        Notifier.cancelLocalNotification(context, notificationId);
    }

    public static void UpdateNotification(long seconds, String message, int notificationId)
    {
        context =  com.unity3d.player.UnityPlayer.currentActivity.getApplicationContext();
        Notifier.updateLocalNotification(context, seconds, message, notificationId);
    }
}
