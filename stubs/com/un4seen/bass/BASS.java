/*
 * Stand-in for com.un4seen.bass.BASS, the Java face of the BASS native audio library (a .so that no
 * registry serves). It plays no sound: it keeps the library's book of samples, streams and
 * channels, with their handles, lengths and positions, the way the engine in android/audio/bass
 * uses them. A playing channel's position moves with SystemClock.uptimeMillis (under Robolectric
 * that is the looper's clock), and a channel is no longer active once it reaches its end or is
 * stopped. Lengths come from the file, decoded to 16-bit samples like the library: a RIFF WAVE
 * header, the frames of an MPEG Layer III file, or for other formats the duration the platform's
 * MediaMetadataRetriever reports (as stereo at 44100 Hz).
 * Only the members the engine calls are here.
 */
package com.un4seen.bass;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BASS {
	public static final int BASS_OK = 0;
	public static final int BASS_ERROR_MEM = 1;
	public static final int BASS_ERROR_FILEOPEN = 2;
	public static final int BASS_ERROR_DRIVER = 3;
	public static final int BASS_ERROR_BUFLOST = 4;
	public static final int BASS_ERROR_HANDLE = 5;
	public static final int BASS_ERROR_FORMAT = 6;
	public static final int BASS_ERROR_POSITION = 7;
	public static final int BASS_ERROR_INIT = 8;
	public static final int BASS_ERROR_START = 9;
	public static final int BASS_ERROR_ALREADY = 14;
	public static final int BASS_ERROR_NOCHAN = 18;
	public static final int BASS_ERROR_ILLTYPE = 19;
	public static final int BASS_ERROR_ILLPARAM = 20;
	public static final int BASS_ERROR_NO3D = 21;
	public static final int BASS_ERROR_NOEAX = 22;
	public static final int BASS_ERROR_DEVICE = 23;
	public static final int BASS_ERROR_NOPLAY = 24;
	public static final int BASS_ERROR_FREQ = 25;
	public static final int BASS_ERROR_NOTFILE = 27;
	public static final int BASS_ERROR_NOHW = 29;
	public static final int BASS_ERROR_EMPTY = 31;
	public static final int BASS_ERROR_NONET = 32;
	public static final int BASS_ERROR_CREATE = 33;
	public static final int BASS_ERROR_NOFX = 34;
	public static final int BASS_ERROR_NOTAVAIL = 37;
	public static final int BASS_ERROR_DECODE = 38;
	public static final int BASS_ERROR_DX = 39;
	public static final int BASS_ERROR_TIMEOUT = 40;
	public static final int BASS_ERROR_FILEFORM = 41;
	public static final int BASS_ERROR_SPEAKER = 42;
	public static final int BASS_ERROR_VERSION = 43;
	public static final int BASS_ERROR_CODEC = 44;
	public static final int BASS_ERROR_ENDED = 45;
	public static final int BASS_ERROR_BUSY = 46;
	public static final int BASS_ERROR_UNKNOWN = -1;

	public static final int BASS_ATTRIB_VOL = 2;
	public static final int BASS_ATTRIB_PAN = 3;

	public static final int BASS_ACTIVE_STOPPED = 0;
	public static final int BASS_ACTIVE_PLAYING = 1;

	/** What BASS_SampleGetInfo fills in. */
	public static class BASS_SAMPLE {
		public int freq;
		public int chans;
		public int length;
		public int max;
	}

	/** A file in the app's assets. */
	public static class Asset {
		public AssetManager manager;
		public String file;

		public Asset(AssetManager manager, String file) {
			this.manager = manager;
			this.file = file;
		}
	}

	/** Format and length of a loaded file. */
	private static class Clip {
		int freq;
		int chans;
		int blockAlign;
		long bytesPerSecond;
		long length;
	}

	private static class Sample {
		Clip clip;
		int max;
	}

	private static class Channel {
		Clip clip;
		int sample;
		long position;
		boolean playing;
		long playStart;
		long playStartPosition;
		float volume = 1;
		float pan;

		/** Where playback stands now; a playing channel stops once it reaches its end. */
		long position() {
			if (playing) {
				long elapsed = SystemClock.uptimeMillis() - playStart;
				position = Math.min(clip.length, playStartPosition + elapsed * clip.bytesPerSecond / 1000);
				if (position >= clip.length) {
					playing = false;
				}
			}
			return position;
		}
	}

	private static boolean initialized;
	private static int error;
	private static int nextHandle = 1;
	private static final Map<Integer, Sample> samples = new HashMap<Integer, Sample>();
	private static final Map<Integer, Channel> channels = new HashMap<Integer, Channel>();
	private static final Map<Integer, Channel> streams = new HashMap<Integer, Channel>();

	private static boolean fail(int code) {
		error = code;
		return false;
	}

	private static boolean ok() {
		error = BASS_OK;
		return true;
	}

	public static synchronized int BASS_ErrorGetCode() {
		return error;
	}

	/**
	 * Always succeeds and ignores option and value, whereas the library rejects an option it does
	 * not know with BASS_ERROR_ILLPARAM.
	 */
	public static synchronized boolean BASS_SetConfig(int option, int value) {
		return ok();
	}

	/**
	 * Only a device below -1 is refused, so any device number of -1 or more succeeds here, and
	 * freq and flags are ignored; the library opens a real output device with them and fails with
	 * BASS_ERROR_DEVICE for a device that does not exist.
	 */
	public static synchronized boolean BASS_Init(int device, int freq, int flags) {
		if (device < -1) {
			return fail(BASS_ERROR_DEVICE);
		}
		if (initialized) {
			return fail(BASS_ERROR_ALREADY);
		}
		initialized = true;
		return ok();
	}

	public static synchronized boolean BASS_Free() {
		if (!initialized) {
			return fail(BASS_ERROR_INIT);
		}
		samples.clear();
		channels.clear();
		streams.clear();
		initialized = false;
		return ok();
	}

	/**
	 * offset, length and flags are ignored in both overloads: the whole file is read from its
	 * start, whereas the library loads length bytes from offset, or the rest of the file when
	 * length is 0.
	 */
	public static synchronized int BASS_SampleLoad(String file, long offset, int length, int max, int flags) {
		return loadSample(openFile(file, null), max);
	}

	public static synchronized int BASS_SampleLoad(Asset asset, long offset, int length, int max, int flags) {
		return loadSample(openFile(null, asset), max);
	}

	private static int loadSample(Clip clip, int max) {
		if (clip == null) {
			return 0;
		}
		if (max < 1 || max > 65535) {
			fail(BASS_ERROR_ILLPARAM);
			return 0;
		}
		Sample sample = new Sample();
		sample.clip = clip;
		sample.max = max;
		int handle = nextHandle++;
		samples.put(handle, sample);
		ok();
		return handle;
	}

	public static synchronized boolean BASS_SampleGetInfo(int handle, BASS_SAMPLE info) {
		Sample sample = samples.get(handle);
		if (sample == null) {
			return fail(BASS_ERROR_HANDLE);
		}
		info.freq = sample.clip.freq;
		info.chans = sample.clip.chans;
		info.length = (int) sample.clip.length;
		info.max = sample.max;
		return ok();
	}

	/**
	 * A sample plays on at most max channels at once. Channels of the sample that are no longer
	 * playing are given up first; when max are still playing, onlynew fails with NOCHAN and
	 * otherwise the channel that started first is taken over.
	 */
	public static synchronized int BASS_SampleGetChannel(int handle, boolean onlynew) {
		Sample sample = samples.get(handle);
		if (sample == null) {
			fail(BASS_ERROR_HANDLE);
			return 0;
		}
		int count = 0;
		int oldest = 0;
		Iterator<Map.Entry<Integer, Channel>> it = channels.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Channel> e = it.next();
			Channel c = e.getValue();
			if (c.sample != handle) {
				continue;
			}
			c.position();
			if (!c.playing) {
				it.remove();
			} else {
				count++;
				if (oldest == 0 || c.playStart < channels.get(oldest).playStart) {
					oldest = e.getKey();
				}
			}
		}
		if (count >= sample.max) {
			if (onlynew) {
				fail(BASS_ERROR_NOCHAN);
				return 0;
			}
			channels.remove(oldest);
		}
		Channel c = new Channel();
		c.clip = sample.clip;
		c.sample = handle;
		int channel = nextHandle++;
		channels.put(channel, c);
		ok();
		return channel;
	}

	/**
	 * offset, length and flags are ignored in both overloads: the whole file is measured from its
	 * start and nothing is decoded or streamed, whereas the library plays length bytes from
	 * offset, or the rest of the file when length is 0.
	 */
	public static synchronized int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
		return createStream(openFile(file, null));
	}

	public static synchronized int BASS_StreamCreateFile(Asset asset, long offset, long length, int flags) {
		return createStream(openFile(null, asset));
	}

	private static int createStream(Clip clip) {
		if (clip == null) {
			return 0;
		}
		Channel c = new Channel();
		c.clip = clip;
		int handle = nextHandle++;
		streams.put(handle, c);
		ok();
		return handle;
	}

	public static synchronized boolean BASS_StreamFree(int handle) {
		if (streams.remove(handle) == null) {
			return fail(BASS_ERROR_HANDLE);
		}
		return ok();
	}

	private static Channel channel(int handle) {
		Channel c = channels.get(handle);
		if (c == null) {
			c = streams.get(handle);
		}
		error = c == null ? BASS_ERROR_HANDLE : BASS_OK;
		return c;
	}

	public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
		Channel c = channel(handle);
		if (c == null) {
			return false;
		}
		long position = restart ? 0 : c.position();
		c.position = position;
		c.playStartPosition = position;
		c.playStart = SystemClock.uptimeMillis();
		c.playing = true;
		return ok();
	}

	public static synchronized boolean BASS_ChannelStop(int handle) {
		Channel c = channel(handle);
		if (c == null) {
			return false;
		}
		c.position();
		c.playing = false;
		return ok();
	}

	public static synchronized int BASS_ChannelIsActive(int handle) {
		Channel c = channel(handle);
		if (c == null) {
			return BASS_ACTIVE_STOPPED;
		}
		c.position();
		return c.playing ? BASS_ACTIVE_PLAYING : BASS_ACTIVE_STOPPED;
	}

	/** Mode 0 is bytes, the only mode there is here. */
	public static synchronized long BASS_ChannelGetLength(int handle, int mode) {
		Channel c = channel(handle);
		if (c == null) {
			return -1;
		}
		if (mode != 0) {
			fail(BASS_ERROR_NOTAVAIL);
			return -1;
		}
		return c.clip.length;
	}

	public static synchronized double BASS_ChannelBytes2Seconds(int handle, long pos) {
		Channel c = channel(handle);
		if (c == null) {
			return -1;
		}
		return (double) pos / c.clip.bytesPerSecond;
	}

	/** Rounded down to whole sample frames. */
	public static synchronized long BASS_ChannelSeconds2Bytes(int handle, double pos) {
		Channel c = channel(handle);
		if (c == null) {
			return -1;
		}
		long bytes = (long) (pos * c.clip.bytesPerSecond);
		return bytes - bytes % c.clip.blockAlign;
	}

	public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
		Channel c = channel(handle);
		if (c == null) {
			return false;
		}
		if (mode != 0) {
			return fail(BASS_ERROR_NOTAVAIL);
		}
		if (pos < 0 || pos >= c.clip.length) {
			return fail(BASS_ERROR_POSITION);
		}
		c.position = pos;
		c.playStartPosition = pos;
		c.playStart = SystemClock.uptimeMillis();
		return ok();
	}

	public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
		Channel c = channel(handle);
		if (c == null) {
			return false;
		}
		if (attrib == BASS_ATTRIB_VOL) {
			c.volume = Math.max(0, value);
		} else if (attrib == BASS_ATTRIB_PAN) {
			c.pan = Math.max(-1, Math.min(1, value));
		} else {
			return fail(BASS_ERROR_ILLTYPE);
		}
		return ok();
	}

	/**
	 * Nothing is heard here, so a slide sets its end value at once; the caller stops the channel
	 * when the slide time is over.
	 */
	public static synchronized boolean BASS_ChannelSlideAttribute(int handle, int attrib, float value, int time) {
		return BASS_ChannelSetAttribute(handle, attrib, value);
	}

	/** Reads the format and length of a file or asset; null with the error set when it can't. */
	private static Clip openFile(String file, Asset asset) {
		if (!initialized) {
			fail(BASS_ERROR_INIT);
			return null;
		}
		InputStream in;
		try {
			in = file != null ? new FileInputStream(file) : asset.manager.open(asset.file);
		} catch (IOException e) {
			fail(BASS_ERROR_FILEOPEN);
			return null;
		}
		try {
			byte[] data = readAll(in);
			Clip clip = readWave(new DataInputStream(new ByteArrayInputStream(data)));
			if (clip == null) {
				clip = readMp3(data);
			}
			if (clip == null) {
				clip = readOther(file, asset);
			}
			if (clip == null) {
				fail(BASS_ERROR_FILEFORM);
			}
			return clip;
		} catch (IOException e) {
			fail(BASS_ERROR_FILEFORM);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** RIFF WAVE: the "fmt " and "data" chunks; null when the file is not one. */
	private static Clip readWave(DataInputStream in) throws IOException {
		byte[] id = new byte[4];
		try {
			in.readFully(id);
			if (!"RIFF".equals(new String(id, "US-ASCII"))) {
				return null;
			}
			readIntLE(in);
			in.readFully(id);
			if (!"WAVE".equals(new String(id, "US-ASCII"))) {
				return null;
			}
		} catch (EOFException e) {
			return null;
		}
		Clip clip = null;
		while (true) {
			in.readFully(id);
			String chunk = new String(id, "US-ASCII");
			long size = readIntLE(in) & 0xffffffffL;
			if (chunk.equals("fmt ")) {
				clip = new Clip();
				readShortLE(in);
				clip.chans = readShortLE(in);
				clip.freq = readIntLE(in);
				clip.bytesPerSecond = readIntLE(in) & 0xffffffffL;
				clip.blockAlign = readShortLE(in);
				in.skipBytes((int) (size - 14 + (size & 1)));
			} else if (chunk.equals("data")) {
				if (clip == null || clip.bytesPerSecond <= 0 || clip.blockAlign <= 0) {
					throw new IOException("no format before data");
				}
				clip.length = size - size % clip.blockAlign;
				return clip;
			} else {
				in.skipBytes((int) (size + (size & 1)));
			}
		}
	}

	private static int readIntLE(DataInputStream in) throws IOException {
		return Integer.reverseBytes(in.readInt());
	}

	private static int readShortLE(DataInputStream in) throws IOException {
		return Short.reverseBytes(in.readShort()) & 0xffff;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static final int[] MP3_KBPS_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] MP3_KBPS_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[] MP3_RATES = { 44100, 48000, 32000 };

	/**
	 * MPEG Layer III: skips an ID3v2 tag, then counts the frames; null when no frame is found.
	 */
	private static Clip readMp3(byte[] data) {
		int pos = 0;
		if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
		}
		Clip clip = null;
		long samples = 0;
		while (pos + 4 <= data.length) {
			int h = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
			int version = (h >>> 19) & 3;
			int layer = (h >>> 17) & 3;
			int bitrate = (h >>> 12) & 15;
			int rate = (h >>> 10) & 3;
			if ((h >>> 21) != 0x7ff || version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
				break;
			}
			int freq = MP3_RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
			int kbps = version == 3 ? MP3_KBPS_V1[bitrate] : MP3_KBPS_V2[bitrate];
			int frameSamples = version == 3 ? 1152 : 576;
			if (clip == null) {
				clip = new Clip();
				clip.freq = freq;
				clip.chans = ((h >>> 6) & 3) == 3 ? 1 : 2;
				clip.blockAlign = 2 * clip.chans;
				clip.bytesPerSecond = (long) freq * clip.blockAlign;
			}
			samples += frameSamples;
			pos += frameSamples / 8 * kbps * 1000 / freq + ((h >>> 9) & 1);
		}
		if (clip != null) {
			clip.length = samples * clip.blockAlign;
		}
		return clip;
	}

	/** Compressed formats: the duration the platform reports, decoded as 16-bit stereo 44100 Hz. */
	private static Clip readOther(String file, Asset asset) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (file != null) {
				retriever.setDataSource(file);
			} else {
				AssetFileDescriptor fd = asset.manager.openFd(asset.file);
				retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration == null) {
				return null;
			}
			Clip clip = new Clip();
			clip.freq = 44100;
			clip.chans = 2;
			clip.blockAlign = 4;
			clip.bytesPerSecond = 44100 * 4;
			clip.length = Long.parseLong(duration) * clip.bytesPerSecond / 1000;
			clip.length -= clip.length % clip.blockAlign;
			return clip;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
