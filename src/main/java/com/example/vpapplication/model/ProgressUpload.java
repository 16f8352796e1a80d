/*
 * Describes one progress upload: its evidence as a Base64 string with a file name, sync and
 * approval status strings, the last error text, and creation and update times as long values.
 */
package com.example.vpapplication.model;

public class ProgressUpload {
    /**
     * The constructor does not set localId, so it stays 0 until assigned.
     */
    public long localId;
    /**
     * serverId is a boxed Integer and may be null, while milestoneId is a plain int.
     */
    public Integer serverId;
    public int milestoneId;
    public double progressValue;
    public String description;
    public String challenges;
    public String evidenceBase64;
    public String fileName;
    public String syncStatus;
    public String approvalStatus;
    public String lastError;
    public long createdAt;
    public long updatedAt;

    public ProgressUpload(
            Integer serverId,
            int milestoneId,
            double progressValue,
            String description,
            String challenges,
            String evidenceBase64,
            String fileName,
            String syncStatus,
            String approvalStatus,
            String lastError,
            long createdAt,
            long updatedAt
    ) {
        this.serverId = serverId;
        this.milestoneId = milestoneId;
        this.progressValue = progressValue;
        this.description = description;
        this.challenges = challenges;
        this.evidenceBase64 = evidenceBase64;
        this.fileName = fileName;
        this.syncStatus = syncStatus;
        this.approvalStatus = approvalStatus;
        this.lastError = lastError;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
