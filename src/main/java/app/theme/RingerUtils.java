/*
 * Three static silencers for ringing, media and vibration, each with a timed undo. muteStream
 * mutes a stream and schedules its unmute on the main looper, and silenceVibration swaps vibrate
 * mode for silent and posts the swap back. Failures from missing services or permissions are
 * printed and ignored.
 */
package app.theme;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.telecom.TelecomManager;

/**
 * Quietens the phone while a blocked call is being ended: ringer, media and vibration. Each muted
 * stream is unmuted again after RESTORE_DELAY_MS, so later calls ring as before.
 */
public class RingerUtils {

    /**
     * 10 * 1000 ms = 10 s; after this delay each muted stream or changed ringer mode is put back.
     */
    private static final long RESTORE_DELAY_MS = 10 * 1000;

    public static void silenceRinger(Context context) {
        // TelecomManager.silenceRinger exists only from API 23, so older devices rely on the
        // stream mute alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    // This can throw SecurityException when the app lacks the needed phone
                    // permission; the catch lets the stream mute below still run.
                    telecomManager.silenceRinger();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        muteStream(context, AudioManager.STREAM_RING);
    }

    public static void silenceMedia(Context context) {
        muteStream(context, AudioManager.STREAM_MUSIC);
    }

    /**
     * Stops vibrating, and switches a phone set to vibrate to silent until the restore.
     */
    public static void silenceVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // cancel stops a vibration already running, and the mode switch below stops the ringer
            // from starting it again.
            vibrator.cancel();
        }
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only vibrate mode is changed. A phone already on silent or normal is left alone, so the
        // restore never turns it into vibrate.
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                // The restore is posted only after setRingerMode succeeded, so a failed switch
                // schedules no restore.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, RESTORE_DELAY_MS);
            } catch (Exception e) {
                // Changing the ringer mode needs Do Not Disturb access from Android N on.
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void muteStream(Context context, final int stream) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ADJUST_MUTE exists from API 23. Earlier versions use the deprecated
                // setStreamMute, which is why the warning is suppressed.
                audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_MUTE, 0);
            } else {
                audioManager.setStreamMute(stream, true);
            }
            // The handler is bound to the main looper, so the restore runs even when this is
            // called from a thread without a looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_UNMUTE, 0);
                        } else {
                            audioManager.setStreamMute(stream, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, RESTORE_DELAY_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
