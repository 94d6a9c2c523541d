package com.cyroza.engine.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine bootstrap picks the engine library that fits the CPU and the device's SDK level. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFinderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String libraries(String... names) throws IOException {
        for (String name : names) {
            new File(folder.getRoot(), name).createNewFile();
        }
        return folder.getRoot().getPath();
    }

    @Test
    public void picksTheExactAbiAtTheHighestVersionTheDeviceRuns() throws IOException {
        String dir = libraries("libavlm.so", "libavlm_x86.so", "libavlm_x86-v21.so",
                "libavlm_x86-v99.so", "libavlm_64.so");
        assertEquals("libavlm_x86-v21.so", LibraryFinder.findLibraryPath(dir, "libavlm", 1));
        assertEquals("libavlm.so", LibraryFinder.findLibraryPath(dir, "libavlm", 0));
    }

    @Test
    public void x86_64FallsBackToX86AndNothingFitsWithoutADirectory() throws IOException {
        String dir = libraries("libavlm_x86.so", "libavlm_64.so");
        assertEquals("libavlm_x86.so", LibraryFinder.findLibraryPath(dir, "libavlm", 2));
        assertNull(LibraryFinder.findLibraryPath(dir + "/missing", "libavlm", 2));
    }
}
