/*
 * IntentService whose worker thread handles queued intents one after another and writes only those
 * carrying the log-write action.
 */
package torsavia.photoeditor.selfiecamera.service;

import android.app.IntentService;
import android.content.Intent;

import torsavia.photoeditor.errorreport.ErrorReportLogger;

/**
 * Appends the lines that ErrorReportLogger.log queues to the tracker log, one intent at a time.
 */
public class LogIntentService extends IntentService {
    public LogIntentService() {
        super("LogIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, which IntentService can deliver, and intents with any other action are
        // ignored; a missing log_content extra reaches writeLog as null.
        if (intent != null && "com.torsavia.photoeditor.selfiecamera.log.write".equals(intent.getAction())) {
            new ErrorReportLogger(this).writeLog(intent.getStringExtra("log_content"));
        }
    }
}
