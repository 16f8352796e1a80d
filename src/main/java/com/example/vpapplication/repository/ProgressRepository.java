/*
 * Stores each progress upload as a local database row, marked "PENDING" for both sync and
 * approval, and then schedules a background job that sends it to the server once a network is
 * available. queueProgress inserts the row before it schedules the job, so the job can find the
 * new row. enqueueSync can also be called by itself to start another sync pass. Lookups by
 * milestone read the same table.
 */
package com.example.vpapplication.repository;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.example.vpapplication.Executors.DatabaseClient;
import com.example.vpapplication.model.ProgressUpload;
import com.example.vpapplication.sync.UploadSyncWorker;

import java.util.List;

public class ProgressRepository {
    private final Context context;

    public ProgressRepository(Context context) {
        // Keeps only the application context, so a long-lived repository does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public long queueProgress(int milestoneId, double progressValue, String description, String challenges, String fileName, String base64) {
        // created and updated timestamps share the same instant
        long now = System.currentTimeMillis();
        ProgressUpload upload = new ProgressUpload(null, milestoneId, progressValue, description, challenges,
                base64, fileName, "PENDING", "PENDING", null, now, now);
        // The id returned is the value the DAO insert hands back for the new row.
        long id = DatabaseClient.getInstance(context).getDb().progressUploadDao().insert(upload);
        enqueueSync();
        return id;
    }

    public List<ProgressUpload> uploadsForMilestone(int milestoneId) {
        return DatabaseClient.getInstance(context).getDb().progressUploadDao().byMilestone(milestoneId);
    }

    public void enqueueSync() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadSyncWorker.class)
                .setConstraints(constraints)
                .build();
        // With KEEP, if work named "progress-upload-sync" is already queued or running, this
        // request is dropped, so repeated calls never stack workers. A row inserted after a
        // running worker has read its list waits for the next enqueue.
        WorkManager.getInstance(context).enqueueUniqueWork("progress-upload-sync", ExistingWorkPolicy.KEEP, request);
    }
}
