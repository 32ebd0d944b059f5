package com.ixvotec.util;

/**
 * The player's recorded play of the song (ShareConstants.sTrackJson, handed over by the game in
 * ShareMusicTrack) behind the share screens: initTrack takes the track, playRecord starts it from
 * the beginning, stopRecord pauses it when the screen pauses and onResume goes on from there. The
 * notes themselves are sounded by the game's sound engine, which is not part of this layer; this
 * class keeps the track and its play state.
 */
public class RecordManager {
    private static final class Holder {
        static final RecordManager instance = new RecordManager();
    }

    public static RecordManager getInstance() {
        return Holder.instance;
    }

    private String track;
    private boolean playing = false;
    private boolean paused = false;

    public synchronized void initTrack(String trackJson) {
        track = trackJson;
        playing = false;
        paused = false;
    }

    /**
     * Does nothing without a track.
     */
    public synchronized void playRecord() {
        if (track == null || track.length() == 0) {
            return;
        }
        playing = true;
        paused = false;
        Logger.debug("RecordManager", "play record");
    }

    public synchronized void stopRecord() {
        if (playing) {
            paused = true;
        }
    }

    public synchronized void onResume() {
        if (playing && paused) {
            paused = false;
            Logger.debug("RecordManager", "resume record");
        }
    }
}
