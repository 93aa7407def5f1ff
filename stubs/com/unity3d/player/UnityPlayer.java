package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine, which is not rebuilt: each message sent to the game is written to
 * Android's log under the tag "Unity", so that a run shows what reached the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
