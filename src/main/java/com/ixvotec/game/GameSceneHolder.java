package com.ixvotec.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's current screen, as the game reports it through notifyUIChange.
 */
public class GameSceneHolder {

    public enum GameScene {
        UI_HOME(0), UI_MUSIC(1), UI_HALL(2), UI_SETTING(3), UI_GAMEING(4), UI_RESULT(5);

        private final int mValue;

        GameScene(int value) {
            mValue = value;
        }

        /**
         * The scene with the game's ui type, or null for an unknown type.
         */
        public static GameScene valueOf(int value) {
            for (GameScene scene : values()) {
                if (scene.mValue == value) {
                    return scene;
                }
            }
            return null;
        }
    }

    private static final GameSceneHolder sInstance = new GameSceneHolder();
    private final List<GameSceneListener> mListeners = new ArrayList<GameSceneListener>();
    private GameScene mCurrentScene = null;

    public static GameSceneHolder getInstance() {
        return sInstance;
    }

    public synchronized void addGameSceneListener(GameSceneListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Records the new scene and tells the listeners when it changed.
     */
    public void onUiChanged(GameScene scene) {
        GameScene old;
        List<GameSceneListener> listeners;
        synchronized (this) {
            old = mCurrentScene;
            mCurrentScene = scene;
            listeners = new ArrayList<GameSceneListener>(mListeners);
        }
        if (old != scene) {
            for (GameSceneListener listener : listeners) {
                listener.onSceneChanged(old, scene);
            }
        }
    }

    public synchronized GameScene getCurrentScene() {
        return mCurrentScene;
    }

    public boolean isMainPageShow() {
        return getCurrentScene() == GameScene.UI_HOME;
    }

    public boolean isGaming() {
        return getCurrentScene() == GameScene.UI_GAMEING;
    }
}
