/*
 * Makes the server advertise release 9.9.9, launches, accepts the update dialog, then waits for
 * the install intent and checks the downloaded file. The finally block puts the advertised release
 * back to 1.0, so other tests sharing the server see no update. Both the intent for the installer
 * and the bytes FileUtils wrote are checked.
 */
package com.weltevia.reader.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.weltevia.reader.TestServer;
import com.weltevia.reader.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

/** A newer release found at start is downloaded and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    @After
    public void freshInstall() throws Exception {
        LaunchFlowTest.fresh();
    }

    @Test
    public void aNewerReleaseIsDownloadedAndInstalled() throws Exception {
        // 9.9.9 is above the app's own version (ANDROID_1.0.0 in WebPageTest's pay URL), so the
        // start-up check finds an update.
        TestServer.get().release("9.9.9");
        try {
            update();
        } finally {
            TestServer.get().release("1.0");
        }
    }

    private static void update() throws Exception {
        LaunchFlowTest.launch();
        // The dialog appears only after the version check answers, hence the polling.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so other starts are skipped until
        // an ACTION_VIEW one arrives; the assignment inside the lambda keeps that intent.
        TestServer.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The type the package installer handles.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("reader.apk", install[0].getData().getLastPathSegment());
        // The download must be exactly 64 KiB and begin with "reader 9.9.9", the 12 ASCII bytes
        // naming the advertised release.
        byte[] apk = Files.readAllBytes(FileUtils.createApkFile("reader.apk").toPath());
        assertEquals(64 * 1024, apk.length);
        assertEquals("reader 9.9.9", new String(apk, 0, 12, "UTF-8"));
    }
}
