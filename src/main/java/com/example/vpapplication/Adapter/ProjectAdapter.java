/*
 * Binds a JSON array of projects to cards in a RecyclerView. Each card shows the project's name,
 * description, duration, custodian and a progress bar. The bar's percentage is summed from the
 * accepted progress entries of every milestone. Tapping a card swaps in a Milestones fragment that
 * carries the project as a JSON string, and the view button opens a details dialog. The helpers
 * for the owner, the organisational unit and the milestone text read nested JSON and fall back to
 * defaults, so missing keys show placeholders instead of failing.
 */
package com.example.vpapplication.Adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.vpapplication.Fragment.Milestones;
import com.example.vpapplication.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {
    private final JSONArray projects;
    private final FragmentActivity activity;

    public ProjectAdapter(JSONArray projects, FragmentActivity activity) {
        // A null array becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.projects = projects == null ? new JSONArray() : projects;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            JSONObject project = projects.getJSONObject(position);
            holder.milestoneTitle.setText(project.optString("name", "Project"));
            holder.milestone_description.setText(project.optString("description", "-"));
            holder.milestone_date.setText("Duration: " + project.optString("start_date", "-") + " to " + project.optString("target_doc", "-"));
            holder.champion.setText("Custodian: " + resolveCustodian(project));

            JSONArray milestones = project.optJSONArray("mile_stones");
            // For example, accepted entries of 30 and 45 plus a pending entry of 20 give 75. The
            // raw sum can pass 100, so the bar and label below use the capped value.
            int percentage = calculateAcceptedProgress(milestones);
            holder.progress.setProgress(Math.min(percentage, 100));
            holder.completion.setText(Math.min(percentage, 100) + "%");
            // The tint uses the uncapped sum, which still falls in the top band when over 100.
            tintProgress(holder.progress, percentage);

            holder.viewButton.setOnClickListener(v -> showProjectDetailsDialog(project));
            // The project is passed as a string because a Bundle cannot hold a JSONObject. The
            // addToBackStack call lets the back button return to this list.
            holder.itemView.setOnClickListener(v -> {
                Milestones milestonesFragment = new Milestones();
                Bundle args = new Bundle();
                args.putString("project", project.toString());
                milestonesFragment.setArguments(args);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.replacee, milestonesFragment).addToBackStack("Home").commit();
            });
        } catch (JSONException e) {
            // Fields set before the failing read keep their new values, and the rest keep whatever
            // a recycled holder showed before.
            e.printStackTrace();
        }
    }

    private void showProjectDetailsDialog(JSONObject project) {
        try {
            // The view is inflated with no parent, because the dialog supplies its own container
            // through setView.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_project_details, null);
            TextView title = dialogView.findViewById(R.id.project_title);
            TextView description = dialogView.findViewById(R.id.project_description);
            TextView milestones = dialogView.findViewById(R.id.project_milestones);
            TextView custodian = dialogView.findViewById(R.id.project_custodian);
            TextView department = dialogView.findViewById(R.id.project_department);
            TextView budget = dialogView.findViewById(R.id.project_budget);
            TextView duration = dialogView.findViewById(R.id.project_duration);

            title.setText(project.optString("name", "Project"));
            description.setText(project.optString("description", "-"));
            duration.setText("Duration: " + project.optString("start_date", "-") + " to " + project.optString("target_doc", "-"));
            // When projected_cost is missing, the budget reads "$0".
            budget.setText("Budget: $" + project.optString("projected_cost", "0"));
            custodian.setText("Custodian: " + resolveCustodian(project));
            department.setText("Department: " + resolveOrgUnit(project));
            milestones.setText(formatMilestones(project.optJSONArray("mile_stones")));

            new AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
                    .setView(dialogView)
                    .setCancelable(true)
                    .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog appears.
            e.printStackTrace();
        }
    }


    /**
     * Adds up the progress value of every entry whose accepted field is the string "1". A null
     * milestone array returns 0, and a milestone without project_progresses is skipped. A
     * non-numeric progress value counts as 0.
     */
    private int calculateAcceptedProgress(JSONArray milestones) throws JSONException {
        if (milestones == null) return 0;
        int total = 0;
        for (int i = 0; i < milestones.length(); i++) {
            JSONArray progresses = milestones.getJSONObject(i).optJSONArray("project_progresses");
            if (progresses == null) continue;
            for (int j = 0; j < progresses.length(); j++) {
                JSONObject progress = progresses.getJSONObject(j);
                if (progress.optString("accepted", "0").equals("1")) {
                    total += progress.optInt("progress", 0);
                }
            }
        }
        return total;
    }

    private void tintProgress(ProgressBar progress, int percentage) {
        // Bands are inclusive at their upper bound: 0 to 25 is red, 26 to 50 and 51 to 75 each get
        // their own colour, and above 75 gets the last one.
        if (percentage <= 25) progress.setProgressTintList(ColorStateList.valueOf(Color.RED));
        else if (percentage <= 50) progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#de6c2a")));
        else if (percentage <= 75) progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#c9de2a")));
        else progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#0b8f21")));
    }

    private String resolveCustodian(JSONObject project) {
        JSONObject owner = resolveOwner(project);
        // A missing custodian or owner object shows "-".
        if (owner == null) return "-";
        return owner.optString("name", "-");
    }

    private String resolveOrgUnit(JSONObject project) {
        JSONObject owner = resolveOwner(project);
        if (owner == null) return "-";
        // The first of department, institution or organization that is present wins. If its name
        // is empty, the owner's flat department_name is used, and "-" when that is missing too.
        JSONObject orgUnit = owner.optJSONObject("department");
        if (orgUnit == null) orgUnit = owner.optJSONObject("institution");
        if (orgUnit == null) orgUnit = owner.optJSONObject("organization");
        if (orgUnit != null) {
            String name = orgUnit.optString("name", "");
            if (!name.isEmpty()) return name;
        }
        return owner.optString("department_name", "-");
    }

    /**
     * Accepts the owner under either projectowner or project_owner, and returns null when the
     * custodian or both keys are missing.
     */
    private JSONObject resolveOwner(JSONObject project) {
        JSONObject custodian = project.optJSONObject("custodian");
        if (custodian == null) return null;
        JSONObject owner = custodian.optJSONObject("projectowner");
        if (owner == null) owner = custodian.optJSONObject("project_owner");
        return owner;
    }

    /**
     * Builds one block per milestone: a name line, then indented description and weight lines,
     * plus an indicator line when one is linked. For example, "- Build\n  Description: -\n
     * Weight: 40%". A null or empty array yields "-".
     */
    private String formatMilestones(JSONArray milestones) throws JSONException {
        if (milestones == null || milestones.length() == 0) return "-";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < milestones.length(); i++) {
            JSONObject mile = milestones.getJSONObject(i);
            sb.append("- ").append(mile.optString("name", "Milestone"))
                    .append("\n  Description: ").append(mile.optString("description", "-"))
                    .append("\n  Weight: ").append(mile.optString("weight", "0")).append("%");
            JSONObject indicator = mile.optJSONObject("indicator");
            if (indicator != null) {
                sb.append("\n  Linked Indicator: ").append(indicator.optString("name", "-"))
                        .append(" (Contributes ").append(mile.optString("indicator_contribution", "0"))
                        .append(" of ").append(indicator.optString("target", "-")).append(")");
            }
            // The blank line separates milestones, and the trim below drops the trailing one after
            // the last milestone.
            sb.append("\n\n");
        }
        return sb.toString().trim();
    }

    @Override
    public int getItemCount() {
        return projects.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field keeps its own reference to the card root, which the click listener in
         * onBindViewHolder uses.
         */
        View itemView;
        TextView milestoneTitle, milestone_date, completion, milestone_description, champion;
        ProgressBar progress;
        Button viewButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            milestoneTitle = itemView.findViewById(R.id.milestone_title);
            milestone_date = itemView.findViewById(R.id.milestone_date);
            completion = itemView.findViewById(R.id.completion);
            milestone_description = itemView.findViewById(R.id.milestone_description);
            progress = itemView.findViewById(R.id.progress);
            viewButton = itemView.findViewById(R.id.view_button);
            champion = itemView.findViewById(R.id.champion);
        }
    }
}
