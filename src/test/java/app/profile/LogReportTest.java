/*
 * Opens the profile page from the root screen's title button, writes an error line to the app log,
 * taps the report row, and follows the started chooser to the mail intent it wraps. The test
 * checks the mail's action, recipients, subject and its single attachment, a content URI under the
 * provider's authority. It then maps that URI's path back into the app's files folder and reads
 * the file as gzip to find the logged line. The idle waits between steps run the app's pending
 * work before the next check.
 */
package app.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.LogAndJsonUtils;

import app.logging.LogLevel;
import app.types.ProfileRow;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;

/** The TC profile's report row: the app's log files go out by e-mail through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest extends AppTest {

    @Test
    public void reportRowMailsTheLogFilesThroughTheFileProvider() throws Exception {
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        // A click on the equity controller's title button is the path into UserProfileFragment.
        root.equityController.views.titleButton.performClick();
        AppRun.idle(500);
        UserProfileFragment profile = Shells.shown(root, UserProfileFragment.class);
        // A known marker line, so the attached file can be matched against it at the end.
        LogAndJsonUtils.log(LogLevel.Error, 2, "LogReportTest", "a line for the report", new Object[0]);
        AppRun.idle(500);
        // The row index is looked up in sectionRows, so the tap follows whatever row order the
        // page built rather than a fixed position.
        Taps.tableRow((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(ProfileRow.Report));

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser is what gets started; the mail intent itself rides in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] {"service@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" log:"));
        ArrayList<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly one attachment is expected.
        assertEquals(1, logs.size());
        assertEquals("com.taltelin.mobilecore.provider", logs.get(0).getAuthority());
        // The provider's "files" root is the app's files folder.
        String path = logs.get(0).getPath();
        assertTrue(path, path.startsWith("/files/Logs/") && path.endsWith(".log_CONTOSO"));
        // Dropping the "/files/" prefix turns "/files/Logs/..." into "Logs/...", which is resolved
        // against getFilesDir().
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), path.substring("/files/".length()));
        // GZIPInputStream throws on data without a gzip header, so this also checks that the
        // attachment is compressed.
        try (InputStream in = new GZIPInputStream(new FileInputStream(copy))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("a line for the report"));
        }
    }
}
