// Stand-in for ML Kit: model downloads. Apertium's English and Spanish are installed, so those
// "downloads" succeed at once; any other model fails.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        if ("en".equals(model.getModelName()) || "es".equals(model.getModelName())) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalArgumentException("No model for " + model.getModelName()));
    }
}
