// Stand-in for Unity's player: only the member this plugin uses.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
