/*
 * Declares the operations for ProgressUpload records: listing pending uploads or the uploads of
 * one milestone, inserting, updating and finding one by local id.
 */
package com.example.vpapplication.dao;

import com.example.vpapplication.model.ProgressUpload;

import java.util.List;

public interface ProgressUploadDao {
    List<ProgressUpload> pendingUploads();

    List<ProgressUpload> byMilestone(int milestoneId);

    long insert(ProgressUpload upload);

    void update(ProgressUpload upload);

    ProgressUpload findByLocalId(long localId);
}
