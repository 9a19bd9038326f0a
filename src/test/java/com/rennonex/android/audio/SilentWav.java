/*
 * Builds the 44-byte header and a zeroed, silent sample block in one little-endian buffer, creates
 * the parent directories and writes the file.
 */
package com.rennonex.android.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a silent 8000 Hz mono 16-bit RIFF WAVE file, the format the BASS loader reads.
 */
public class SilentWav {

    public static File write(File file, int millis) throws IOException {
        // 8000 samples a second at 2 bytes each, so 500 ms gives 8000 data bytes.
        int data = 8000 * 2 * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts every byte after its own 8: the remaining 36 header bytes plus the
        // data.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + data).put("WAVE".getBytes("US-ASCII"));
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes("US-ASCII")).putInt(data);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(b.array());
        } finally {
            out.close();
        }
        return file;
    }
}
