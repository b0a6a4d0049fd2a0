package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The character. It plays the plist's animations from the frames player_NNNNN.png of its
 * directory, paced by its thread on the UI handler, and, while it listens and plays "Idle",
 * repeats what it hears at a higher pitch with its talking animation.
 */
public class BasicView extends View {

	private static final String IDLE = "Idle";
	private static final String TALK = "Talk";

	private static final int SAMPLE_RATE = 22050;
	private static final float TALK_PITCH = 1.5f;
	// A recording ends after this much silence, or at the longest.
	private static final int SILENCE_SAMPLES = SAMPLE_RATE / 2;
	private static final int MAX_RECORDING_BYTES = SAMPLE_RATE * 2 * 5;

	protected Activity activity;
	private final Handler handler;
	private final File directory;
	private final int defaultDrawableResId;
	private final boolean useCache;
	private final Map<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private final SoundManagerBase soundManager;
	private final AnimationThread mThread;

	private String animationName;
	private int frame;
	private boolean holding;
	private Bitmap bitmap;

	private int minAutoRecordAmplitude;
	private boolean listening;
	private AudioRecord audioRecord;
	private final short[] samples = new short[SAMPLE_RATE];
	private ByteArrayOutputStream recording;
	private int silentSamples;
	private AudioTrack talkTrack;
	private long talkEnd;

	public BasicView(Activity activity, Handler handler, String initialAnimationName,
			int defaultDrawableResId, int maxFps, boolean useCache) {
		this(activity, handler, "", initialAnimationName, defaultDrawableResId, maxFps, useCache);
	}

	public BasicView(Activity activity, Handler handler, String directoryName,
			String initialAnimationName, int maxFps, boolean useCache) {
		this(activity, handler, directoryName, initialAnimationName, 0, maxFps, useCache);
	}

	/**
	 * The frames are read from directoryName under the external storage; the default drawable
	 * is shown where a frame is missing. A null handler means the UI thread's.
	 */
	public BasicView(Activity activity, Handler handler, String directoryName,
			String initialAnimationName, int defaultDrawableResId, int maxFps, boolean useCache) {
		super(activity);
		this.activity = activity;
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
		this.directory = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, directoryName);
		this.defaultDrawableResId = defaultDrawableResId;
		this.useCache = useCache;
		this.soundManager = new SoundManagerBase(directory);
		this.mThread = new AnimationThread(maxFps);
		playAnimation(initialAnimationName);
	}

	/**
	 * The animation that follows the one that ended: the plist's next, or null to hold the last
	 * frame.
	 */
	protected String getNextAnimation(String lastAnimationName) {
		AnimationConfig config = PlayingData.getAnimations().get(lastAnimationName);
		return config == null ? null : config.getNext();
	}

	/**
	 * Starts the animation from its first frame; a name the plist lacks is ignored.
	 */
	public void playAnimation(String name) {
		AnimationConfig config = PlayingData.getAnimations().get(name);
		if (config == null) {
			return;
		}
		animationName = name;
		frame = config.getFirstFrame();
		holding = false;
		showFrame();
	}

	public SoundManagerBase getSoundManager() {
		return soundManager;
	}

	public AnimationThread getmThread() {
		return mThread;
	}

	public void setMinAutoRecordAmplitude(int minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	/**
	 * Turns the microphone on or off; off also silences the character's voice.
	 */
	public void setListening(boolean listening) {
		this.listening = listening;
		if (!listening) {
			stopRecorder();
			if (talkTrack != null) {
				talkTrack.release();
				talkTrack = null;
			}
		}
	}

	public static boolean thereIsConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		mThread.stop();
		setListening(false);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, fit(bitmap.getWidth(), bitmap.getHeight()), null);
		} else if (defaultDrawableResId != 0) {
			Drawable drawable = getResources().getDrawable(defaultDrawableResId);
			drawable.setBounds(fit(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
			drawable.draw(canvas);
		}
	}

	// The largest rectangle of the picture's proportions centred in the view.
	private Rect fit(int width, int height) {
		float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
		int w = (int) (width * scale);
		int h = (int) (height * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	private void nextFrame() {
		AnimationConfig config = PlayingData.getAnimations().get(animationName);
		if (config != null && !holding) {
			if (frame < config.getLastFrame()) {
				frame++;
				showFrame();
			} else {
				String ended = animationName;
				// The talking animation goes on as long as the voice.
				String next = TALK.equals(ended) && SystemClock.uptimeMillis() < talkEnd ? TALK
						: getNextAnimation(ended);
				if (next != null) {
					playAnimation(next);
				} else if (ended.equals(animationName)) {
					holding = true;
				}
			}
		}
		listen();
	}

	private void showFrame() {
		Bitmap next = cache.get(frame);
		if (next == null) {
			next = BitmapFactory.decodeFile(new File(directory,
					String.format(Locale.US, "player_%05d.png", frame)).getPath());
			if (useCache && next != null) {
				cache.put(frame, next);
			}
		}
		if (!useCache && bitmap != null && bitmap != next) {
			bitmap.recycle();
		}
		bitmap = next;
		invalidate();
	}

	private void listen() {
		if (!listening || !IDLE.equals(animationName)) {
			stopRecorder();
			return;
		}
		if (audioRecord == null) {
			startRecorder();
		}
		int read = audioRecord.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
		if (read <= 0) {
			return;
		}
		int peak = 0;
		for (int i = 0; i < read; i++) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		boolean loud = peak >= minAutoRecordAmplitude;
		if (recording == null) {
			if (!loud) {
				return;
			}
			recording = new ByteArrayOutputStream();
			silentSamples = 0;
		}
		for (int i = 0; i < read; i++) {
			recording.write(samples[i]);
			recording.write(samples[i] >> 8);
		}
		silentSamples = loud ? 0 : silentSamples + read;
		if (silentSamples >= SILENCE_SAMPLES || recording.size() >= MAX_RECORDING_BYTES) {
			talk(recording.toByteArray());
		}
	}

	private void startRecorder() {
		int bufferSize = Math.max(samples.length * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// A device without a microphone leaves it uninitialized: it then reads nothing.
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();
		}
	}

	private void stopRecorder() {
		recording = null;
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	// Plays the recording back at a higher pitch while the talking animation runs.
	private void talk(byte[] pcm) {
		stopRecorder();
		if (talkTrack != null) {
			talkTrack.release();
		}
		int rate = (int) (SAMPLE_RATE * TALK_PITCH);
		talkTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
		talkTrack.write(pcm, 0, pcm.length);
		talkTrack.play();
		talkEnd = SystemClock.uptimeMillis() + pcm.length / 2 * 1000L / rate;
		playAnimation(TALK);
	}

	/**
	 * Paces the frames on the view's handler at up to maxFps frames a second.
	 */
	public class AnimationThread implements Runnable {

		private int maxFps;
		private boolean running;

		AnimationThread(int maxFps) {
			this.maxFps = maxFps;
		}

		public int getMaxFps() {
			return maxFps;
		}

		public void setMaxFps(int maxFps) {
			this.maxFps = maxFps;
		}

		void start() {
			if (!running) {
				running = true;
				handler.postDelayed(this, 1000 / maxFps);
			}
		}

		void stop() {
			running = false;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (running) {
				nextFrame();
				handler.postDelayed(this, 1000 / maxFps);
			}
		}
	}
}
