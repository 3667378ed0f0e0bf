/*
 * Adds nothing to UnityPlayer; it only passes the context up.
 */
package com.ixvotec;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class AidemPlayer extends UnityPlayer {
    public AidemPlayer(Context context) {
        super(context);
    }
}
