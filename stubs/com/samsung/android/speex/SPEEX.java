// Stand-in for com.samsung.android.speex.SPEEX, Samsung's native speech-to-expression engine (not
// available). It makes lip-motion key frames at 30 fps with plain rules: from text, 4 frames per
// character (vowels open the mouth wide, other letters a little); from a 16-bit PCM WAV file, the
// loudness of every 1/30 s. The weight goes to the "jawOpen" column of the face morph targets.
// Emotions are not turned into expressions.
package com.samsung.android.speex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

public class SPEEX {
    public static final int FPS = 30;
    public static final int FRAMES_PER_CHARACTER = 4;
    public static final float VOWEL_WEIGHT = 0.8f;
    public static final float CONSONANT_WEIGHT = 0.2f;
    public static final String MOUTH_OPEN_TARGET = "jawOpen";

    public interface RuntimeKeyFramesListener {
        void onError(ErrorState errorState);

        void onSuccess(float[][] keyFrames);
    }

    public enum ErrorState {
        MODEL_LOAD_ERROR
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RuntimeKeyFramesListener listener;
    private String[] faceMorphTarget = {MOUTH_OPEN_TARGET};

    public SPEEX(Context context) {
    }

    public void registerCBForKeyFrames(RuntimeKeyFramesListener listener) {
        this.listener = listener;
    }

    public void enableAvatarEmotions(Boolean enabled) {
    }

    public void setAvatarEmotion(String emotion) {
    }

    public String getVersion() {
        return "stub";
    }

    public void setFaceMorphTarget(String[] faceMorphTarget) {
        this.faceMorphTarget = faceMorphTarget;
    }

    public void setText(String text) {
        float[] weights = new float[text.length() * FRAMES_PER_CHARACTER];
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            float weight = "aeiou".indexOf(c) >= 0 ? VOWEL_WEIGHT : Character.isLetter(c) ? CONSONANT_WEIGHT : 0.0f;
            Arrays.fill(weights, i * FRAMES_PER_CHARACTER, (i + 1) * FRAMES_PER_CHARACTER, weight);
        }
        deliver(weights);
    }

    public void setAudio(String audioPath) {
        float[] weights;
        try {
            weights = loudness(Files.readAllBytes(Paths.get(audioPath)));
        } catch (IOException | RuntimeException e) {
            handler.post(() -> {
                if (listener != null) listener.onError(ErrorState.MODEL_LOAD_ERROR);
            });
            return;
        }
        deliver(weights);
    }

    /**
     * The phoneme string is read as text.
     */
    public void setTimedPhonemes(String audioId, String timedPhonemes) {
        setText(timedPhonemes);
    }

    private void deliver(float[] mouthOpen) {
        int column = Arrays.asList(faceMorphTarget).indexOf(MOUTH_OPEN_TARGET);
        float[][] keyFrames = new float[mouthOpen.length][faceMorphTarget.length];
        for (int i = 0; i < mouthOpen.length; i++) {
            if (column >= 0) keyFrames[i][column] = mouthOpen[i];
        }
        handler.post(() -> {
            if (listener != null) listener.onSuccess(keyFrames);
        });
    }

    /**
     * RMS of the first channel per 1/30 s of a RIFF/WAVE 16-bit PCM file, 0..1.
     */
    private static float[] loudness(byte[] wav) {
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (!new String(wav, 0, 4).equals("RIFF") || !new String(wav, 8, 4).equals("WAVE")) {
            throw new IllegalArgumentException("not a WAV file");
        }
        int channels = 0, sampleRate = 0, bits = 0, dataStart = -1, dataSize = 0;
        int pos = 12;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4);
            int size = buffer.getInt(pos + 4);
            if (id.equals("fmt ")) {
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
                bits = buffer.getShort(pos + 22);
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                dataSize = Math.min(size, wav.length - dataStart);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (bits != 16 || channels <= 0 || sampleRate <= 0 || dataStart < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "unsupported WAV: %d bit, %d channels", bits, channels));
        }
        int frameBytes = channels * 2;
        int samples = dataSize / frameBytes;
        int window = Math.max(1, sampleRate / FPS);
        float[] weights = new float[(samples + window - 1) / window];
        for (int f = 0; f < weights.length; f++) {
            double sum = 0;
            int n = 0;
            for (int s = f * window; s < Math.min(samples, (f + 1) * window); s++, n++) {
                double v = buffer.getShort(dataStart + s * frameBytes) / 32768.0;
                sum += v * v;
            }
            weights[f] = (float) Math.min(1.0, Math.sqrt(sum / n));
        }
        return weights;
    }
}
