package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.watch.watchface.aremoji.R;

/**
 * Plays the ticking of a mechanical movement. The movement beats at a fixed rate from the start of
 * each minute; tick(second, millisecond) schedules the beats that fall in the rest of that second.
 */
public class TickSoundPlayer {
    public enum TickRate {
        /** 24,000 beats per hour: a beat every 150 ms. */
        BPH_24000(24000);

        public final int beatsPerHour;

        TickRate(int beatsPerHour) {
            this.beatsPerHour = beatsPerHour;
        }

        public long periodMillis() {
            return 3600000L / beatsPerHour;
        }
    }

    private final Context context;
    private final TickRate rate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (soundPool != null && soundId != 0) {
                soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
            }
        }
    };
    public SoundPool soundPool = null;
    public int soundId = 0;

    public TickSoundPlayer(Context context, TickRate rate) {
        this.context = context;
        this.rate = rate;
    }

    public void prepare() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundId = soundPool.load(context, R.raw.face_tick, 1);
        }
    }

    /**
     * second is the second of the minute (0..59), millisecond the time already passed in it.
     */
    public void tick(int second, int millisecond) {
        handler.removeCallbacks(beat);
        long period = rate.periodMillis();
        long now = second * 1000L + millisecond;
        long end = (second + 1) * 1000L;
        long next = ((now + period - 1) / period) * period;
        for (long t = next; t < end; t += period) {
            handler.postDelayed(beat, t - now);
        }
    }

    public void pause() {
        handler.removeCallbacks(beat);
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void release() {
        handler.removeCallbacks(beat);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundId = 0;
        }
    }
}
