/*
 * Binds each element of a JSON array of milestones into a list row showing name, description,
 * target date, a custodian name read from shared preferences, an optional indicator block and a
 * colored completion bar. Completion sums the "progress" values of accepted entries in the
 * milestone's "project_progresses" array and divides by the milestone's truncated weight, capped
 * at 100. Tapping a row writes that milestone's JSON under "milestone4progress" in the same
 * preferences file, then replaces the "replacee" container with a Progresses fragment and pushes a
 * back-stack entry named "milestones".
 */
package com.example.vpapplication.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.vpapplication.Fragment.Progresses;
import com.example.vpapplication.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MilestoneAdapter extends RecyclerView.Adapter<MilestoneAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's array reference, so getItemCount and binding always read
     * its current contents.
     */
    private JSONArray milestones;
    FragmentActivity activity;

    public MilestoneAdapter(JSONArray milestones, FragmentActivity activity) {
        this.milestones = milestones;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_milestone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject milestone = milestones.getJSONObject(position);
            
            // Basic milestone info
            holder.milestoneTitle.setText(milestone.optString("name"));
            holder.milestone_description.setText(milestone.optString("description"));
            holder.milestone_date.setText("Target: " + milestone.optString("target_doc", "—"));
            
            // Project owner info
            SharedPreferences prefs = activity.getSharedPreferences("chiringa", Context.MODE_PRIVATE);
            // The owner is stored as a JSON string; the "{}" default gives an empty object, so the
            // label falls back to "—", while an unparsable stored value throws and skips the rest
            // of the binding.
            JSONObject projectOwner = new JSONObject(prefs.getString("project_owner", "{}"));
            holder.champion.setText("Custodian: " + projectOwner.optString("name", "—"));
            
            // Indicator information
            JSONObject indicator = milestone.optJSONObject("indicator");
            // Visibility is set in both branches because recycled holders keep whatever state the
            // previous row left them in.
            if (indicator != null) {
                holder.indicatorSection.setVisibility(View.VISIBLE);
                
                String indicatorName = indicator.optString("name", "—");
                holder.indicatorName.setText("Indicator: " + indicatorName);
                
                // Show contribution percentage
                String contribution = milestone.optString("indicator_contribution", "0");
                holder.indicatorContribution.setText("Contributes " + contribution + "% of target");
                
                // Show indicator target
                String targetText = "Target: " + indicator.optString("target", "—");
                holder.indicatorTarget.setText(targetText);
            } else {
                holder.indicatorSection.setVisibility(View.GONE);
            }

            // Calculate completion percentage from accepted progresses
            JSONArray progresses = milestone.optJSONArray("project_progresses");
            int count = 0;
            if (progresses != null) {
                for (int i = 0; i < progresses.length(); i++) {
                    JSONObject progress = progresses.getJSONObject(i);
                    // Only entries flagged "1" count; a numeric 1 also matches, since optString
                    // renders it as "1".
                    if (progress.optString("accepted", "0").equals("1")) {
                        count += progress.optInt("progress", 0);
                    }
                }
            }
            
            // Weight is truncated to a whole number before dividing
            double target = (int) milestone.optDouble("weight", 1);
            // A weight below 1 truncates to 0. With count above 0 this yields Infinity, which the
            // cast turns into Integer.MAX_VALUE and the cap reduces to 100. With count 0 it yields
            // NaN, which casts to 0.
            int percentage = (int) (count / target * 100);
            // Only the upper bound is clamped, so negative progress values can produce a negative
            // percentage.
            percentage = Math.min(percentage, 100);
            
            holder.progress.setProgress(percentage);
            holder.completion.setText(percentage + "%");
            
            // Set progress color based on completion
            if (percentage <= 25) holder.progress.setProgressTintList(ColorStateList.valueOf(Color.RED));
            else if (percentage <= 50) holder.progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#de6c2a")));
            else if (percentage <= 75) holder.progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#c9de2a")));
            else holder.progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#0b8f21")));

            // Open the progresses of this milestone
            holder.itemView.setOnClickListener(view -> {
                Progresses fragment = new Progresses();
                // The milestone JSON is queued with apply() before the fragment transaction is
                // committed.
                prefs.edit().putString("milestone4progress", milestone.toString()).apply();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.replacee, fragment)
                        .addToBackStack("milestones").commit();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return milestones.length();
    }

    /**
     * Looks up each child view once per inflated row. The itemView field hides the superclass
     * field of the same name, and both are set to the same view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView milestoneTitle, champion, milestone_date, completion, milestone_description;
        ProgressBar progress;
        View itemView, indicatorSection;
        TextView indicatorName, indicatorContribution, indicatorTarget;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.milestoneTitle = itemView.findViewById(R.id.milestone_title);
            this.champion = itemView.findViewById(R.id.champion);
            this.milestone_date = itemView.findViewById(R.id.milestone_date);
            this.completion = itemView.findViewById(R.id.completion);
            this.milestone_description = itemView.findViewById(R.id.milestone_description);
            this.progress = itemView.findViewById(R.id.progress);
            this.indicatorSection = itemView.findViewById(R.id.indicator_section);
            this.indicatorName = itemView.findViewById(R.id.indicator_name);
            this.indicatorContribution = itemView.findViewById(R.id.indicator_contribution);
            this.indicatorTarget = itemView.findViewById(R.id.indicator_target);
        }
    }
}
