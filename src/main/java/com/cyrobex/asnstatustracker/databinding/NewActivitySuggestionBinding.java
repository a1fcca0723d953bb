/*
 * Wraps the views of the new_activity_suggestion layout in one object whose public final fields
 * give typed access to each required child, so callers avoid repeated id lookups and casts. The
 * two inflate methods build the view tree from the layout and hand its root to bind, which can
 * also wrap a tree built elsewhere. bind resolves every child id in a fixed order, turns the
 * included header into its own nested binding, and only then calls the private constructor, so an
 * instance exists only when every field was found. A missing child stops the process with an
 * exception naming the first id that could not be found.
 */
package com.cyrobex.asnstatustracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.cyrobex.asnstatustracker.R;

public final class NewActivitySuggestionBinding implements ViewBinding {
  /**
   * Root of the wrapped tree, kept private and exposed through getRoot; bind passes the same cast
   * root for this and for layoutMaterialOutwardRegister, so both fields refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout benefitsContainer;

  @NonNull
  public final AppCompatButton btnAddSuggestion;

  @NonNull
  public final AppCompatButton btnCaptureImage;

  @NonNull
  public final AppCompatButton btnSubmitSuggestion;

  @NonNull
  public final CheckBox cbC;

  @NonNull
  public final CheckBox cbD;

  @NonNull
  public final CheckBox cbM;

  @NonNull
  public final CheckBox cbP;

  @NonNull
  public final CheckBox cbQ;

  @NonNull
  public final CheckBox cbS;

  @NonNull
  public final ChipGroup chipGroupConcerns;

  @NonNull
  public final EditText etBenefits;

  @NonNull
  public final EditText etInitiatorDepartment;

  @NonNull
  public final EditText etInitiatorName;

  @NonNull
  public final EditText etLoginDepartment;

  @NonNull
  public final EditText etLoginName;

  @NonNull
  public final EditText etMySuggestion;

  @NonNull
  public final EditText etOtherConcerns;

  @NonNull
  public final EditText etRemark;

  /**
   * Typed as the AppCompat multi-auto-complete widget rather than EditText, so callers can reach
   * its adapter and tokenizer methods directly; the layout must declare this id with that widget
   * class or a subclass.
   */
  @NonNull
  public final AppCompatMultiAutoCompleteTextView etSuggestionConcerns;

  /**
   * Not a view but a nested binding built from the included header's root, so the header's own
   * children are reached through this object's fields rather than through fields of this class.
   */
  @NonNull
  public final LayoutGuidelineHeaderTwoBinding includeHeader;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final MaterialTextView labelBenefits;

  @NonNull
  public final MaterialTextView labelFormat;

  @NonNull
  public final MaterialTextView labelInitiatorDepartment;

  @NonNull
  public final MaterialTextView labelInitiatorName;

  @NonNull
  public final MaterialTextView labelLoginDepartment;

  @NonNull
  public final MaterialTextView labelLoginName;

  @NonNull
  public final MaterialTextView labelMySuggestion;

  @NonNull
  public final MaterialTextView labelOtherConcerns;

  @NonNull
  public final MaterialTextView labelRemark;

  @NonNull
  public final MaterialTextView labelSelectedDate;

  @NonNull
  public final MaterialTextView labelSelectedTime;

  @NonNull
  public final MaterialTextView labelSuggestionConcerns;

  /**
   * Holds the root LinearLayout itself rather than a child, so changes made through it
   * (visibility, padding, children) apply to the whole tree returned by getRoot.
   */
  @NonNull
  public final LinearLayout layoutMaterialOutwardRegister;

  @NonNull
  public final LinearLayout llHeaderBenefits;

  @NonNull
  public final LinearLayout lytBenefits;

  @NonNull
  public final ConstraintLayout lytOtherConcerns;

  @NonNull
  public final LinearLayout lytParameters;

  @NonNull
  public final MaterialTextView tvHeaderBenefit;

  @NonNull
  public final MaterialTextView tvHeaderDelete;

  @NonNull
  public final MaterialTextView tvSelectedDate;

  @NonNull
  public final MaterialTextView tvSelectedTime;

  /**
   * Private so instances come only from bind, which has already found every argument; the
   * constructor just stores each reference once and does no checks of its own, so the fields never
   * change afterwards.
   */
  private NewActivitySuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout benefitsContainer, @NonNull AppCompatButton btnAddSuggestion,
      @NonNull AppCompatButton btnCaptureImage, @NonNull AppCompatButton btnSubmitSuggestion,
      @NonNull CheckBox cbC, @NonNull CheckBox cbD, @NonNull CheckBox cbM, @NonNull CheckBox cbP,
      @NonNull CheckBox cbQ, @NonNull CheckBox cbS, @NonNull ChipGroup chipGroupConcerns,
      @NonNull EditText etBenefits, @NonNull EditText etInitiatorDepartment,
      @NonNull EditText etInitiatorName, @NonNull EditText etLoginDepartment,
      @NonNull EditText etLoginName, @NonNull EditText etMySuggestion,
      @NonNull EditText etOtherConcerns, @NonNull EditText etRemark,
      @NonNull AppCompatMultiAutoCompleteTextView etSuggestionConcerns,
      @NonNull LayoutGuidelineHeaderTwoBinding includeHeader, @NonNull ImageView ivAdd,
      @NonNull ImageView ivMic, @NonNull MaterialTextView labelBenefits,
      @NonNull MaterialTextView labelFormat, @NonNull MaterialTextView labelInitiatorDepartment,
      @NonNull MaterialTextView labelInitiatorName, @NonNull MaterialTextView labelLoginDepartment,
      @NonNull MaterialTextView labelLoginName, @NonNull MaterialTextView labelMySuggestion,
      @NonNull MaterialTextView labelOtherConcerns, @NonNull MaterialTextView labelRemark,
      @NonNull MaterialTextView labelSelectedDate, @NonNull MaterialTextView labelSelectedTime,
      @NonNull MaterialTextView labelSuggestionConcerns,
      @NonNull LinearLayout layoutMaterialOutwardRegister, @NonNull LinearLayout llHeaderBenefits,
      @NonNull LinearLayout lytBenefits, @NonNull ConstraintLayout lytOtherConcerns,
      @NonNull LinearLayout lytParameters, @NonNull MaterialTextView tvHeaderBenefit,
      @NonNull MaterialTextView tvHeaderDelete, @NonNull MaterialTextView tvSelectedDate,
      @NonNull MaterialTextView tvSelectedTime) {
    this.rootView = rootView;
    this.benefitsContainer = benefitsContainer;
    this.btnAddSuggestion = btnAddSuggestion;
    this.btnCaptureImage = btnCaptureImage;
    this.btnSubmitSuggestion = btnSubmitSuggestion;
    this.cbC = cbC;
    this.cbD = cbD;
    this.cbM = cbM;
    this.cbP = cbP;
    this.cbQ = cbQ;
    this.cbS = cbS;
    this.chipGroupConcerns = chipGroupConcerns;
    this.etBenefits = etBenefits;
    this.etInitiatorDepartment = etInitiatorDepartment;
    this.etInitiatorName = etInitiatorName;
    this.etLoginDepartment = etLoginDepartment;
    this.etLoginName = etLoginName;
    this.etMySuggestion = etMySuggestion;
    this.etOtherConcerns = etOtherConcerns;
    this.etRemark = etRemark;
    this.etSuggestionConcerns = etSuggestionConcerns;
    this.includeHeader = includeHeader;
    this.ivAdd = ivAdd;
    this.ivMic = ivMic;
    this.labelBenefits = labelBenefits;
    this.labelFormat = labelFormat;
    this.labelInitiatorDepartment = labelInitiatorDepartment;
    this.labelInitiatorName = labelInitiatorName;
    this.labelLoginDepartment = labelLoginDepartment;
    this.labelLoginName = labelLoginName;
    this.labelMySuggestion = labelMySuggestion;
    this.labelOtherConcerns = labelOtherConcerns;
    this.labelRemark = labelRemark;
    this.labelSelectedDate = labelSelectedDate;
    this.labelSelectedTime = labelSelectedTime;
    this.labelSuggestionConcerns = labelSuggestionConcerns;
    this.layoutMaterialOutwardRegister = layoutMaterialOutwardRegister;
    this.llHeaderBenefits = llHeaderBenefits;
    this.lytBenefits = lytBenefits;
    this.lytOtherConcerns = lytOtherConcerns;
    this.lytParameters = lytParameters;
    this.tvHeaderBenefit = tvHeaderBenefit;
    this.tvHeaderDelete = tvHeaderDelete;
    this.tvSelectedDate = tvSelectedDate;
    this.tvSelectedTime = tvSelectedTime;
  }

  /**
   * Returns the top of the tree; the return type is narrowed to LinearLayout because bind casts
   * the root to that type before building the binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so layout attributes on the layout's root that need a
   * parent are not turned into layout params; suited to using the root as a whole screen.
   */
  @NonNull
  public static NewActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given: the parent only
    // supplies matching layout params here, because with true inflate would return the parent
    // instead of the layout's root and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.new_activity_suggestion, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException; the new root is added as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView and fails fast on the first one absent; each
   * lookup result is cast to the local's type on assignment, so a view of another class under the
   * same id throws ClassCastException instead. The single id variable tracks which id is being
   * looked up so the error path can name it.
   */
  @NonNull
  public static NewActivitySuggestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding that lookup's id,
    // and falling past the block is the only way to reach the throw below; a complete run returns
    // from inside it.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: if both
      // benefitsContainer and tv_selected_time were absent, only benefitsContainer would be named.
      id = R.id.benefitsContainer;
      LinearLayout benefitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsContainer == null) {
        break missingId;
      }

      id = R.id.btn_add_suggestion;
      AppCompatButton btnAddSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSuggestion == null) {
        break missingId;
      }

      id = R.id.btnCaptureImage;
      AppCompatButton btnCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureImage == null) {
        break missingId;
      }

      id = R.id.btn_submit_suggestion;
      AppCompatButton btnSubmitSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitSuggestion == null) {
        break missingId;
      }

      id = R.id.cb_c;
      CheckBox cbC = ViewBindings.findChildViewById(rootView, id);
      if (cbC == null) {
        break missingId;
      }

      id = R.id.cb_d;
      CheckBox cbD = ViewBindings.findChildViewById(rootView, id);
      if (cbD == null) {
        break missingId;
      }

      id = R.id.cb_m;
      CheckBox cbM = ViewBindings.findChildViewById(rootView, id);
      if (cbM == null) {
        break missingId;
      }

      id = R.id.cb_p;
      CheckBox cbP = ViewBindings.findChildViewById(rootView, id);
      if (cbP == null) {
        break missingId;
      }

      id = R.id.cb_q;
      CheckBox cbQ = ViewBindings.findChildViewById(rootView, id);
      if (cbQ == null) {
        break missingId;
      }

      id = R.id.cb_s;
      CheckBox cbS = ViewBindings.findChildViewById(rootView, id);
      if (cbS == null) {
        break missingId;
      }

      id = R.id.chipGroupConcerns;
      ChipGroup chipGroupConcerns = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupConcerns == null) {
        break missingId;
      }

      id = R.id.et_benefits;
      EditText etBenefits = ViewBindings.findChildViewById(rootView, id);
      if (etBenefits == null) {
        break missingId;
      }

      id = R.id.et_initiator_department;
      EditText etInitiatorDepartment = ViewBindings.findChildViewById(rootView, id);
      if (etInitiatorDepartment == null) {
        break missingId;
      }

      id = R.id.et_initiator_name;
      EditText etInitiatorName = ViewBindings.findChildViewById(rootView, id);
      if (etInitiatorName == null) {
        break missingId;
      }

      id = R.id.et_login_department;
      EditText etLoginDepartment = ViewBindings.findChildViewById(rootView, id);
      if (etLoginDepartment == null) {
        break missingId;
      }

      id = R.id.et_login_name;
      EditText etLoginName = ViewBindings.findChildViewById(rootView, id);
      if (etLoginName == null) {
        break missingId;
      }

      id = R.id.et_my_suggestion;
      EditText etMySuggestion = ViewBindings.findChildViewById(rootView, id);
      if (etMySuggestion == null) {
        break missingId;
      }

      id = R.id.et_other_concerns;
      EditText etOtherConcerns = ViewBindings.findChildViewById(rootView, id);
      if (etOtherConcerns == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.et_suggestion_concerns;
      AppCompatMultiAutoCompleteTextView etSuggestionConcerns = ViewBindings.findChildViewById(rootView, id);
      if (etSuggestionConcerns == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      // Looked up as a plain View because it is the root of an included layout, whose class is set
      // by that layout rather than by this one.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Hands the included root to the header binding's own bind, which resolves the header's
      // children; the result goes straight into the constructor below.
      LayoutGuidelineHeaderTwoBinding binding_includeHeader = LayoutGuidelineHeaderTwoBinding.bind(includeHeader);

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.label_benefits;
      MaterialTextView labelBenefits = ViewBindings.findChildViewById(rootView, id);
      if (labelBenefits == null) {
        break missingId;
      }

      id = R.id.label_format;
      MaterialTextView labelFormat = ViewBindings.findChildViewById(rootView, id);
      if (labelFormat == null) {
        break missingId;
      }

      id = R.id.label_initiator_department;
      MaterialTextView labelInitiatorDepartment = ViewBindings.findChildViewById(rootView, id);
      if (labelInitiatorDepartment == null) {
        break missingId;
      }

      id = R.id.label_initiator_name;
      MaterialTextView labelInitiatorName = ViewBindings.findChildViewById(rootView, id);
      if (labelInitiatorName == null) {
        break missingId;
      }

      id = R.id.label_login_department;
      MaterialTextView labelLoginDepartment = ViewBindings.findChildViewById(rootView, id);
      if (labelLoginDepartment == null) {
        break missingId;
      }

      id = R.id.label_login_name;
      MaterialTextView labelLoginName = ViewBindings.findChildViewById(rootView, id);
      if (labelLoginName == null) {
        break missingId;
      }

      id = R.id.label_my_suggestion;
      MaterialTextView labelMySuggestion = ViewBindings.findChildViewById(rootView, id);
      if (labelMySuggestion == null) {
        break missingId;
      }

      id = R.id.label_other_concerns;
      MaterialTextView labelOtherConcerns = ViewBindings.findChildViewById(rootView, id);
      if (labelOtherConcerns == null) {
        break missingId;
      }

      id = R.id.label_remark;
      MaterialTextView labelRemark = ViewBindings.findChildViewById(rootView, id);
      if (labelRemark == null) {
        break missingId;
      }

      id = R.id.label_selected_date;
      MaterialTextView labelSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (labelSelectedDate == null) {
        break missingId;
      }

      id = R.id.label_selected_time;
      MaterialTextView labelSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (labelSelectedTime == null) {
        break missingId;
      }

      id = R.id.label_suggestion_concerns;
      MaterialTextView labelSuggestionConcerns = ViewBindings.findChildViewById(rootView, id);
      if (labelSuggestionConcerns == null) {
        break missingId;
      }

      // No lookup here: the field is the root itself, cast to LinearLayout, so there is no null
      // check, and a root of another class fails with ClassCastException at this line before the
      // later lookups run.
      LinearLayout layoutMaterialOutwardRegister = (LinearLayout) rootView;

      id = R.id.llHeaderBenefits;
      LinearLayout llHeaderBenefits = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBenefits == null) {
        break missingId;
      }

      id = R.id.lyt_benefits;
      LinearLayout lytBenefits = ViewBindings.findChildViewById(rootView, id);
      if (lytBenefits == null) {
        break missingId;
      }

      id = R.id.lyt_other_concerns;
      ConstraintLayout lytOtherConcerns = ViewBindings.findChildViewById(rootView, id);
      if (lytOtherConcerns == null) {
        break missingId;
      }

      id = R.id.lyt_parameters;
      LinearLayout lytParameters = ViewBindings.findChildViewById(rootView, id);
      if (lytParameters == null) {
        break missingId;
      }

      id = R.id.tvHeaderBenefit;
      MaterialTextView tvHeaderBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderBenefit == null) {
        break missingId;
      }

      id = R.id.tvHeaderDelete;
      MaterialTextView tvHeaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDelete == null) {
        break missingId;
      }

      id = R.id.tv_selected_date;
      MaterialTextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDate == null) {
        break missingId;
      }

      id = R.id.tv_selected_time;
      MaterialTextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the root is cast again for the
      // private rootView field, so rootView and layoutMaterialOutwardRegister are the same object.
      return new NewActivitySuggestionBinding((LinearLayout) rootView, benefitsContainer,
          btnAddSuggestion, btnCaptureImage, btnSubmitSuggestion, cbC, cbD, cbM, cbP, cbQ, cbS,
          chipGroupConcerns, etBenefits, etInitiatorDepartment, etInitiatorName, etLoginDepartment,
          etLoginName, etMySuggestion, etOtherConcerns, etRemark, etSuggestionConcerns,
          binding_includeHeader, ivAdd, ivMic, labelBenefits, labelFormat, labelInitiatorDepartment,
          labelInitiatorName, labelLoginDepartment, labelLoginName, labelMySuggestion,
          labelOtherConcerns, labelRemark, labelSelectedDate, labelSelectedTime,
          labelSuggestionConcerns, layoutMaterialOutwardRegister, llHeaderBenefits, lytBenefits,
          lytOtherConcerns, lytParameters, tvHeaderBenefit, tvHeaderDelete, tvSelectedDate,
          tvSelectedTime);
    }
    // id still holds the failing lookup's id; getResourceName turns it into the package:type/entry
    // form, so a missing et_remark gives a message ending in id/et_remark.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so a caller never receives a binding with a null field;
    // the layout must keep every id listed above for bind to succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
