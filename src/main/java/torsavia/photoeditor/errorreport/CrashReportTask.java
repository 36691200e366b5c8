/*
 * Carries one error report off the calling thread: the constructor stores the context, throwable
 * and crash flag, and run() builds the encrypted request and posts it when building succeeds.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;

final class CrashReportTask implements Runnable
{
    final Context context;

    final Throwable error;

    final boolean crash;

    CrashReportTask(Context context, Throwable error, boolean crash)
    {
        this.context = context;
        this.error = error;
        this.crash = crash;
    }

    @Override
    public void run()
    {
        String request = ErrorReportLogger.buildExceptionReport(context, error, crash);
        // A null request means no usable key or failed encryption, so nothing is posted.
        if (request != null)
            ErrorReportLogger.postErrorReport(context, request);
    }
}
