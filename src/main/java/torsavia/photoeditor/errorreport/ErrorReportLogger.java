/*
 * Collects diagnostics and delivers them either to a local tracker.log file or as an encrypted
 * form POST. The static path builds a report from a header (version, device model, OS release,
 * screen size and density, free storage, time zone) followed by either caller content or a stack
 * trace. It encrypts that report with ReportCipher under a key taken from an MD5 hash and posts it
 * with postErrorReport. sendTrackerLog sends the current tracker.log this way, and
 * reportExceptionAsync does the same for a throwable on a new thread through CrashReportTask. The
 * instance path appends to tracker.log, either directly through writeLog or by handing messages to
 * LogIntentService.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.service.LogIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class ErrorReportLogger {
    /**
     * Used only by the instance methods, for the log directory and for starting the service; the
     * static methods take their own context.
     */
    private Context mContext;

    public ErrorReportLogger(Context context) {
        this.mContext = context;
    }

    /**
     * Returns "to=<encoded address>&version=<code>&data=<encoded ciphertext>", or null when the
     * key cannot be derived or encryption fails.
     */
    public static String buildErrorReport(Context context, String content, int errorCode)
    {
        // If the package lookup throws, versionCode stays 46 and versionName stays "unknown", and
        // the report is still built.
        int versionCode = 46;
        String versionName = "unknown";
        try
        {
            versionName = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String mailAddress = context.getString(R.string.log_mail_address);
        // The data parameter is left open at the end so the encoded ciphertext can be appended as
        // the last field of the body.
        StringBuffer request = new StringBuffer().append("to=").append(URLEncoder.encode(mailAddress)).append("&version=").append(versionCode).append("&data=");
        String emailParam = "email=" + mailAddress;
        // The hash depends only on the configured address, so every report from this build is
        // encrypted with the same key.
        String hash = new Md5Helper().md5Hex(emailParam);
        String result = null;
        // Md5Helper yields an empty string when MD5 is unavailable; that fails this check and the
        // method returns null.
        if ((hash != null) && (!hash.equals("")) && (hash.length() >= 16))
        {
            // The first 16 hex chars of the address hash serve as the encryption key.
            String key = hash.substring(0, 16);
            StringBuffer header = new StringBuffer().append("Selfie_ErrorReport (").append(versionName).append(") ");
            // Header, a blank line, device details, another blank line, then the caller's content.
            String report = header.append(String.format(Locale.ENGLISH, "ErrorCode:%d", errorCode)).append("\n\n").append("Model:").append(Build.MODEL).append(",OS:v").append(Build.VERSION.RELEASE).append(",ScreenSize:").append(context.getResources().getDisplayMetrics().widthPixels).append("x").append(context.getResources().getDisplayMetrics().heightPixels).append(",Screen density:").append(context.getResources().getDisplayMetrics().densityDpi).append(",Free Memory:").append(new StorageInfo().getFreeSpaceMb()).append("M,").append(TimeZone.getDefault().getDisplayName(false, 0)).append("\n\n").append(content).toString();
            Log.d("LogUtils", report);
            byte[] encrypted = ReportCipher.encrypt(key, report);
            if (encrypted != null)
                result = request.append(ReportCipher.encode(encrypted)).toString();
        }
        return result;
    }

    /**
     * Returns the whole tracker.log with each line ending in "\n". It returns null when the file
     * is missing or reading fails. It is synchronized on the class, so concurrent static readers
     * do not interleave.
     */
    public static synchronized StringBuilder readTrackerLog(Context context) {
        File logFile = new File(FileDeleteUtil.getLogDir(context), "tracker.log");
        StringBuilder builder;
        if (logFile.exists())
        {
            builder = new StringBuilder();
            FileInputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(logFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true)
                {
                    String line = reader.readLine();
                    // Returning from inside the try still runs the finally block, so the stream is
                    // closed on the normal path too.
                    if (line == null)
                        return builder;
                    builder.append(line).append("\n");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any content read before the failure is discarded, and the caller receives null.
                builder = null;
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            builder = null;
        }
        return builder;
    }

    /**
     * Sends nothing if the log is missing or unreadable, or if building the request returned null.
     */
    public static void sendTrackerLog(Context context, int errorCode) {
        StringBuilder builder = readTrackerLog(context);
        if (builder != null)
        {
            String request = buildErrorReport(context, builder.toString(), errorCode);
            if (request != null)
                postErrorReport(context, request);
        }
    }

    /**
     * Sends the form-encoded request synchronously with 10-second connect and read timeouts, so it
     * must not run on the main thread. Every failure, including Errors, is only printed, and the
     * caller gets no result or signal.
     */
    public static void postErrorReport(Context context, String request) {
        OutputStream outputStream = null;
        InputStreamReader reader = null;
        try
        {
            URL url = new URL("http://www.reports.example/selfie_error_report.php");
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");

            outputStream = connection.getOutputStream();
            // The whole form string is the POST body; it is already URL-encoded by the builders.
            outputStream.write(request.getBytes());
            // Asking for the response code completes the request, so the body must be fully
            // written before this call.
            int responseCode = connection.getResponseCode();
            Log.e("LogUtils", "ResponseCode :" + responseCode);
            // Only a 200 response is read, and only to log it; other codes are logged above and
            // otherwise ignored.
            if (200 == responseCode)
            {
                reader = new InputStreamReader(connection.getInputStream());
                char[] chars = new char[1024];
                StringBuffer response = new StringBuffer();
                int read;
                while ((read = reader.read(chars)) != -1)
                    response.append(chars, 0, read);
                Log.e("LogUtils", "Response:" + responseCode + " " + response.toString());
            }
            connection.disconnect();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Flushing and closing happen here so the streams are released on both the success
                // and the failure paths.
                if (outputStream != null)
                {
                    outputStream.flush();
                    outputStream.close();
                }
                if (reader != null)
                    reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on a new unmanaged thread each call, so callers such as crash handlers are not blocked
     * by the network round trip.
     */
    public static void reportExceptionAsync(Context context, Throwable throwable, boolean crash)
    {
        new Thread(new CrashReportTask(context, throwable, crash)).start();
    }
    private void appendToFile(String content, File file) throws IOException
    {
        // Opened in append mode, so each call adds to the end of the existing log.
        FileOutputStream fos = new FileOutputStream(file, true);
        try
        {
            fos.write(content.getBytes());
            fos.flush();
        }
        finally
        {
            fos.close();
        }
    }
    /**
     * Same request layout and key derivation as buildErrorReport, but the body is the throwable's
     * stack trace, and the header is tagged as a crash or a handled exception.
     */
    static String buildExceptionReport(Context context, Throwable throwable, boolean crash)
    {
        String versionName = "unknown";
        int versionCode = 46;
        try
        {
            versionName = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throwable.printStackTrace();
        }
        String mailAddress = context.getString(R.string.log_mail_address);
        StringBuffer request = new StringBuffer().append("to=").append(URLEncoder.encode(mailAddress)).append("&version=").append(versionCode).append("&data=");
        String emailParam = "email=" + mailAddress;
        String hash = new Md5Helper().md5Hex(emailParam);
        if ((hash == null) || (hash.equals("")) || (hash.length() < 16))
        {
            return null;
        }
        // The first 16 hex chars of the address hash serve as the encryption key.
        String key = hash.substring(0, 16);
        StringWriter stackTrace = new StringWriter();
        // The full stack trace, including causes, is rendered into memory so it can be appended as
        // text.
        throwable.printStackTrace(new PrintWriter(stackTrace));
        StringBuffer header = new StringBuffer();
        header.append("Selfie");
        if (crash)
            header.append("_Crash_");
        else
            header.append("_HandledException_");
        // For example, crash=true gives a first line of "Selfie_Crash_v<name>_<code>".
        String report = header.append(versionName).append("_" + versionCode + "\n\n").append("Model:").append(Build.MODEL).append(",OS:v").append(Build.VERSION.RELEASE).append(",ScreenSize:").append(context.getResources().getDisplayMetrics().widthPixels).append("x").append(context.getResources().getDisplayMetrics().heightPixels).append(",Screen density:").append(context.getResources().getDisplayMetrics().densityDpi).append(",Free Memory:").append(new StorageInfo().getFreeSpaceMb()).append("M,").append(TimeZone.getDefault().getDisplayName(false, 0)).append("\n\n").append(stackTrace.getBuffer()).toString();
        Log.d("LogUtils", report);
        byte[] encrypted = ReportCipher.encrypt(key, report);
        if (encrypted == null)
            return null;
        return request.append(ReportCipher.encode(encrypted)).toString();
    }
    /**
     * Local wall-clock time as "yyyy-MM-dd HH:mm:ss", zero-padded.
     */
    public String getTimestamp()
    {
        Time time = new Time();
        time.setToNow();
        // Time.month is zero-based, so a stored 0 prints as "01".
        return String.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d:%02d", time.year, 1 + time.month, time.monthDay, time.hour, time.minute, time.second);
    }

    /**
     * Makes sure the file exists, and recreates it empty when it is too large.
     */
    public void prepareLogFile(File file) throws IOException
    {
        if (file.exists())
        {
            FileInputStream inputStream = new FileInputStream(file);
            // The available() count on a freshly opened stream is used as the size; for example,
            // 300000 bytes is about 293 KB, which is over 256, so the file is replaced.
            int size = inputStream.available();
            inputStream.close();
            // Start a fresh file once the log grows past 256 KB.
            if (size / 1024.0D > 256.0D)
            {
                file.delete();
                file.createNewFile();
            }
        }
        else
        {
            file.createNewFile();
        }
    }

    /**
     * Null content is dropped. Other content goes to logcat and is queued to LogIntentService
     * rather than written here.
     */
    public void log(String content)
    {
        if (content != null)
        {
            Log.d("Log", content);
            // Each entry starts on a new CRLF line: "\r\n<timestamp>--><content>".
            enqueueLogIntent("\r\n" + getTimestamp() + "-->" + content);
        }
    }
    /**
     * Writes synchronously on the caller's thread, unlike log(), which goes through the service.
     */
    public synchronized void recordException(Throwable e, boolean fatal)
    {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        StringBuffer stackTrace = sw.getBuffer();
        if (fatal)
        {
            // The stack trace's "\n" breaks are turned into "\r\n" to match the CRLF entries
            // written through log().
            writeLog("Crash:\n" + stackTrace.toString().replaceAll("\n", "\r\n"));
        }else{
            writeLog("HandledException:\n" + stackTrace.toString().replaceAll("\n", "\r\n"));
        }
    }
    /**
     * Always returns the tracker.log path; a failure while preparing it is only printed, so the
     * file may still be absent.
     */
    public File getLogFile()
    {
        File logFile = new File(FileDeleteUtil.getLogDir(mContext), "tracker.log");
        try
        {
            prepareLogFile(logFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return logFile;
    }
    /**
     * The action and the "log_content" extra are what LogIntentService is started with; this
     * method only starts the service.
     */
    public void enqueueLogIntent(String message)
    {
        Intent intent = new Intent(mContext, LogIntentService.class);
        intent.setAction("com.torsavia.photoeditor.selfiecamera.log.write");
        intent.putExtra("log_content", message);
        mContext.startService(intent);
    }

    /**
     * Each call runs getLogFile first, so the size check and possible reset happen before every
     * append.
     */
    public void writeLog(String log)
    {
        try
        {
            appendToFile(log, getLogFile());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
