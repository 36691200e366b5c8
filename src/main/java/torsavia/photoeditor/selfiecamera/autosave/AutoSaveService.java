/*
 * Runs photo auto-save jobs as a started service. A start intent builds an AutoSaveTask from the
 * watermark flag and the caller's ResultReceiver. A cancel intent cancels the most recently
 * started task, or stops the service when none exists. Each finished task reports through the one
 * shared callback, which sends the result to the receiver that task carries, broadcasts it
 * locally, and counts runningTasks down so the service stops itself at zero. The fields task and
 * resultReceiver hold only the latest start request's values.
 */
package torsavia.photoeditor.selfiecamera.autosave;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.util.MediaScanHelper;

/**
 * Started service that runs an AutoSaveTask per start request and stops itself once every task
 * it runs has reported saved or cancelled. Each result goes to its own caller's ResultReceiver
 * and out as a local broadcast.
 */
public class AutoSaveService extends Service {
    private final String tag = "AutoSaveService";
    private AutoSaveTask task;
    private ResultReceiver resultReceiver;
    /**
     * Goes up once per startSave and down once per onSaved or onCancel, so the service outlives
     * every task it started; for example, two starts give 2, and the first save leaves 1 with the
     * service still running.
     */
    private int runningTasks;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so this service is reached only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (ACTION_START_AUTO_SAVE.equals(intent.getAction())) {
                // Each start request overwrites the field, which is why startSave copies it into
                // the task at once.
                resultReceiver = intent.getParcelableExtra(extra_receiver);
                // The watermark is on unless the caller explicitly passes false.
                startSave(intent.getBooleanExtra(extra_watermark, true));
            } else if (ACTION_CANCEL_AUTO_SAVE.equals(intent.getAction())) {
                Log.d(tag, "Cancel");
                cancelSave();
            }
        }
        // Returns the base Service default, so the restart behaviour is whatever Service chooses
        // for this app.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "destroy");
        super.onDestroy();
    }

    /**
     * With a task present, stopping is left to onCancel's countdown; with none, no callback will
     * ever come, so the service stops directly.
     */
    private void cancelSave() {
        if (task != null) {
            task.cancel();
        } else {
            stopSelf();
        }
    }

    private void startSave(boolean watermark) {
        Log.d(tag, "auto save photo to storage");
        AnalyticsTracker.logEvent(this, "SaveAnalytics", "Start", "");
        task = new AutoSaveTask(this, watermark);
        task.setCallback(callback);
        // The task keeps its own receiver so its result reaches the request that started it, even
        // after later starts replace the field.
        task.setResultReceiver(resultReceiver);
        // Counted before start() so that a task finishing inside start() still finds its own count
        // in place.
        runningTasks++;
        task.start();
    }

    private AutoSaveCallback callback = new AutoSaveCallback() {

        @Override
        public void onStart() {

        }


        @Override
        public void onSaved(AutoSaveTask saveTask) {
            // Restores the receiver from the finished task before sendResult reads the field,
            // which may point at a later request by now.
            resultReceiver = saveTask.getResultReceiver();
            sendResult(saveTask.getResultUri());

            broadcastSaved(saveTask.getResultUri());

            if (--runningTasks == 0) {
                stopSelf();
            }
        }

        @Override
        public void onCancel() {

            // A cancellation is only broadcast; no ResultReceiver hears about it.
            broadcastCancelled();

            if (--runningTasks == 0) {
                stopSelf();
            }
        }
    };

    /**
     * Uses the receiver of the start request whose task finished, with result code 1002. The
     * bundle always holds the receiver tag and holds the uri only when one was produced.
     */
    protected void sendResult(Uri uri) {
        if (resultReceiver != null) {
            Log.e(tag, "resultReceiver=" + resultReceiver);
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString(extra_receiver, extra_receiver);
                if(uri!=null) {
                    bundle.putParcelable(extra_path, uri);
                }
                resultReceiver.send(1002, bundle);
                Log.e(tag, "resultReceiver.sendMSG");
            }

        }
    }

    private void broadcastCancelled() {
        // Cancelled results carry the flag true and no path.
        Intent intent = new Intent(action_auto_save_result);
        intent.putExtra(extra_cancelled, true);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(intent);
    }

    private void broadcastSaved(Uri uri) {

        Intent intent = new Intent(action_auto_save_result);
        intent.putExtra(extra_cancelled, false);

        // The uri is attached and handed to the media scanner only when the task produced one;
        // otherwise the broadcast says not cancelled but carries no path.
        if (uri != null) {
            intent.putExtra(extra_path, uri);
            MediaScanHelper.scanMediaFile(this, uri);
            Log.d("AutoSaveService", "save result success");
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(intent);
    }



    /**
     * Action strings that onStartCommand matches against incoming intents.
     */
    private static final String ACTION_START_AUTO_SAVE = "torsavia.photoeditor.selfiecamera.autosave.start";

    private static final String ACTION_CANCEL_AUTO_SAVE = "torsavia.photoeditor.selfiecamera.autosave.stop";

    private static final String action_auto_save_result = "torsavia.photoeditor.selfiecamera.action.auto_save_result";

    private static final String extra_cancelled = "torsavia.photoeditor.selfiecamera.exta.cancelled";

    private static final String extra_path = "torsavia.photoeditor.selfiecamera.extra.path";

    private static final String extra_receiver = "ReceiverTAG";

    private static final String extra_watermark = "torsavia.photoeditor.selfiecamera.exta.watermark";
}
