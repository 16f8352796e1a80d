/*
 * Holds one milestone's data as public fields, filled either by Gson from JSON or by the two
 * constructors. The start_date and target_doc names map onto the camelCase fields. The short
 * constructor sets the id, text and target date and defaults everything else.
 */
package com.example.vpapplication.model;

import com.google.gson.annotations.SerializedName;

public class Milestone {

    public int id;
    public String name;
    public String description;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("target_doc")
    public String targetDoc;
    public int projectId;
    public double approvedProgressTotal;
    public int pendingUpdateCount;
    public int ownerId;
    public double weight;
    public String createdAt;
    public long lastSyncedAt;

    public Milestone(int id, String name, String description, String target) {
        // Short form: projectId, weight, totals, counts and owner default to 0, startDate and
        // createdAt to null, and lastSyncedAt to the current time in milliseconds.
        this(id, 0, name, description, 0.0, null, target, 0.0, 0, 0, null, System.currentTimeMillis());
    }

    public Milestone(int id, int projectId, String name, String description, double weight,
                     String startDate, String targetDoc, double approvedProgressTotal,
                     int pendingUpdateCount, int ownerId, String createdAt, long lastSyncedAt) {
        super();
        this.id = id;
        this.projectId = projectId;
        this.name = name;
        this.description = description;
        this.weight = weight;
        this.startDate = startDate;
        this.targetDoc = targetDoc;
        this.approvedProgressTotal = approvedProgressTotal;
        this.pendingUpdateCount = pendingUpdateCount;
        this.ownerId = ownerId;
        this.createdAt = createdAt;
        this.lastSyncedAt = lastSyncedAt;
    }

    public void setProject(int project_id) {
        this.projectId = project_id;
    }

    public void setWeight(String weight) {
        // Any input that cannot be parsed, including null, sets weight to 0.0. For example, "2.5"
        // gives 2.5 and "abc" gives 0.0.
        try {
            this.weight = Double.parseDouble(weight);
        } catch (Exception ignored) {
            this.weight = 0.0;
        }
    }

    public void setCreated_at(String created_at) {
        this.createdAt = created_at;
    }

    @Override
    public String toString() {
        // Falls back to a fixed label when name is null, so list displays never show "null".
        return name != null ? name : "Milestone";
    }
}
