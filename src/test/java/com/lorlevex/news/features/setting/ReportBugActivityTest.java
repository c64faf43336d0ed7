/*
 * Checks the bug-report screen. Clicking the logging switch must store save_log as true, and
 * reportBug must zip the log folder under the files directory with a password and offer it through
 * a send chooser as a content URI. The test writes one log file, calls reportBug and waits for the
 * chooser. It then finds the zip in the cache directory by the URI's last segment and opens it to
 * check the log is inside.
 */
package com.lorlevex.news.features.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lorlevex.news.AppPreferences;

import net.lingala.zip4j.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.StubServer;
import testing.Screens;

/** Report a bug: the save-log switch and the zipped log folder handed to a share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ReportBugActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void theSwitchKeepsSaveLogAndSendZipsTheLogFolderIntoAShareIntent() throws Exception {
        ReportBugActivity report = Robolectric.buildActivity(ReportBugActivity.class).setup().get();
        // The switch starts off, so one click turns save_log on.
        report.loggingSwitch.performClick();
        assertTrue(AppPreferences.getInstance(report).sharedPreferences.getBoolean("save_log", false));

        // The log file is written after the activity starts and before reportBug, so it must be
        // picked up when the report is sent.
        File logs = new File(report.getFilesDir(), "eetv/logs");
        logs.mkdirs();
        Files.write(new File(logs, "2026_12_16_00.txt").toPath(), "feed loaded".getBytes());
        report.reportBug(null);
        // The test polls for the chooser rather than checking at once, which allows for work that
        // finishes after reportBug returns.
        Screens.until("the share chooser", () -> shadowOf(report).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        String name = stream.getLastPathSegment();
        assertTrue(name, name.startsWith("NewsTV-log-1_2_1.") && name.endsWith(".zip"));
        File zip = null;
        // The cache directory is walked recursively because the shared file may sit in a
        // subfolder; the last match by name is kept, and zip stays null if nothing matches.
        for (File f : Files.walk(report.getCacheDir().toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            if (f.getName().equals(name)) zip = f;
        }
        // Opening with the password and checking isEncrypted shows the archive is protected; the
        // entry check uses endsWith so a folder prefix on the entry name still matches.
        ZipFile opened = new ZipFile(zip, "ThisIsEetLogs".toCharArray());
        assertTrue(opened.isEncrypted());
        assertTrue(opened.getFileHeaders().toString(), opened.getFileHeaders().stream().anyMatch(h -> h.getFileName().endsWith("2026_12_16_00.txt")));
    }
}
