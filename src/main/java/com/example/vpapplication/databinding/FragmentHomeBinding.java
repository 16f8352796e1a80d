/*
 * Finds the four views of the fragment_home layout by id and holds them in typed final fields next
 * to the root FrameLayout. inflate builds the layout and passes its root to bind. bind looks up
 * each view in turn and either returns a complete binding or throws, naming the first id it could
 * not find.
 */
package com.example.vpapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.vpapplication.R;

/**
 * Typed holder for the views of fragment_home.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout failed;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView projects;

  @NonNull
  public final Button tryagain;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout failed,
      @NonNull ProgressBar loading, @NonNull RecyclerView projects, @NonNull Button tryagain) {
    this.rootView = rootView;
    this.failed = failed;
    this.loading = loading;
    this.projects = projects;
    this.tryagain = tryagain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards, so bind receives the
    // layout's own root and not the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id. The code after the block turns that id into a resource name for the exception
    // message.
    missingId: {
      id = R.id.failed;
      LinearLayout failed = ViewBindings.findChildViewById(rootView, id);
      if (failed == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.projects;
      RecyclerView projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
        break missingId;
      }

      id = R.id.tryagain;
      Button tryagain = ViewBindings.findChildViewById(rootView, id);
      if (tryagain == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a layout with a different root type would throw
      // ClassCastException here.
      return new FragmentHomeBinding((FrameLayout) rootView, failed, loading, projects, tryagain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
