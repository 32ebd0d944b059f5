package com.ixvotec.game;

import android.util.Log;

/**
 * Told by GameSceneHolder each time the game's screen changes. This one logs the change.
 */
public class GameSceneListener {
    public void onSceneChanged(GameSceneHolder.GameScene from, GameSceneHolder.GameScene to) {
        Log.d("GameScene", "scene " + from + " -> " + to);
    }
}
