/*
 * Wraps the new_row_item_table layout, whose root is a CardView, in an object holding typed
 * references to its five required children. inflate builds the tree and passes its root to bind,
 * which looks up each child in turn and builds the binding only when all are present, otherwise
 * throwing with the first missing id.
 */
package com.cyrobex.asnstatustracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.cyrobex.asnstatustracker.R;

public final class NewRowItemTableBinding implements ViewBinding {
  /**
   * A CardView because bind casts the root to that type; a layout root of another class fails with
   * ClassCastException there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final MaterialTextView tvCode;

  @NonNull
  public final MaterialTextView tvDesc;

  @NonNull
  public final MaterialTextView tvQty;

  @NonNull
  public final MaterialTextView tvSrNo;

  private NewRowItemTableBinding(@NonNull CardView rootView, @NonNull LinearLayout layoutHeader,
      @NonNull MaterialTextView tvCode, @NonNull MaterialTextView tvDesc,
      @NonNull MaterialTextView tvQty, @NonNull MaterialTextView tvSrNo) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.tvCode = tvCode;
    this.tvDesc = tvDesc;
    this.tvQty = tvQty;
    this.tvSrNo = tvSrNo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewRowItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewRowItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below, so a non-null parent is required only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.new_row_item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewRowItemTableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Same labeled-block pattern: id records each lookup, so if only tvQty were missing the block
    // breaks at its check and the message names id/tvQty, with tvSrNo never examined.
    missingId: {
      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tvCode;
      MaterialTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      MaterialTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvQty;
      MaterialTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvSrNo;
      MaterialTextView tvSrNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSrNo == null) {
        break missingId;
      }

      // The root cast happens only here, after all five lookups succeed, so a root of the wrong
      // class surfaces as ClassCastException only once every child was found.
      return new NewRowItemTableBinding((CardView) rootView, layoutHeader, tvCode, tvDesc, tvQty,
          tvSrNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
