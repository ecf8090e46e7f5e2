package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Job run for messages with a data payload; it only logs and always reports success.
 */
public class AppWorker extends Worker {

    private static final String TAG = "AppWorker";

    /**
     * Creates an instance of the Worker.
     *
     * @param context      The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public AppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
