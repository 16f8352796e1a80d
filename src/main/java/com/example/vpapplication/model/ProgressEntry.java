/*
 * Holds one progress entry in camelCase fields, all set once by the constructor. Unlike Progress,
 * acceptance and rejection are booleans, and an optional file name is kept alongside the evidence.
 */
package com.example.vpapplication.model;

public class ProgressEntry {
    public int serverId;
    public int milestoneId;
    public double progressValue;
    public String evidence;
    public String description;
    public String challenges;
    public String createdAt;
    public boolean rejected;
    public boolean accepted;
    public String fileName;

    /**
     * accepted comes before rejected in this parameter list, the reverse of the field
     * declarations, so positional callers must follow this signature.
     */
    public ProgressEntry(
            int serverId,
            int milestoneId,
            double progressValue,
            String evidence,
            String description,
            String challenges,
            String createdAt,
            boolean accepted,
            boolean rejected,
            String fileName
    ) {
        this.serverId = serverId;
        this.milestoneId = milestoneId;
        this.progressValue = progressValue;
        this.evidence = evidence;
        this.description = description;
        this.challenges = challenges;
        this.createdAt = createdAt;
        this.accepted = accepted;
        this.rejected = rejected;
        this.fileName = fileName;
    }
}
