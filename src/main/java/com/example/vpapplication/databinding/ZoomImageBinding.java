/*
 * Binds the zoom image layout, holding its LinearLayout root and one image view. Both inflate
 * methods lead into bind, which returns the binding or throws an exception naming the missing
 * view.
 */
package com.example.vpapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.vpapplication.R;

public final class ZoomImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView zoomed;

  private ZoomImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView zoomed) {
    this.rootView = rootView;
    this.zoomed = zoomed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to the parent only when asked, so bind always
    // sees the layout root itself.
    View root = inflater.inflate(R.layout.zoom_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomImageBinding bind(@NonNull View rootView) {
    // The id is recorded first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.zoomed;
      ImageView zoomed = ViewBindings.findChildViewById(rootView, id);
      if (zoomed == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ZoomImageBinding((LinearLayout) rootView, zoomed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
