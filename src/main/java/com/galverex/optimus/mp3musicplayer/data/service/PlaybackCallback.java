package com.galverex.optimus.mp3musicplayer.data.service;

/**
 * Told by MusicService.setPlayerState each time the player's state changes.
 */
public interface PlaybackCallback {
    void onIdle();

    void onPreparing();

    void onPrepared();

    void onPlaying();

    void onPaused();

    void onCompleted();

    void onStopped();

    void onError();
}
