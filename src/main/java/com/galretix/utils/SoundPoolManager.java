/*
 * Plays the call sounds through one shared SoundPool of at most two streams with ringtone audio
 * attributes: a looping ringing sound and a single disconnect tone. Loading is asynchronous, so
 * mPlaying records a request to ring and mLoaded records that the ringing sample is ready.
 * Whichever comes second, playRinging or the load callback, starts the loop. Volume follows the
 * ring stream's current level, and release frees the pool and clears the singleton.
 */
package com.galretix.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galretix.R;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Singleton playing the call sounds: the ringing loop of an incoming call and the hang-up tone.
 * Ringing asked for before the sounds have loaded starts as soon as they have.
 */
public class SoundPoolManager {
    private static SoundPoolManager instance;

    private final SoundPool mSoundPool;
    private final AudioManager mAudioManager;
    private final int mRingingSoundId;
    private final int mDisconnectSoundId;
    private int mRingingStreamId;
    private boolean mLoaded = false;
    private boolean mPlaying = false;

    private SoundPoolManager(WeakReference<Context> context) {
        mAudioManager = (AudioManager) context.get().getSystemService(Context.AUDIO_SERVICE);
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 is a successful load. Other samples and failed loads leave mLoaded
                // false, so a failed ringing load never starts the loop.
                if (status == 0 && sampleId == mRingingSoundId) {
                    mLoaded = true;
                    if (mPlaying) {
                        startRinging();
                    }
                }
            }
        });
        mRingingSoundId = mSoundPool.load(context.get(), R.raw.incoming, 1);
        mDisconnectSoundId = mSoundPool.load(context.get(), R.raw.disconnect, 1);
    }

    public static SoundPoolManager getInstance(WeakReference<Context> context) {
        if (instance == null) {
            instance = new SoundPoolManager(context);
        }
        return instance;
    }

    private float volume() {
        float max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Scales the ring stream's level to the range 0..1, for example 5 of 7 gives about 0.71. A
        // reported maximum of 0 falls back to full volume instead of dividing by zero.
        return max > 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_RING) / max : 1f;
    }

    private void startRinging() {
        float volume = volume();
        // loop -1 repeats until stopRinging
        mRingingStreamId = mSoundPool.play(mRingingSoundId, volume, volume, 1, -1, 1f);
    }

    public void playRinging() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        if (mLoaded) {
            startRinging();
        }
    }

    public void stopRinging() {
        // When ringing was requested but the sample has not loaded yet, there is no stream to
        // stop. Clearing mPlaying is what keeps the load callback from starting the loop later.
        if (mPlaying && mLoaded) {
            mSoundPool.stop(mRingingStreamId);
        }
        mPlaying = false;
    }

    public void playDisconnect() {
        Timber.e("disconnect sound");
        stopRinging();
        float volume = volume();
        mSoundPool.play(mDisconnectSoundId, volume, volume, 1, 0, 1f);
    }

    /**
     * After this the next getInstance loads the sounds again.
     */
    public void release() {
        stopRinging();
        mSoundPool.release();
        instance = null;
    }
}
