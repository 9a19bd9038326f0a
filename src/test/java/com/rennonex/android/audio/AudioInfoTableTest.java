/*
 * Loads AudioInfoTable from an "audios.dat" file written into the storage directory, where each
 * line holds a sound path and a size. setUp writes a silent wav under sounds/, so that is the only
 * sound file that exists.
 */
package com.rennonex.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rennonex.android.base.FileFactory;
import com.rennonex.downloader.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioInfoTableTest {
    private File storage;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Both are set up from the application context before the storage directory is read.
        new StorageManager(context);
        FileFactory.init(context);
        storage = StorageManager.getStorageDir();
        SilentWav.write(new File(storage, "sounds/win.wav"), 500);
    }

    private void writeTable(String text) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(storage, "audios.dat"));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void aLineIsRegisteredUnderTheNameOfTheFileThatExists() throws IOException {
        // The .mp3 line is registered under sounds/win.wav because that file exists. gone.mp3 has
        // no file and is not registered, and the empty line is skipped.
        writeTable("sounds/win.mp3 500\n\nsounds/gone.mp3 300\n");
        AudioInfoTable table = new AudioInfoTable("/audios.dat");
        assertEquals(500, table.getInfo("sounds/win.wav").fileSize);
        assertNull(table.getInfo("sounds/win.mp3"));
        assertNull(table.getInfo("sounds/gone.wav"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aLineWithoutTwoFieldsStopsLoading() throws IOException {
        // A line with three fields makes the constructor throw IllegalArgumentException.
        writeTable("sounds/win.wav 500 1\n");
        new AudioInfoTable("/audios.dat");
    }
}
