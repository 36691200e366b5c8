/*
 * Tests the error report path. A line logged while the camera opens must land in tracker.log under
 * FileDeleteUtil's log directory, with a CRLF and a timestamp before it. writeLog must start the
 * file over once it is past 256 KB. reportExceptionAsync must post a report that the test's
 * ReportReceiver, reached through the JVM's HTTP proxy properties, stores as decrypted text.
 */
package torsavia.photoeditor.errorreport;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import reporthost.ReportReceiver;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ErrorReportTest {
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** The camera logs its picture size as it opens; the log service the app starts appends it to tracker.log. */
    @Test
    public void loggedLineReachesTrackerLogThroughService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(FileDeleteUtil.getLogDir(app), "tracker.log");
        // Deleting the file first proves that this run creates it.
        log.delete();
        CameraHost.start(null, CameraHost.loadImage("src/test/resources/frame.png"));
        assertTrue(log.exists());
        // Expects CRLF, then date and time, an arrow and the message; (?s) lets .* run across
        // later lines.
        assertTrue(read(log), read(log).matches("(?s)\r\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-->Picture size - w: \\d+, h: \\d+.*"));
        new ErrorReportLogger(app).recordException(new IllegalStateException("grid failed"), false);
        // A handled exception is written as HandledException:, a newline, then the exception's
        // text, ending in CRLF.
        assertTrue(read(log).contains("HandledException:\njava.lang.IllegalStateException: grid failed\r\n"));
    }

    /** Past 256 KB the log starts over with the next line; at 256 KB it is still appended to. */
    @Test
    public void trackerLogStartsOverPastSizeLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(FileDeleteUtil.getLogDir(app), "tracker.log");
        // Tries exactly the limit and one byte past it, to pin where the boundary falls.
        for (int size : new int[]{256 * 1024, 256 * 1024 + 1}) {
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write(new byte[size]);
            }
            new ErrorReportLogger(app).writeLog("next line");
            // "next line" is 9 bytes, so a length of 9 means the file was replaced and size + 9
            // means the line was appended with nothing added.
            assertEquals(size > 256 * 1024 ? 9 : size + 9, log.length());
        }
    }

    /** An exception report posted to the host the code names reaches the receiver (through the proxy setting) and decrypts. */
    @Test
    public void exceptionReportReachesReceiverAndDecrypts() throws Exception {
        File dir = Files.createTempDirectory("reports").toFile();
        // Port 0 takes a free port, which is read back from getAddress.
        HttpServer server = ReportReceiver.start(0, dir);
        // With http.proxyHost and http.proxyPort set, plain HTTP requests for any host go to the
        // local receiver.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            ErrorReportLogger.reportExceptionAsync(RuntimeEnvironment.getApplication(), new IllegalStateException("report me"), true);
            // Polls up to 100 times at 100 ms, about 10 s, for the LogUtils response line, because
            // the report is sent off the test thread.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("LogUtils").stream().noneMatch(l -> l.msg.equals("Response:200 OK")); i++) Thread.sleep(100);
        } finally {
            // Cleared in finally, so the proxy settings do not reach later tests even when the
            // wait fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
        File[] reports = dir.listFiles();
        assertEquals(1, reports.length);
        String text = read(reports[0]);
        // The stored text must begin with the fixed header lines and the report title, followed by
        // the device details.
        assertTrue(text, text.startsWith("to: feedback@example.com\nversion: 1\n\nSelfie_Crash_v1.0_1\n\nModel:"));
        // The stack trace must name this test class, showing that the real throw site is sent.
        assertTrue(text, text.contains("java.lang.IllegalStateException: report me\n\tat torsavia.photoeditor.errorreport.ErrorReportTest."));
    }
}
