/*
 * Lists the progress entries of one milestone and lets the user queue a new update for it. The
 * milestone is read as JSON from the "chiringa" shared preferences and kept in the milestone
 * field. That object supplies the list's entries, the slider's maximum and the id used when
 * queueing. The add form resets fileName and fileBase64, the picker callback readFile fills them
 * in, and the save button passes them to ProgressRepository.queueProgress together with the slider
 * and text values.
 */
package com.example.vpapplication.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.vpapplication.Adapter.ProgressAdapter;
import com.example.vpapplication.R;
import com.example.vpapplication.repository.ProgressRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the progress entries of the milestone that MilestoneAdapter stored as
 * "milestone4progress", and queues new progress updates for upload.
 */
public class Progresses extends Fragment {
    private JSONObject milestone;
    private String fileName;
    private String fileBase64;
    private TextView fileNameView;
    /**
     * registerForActivityResult must be called before the fragment reaches the created state,
     * which is why the launcher is built as a field initializer and not in onCreateView.
     */
    private final ActivityResultLauncher<String> pickFile =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::readFile);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progresses, container, false);
        RecyclerView progresses = view.findViewById(R.id.progresses);
        progresses.setLayoutManager(new LinearLayoutManager(getContext()));
        try {
            // With no stored milestone, the default "{}" parses to an empty object and
            // getJSONArray then throws. The list gets no adapter, but milestone is still set, so
            // the add form falls back to optInt defaults of 0.
            milestone = new JSONObject(requireActivity().getSharedPreferences("chiringa", Context.MODE_PRIVATE)
                    .getString("milestone4progress", "{}"));
            progresses.setAdapter(new ProgressAdapter(milestone.getJSONArray("project_progresses"), getActivity(),
                    milestone.optInt("weight"), getContext(), milestone.optJSONObject("indicator")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.add_progress).setOnClickListener(v -> showAddProgress());
        return view;
    }

    /**
     * The value goes up to the milestone's weight; the file is optional.
     */
    private void showAddProgress() {
        View form = getLayoutInflater().inflate(R.layout.add_progress_layout, null);
        SeekBar slider = form.findViewById(R.id.progress_slider);
        // optInt gives 0 when "weight" is missing or not a number, which leaves a slider whose
        // only value is 0. A weight of 40 gives a slider from 0 to 40.
        slider.setMax(milestone.optInt("weight"));
        // Clearing the file fields here stops a file picked in an earlier dialog from being
        // attached to this one.
        fileName = null;
        fileBase64 = null;
        fileNameView = form.findViewById(R.id.file_name);
        form.findViewById(R.id.select_file_btn).setOnClickListener(v -> pickFile.launch("*/*"));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(form).show();
        form.findViewById(R.id.save_progress).setOnClickListener(v -> {
            String description = ((EditText) form.findViewById(R.id.description)).getText().toString().trim();
            String challenges = ((EditText) form.findViewById(R.id.challenges)).getText().toString().trim();
            // The slider value is an int from 0 to the weight. optInt("id") gives 0 if the
            // milestone has no id. fileName and fileBase64 are both null when no file was picked.
            new ProgressRepository(requireContext()).queueProgress(milestone.optInt("id"), slider.getProgress(),
                    description, challenges, fileName, fileBase64);
            Toast.makeText(getContext(), "Progress update queued", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
    }

    /**
     * The picker calls this with null when the user backs out without choosing, and in that case
     * any file already chosen for this dialog is kept.
     */
    private void readFile(Uri uri) {
        if (uri == null) {
            return;
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole content into memory in chunks of up to 8192 bytes until read
            // returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
            // inserts every 76 characters.
            fileBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            // The URI's last path segment becomes the stored file name and is shown in the form's
            // label.
            fileName = uri.getLastPathSegment();
            fileNameView.setText(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
