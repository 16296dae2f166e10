// Stand-in for the Unity engine's UnityPlayerProxyActivity, which is not rebuilt here: it hands over
// to the app's launcher activity and finishes.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stub starts the bare launch intent and drops any extras of the intent it received;
        // Unity's proxy passes those extras on to the activity it starts.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
