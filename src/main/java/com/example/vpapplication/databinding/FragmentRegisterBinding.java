/*
 * Gives typed access to the registration layout's eleven child views and its scrolling root.
 * inflate builds the layout without attaching it, optionally adds it to the parent, and passes the
 * root to bind. bind searches for every required child by id and throws on the first one it cannot
 * find. The instance then keeps those views for the caller.
 */
package com.example.vpapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.vpapplication.R;

/**
 * Typed holder for the views of fragment_register.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView. That type is only valid because bind casts
   * the root before construction.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Spinner companySpinner;

  @NonNull
  public final EditText dob;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText fullname;

  @NonNull
  public final EditText gender;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final EditText nationalID;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phone;

  @NonNull
  public final Button register;

  private FragmentRegisterBinding(@NonNull ScrollView rootView, @NonNull ImageView arrow,
      @NonNull Spinner companySpinner, @NonNull EditText dob, @NonNull EditText email,
      @NonNull EditText fullname, @NonNull EditText gender, @NonNull ImageView ivEye,
      @NonNull EditText nationalID, @NonNull EditText password, @NonNull EditText phone,
      @NonNull Button register) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.companySpinner = companySpinner;
    this.dob = dob;
    this.email = email;
    this.fullname = fullname;
    this.gender = gender;
    this.ivEye = ivEye;
    this.nationalID = nationalID;
    this.password = password;
    this.phone = phone;
    this.register = register;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the value returned is the inflated root and not the parent.
    // Attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // Choosing to attach requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. A break therefore leaves id holding the first child
    // that was not found. For example, if dob is missing, id still equals R.id.dob and the lookups
    // for email and later views never run.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.companySpinner;
      Spinner companySpinner = ViewBindings.findChildViewById(rootView, id);
      if (companySpinner == null) {
        break missingId;
      }

      id = R.id.dob;
      EditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fullname;
      EditText fullname = ViewBindings.findChildViewById(rootView, id);
      if (fullname == null) {
        break missingId;
      }

      id = R.id.gender;
      EditText gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.nationalID;
      EditText nationalID = ViewBindings.findChildViewById(rootView, id);
      if (nationalID == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with a different root type throws
      // ClassCastException here instead of producing a binding.
      return new FragmentRegisterBinding((ScrollView) rootView, arrow, companySpinner, dob, email,
          fullname, gender, ivEye, nationalID, password, phone, register);
    }
    // Only reached after a break. The numeric id becomes its package:id/name resource name, so the
    // NullPointerException says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
