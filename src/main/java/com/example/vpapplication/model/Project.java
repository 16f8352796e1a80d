/*
 * Holds one project's data as public fields, with the Gson names target_doc and start_date mapped
 * onto targetDoc and startDate. The short constructor fills the id, name, description and target
 * date and defaults the rest. toString supplies the name for list display.
 */
package com.example.vpapplication.model;

import com.google.gson.annotations.SerializedName;

public class Project {
    public int id;
    public String name;
    public String description;
    @SerializedName("target_doc")
    public String targetDoc;
    @SerializedName("start_date")
    public String startDate;
    public double approvedProgressTotal;
    public int assignedMilestoneCount;
    public int pendingUpdateCount;
    public long lastSyncedAt;
    /**
     * Boxed so it can be null; the short constructor leaves it null.
     */
    public Integer owningOrgUnitId;

    public Project(int id, String name, String description, String target) {
        // Defaults: startDate and owningOrgUnitId are null, totals and counts are 0, and
        // lastSyncedAt is the current time in milliseconds.
        this(id, name, description, target, null, 0.0, 0, 0, System.currentTimeMillis(), null);
    }

    public Project(
            int id,
            String name,
            String description,
            String targetDoc,
            String startDate,
            double approvedProgressTotal,
            int assignedMilestoneCount,
            int pendingUpdateCount,
            long lastSyncedAt,
            Integer owningOrgUnitId
    ) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.targetDoc = targetDoc;
        this.startDate = startDate;
        this.approvedProgressTotal = approvedProgressTotal;
        this.assignedMilestoneCount = assignedMilestoneCount;
        this.pendingUpdateCount = pendingUpdateCount;
        this.lastSyncedAt = lastSyncedAt;
        this.owningOrgUnitId = owningOrgUnitId;
    }

    @Override
    public String toString() {
        // Falls back to a fixed label when name is null.
        return name != null ? name : "Project";
    }
}
