/*
 * Holds typed references to the views of the ASN status tracker layout, so callers reach them
 * through fields instead of repeated lookups. Both inflate overloads build the view tree from
 * R.layout.activity_asn_status_tracker and pass its root to bind. bind finds each required child
 * by id, wraps the included header in its own binding, and hands everything to the private
 * constructor. Every field is final and set once, and a missing view makes bind throw rather than
 * return a partly filled object.
 */
package com.cyrobex.asnstatustracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.cyrobex.asnstatustracker.R;

/**
 * Implements ViewBinding by exposing the root through getRoot; every other view is reached through
 * the public final fields below.
 */
public final class ActivityAsnStatusTrackerBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. bind casts the same view into
   * layoutMaterialOutwardRegister, so both hold one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText aedtAsnNo;

  @NonNull
  public final AppCompatButton btnDetails;

  @NonNull
  public final MaterialButton btnItems;

  /**
   * Typed as a nested binding rather than a View, so the header's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final LayoutGuidelineHeaderTwoBinding includeHeader;

  @NonNull
  public final ScrollView layoutDetails;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutMaterialOutwardRegister;

  @NonNull
  public final LinearLayout lytItems;

  /**
   * Only the reference is stored; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final MaterialTextView tvBill;

  @NonNull
  public final MaterialTextView tvBillDate;

  @NonNull
  public final MaterialTextView tvDeleteRemarks;

  @NonNull
  public final MaterialTextView tvGRNDate;

  @NonNull
  public final MaterialTextView tvGRNNo;

  @NonNull
  public final MaterialTextView tvGate;

  @NonNull
  public final MaterialTextView tvGateNo;

  @NonNull
  public final MaterialTextView tvHeaderCode;

  @NonNull
  public final MaterialTextView tvHeaderDesc;

  @NonNull
  public final MaterialTextView tvHeaderQty;

  @NonNull
  public final MaterialTextView tvHeaderSrNo;

  @NonNull
  public final MaterialTextView tvIsDeleted;

  @NonNull
  public final MaterialTextView tvNoData;

  @NonNull
  public final MaterialTextView tvNoDatafound;

  @NonNull
  public final MaterialTextView tvPO;

  @NonNull
  public final MaterialTextView tvParty;

  @NonNull
  public final MaterialTextView tvQCDate;

  @NonNull
  public final MaterialTextView tvQCNo;

  @NonNull
  public final MaterialTextView tvStoreIn;

  @NonNull
  public final MaterialTextView tvStoreInBy;

  @NonNull
  public final MaterialTextView tvStoreOut;

  @NonNull
  public final MaterialTextView tvStoreOutBy;

  @NonNull
  public final MaterialTextView tvVehicle;

  @NonNull
  public final MaterialTextView txtAsnNo;

  /**
   * Private so instances come only from bind, which has already null-checked every argument; the
   * constructor stores references and does no lookups of its own.
   */
  private ActivityAsnStatusTrackerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText aedtAsnNo, @NonNull AppCompatButton btnDetails,
      @NonNull MaterialButton btnItems, @NonNull LayoutGuidelineHeaderTwoBinding includeHeader,
      @NonNull ScrollView layoutDetails, @NonNull LinearLayout layoutHeader,
      @NonNull LinearLayout layoutMaterialOutwardRegister, @NonNull LinearLayout lytItems,
      @NonNull RecyclerView recyclerItems, @NonNull MaterialTextView tvBill,
      @NonNull MaterialTextView tvBillDate, @NonNull MaterialTextView tvDeleteRemarks,
      @NonNull MaterialTextView tvGRNDate, @NonNull MaterialTextView tvGRNNo,
      @NonNull MaterialTextView tvGate, @NonNull MaterialTextView tvGateNo,
      @NonNull MaterialTextView tvHeaderCode, @NonNull MaterialTextView tvHeaderDesc,
      @NonNull MaterialTextView tvHeaderQty, @NonNull MaterialTextView tvHeaderSrNo,
      @NonNull MaterialTextView tvIsDeleted, @NonNull MaterialTextView tvNoData,
      @NonNull MaterialTextView tvNoDatafound, @NonNull MaterialTextView tvPO,
      @NonNull MaterialTextView tvParty, @NonNull MaterialTextView tvQCDate,
      @NonNull MaterialTextView tvQCNo, @NonNull MaterialTextView tvStoreIn,
      @NonNull MaterialTextView tvStoreInBy, @NonNull MaterialTextView tvStoreOut,
      @NonNull MaterialTextView tvStoreOutBy, @NonNull MaterialTextView tvVehicle,
      @NonNull MaterialTextView txtAsnNo) {
    this.rootView = rootView;
    this.aedtAsnNo = aedtAsnNo;
    this.btnDetails = btnDetails;
    this.btnItems = btnItems;
    this.includeHeader = includeHeader;
    this.layoutDetails = layoutDetails;
    this.layoutHeader = layoutHeader;
    this.layoutMaterialOutwardRegister = layoutMaterialOutwardRegister;
    this.lytItems = lytItems;
    this.recyclerItems = recyclerItems;
    this.tvBill = tvBill;
    this.tvBillDate = tvBillDate;
    this.tvDeleteRemarks = tvDeleteRemarks;
    this.tvGRNDate = tvGRNDate;
    this.tvGRNNo = tvGRNNo;
    this.tvGate = tvGate;
    this.tvGateNo = tvGateNo;
    this.tvHeaderCode = tvHeaderCode;
    this.tvHeaderDesc = tvHeaderDesc;
    this.tvHeaderQty = tvHeaderQty;
    this.tvHeaderSrNo = tvHeaderSrNo;
    this.tvIsDeleted = tvIsDeleted;
    this.tvNoData = tvNoData;
    this.tvNoDatafound = tvNoDatafound;
    this.tvPO = tvPO;
    this.tvParty = tvParty;
    this.tvQCDate = tvQCDate;
    this.tvQCNo = tvQCNo;
    this.tvStoreIn = tvStoreIn;
    this.tvStoreInBy = tvStoreInBy;
    this.tvStoreOut = tvStoreOut;
    this.tvStoreOutBy = tvStoreOutBy;
    this.tvVehicle = tvVehicle;
    this.txtAsnNo = txtAsnNo;
  }

  /**
   * Returns exactly the view bind received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot() to a view hierarchy
   * before it is shown.
   */
  @NonNull
  public static ActivityAsnStatusTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAsnStatusTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false so LayoutInflater returns the layout's own root. If
    // true were passed through, it would return parent instead, and bind would then search the
    // wrong tree and cast the parent to LinearLayout.
    View root = inflater.inflate(R.layout.activity_asn_status_tracker, parent, false);
    // Attaching is done by hand after inflation. Despite @Nullable, parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root, or the casts below throw ClassCastException.
   * Lookups run in a fixed order and stop at the first failure, so if two views are absent, only
   * the first one in this order is named.
   */
  @NonNull
  public static ActivityAsnStatusTrackerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break missingId jumps straight to the throw after the block, with id still holding the
    // failed lookup. The block only ends by returning or breaking, so the throw is reached only on
    // a missing view.
    missingId: {
      id = R.id.aedt_asn_no;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches. It returns the generic type the assignment asks for, so no explicit cast is
      // written.
      AppCompatEditText aedtAsnNo = ViewBindings.findChildViewById(rootView, id);
      if (aedtAsnNo == null) {
        break missingId;
      }

      id = R.id.btnDetails;
      AppCompatButton btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btnItems;
      MaterialButton btnItems = ViewBindings.findChildViewById(rootView, id);
      if (btnItems == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      // Looked up as a plain View because its contents are wrapped by a separate binding class.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Built only after the null check above, so the child binding's bind is never handed null.
      LayoutGuidelineHeaderTwoBinding binding_includeHeader = LayoutGuidelineHeaderTwoBinding.bind(includeHeader);

      id = R.id.layoutDetails;
      ScrollView layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The root serves as this layout, so there is no lookup, no null check, and id is left
      // unchanged here.
      LinearLayout layoutMaterialOutwardRegister = (LinearLayout) rootView;

      id = R.id.lyt_items;
      LinearLayout lytItems = ViewBindings.findChildViewById(rootView, id);
      if (lytItems == null) {
        break missingId;
      }

      // A failure at this point leaves id equal to R.id.recyclerItems, which is what the exception
      // message will name.
      id = R.id.recyclerItems;
      RecyclerView recyclerItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItems == null) {
        break missingId;
      }

      id = R.id.tvBill;
      MaterialTextView tvBill = ViewBindings.findChildViewById(rootView, id);
      if (tvBill == null) {
        break missingId;
      }

      id = R.id.tvBillDate;
      MaterialTextView tvBillDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBillDate == null) {
        break missingId;
      }

      id = R.id.tvDeleteRemarks;
      MaterialTextView tvDeleteRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteRemarks == null) {
        break missingId;
      }

      id = R.id.tvGRNDate;
      MaterialTextView tvGRNDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGRNDate == null) {
        break missingId;
      }

      id = R.id.tvGRNNo;
      MaterialTextView tvGRNNo = ViewBindings.findChildViewById(rootView, id);
      if (tvGRNNo == null) {
        break missingId;
      }

      id = R.id.tvGate;
      MaterialTextView tvGate = ViewBindings.findChildViewById(rootView, id);
      if (tvGate == null) {
        break missingId;
      }

      id = R.id.tvGateNo;
      MaterialTextView tvGateNo = ViewBindings.findChildViewById(rootView, id);
      if (tvGateNo == null) {
        break missingId;
      }

      id = R.id.tvHeaderCode;
      MaterialTextView tvHeaderCode = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCode == null) {
        break missingId;
      }

      id = R.id.tvHeaderDesc;
      MaterialTextView tvHeaderDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDesc == null) {
        break missingId;
      }

      id = R.id.tvHeaderQty;
      MaterialTextView tvHeaderQty = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderQty == null) {
        break missingId;
      }

      id = R.id.tvHeaderSrNo;
      MaterialTextView tvHeaderSrNo = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSrNo == null) {
        break missingId;
      }

      id = R.id.tvIsDeleted;
      MaterialTextView tvIsDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvIsDeleted == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      MaterialTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // tvNoDatafound is a separate id from tvNoData above, and each is checked on its own.
      id = R.id.tvNoDatafound;
      MaterialTextView tvNoDatafound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDatafound == null) {
        break missingId;
      }

      id = R.id.tvPO;
      MaterialTextView tvPO = ViewBindings.findChildViewById(rootView, id);
      if (tvPO == null) {
        break missingId;
      }

      id = R.id.tvParty;
      MaterialTextView tvParty = ViewBindings.findChildViewById(rootView, id);
      if (tvParty == null) {
        break missingId;
      }

      id = R.id.tvQCDate;
      MaterialTextView tvQCDate = ViewBindings.findChildViewById(rootView, id);
      if (tvQCDate == null) {
        break missingId;
      }

      id = R.id.tvQCNo;
      MaterialTextView tvQCNo = ViewBindings.findChildViewById(rootView, id);
      if (tvQCNo == null) {
        break missingId;
      }

      id = R.id.tvStoreIn;
      MaterialTextView tvStoreIn = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreIn == null) {
        break missingId;
      }

      id = R.id.tvStoreInBy;
      MaterialTextView tvStoreInBy = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreInBy == null) {
        break missingId;
      }

      id = R.id.tvStoreOut;
      MaterialTextView tvStoreOut = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreOut == null) {
        break missingId;
      }

      id = R.id.tvStoreOutBy;
      MaterialTextView tvStoreOutBy = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreOutBy == null) {
        break missingId;
      }

      id = R.id.tvVehicle;
      MaterialTextView tvVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicle == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every required view has been found.
      id = R.id.txt_asn_no;
      MaterialTextView txtAsnNo = ViewBindings.findChildViewById(rootView, id);
      if (txtAsnNo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to LinearLayout both here and
      // for layoutMaterialOutwardRegister, so the root and that field end up as the same object.
      return new ActivityAsnStatusTrackerBinding((LinearLayout) rootView, aedtAsnNo, btnDetails,
          btnItems, binding_includeHeader, layoutDetails, layoutHeader,
          layoutMaterialOutwardRegister, lytItems, recyclerItems, tvBill, tvBillDate,
          tvDeleteRemarks, tvGRNDate, tvGRNNo, tvGate, tvGateNo, tvHeaderCode, tvHeaderDesc,
          tvHeaderQty, tvHeaderSrNo, tvIsDeleted, tvNoData, tvNoDatafound, tvPO, tvParty, tvQCDate,
          tvQCNo, tvStoreIn, tvStoreInBy, tvStoreOut, tvStoreOutBy, tvVehicle, txtAsnNo);
    }
    // Turns the integer id into its full resource name of the form "package:type/entry". For
    // example, a missing tvBill yields "com.cyrobex.asnstatustracker:id/tvBill", which makes the
    // message readable without looking up raw id numbers.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields. Callers therefore either get every
    // view or an exception naming the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
