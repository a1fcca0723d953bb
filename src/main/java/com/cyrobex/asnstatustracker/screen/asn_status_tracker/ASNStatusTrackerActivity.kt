/*
 * Looks up an ASN by number and shows its status details and its item list. onCreate inflates the
 * binding, sets up the header, search field, detail/item toggle and recycler, then observes three
 * LiveData values from the view model: loading drives the loader, asnStatus fills or blanks the
 * detail views, and error raises a dialog. A search starts from a tap on the field's end icon and
 * must pass empty, integer and network checks before getASNStatus is called. Emptying the field
 * blanks the whole screen, and the view model also serves the base class as the logout handler.
 */
package com.cyrobex.asnstatustracker.screen.asn_status_tracker

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.databinding.ActivityAsnStatusTrackerBinding
import com.cyrobex.asnstatustracker.modal.ASNStatusResponse
import com.cyrobex.asnstatustracker.modal.ItemDetail
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.base_activity.BaseActivity
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel
import com.cyrobex.asnstatustracker.utils.NetworkUtils

class ASNStatusTrackerActivity : BaseActivity() {

    private lateinit var binding: ActivityAsnStatusTrackerBinding

    /**
     * Built lazily, so the Retrofit service is only created when the view model factory first
     * needs it.
     */
    private val apiService: ApiService by lazy {
        RetrofitInstance.create(ApiService::class.java)
    }

    /**
     * ViewModelProvider keyed on this activity keeps one instance across configuration changes,
     * and the factory only builds a new one when none is stored yet.
     */
    private val viewModel: ASNStatusTrackerViewModel by lazy {
        ViewModelProvider(
            this,
            ASNStatusTrackerViewModelFactory(apiService)
        )[ASNStatusTrackerViewModel::class.java]
    }

    /**
     * Returning viewModel here forces its lazy creation if the base class asks before onCreate's
     * observers do.
     */
    override fun getLogoutViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAsnStatusTrackerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupHeaderUI()
        setupSearch()
        setupButtons()
        setupRecycler()
        // Observers use this activity as lifecycle owner, so updates reach the views only while it
        // is at least started and stop when it is destroyed.
        observeASNStatus()
    }

    override fun onLogoutConfirmed() {
        // The network check comes before showLoader, so an offline logout shows an error without
        // leaving a loader on screen.
        if (!NetworkUtils.isNetworkAvailable(this@ASNStatusTrackerActivity)) {
            showErrorDialog(getString(R.string.msg_no_internet))
            return
        }
        showLoader(getString(R.string.logging_out))
        viewModel.logoutUser()
    }

    // ================= HEADER =================

    private fun setupHeaderUI() {
        setupHeader(binding.includeHeader.root)
        setHeaderTitle(getString(R.string.app_name))
        showHomeButton(true)
        showPrinterButton(false)
        showApiSettingsButton(true)
        showSettingsButton(true)
        showLogoutButton(true)
    }

    // ================= SEARCH =================

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearch() {

        // A tap on the end (search) drawable of the field triggers the search
        binding.aedtAsnNo.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_UP) {

                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                // right-hand icon.
                val drawableEnd = 2
                val drawable = binding.aedtAsnNo.compoundDrawables[drawableEnd]

                // With no right-hand drawable, taps never start a search and the event falls
                // through to false.
                if (drawable != null) {
                    val drawableWidth = drawable.bounds.width()

                    // A tap counts as a search when it lands within the icon's width of the
                    // field's right edge. event.x is relative to the field, so with a field
                    // 1000 px wide and an icon 60 px wide, any x ≥ 940 qualifies.
                    if (event.x >= (binding.aedtAsnNo.width - drawableWidth)) {
                        searchASN()
                        // Consuming the up event stops the field from also treating the tap as an
                        // ordinary touch.
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false for every other event keeps the field's normal cursor, focus and
            // keyboard handling.
            false
        }

        binding.aedtAsnNo.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Fires on any edit that leaves the field empty, such as deleting its last
                // character.
                if (s.isNullOrEmpty()) clearUI()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun searchASN() {

        // The text is not trimmed, so " 123" fails toIntOrNull below, while "-5" parses and is
        // sent.
        val asnNo = binding.aedtAsnNo.text.toString()

        if (asnNo.isEmpty()) {
            showErrorDialog("Enter ASN No")
            return
        }

        // So is text that is no whole number in Int range, such as "99999999999".
        val asnNumber = asnNo.toIntOrNull()
        if (asnNumber == null) {
            showErrorDialog("Enter a valid ASN No")
            return
        }

        if (!NetworkUtils.isNetworkAvailable(this@ASNStatusTrackerActivity)) {
            showErrorDialog(getString(R.string.msg_no_internet))
            return
        }

        viewModel.getASNStatus(asnNumber)
    }

    // ================= BUTTON TOGGLE =================

    private fun setupButtons() {

        // Details start visible and items hidden, and the two buttons switch between these two
        // panes.
        binding.layoutDetails.visibility = View.VISIBLE
        binding.lytItems.visibility = View.GONE

        binding.btnDetails.setOnClickListener {
            binding.layoutDetails.visibility = View.VISIBLE
            binding.lytItems.visibility = View.GONE
        }

        binding.btnItems.setOnClickListener {
            binding.layoutDetails.visibility = View.GONE
            binding.lytItems.visibility = View.VISIBLE
        }
    }

    // ================= OBSERVER =================

    private fun observeASNStatus() {

        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                showLoader(getString(R.string.loading))
            } else {
                hideLoader()
            }
        }

        // A null value goes straight to the no-data state, and bindASNData can also fall back to
        // it.
        viewModel.asnStatus.observe(this) { data ->
            if (data != null) {
                bindASNData(data)
            } else {
                showNoData()
            }
        }

        // Null or empty errors are ignored, so setting error to "" shows no dialog.
        viewModel.error.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                showErrorDialog(error)
            }
        }
    }

    // ================= UI BIND =================

    private fun bindASNData(data: ASNStatusResponse) {

        // A record counts as not found when both party name and bill number are missing, even if
        // other fields hold values.
        if (data.PartyName.isNullOrEmpty() && data.BillNo.isNullOrEmpty()) {
            showNoData()
            return
        }

        binding.tvNoData.visibility = View.GONE
        // Hides the no-data message and shows the details pane, leaving the items pane's
        // visibility as it was.
        binding.layoutDetails.visibility = View.VISIBLE

        with(binding) {

            // Each missing field shows "-"; GateEntryNo is not a string, so it is converted with
            // toString first.
            tvParty.text = data.PartyName ?: "-"
            tvBill.text = data.BillNo ?: "-"
            tvBillDate.text = data.BillDate ?: "-"
            tvPO.text = data.PONo ?: "-"

            tvVehicle.text = data.VehicleNo ?: "-"
            tvGateNo.text = data.GateEntryNo?.toString() ?: "-"
            tvGate.text = data.GateEntryDate ?: "-"

            tvStoreIn.text = data.StoreInTime ?: "-"
            tvStoreInBy.text = data.StoreInEntryBy ?: "-"

            tvStoreOut.text = data.StoreOutTime ?: "-"
            tvStoreOutBy.text = data.StoreOutEntryBy ?: "-"

            tvQCNo.text = data.QCNo ?: "-"
            tvQCDate.text = data.QCDate ?: "-"

            tvGRNNo.text = data.GRNNo ?: "-"
            tvGRNDate.text = data.GRNDate ?: "-"

            tvIsDeleted.text = data.IsDeleted ?: "-"
            tvDeleteRemarks.text = data.DeleteRemarks ?: "-"

            // A null item list becomes empty, so the recycler is cleared rather than keeping the
            // previous result's items.
            updateRecycler(data.ItemDetails ?: emptyList())
        }
    }

    private fun showNoData() {

        binding.layoutDetails.visibility = View.GONE
        binding.lytItems.visibility = View.GONE
        binding.tvNoData.visibility = View.VISIBLE
        // Detaching the adapter drops the item rows of any earlier result.
        binding.recyclerItems.adapter = null
    }

    // ================= RECYCLER =================

    private fun setupRecycler() {
        binding.recyclerItems.layoutManager = LinearLayoutManager(this)
    }

    private fun updateRecycler(list: List<ItemDetail>) {
        // A new adapter is built for each result instead of updating the existing one.
        binding.recyclerItems.adapter = ItemAdapter(list)
    }

    // ================= CLEAR =================

    @SuppressLint("SetTextI18n")
    private fun clearUI() {

        // Unlike showNoData, this hides all three panes, including the no-data message, and resets
        // texts to "" rather than "-", leaving a blank screen.
        with(binding) {

            tvParty.text = ""
            tvBill.text = ""
            tvBillDate.text = ""
            tvPO.text = ""

            tvVehicle.text = ""
            tvGateNo.text = ""
            tvGate.text = ""

            tvStoreIn.text = ""
            tvStoreInBy.text = ""

            tvStoreOut.text = ""
            tvStoreOutBy.text = ""

            tvGRNNo.text = ""
            tvGRNDate.text = ""

            tvIsDeleted.text = ""
            tvDeleteRemarks.text = ""

            tvQCNo.text = ""
            tvQCDate.text = ""

            recyclerItems.adapter = null

            layoutDetails.visibility = View.GONE
            lytItems.visibility = View.GONE
            tvNoData.visibility = View.GONE
        }
    }
}
