/*
 * Background WorkManager job that reads the pending progress rows and posts each one to the server
 * in turn. It then writes the outcome back into the same row through the DAO. An IOException or an
 * unsuccessful HTTP reply marks that row "FAILED" with a message, and the loop moves on, so one
 * bad upload does not block the rest.
 */
package com.example.vpapplication.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.example.vpapplication.Executors.DatabaseClient;
import com.example.vpapplication.Retrofit.RetrofitApi;
import com.example.vpapplication.model.ApiClient;
import com.example.vpapplication.model.ProgressUpload;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class UploadSyncWorker extends Worker {
    public static final String BASE_URL = "https://sync-host.example/vp_dashend/public/";

    public UploadSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The list is read once at the start, so rows added during the loop are left for a later
        // run.
        List<ProgressUpload> pending = DatabaseClient.getInstance(getApplicationContext()).getDb().progressUploadDao().pendingUploads();
        RetrofitApi api = ApiClient.api(getApplicationContext());
        for (ProgressUpload upload : pending) {
            try {
                // execute() blocks until the reply arrives, which is allowed here because doWork
                // runs off the main thread.
                Response response = api.saveProgress(
                        String.valueOf(upload.milestoneId),
                        String.valueOf(upload.progressValue),
                        upload.evidenceBase64,
                        upload.description,
                        upload.challenges,
                        upload.evidenceBase64,
                        upload.fileName
                ).execute();
                if (response.isSuccessful()) {
                    upload.syncStatus = "SYNCED";
                    upload.approvalStatus = "PENDING";
                    upload.lastError = null;
                } else {
                    upload.syncStatus = "FAILED";
                    // For example, a 500 reply stores "HTTP 500" as the error.
                    upload.lastError = "HTTP " + response.code();
                }
            } catch (IOException e) {
                upload.syncStatus = "FAILED";
                upload.lastError = e.getMessage();
            }
            // The row is stamped and saved whatever the outcome, so updatedAt records the last
            // attempt.
            upload.updatedAt = System.currentTimeMillis();
            DatabaseClient.getInstance(getApplicationContext()).getDb().progressUploadDao().update(upload);
        }
        // Success is returned even when some rows failed, so WorkManager does not reschedule this
        // run; the result for each upload lives only in its stored status.
        return Result.success();
    }
}
