/*
 * Shows the projects whose milestones belong to the signed-in owner, fetching them from the server
 * and falling back to the local database. getProjects sends the request, and a 200 body is
 * stripped of progress evidence, filtered to assigned milestones, written through saveProjects and
 * passed to renderProjects. Any failure goes to loadFromLocal, which rebuilds the same JSON shape
 * from stored rows. Both paths filter by the owner id that currentOwnerId reads from the
 * "chiringa" preferences written at login. A 203 or 500 answer clears that session and restarts at
 * InitActivity.
 */
package com.example.vpapplication.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.vpapplication.Adapter.ProjectAdapter;
import com.example.vpapplication.Database.ChiringaDb;
import com.example.vpapplication.Executors.DatabaseClient;
import com.example.vpapplication.InitActivity;
import com.example.vpapplication.R;
import com.example.vpapplication.databinding.FragmentHomeBinding;
import com.example.vpapplication.model.ApiClient;
import com.example.vpapplication.model.Milestone;
import com.example.vpapplication.model.Progress;
import com.example.vpapplication.model.Project;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment {
    /**
     * View binding for fragment_home, set in onCreateView; the network callbacks use it only after
     * checking that the fragment still has an activity.
     */
    FragmentHomeBinding homeBinding;
    /**
     * Last array built by loadFromLocal; the online path renders its own freshly filtered array
     * instead.
     */
    JSONArray projectsJSON;
    /**
     * Database handle set in onCreateView before the first fetch; saveProjects and loadFromLocal
     * both depend on it.
     */
    ChiringaDb db;

    public static Home newInstance() {
        return new Home();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeBinding=FragmentHomeBinding.inflate(inflater,container,false);
        // Home always makes the host's bottom navigation bar visible, whatever state an earlier
        // screen left it in.
        BottomNavigationView bv=getActivity().findViewById(R.id.bottomNavigationView);
        bv.setVisibility(View.VISIBLE);
        // db must be assigned before getProjects, because every response path ends in saveProjects
        // or loadFromLocal.
        db = DatabaseClient.getInstance(requireContext()).getDb();
        getProjects();
        // Retry hides the failure panel and starts a new fetch, which shows the loading view
        // again.
        homeBinding.tryagain.setOnClickListener(view-> {
            getProjects();
            homeBinding.failed.setVisibility(View.GONE);
        });
        // Inflate the layout for this fragment

        return homeBinding.getRoot();
    }

    /**
     * Starts one asynchronous fetch; the loading view stays up until a callback arrives, and each
     * outcome either renders server data, renders the stored copy or restarts the session.
     */
    public void getProjects() {
        homeBinding.loading.setVisibility(View.VISIBLE);
        Call<ResponseBody> call=ApiClient.api(requireContext()).getMyProjects();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A Home that has left its activity, e.g. replaced by the bar's home, does nothing.
                if (getActivity() == null) return;
                homeBinding.loading.setVisibility(View.GONE);
                // Only 200 is treated as data; 203 and 500 mean a dead session, and any other code
                // falls back to what was saved earlier.
                if (response.code() == 200) {
                    try {
                        ResponseBody body = response.body();
                        // A 200 with no body renders the stored copy instead. A JSONException
                        // thrown by that call lands in the catch below and goes through
                        // tryLoadLocalOrFail.
                        if (body == null) {
                            loadFromLocal();
                            return;
                        }

                        // The server must return a top-level JSON array; an object or malformed
                        // text throws JSONException and switches to the local copy.
                        JSONArray loadedProjects = new JSONArray(body.string());
                        // Order matters: evidence is removed before saving, so it is never stored,
                        // and filtering runs before saving, so only the owner's milestones reach
                        // the database and their count becomes the fallback for
                        // assigned_milestone_count.
                        removeListEvidence(loadedProjects);
                        loadedProjects = filterAssignedProjects(loadedProjects);
                        saveProjects(loadedProjects);
                        renderProjects(loadedProjects);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        tryLoadLocalOrFail();
                    }
                } else if (response.code() == 203 || response.code() == 500) {
                    // Session is no longer valid
                    clearSessionAndRestart();
                } else {
                    tryLoadLocalOrFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same detached check as onResponse; a network failure shows a toast and then
                // renders whatever is stored.
                if (getActivity() == null) return;
                homeBinding.loading.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Connection error. Loading from local data.", Toast.LENGTH_SHORT).show();
                tryLoadLocalOrFail();
            }
        });
    }

    /**
     * Writes projects, their milestones and their progress entries. At each level, entries whose
     * id is missing or 0 are skipped. A progress id already stored is not inserted again; only its
     * accepted and rejected values are taken from the response and saved.
     */
    private void saveProjects(JSONArray values) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            JSONObject projectJSON = values.getJSONObject(i);
            int projectId = projectJSON.optInt("id", 0);
            if (projectId == 0) {
                continue;
            }

            // Absent fields get defaults. assigned_milestone_count falls back to the length of
            // mile_stones, which is already filtered here: 3 milestones with 1 assigned and no
            // count key store 1. The sync time is taken now, and owning_org_unit_id becomes null
            // when absent, null or 0.
            Project p = new Project(
                    projectId,
                    projectJSON.optString("name", "Project"),
                    projectJSON.optString("description", ""),
                    projectJSON.optString("target_doc", ""),
                    projectJSON.optString("start_date", ""),
                    projectJSON.optDouble("approved_progress_total", 0),
                    projectJSON.optInt("assigned_milestone_count", projectJSON.optJSONArray("mile_stones") == null ? 0 : projectJSON.optJSONArray("mile_stones").length()),
                    projectJSON.optInt("pending_update_count", 0),
                    System.currentTimeMillis(),
                    optionalInteger(projectJSON, "owning_org_unit_id")
            );
            db.projectDao().insert(p);

            // After filterAssignedProjects every kept project has a mile_stones array, possibly
            // empty, so this null check matters only for input that was not filtered.
            JSONArray milestones = projectJSON.optJSONArray("mile_stones");
            if (milestones == null) {
                continue;
            }
            for (int j = 0; j < milestones.length(); j++) {
                JSONObject milestoneJSON = milestones.getJSONObject(j);
                int milestoneId = milestoneJSON.optInt("id", 0);
                if (milestoneId == 0) {
                    continue;
                }

                // The milestone's project key falls back to the enclosing project id. ownerId is
                // the single id chosen by resolveMilestoneOwnerId, which loadFromLocal later
                // compares with the signed-in owner.
                Milestone milestone = new Milestone(
                        milestoneId,
                        milestoneJSON.optInt("project", projectId),
                        milestoneJSON.optString("name", "Milestone"),
                        milestoneJSON.optString("description", ""),
                        milestoneJSON.optDouble("weight", 0),
                        milestoneJSON.optString("start_date", ""),
                        milestoneJSON.optString("target_doc", ""),
                        milestoneJSON.optDouble("approved_progress_total", 0),
                        milestoneJSON.optInt("pending_update_count", 0),
                        resolveMilestoneOwnerId(milestoneJSON),
                        milestoneJSON.optString("created_at", ""),
                        System.currentTimeMillis()
                );
                db.milestoneDao().insert(milestone);

                JSONArray progresses = milestoneJSON.optJSONArray("project_progresses");
                if (progresses == null) {
                    continue;
                }
                for (int k = 0; k < progresses.length(); k++) {
                    JSONObject progressJSON = progresses.getJSONObject(k);
                    int progressId = progressJSON.optInt("id", 0);
                    if (progressId == 0) {
                        continue;
                    }

                    // Each progress id costs one lookup. A new id gets a full row, while an id
                    // already stored keeps its local fields and takes only the review status from
                    // the response.
                    Progress existing = db.progressDao().findById(progressId);
                    if (existing == null) {
                        // New rows take accepted and rejected as strings defaulting to "0", and
                        // created_at from the response.
                        Progress progress = new Progress(
                                progressId,
                                milestoneId,
                                progressJSON.optDouble("progress", 0),
                                "",
                                progressJSON.optString("description", ""),
                                progressJSON.optString("challenges", ""),
                                progressJSON.optString("accepted", "0"),
                                progressJSON.optString("rejected", "0"),
                                true
                        );
                        progress.setCreated_at(progressJSON.optString("created_at", ""));
                        db.progressDao().insert(progress);
                    } else {
                        // Each value keeps its stored one when the key is absent from the
                        // response. The row is written again under its own id.
                        existing.setAccepted(progressJSON.optString("accepted", existing.accepted));
                        existing.setRejected(progressJSON.optString("rejected", existing.rejected));
                        db.progressDao().insert(existing);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the server's shape from stored rows, project to mile_stones to project_progresses,
     * and renders it. A milestone is dropped only when both its stored ownerId and the current
     * owner id are positive and differ: current owner 5 with milestones owned by 5, 9 and 0 keeps
     * 5 and 0. A project left with no milestone is skipped, while the online filter also keeps a
     * project whose assigned_milestone_count is above 0.
     */
    void loadFromLocal() throws JSONException {
        projectsJSON = new JSONArray();
        List<Project> localProjects = db.projectDao().getAll();
        Gson gson = new Gson();
        int currentOwnerId = currentOwnerId();

        for (Project project : localProjects) {
            // Keys inside the rebuilt objects are the entity fields Gson writes; only the two
            // nested keys are added here, under the server's names.
            JSONObject projectJSON = new JSONObject(gson.toJson(project));
            List<Milestone> milestones = db.milestoneDao().findByProject(project.id);
            JSONArray mile = new JSONArray();
            for (Milestone milestone : milestones) {
                if (milestone.ownerId > 0 && currentOwnerId > 0 && milestone.ownerId != currentOwnerId) {
                    continue;
                }
                JSONObject milestoneJSON = new JSONObject(gson.toJson(milestone));
                List<Progress> progresses = db.progressDao().findByMilestone(milestone.id);
                JSONArray progressJSON = new JSONArray();
                for (Progress progress : progresses) {
                    progressJSON.put(new JSONObject(gson.toJson(progress)));
                }
                milestoneJSON.put("project_progresses", progressJSON);
                mile.put(milestoneJSON);
            }

            if (mile.length() == 0) {
                continue;
            }

            projectJSON.put("mile_stones", mile);
            projectsJSON.put(projectJSON);
        }
        // An empty database renders an empty list rather than the failure panel.
        renderProjects(projectsJSON);
    }

    /**
     * Keeps a project when at least one of its milestones is assigned to the current owner, or
     * when the server reports assigned_milestone_count above 0. The kept JSONObject is changed in
     * place: its mile_stones is replaced by the filtered array, which may be empty in the second
     * case.
     */
    private JSONArray filterAssignedProjects(JSONArray values) throws JSONException {
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < values.length(); i++) {
            JSONObject project = values.getJSONObject(i);
            JSONArray assignedMilestones = filterAssignedMilestones(project.optJSONArray("mile_stones"));
            if (assignedMilestones.length() > 0 || project.optInt("assigned_milestone_count", 0) > 0) {
                project.put("mile_stones", assignedMilestones);
                filtered.put(project);
            }
        }
        return filtered;
    }

    /**
     * Removes the evidence key from every progress entry in place, so neither saveProjects nor the
     * adapter sees it; projects without mile_stones are passed over.
     */
    private void removeListEvidence(JSONArray values) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            JSONArray milestones = values.getJSONObject(i).optJSONArray("mile_stones");
            if (milestones == null) {
                continue;
            }
            for (int j = 0; j < milestones.length(); j++) {
                stripProgressEvidence(milestones.getJSONObject(j));
            }
        }
    }

    private void stripProgressEvidence(JSONObject milestone) throws JSONException {
        JSONArray progresses = milestone.optJSONArray("project_progresses");
        if (progresses == null) {
            return;
        }
        for (int i = 0; i < progresses.length(); i++) {
            JSONObject progress = progresses.getJSONObject(i);
            progress.remove("evidence");
        }
    }

    /**
     * Returns a new array of the milestones that isAssignedToCurrentUser accepts, and an empty
     * array for null input. The owner id is read once for the whole list.
     */
    private JSONArray filterAssignedMilestones(JSONArray milestones) throws JSONException {
        JSONArray assigned = new JSONArray();
        if (milestones == null) {
            return assigned;
        }

        int currentOwnerId = currentOwnerId();
        for (int i = 0; i < milestones.length(); i++) {
            JSONObject milestone = milestones.getJSONObject(i);
            if (isAssignedToCurrentUser(milestone, currentOwnerId)) {
                assigned.put(milestone);
            }
        }
        return assigned;
    }

    /**
     * A milestone counts as assigned when the current owner id is 0 or less, when any ownership
     * field matches it, or when it carries no ownership field at all. The fields checked are the
     * direct id keys, the first nested owner object found and the first contributor list found.
     * For owner 5, {} is kept and {"assigned_to": 9} is not. {"contributors": [3, "5"]} is kept
     * because plain entries are compared as strings.
     */
    private boolean isAssignedToCurrentUser(JSONObject milestone, int currentOwnerId) throws JSONException {
        if (currentOwnerId <= 0) {
            return true;
        }

        boolean hasOwnerInfo = false;
        String[] directOwnerKeys = new String[]{"owner_id", "project_owner", "project_owner_id", "projectowner_id", "custodian_id", "assigned_to", "assignee_id", "contributor_id", "user_id"};
        for (String key : directOwnerKeys) {
            // A present, non-null key counts as ownership info even when it does not hold a
            // number. optInt then gives -1, which never matches a positive id, so an object under
            // project_owner is judged by the nested check below.
            if (!milestone.has(key) || milestone.isNull(key)) {
                continue;
            }
            hasOwnerInfo = true;
            if (milestone.optInt(key, -1) == currentOwnerId) {
                return true;
            }
        }

        // Only the first of these four objects that exists is checked; a later one is ignored even
        // if it would match.
        JSONObject projectOwner = milestone.optJSONObject("projectowner");
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("project_owner");
        }
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("assignee");
        }
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("contributor");
        }
        if (projectOwner != null) {
            hasOwnerInfo = true;
            if (projectOwner.optInt("id", -1) == currentOwnerId) {
                return true;
            }
        }

        // assigned_users is read only when contributors is absent. An empty list still counts as
        // ownership info, so it makes the milestone unassigned.
        JSONArray contributors = milestone.optJSONArray("contributors");
        if (contributors == null) {
            contributors = milestone.optJSONArray("assigned_users");
        }
        if (contributors != null) {
            hasOwnerInfo = true;
            for (int i = 0; i < contributors.length(); i++) {
                Object value = contributors.get(i);
                if (value instanceof JSONObject) {
                    if (((JSONObject) value).optInt("id", -1) == currentOwnerId) {
                        return true;
                    }
                } else if (String.valueOf(currentOwnerId).equals(String.valueOf(value))) {
                    return true;
                }
            }
        }

        return !hasOwnerInfo;
    }

    /**
     * Picks one owner id to store with a milestone: the first direct key with a positive value,
     * else the id of the first nested owner object, else 0. Contributor lists are not consulted,
     * so a milestone accepted only through contributors is stored with ownerId 0, which
     * loadFromLocal always keeps. For example, {"owner_id": 0, "assigned_to": 7} gives 7.
     */
    private int resolveMilestoneOwnerId(JSONObject milestone) {
        String[] directOwnerKeys = new String[]{"owner_id", "project_owner", "project_owner_id", "projectowner_id", "custodian_id", "assigned_to", "assignee_id", "contributor_id", "user_id"};
        for (String key : directOwnerKeys) {
            int ownerId = milestone.optInt(key, 0);
            if (ownerId > 0) {
                return ownerId;
            }
        }

        JSONObject projectOwner = milestone.optJSONObject("projectowner");
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("project_owner");
        }
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("assignee");
        }
        if (projectOwner == null) {
            projectOwner = milestone.optJSONObject("contributor");
        }
        return projectOwner == null ? 0 : projectOwner.optInt("id", 0);
    }

    /**
     * Returns null when the key is absent, holds JSON null or reads as 0, which includes text that
     * is not a number. Otherwise it returns the int, so 12 or "12" both give 12.
     */
    private Integer optionalInteger(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        int value = object.optInt(key, 0);
        return value == 0 ? null : value;
    }

    /**
     * Reads the id from the login response that Login saved under project_owner. No activity, no
     * stored value, unparsable text or a missing id all give 0, which both filters treat as "show
     * everything".
     */
    private int currentOwnerId() {
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("chiringa", Context.MODE_PRIVATE);
            JSONObject owner = new JSONObject(pref.getString("project_owner", "{}"));
            return owner.optInt("id", 0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Each call builds a new ProjectAdapter over the given array and hides the failure panel, so a
     * successful render after a retry also clears the error view.
     */
    private void renderProjects(JSONArray values) {
        homeBinding.failed.setVisibility(View.GONE);
        ProjectAdapter adapter = new ProjectAdapter(values, getActivity());
        homeBinding.projects.setAdapter(adapter);
        homeBinding.projects.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The failure panel is shown only when the local load throws; an empty local store still
     * renders as an empty list.
     */
    private void tryLoadLocalOrFail() {
        try {
            loadFromLocal();
        } catch (Exception e) {
            homeBinding.failed.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * putString with a null value removes the key, so the cookies and project_owner entries that
     * Login wrote are gone and currentOwnerId returns 0 afterwards. NEW_TASK with CLEAR_TASK
     * replaces the whole task with InitActivity.
     */
    private void clearSessionAndRestart() {
        SharedPreferences pref = getActivity().getSharedPreferences("chiringa", Context.MODE_PRIVATE);
        pref.edit().putString("cookies", null).putString("project_owner", null).apply();
        Intent intent = new Intent(getContext(), InitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
