/*
 * Stand-in for the ad SDK's media player control wrapper, which can't be had here: it passes
 * every call to the player control it wraps.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.wrapper;

import android.widget.MediaController.MediaPlayerControl;

public class MediaPlayerControlWrapper implements MediaPlayerControl {
    private final MediaPlayerControl mPlayer;

    public MediaPlayerControlWrapper(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return mPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mPlayer.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }
}
