/*
 * Holds one progress update as mutable public fields with snake_case names, set by the constructor
 * and four setters. Acceptance and rejection are kept as strings, and posted is a boolean flag.
 * The constructor leaves created_at and id unset.
 */
package com.example.vpapplication.model;

public class Progress {
    public int server_id;
    public double progress;
    public String evidence;
    public String description;
    public String challenges;
    public String created_at;
    public int milestone;
    public String rejected;
    public String accepted;
    public boolean posted;
    public int id;

    public Progress(int server_id, int milestoneId, double progress, String evidence,
                    String description, String challenges, String accepted, String rejected, boolean posted) {
        // server_id and the id field are separate; only server_id is taken from the constructor,
        // so id stays 0 until assigned.
        this.server_id = server_id;
        this.milestone = milestoneId;
        this.progress = progress;
        this.evidence = evidence;
        this.description = description;
        this.challenges = challenges;
        this.accepted = accepted;
        this.rejected = rejected;
        this.posted = posted;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public void setAccepted(String accept) {
        this.accepted = accept;
    }

    public void setRejected(String value) {
        this.rejected = value;
    }

}
