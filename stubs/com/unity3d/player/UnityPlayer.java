// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: only the activity that the
// plugin's code reads.
package com.unity3d.player;

import android.app.Activity;

/**
 * Only the static currentActivity is kept; Unity's UnityPlayer also offers UnitySendMessage, which
 * is absent here.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
