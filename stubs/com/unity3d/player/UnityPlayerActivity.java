// Stand-in for the Unity engine's UnityPlayerActivity, which is not rebuilt here: it makes itself the
// current activity, as the engine's does, and runs no game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, which creates a UnityPlayer view and sets it as content in
        // onCreate, this stub only records itself.
        UnityPlayer.currentActivity = this;
    }
}
