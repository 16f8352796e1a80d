/*
 * Shows a project's milestones. It parses the JSON string passed as the fragment's "project"
 * argument and hands that project's "mile_stones" array to MilestoneAdapter for the RecyclerView.
 */
package com.example.vpapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.vpapplication.Adapter.MilestoneAdapter;
import com.example.vpapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the milestones of the project that ProjectAdapter passes as its "project" argument.
 */
public class Milestones extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_milestones, container, false);
        RecyclerView milestones = view.findViewById(R.id.milestones);
        milestones.setLayoutManager(new LinearLayoutManager(getContext()));
        // requireArguments throws if the fragment was given no arguments. If parsing fails or the
        // project has no "mile_stones" array, the JSONException is only printed and the view is
        // returned without an adapter, so the list stays empty.
        try {
            JSONObject project = new JSONObject(requireArguments().getString("project"));
            milestones.setAdapter(new MilestoneAdapter(project.getJSONArray("mile_stones"), getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
