package com.cyrobex.asnstatustracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The binding of R.layout.layout_guideline_header_two, included as @id/includeHeader. Its buttons
 * are looked up by BaseActivity.setupHeader from the root.
 */
public final class LayoutGuidelineHeaderTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutGuidelineHeaderTwoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidelineHeaderTwoBinding bind(@NonNull View rootView) {
    return new LayoutGuidelineHeaderTwoBinding((LinearLayout) rootView);
  }
}
