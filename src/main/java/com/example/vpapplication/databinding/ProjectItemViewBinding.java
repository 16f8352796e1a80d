/*
 * Wraps an inflated project card layout and holds direct references to its card root, five text
 * views, a progress bar and a button. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing view to bind. Both routes end in bind, which looks up each
 * child by id and either returns a fully populated binding or throws an exception naming the first
 * view it could not find. The fields are set once in the constructor and never change.
 */
package com.example.vpapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.vpapplication.R;

public final class ProjectItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView champion;

  @NonNull
  public final TextView completion;

  @NonNull
  public final TextView milestoneDate;

  @NonNull
  public final TextView milestoneDescription;

  @NonNull
  public final TextView milestoneTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button viewButton;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private ProjectItemViewBinding(@NonNull CardView rootView, @NonNull TextView champion,
      @NonNull TextView completion, @NonNull TextView milestoneDate,
      @NonNull TextView milestoneDescription, @NonNull TextView milestoneTitle,
      @NonNull ProgressBar progress, @NonNull Button viewButton) {
    this.rootView = rootView;
    this.champion = champion;
    this.completion = completion;
    this.milestoneDate = milestoneDate;
    this.milestoneDescription = milestoneDescription;
    this.milestoneTitle = milestoneTitle;
    this.progress = progress;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the container's layout params are not applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so the parent still
    // supplies layout params. The view is added by hand below, which means bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.project_item_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the error path, with id still holding
    // the missing view's id. Reaching the return inside means all seven views were found.
    missingId: {
      id = R.id.champion;
      TextView champion = ViewBindings.findChildViewById(rootView, id);
      if (champion == null) {
        break missingId;
      }

      id = R.id.completion;
      TextView completion = ViewBindings.findChildViewById(rootView, id);
      if (completion == null) {
        break missingId;
      }

      id = R.id.milestone_date;
      TextView milestoneDate = ViewBindings.findChildViewById(rootView, id);
      if (milestoneDate == null) {
        break missingId;
      }

      id = R.id.milestone_description;
      TextView milestoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (milestoneDescription == null) {
        break missingId;
      }

      id = R.id.milestone_title;
      TextView milestoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.view_button;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException here.
      return new ProjectItemViewBinding((CardView) rootView, champion, completion, milestoneDate,
          milestoneDescription, milestoneTitle, progress, viewButton);
    }
    // Example: if milestone_date is absent, champion and completion pass, id holds
    // R.id.milestone_date, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
