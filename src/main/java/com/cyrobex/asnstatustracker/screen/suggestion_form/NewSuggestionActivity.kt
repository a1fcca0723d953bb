/*
 * Drives a suggestion-entry screen that fills the user's name and department from saved login
 * JSON, fetches concern options through SuggestionViewModel as checkable chips, and lets the user
 * build a list of benefit rows. It also lets the user dictate text into fields with the speech
 * recognizer and attach one camera or gallery image, reduced to a Base64 JPEG. Submitting runs
 * validateAndSubmit, then a confirmation dialog, then submitSuggestionToServerWithBenefits, which
 * builds a SuggestionFormRequest from the views and hands it to the view model. LiveData observers
 * registered in onCreate hide the loader and parse the raw JSON reply. State shared between
 * callbacks is kept in fields: the pending image callback and camera URI, the Base64 image, the
 * voice target and language, and the "Other" chip flag.
 */
package com.cyrobex.asnstatustracker.screen.suggestion_form

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.apiService.ApiService
import com.cyrobex.asnstatustracker.databinding.NewActivitySuggestionBinding
import com.cyrobex.asnstatustracker.modal.Concern
import com.cyrobex.asnstatustracker.modal.LoginResponse
import com.cyrobex.asnstatustracker.modal.SugApiResponse
import com.cyrobex.asnstatustracker.modal.SuggestionDetail
import com.cyrobex.asnstatustracker.modal.SuggestionFormRequest
import com.cyrobex.asnstatustracker.retrofit.RetrofitInstance
import com.cyrobex.asnstatustracker.screen.base_activity.BaseActivity
import com.cyrobex.asnstatustracker.screen.base_activity.BaseViewModel
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.utils.NetworkUtils
import com.cyrobex.asnstatustracker.utlis.AppDialogUtils
import com.cyrobex.asnstatustracker.utlis.DeviceUtils
import com.cyrobex.asnstatustracker.utlis.ImageUtils
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * Near the end it overrides BaseActivity hooks that supply the logout view model, the logout
 * action and how error dialogs are shown.
 */
class NewSuggestionActivity : BaseActivity() {

    /**
     * Assigned in setupPermissions. openCamera and openGallery both launch it when
     * checkPermissions reports a missing permission.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Shared by the camera and gallery intents. Its result handler passes the chosen URI, or null,
     * to whatever imageSelectedCallback holds at that moment.
     */
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    /**
     * MediaStore entry created just before the camera intent. It is the fallback result when the
     * camera returns no data URI.
     */
    private var capturedImageUri: Uri? = null
    /**
     * Set right before each picker launch so the single result handler knows whom to notify. It is
     * never cleared, so it always points at the last registered callback.
     */
    private var imageSelectedCallback: ((Uri?) -> Unit)? = null
    /**
     * Base64 of the attached image; null means none. Each capture attempt replaces or clears it,
     * and it is read when the user confirms submission.
     */
    private var capturedBase64Image: String? = null
    private lateinit var binding: NewActivitySuggestionBinding
    /**
     * Tracks the checked state of the chip whose name is "Other" in any letter case. The request
     * only sends the other-concern text while this is true.
     */
    private var isOtherSelected = false

    // TTS
    private lateinit var tts: TextToSpeech
    /**
     * Becomes true only when the engine reports SUCCESS and the default locale is neither missing
     * data nor unsupported.
     */
    private var isTtsReady = false

    /**
     * The binding must be inflated before any step that touches views. The observers are
     * registered before the concern fetch is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewActivitySuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize benefits container
        benefitsContainer = binding.benefitsContainer

        // Hidden until at least one benefit row exists; updateSubmitButtonVisibility shows and
        // hides it after that.
        binding.btnSubmitSuggestion.visibility = View.GONE

        // Both launchers are registered here, inside onCreate, because the Activity Result API
        // requires registration before the activity is started.
        setupPermissions()
        setupImagePicker()
        initTextToSpeech()

        setupApiAndHeader()

        setupUserInterface()


        // Shows the time the screen was opened; nothing refreshes it later.
        setDefaultDateTime(binding.tvSelectedDate, binding.tvSelectedTime)

        setupClickListeners()
        enableMicForEditTexts()

        observeSuggestionConcerns()
        observeSubmitSuggestion()

        // Check network before loading data
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
        } else {
            // Either observer in observeSuggestionConcerns hides this loader, whether the fetch
            // succeeds or fails.
            showLoader(getString(R.string.loading))
            viewModel.fetchSuggestionConcerns()
        }
    }

    /**
     * The isInitialized guard covers the case where onCreate never reached initTextToSpeech.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::tts.isInitialized) {
            tts.stop()
            tts.shutdown()
        }
    }

    // =========================
    // Initialization
    // =========================
    private fun initTextToSpeech() {
        // The listener runs asynchronously once the engine binds. setLanguage is called whatever
        // the status is, but its result only counts when status is SUCCESS.
        tts = TextToSpeech(this) { status ->
            val result = tts.setLanguage(Locale.getDefault())
            isTtsReady = status == TextToSpeech.SUCCESS &&
                !(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
        }
    }

    /**
     * The header title carries a day/month/year and 24-hour timestamp taken once at creation.
     */
    private fun setupApiAndHeader() {
        // Include header
        setupHeader(binding.includeHeader.root)
        // ---- Header title with timestamp ----
        val timeStampFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val dateTime = timeStampFormat.format(Calendar.getInstance().time)
        setHeaderTitle("${getString(R.string.title_new_suggestion)} ($dateTime)")
        showHomeButton(true)
        showPrinterButton(false)
        showApiSettingsButton(true)
        showSettingsButton(true)
        showLogoutButton(true)
    }

    private fun setupUserInterface() {
        // Expects the LoginResponse JSON stored under "user_details". Gson returns null when
        // nothing is stored, which leads to the error dialog below.
        val userDetailsJson = SharedPreferencesManager.getString("user_details")
        val loginResponse = Gson().fromJson(userDetailsJson, LoginResponse::class.java)

        if (loginResponse != null) {
            val firstName = loginResponse.firstName
            val lastName = loginResponse.lastName
            val userDeptName = loginResponse.userDeptName

            // Missing parts become empty strings. For example, firstName "A" with a null lastName
            // gives "A " with a trailing space.
            val fullName = "${firstName ?: ""} ${lastName ?: ""}"
            binding.etLoginName.setText(fullName)
            binding.etLoginDepartment.setText(userDeptName ?: "")

            Timber.d("User Details -> $loginResponse")
        } else {
            showErrorDialog("Login data not found")
        }
    }

    // =========================
    // Concerns & Chips
    // =========================
    private fun observeSuggestionConcerns() {
        // A null list means failure. A non-null list, even an empty one, rebuilds the chips.
        viewModel.suggestionConcerns.observe(this) { concerns ->
            hideLoader()
            if (concerns != null) {
                // Kept for reference only; selection is read back from the chip tags, not from
                // this list.
                suggestionConcerns = concerns
                loadConcernChips(concerns)
            } else {
                showErrorDialog("Failed to fetch asnstatustracker concerns")
            }
        }

        // Fetch errors arrive here instead of as a null list. The loader is hidden in both paths.
        viewModel.errorMessage.observe(this) { errorMsg ->
            hideLoader()
            errorMsg?.let { showErrorDialog(it) }
        }
    }

    private fun loadConcernChips(concerns: List<Concern>) {
        // Clears old chips so that a repeated emission does not add duplicates.
        binding.chipGroupConcerns.removeAllViews()

        // Null-checked below; when it is null the chips keep their default typeface.
        val doridFont: Typeface? =
            ResourcesCompat.getFont(this@NewSuggestionActivity, R.font.doridregular)

        concerns.forEach { concern ->
            val chip = Chip(this).apply {
                text = concern.concernName
                // The Concern object in the tag links each view to its data. getSelectedConcerns
                // and the checked listener read it back by casting.
                tag = concern
                isCheckable = true
                isClickable = true
                isCheckedIconVisible = true
                if (doridFont != null) {
                    typeface = doridFont
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setChipBackgroundColorResource(R.color.chip_background_selector)
                setTextColor(
                    ContextCompat.getColorStateList(context, R.color.chip_text_selector)
                )
                chipStrokeWidth = 1f
                setChipStrokeColorResource(R.color.colorPrimary)

                // Only the chip named "Other" (any letter case) reacts here. It toggles the
                // other-concern layout and the isOtherSelected flag together.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    val selected = buttonView.tag as Concern
                    if (selected.concernName.equals("Other", ignoreCase = true)) {
                        isOtherSelected = isChecked
                        binding.lytOtherConcerns.visibility =
                            if (isChecked) View.VISIBLE else View.GONE
                    }
                }
            }
            binding.chipGroupConcerns.addView(chip)
        }
    }

    /**
     * Walks the chips in display order and casts every child to Chip, so the group must hold only
     * chips added by loadConcernChips.
     */
    private fun getSelectedConcerns(): List<Concern> {
        val selectedList = mutableListOf<Concern>()
        for (i in 0 until binding.chipGroupConcerns.childCount) {
            val chip = binding.chipGroupConcerns.getChildAt(i) as Chip
            if (chip.isChecked) {
                selectedList.add(chip.tag as Concern)
            }
        }
        return selectedList
    }

    // =========================
    // Listeners
    // =========================
    private fun setupClickListeners() {
        // Blank or whitespace-only text is rejected with a dialog. Valid text becomes a row, and
        // the input field is then cleared for the next benefit.
        binding.btnAddSuggestion.setOnClickListener {
            val text = binding.etBenefits.text.toString().trim()
            if (text.isNotEmpty()) {
                addBenefitRow(text)
                binding.etBenefits.text.clear()
            } else {
                showErrorDialog("Please enter a benefit of asnstatustracker")
            }
        }

        binding.btnSubmitSuggestion.setOnClickListener {
            validateAndSubmit()
        }

        // The callback receives a Base64 string or null. Null comes from a cancel, a conversion
        // failure or the dialog's Cancel item, and it discards any earlier image.
        binding.btnCaptureImage.setOnClickListener {
            openImagePicker { base64Image ->
                if (base64Image != null) {
                    capturedBase64Image = base64Image
                    Toast.makeText(this, "Image captured successfully", Toast.LENGTH_SHORT).show()
                } else {
                    capturedBase64Image = null
                    Toast.makeText(this, "Image capture cancelled", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Same view as binding.benefitsContainer, assigned in onCreate. getAllBenefits reads through
     * this field while the other methods use binding.
     */
    private lateinit var benefitsContainer: LinearLayout

    private fun addBenefitRow(text: String) {
        // Makes the container visible before the first row lands in it.
        binding.benefitsContainer.visibility = View.VISIBLE

        val inflater = LayoutInflater.from(this)
        // attachToRoot is false so the row gets the container's layout params but is added
        // manually after its views are wired.
        val row = inflater.inflate(
            R.layout.item_benefit_row,
            binding.benefitsContainer,
            false
        )

        // Serial numbers are not shown for added rows
        val tvSerialNo = row.findViewById<TextView>(R.id.tvHeaderSerialNo)
        // The serial view stays hidden, yet updateSerialNumbers still writes numbers into it.
        tvSerialNo.visibility = View.GONE

        val tvBenefit = row.findViewById<TextView>(R.id.etBenefit)
        val ivDelete = row.findViewById<ImageView>(R.id.ivDeleteBenefit)

        tvBenefit.text = text

        // The listener captures its own row. Removing it is followed by renumbering and by
        // rechecking whether submit should stay visible.
        ivDelete.setOnClickListener {
            binding.benefitsContainer.removeView(row)
            updateSerialNumbers()
            updateSubmitButtonVisibility()
        }

        binding.benefitsContainer.addView(row)
        updateSubmitButtonVisibility()
    }

    /**
     * Counts rows that contain an etBenefit view. At zero, for example after deleting the last
     * row, both the submit button and the container are hidden.
     */
    private fun updateSubmitButtonVisibility() {
        // Count only rows that hold a benefit
        var dynamicCount = 0
        for (i in 0 until binding.benefitsContainer.childCount) {
            val row = binding.benefitsContainer.getChildAt(i)
            if (row.findViewById<View>(R.id.etBenefit) != null) {
                dynamicCount++
            }
        }

        val isVisible = dynamicCount > 0
        binding.btnSubmitSuggestion.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.benefitsContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    /**
     * Numbers only rows that have a serial view, in container order. Deleting the middle of three
     * rows leaves "1." and "2.".
     */
    private fun updateSerialNumbers() {
        var index = 1
        for (i in 0 until binding.benefitsContainer.childCount) {
            val row = binding.benefitsContainer.getChildAt(i)
            val tvSerialNo = row.findViewById<TextView>(R.id.tvHeaderSerialNo)
            if (tvSerialNo != null) {
                tvSerialNo.text = "$index."
                index++
            }
        }
    }

    /**
     * Collects all benefits added dynamically and returns them as a List<SuggestionDetail>
     * Only considers rows that hold a benefit text
     */
    private fun getAllBenefits(): List<SuggestionDetail> {
        // Keeps container order, skips rows without etBenefit, and drops rows whose trimmed text
        // is empty.
        val benefitsList = mutableListOf<SuggestionDetail>()

        for (i in 0 until benefitsContainer.childCount) {
            val row = benefitsContainer.getChildAt(i)
            val tvBenefit = row.findViewById<TextView>(R.id.etBenefit) ?: continue

            val benefitText = tvBenefit.text.toString().trim()
            if (benefitText.isNotEmpty()) {
                benefitsList.add(SuggestionDetail(benefitText))
            }
        }

        return benefitsList
    }

    /**
     * Each listed field gets a tap handler on its end drawable. The separate ivMic button always
     * targets etBenefits.
     */
    private fun enableMicForEditTexts() {
        val editTexts = listOf(
            binding.etInitiatorName,
            binding.etInitiatorDepartment,
            binding.etOtherConcerns,
            binding.etMySuggestion,
            binding.etRemark,
            binding.etBenefits
        )
        editTexts.forEach { enableMicVoiceInput(it) }

        // Also standalone mic button for Benefits
        binding.ivMic.setOnClickListener {

            showLanguageChooser(binding.etBenefits)
        }
    }

    private fun enableMicVoiceInput(editText: EditText) {
        // Only ACTION_UP is examined. Returning false for other actions lets normal touch
        // handling, such as focus and cursor placement, continue.
        editText.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false

            // Index 2 of compoundDrawables is the right-hand drawable. A field without one never
            // opens the chooser.
            val drawable = editText.compoundDrawables[2] ?: return@setOnTouchListener false
            // The x position where the icon starts. With width 600, paddingEnd 24 and a 48-wide
            // drawable, taps at x 528 or beyond open the chooser.
            val drawableStart = editText.width - editText.paddingEnd - drawable.bounds.width()

            // Returning true consumes the tap so it does not also move the cursor.
            if (event.x >= drawableStart) {
                showLanguageChooser(editText)
                true
            } else false
        }
    }

    // Language/STT
    private var selectedLanguageCode = "en-IN"
    /**
     * Set when the chooser opens and filled by speechLauncher. It keeps pointing at the last field
     * chosen.
     */
    private var currentVoiceTarget: EditText? = null

    private fun showLanguageChooser(target: EditText) {
        currentVoiceTarget = target
        // The two arrays are paired by index, and setItems' `which` indexes both, so they must
        // keep the same length and order.
        val languages = arrayOf("English", "Hindi", "Marathi", "Gujarati")
        val languageCodes = arrayOf("en-IN", "hi-IN", "mr-IN", "gu-IN")

        AlertDialog.Builder(this)
            .setTitle("Choose Language")
            .setItems(languages) { _, which ->
                selectedLanguageCode = languageCodes[which]
                // Choosing Cancel leaves selectedLanguageCode unchanged and starts no recognition.
                startVoiceRecognition()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Registered in a property initializer, which runs at construction and so also meets the
     * register-before-start rule.
     */
    private val speechLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Up to three results are requested, but only the first entry of the list is used.
                val spokenText =
                    result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
                if (spokenText != null) {
                    // Replaces the field's existing text rather than appending to it, then puts
                    // the cursor at the end.
                    currentVoiceTarget?.setText(spokenText)
                    currentVoiceTarget?.setSelection(spokenText.length)
                }
            }
        }

    private fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // The chosen tag, such as "hi-IN", is passed both as the language and as the language
            // preference.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguageCode)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, selectedLanguageCode)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now...")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
        }

        // launch throws when no activity can handle speech recognition, and that case is turned
        // into a toast here.
        try {
            speechLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Voice input not supported", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is shown. When all pass, control
     * goes to the confirmation dialog.
     */
    private fun validateAndSubmit() {
        val initiatorName = binding.etInitiatorName.text.toString().trim()
        val initiatorDept = binding.etInitiatorDepartment.text.toString().trim()
        val suggestion = binding.etMySuggestion.text.toString().trim()
        val remark = binding.etRemark.text.toString().trim()
        val otherConcernDetails = binding.etOtherConcerns.text.toString().trim()
        val selectedConcerns = getSelectedConcerns()
        val benefitsList = getAllBenefits()

        // Computed from the chips at this moment, while the request later uses isOtherSelected;
        // both follow the same chip's checked state.
        val otherSelected = selectedConcerns.any { it.concernName.equals("Other", ignoreCase = true) }

        when {
            initiatorName.isEmpty() -> showErrorWithTitleDialog(
                "Initiator Name Required",
                "Please enter the Initiator Name."
            )
            initiatorDept.isEmpty() -> showErrorWithTitleDialog(
                "Department Required",
                "Please enter the Initiator Department."
            )
            selectedConcerns.isEmpty() -> showErrorWithTitleDialog(
                "Concern Selection Required",
                "Please select at least one asnstatustracker concern."
            )
            otherSelected && otherConcernDetails.isEmpty() -> showErrorWithTitleDialog(
                "Other Concern Details Required",
                "You selected 'Other'. Please provide additional details."
            )
            suggestion.isEmpty() -> showErrorWithTitleDialog(
                "My Suggestion Required",
                "Please enter your asnstatustracker before submitting."
            )
            benefitsList.isEmpty() -> showErrorWithTitleDialog(
                "Benefits Required",
                "Please describe the benefits of this asnstatustracker."
            )
            else -> {
                // Concerns and benefits are not passed along; the submit step reads them from the
                // views again.
                showSubmitConfirmationDialog(initiatorName, initiatorDept, suggestion, remark, otherConcernDetails)
            }
        }
    }

    /**
     * Not cancelable, so only OK or Cancel closes it. OK dismisses the dialog before the network
     * step starts.
     */
    private fun showSubmitConfirmationDialog(
        initiatorName: String,
        initiatorDept: String,
        suggestion: String,
        remark: String,
        otherConcern: String,
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_message)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)

        val imgIcon: ImageView = dialog.findViewById(R.id.imgIcon)
        val txtTitle: TextView = dialog.findViewById(R.id.txtTitle)
        val txtMessage: TextView = dialog.findViewById(R.id.txtMessage)
        val btnOk: Button = dialog.findViewById(R.id.btnOk)
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)

        imgIcon.setImageResource(R.drawable.ic_warning)
        txtTitle.text = "Submit Suggestion?"
        txtMessage.text = "Do you want to submit your asnstatustracker?\nPlease confirm the details are correct."

        // capturedBase64Image is read when OK is tapped, so whatever image is attached at that
        // moment is sent.
        btnOk.setOnClickListener {
            dialog.dismiss()
            // Call the submit function here
            submitSuggestionToServerWithBenefits(
                initiatorName,
                initiatorDept,
                suggestion,
                remark,
                otherConcern,
                capturedBase64Image
            )
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * type chooses the icon, and any unknown type falls back to the error icon. With navigateHome,
     * OK leads on to HomeActivity.
     */
    private fun showSuccessDialog(type: String, title: String, message: String, navigateHome: Boolean = false) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_message)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)

        val imgIcon: ImageView = dialog.findViewById(R.id.imgIcon)
        val txtTitle: TextView = dialog.findViewById(R.id.txtTitle)
        val txtMessage: TextView = dialog.findViewById(R.id.txtMessage)
        val btnOk: Button = dialog.findViewById(R.id.btnOk)

        imgIcon.setImageResource(
            when (type) {
                "success" -> R.drawable.vec_icon_green_tick
                "error" -> R.drawable.ic_error
                "internet" -> R.drawable.baseline_wifi_off_24
                "warning" -> R.drawable.ic_warning
                else -> R.drawable.ic_error
            }
        )
        txtTitle.text = title
        txtMessage.text = message

        btnOk.setOnClickListener {
            dialog.dismiss()
            // Navigate to home if needed
            if (navigateHome) {
                navigateToHome()
            }
        }

        dialog.show()
    }

    private fun showErrorWithTitleDialog(title: String, message: String) {
        AppDialogUtils.showErrorWithTitleDialog(this, title, message)
    }

    /**
     * Submit suggestion including benefits
     */
    private fun submitSuggestionToServerWithBenefits(
        initiatorName: String,
        initiatorDept: String,
        suggestion: String,
        remark: String,
        otherConcernDetails: String,
        base64Image: String? = null
    ) {
        // Benefits and selected concerns are read from the views again here instead of being
        // passed as parameters.
        val benefitsList = getAllBenefits() // Pass benefits list

        val userDetailsJson = SharedPreferencesManager.getString("user_details")
        // May be null; the user code and department id then become null, and the user name becomes
        // a single space.
        val loginResponse = Gson().fromJson(userDetailsJson, LoginResponse::class.java)

        val selectedConcerns = getSelectedConcerns()

        // Several fields are constants: type "Suggestion", machineDie 0, status "Pending" and a
        // set of empty strings. The remark goes into accountOrIT, and concerns are joined like "A,
        // Other".
        val request = SuggestionFormRequest(
            type = "Suggestion",
            formUserName = initiatorName,
            formUserDepartmentName = initiatorDept,
            pqcdsm = getSelectedPQCDSM(),
            machineDie = 0,
            concern = selectedConcerns.joinToString(", ") { it.concernName },
            otherConcernDetails = if (isOtherSelected) otherConcernDetails else "",
            suggestionDescription = suggestion,
            imgBase64 = base64Image ?: "",
            machineManufacture = "",
            drawingNoAndRevisionNo = "",
            accountOrIT = remark,
            suggestionBenefitAchieved = "",
            suggestionApprovalWith360ReviewId = false,
            suggestionMatterConcernedDeptName = "",
            suggestionMatterConcernedUserCode = loginResponse?.userCode,
            suggestionMatterConcernedUserName = "${loginResponse?.firstName ?: ""} ${loginResponse?.lastName ?: ""}",
            suggestionMatterConcernedUserRoleId = loginResponse?.userDeptId,
            status = "Pending",
            updateStartTimeStamp = "",
            updateCompletionTimeStamp = "",
            updateRemark = "",
            deviceId = DeviceUtils.getDeviceId(this),
            suggestionDetails = benefitsList // <-- benefits included
        )

        // Logs the whole pretty-printed request, including the Base64 image when one is attached.
        Timber.tag("API").d("Submitting Suggestion → \n${gson.toJson(request)}")

        // check network
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The network check comes after the request is built. Offline, nothing is sent and no
            // loader is shown.
            showErrorDialog(getString(R.string.msg_no_internet))
            return
        }

        // show loader and call API
        showLoader("Submitting asnstatustracker...")
        // The outcome returns through submitSuggestionResult or error, both observed in
        // observeSubmitSuggestion.
        viewModel.submitSuggestionForm(request)
    }

    private fun observeSubmitSuggestion() {
        // Receives the raw reply string. Null or empty shows an error; anything else is parsed as
        // SugApiResponse<String>.
        viewModel.submitSuggestionResult.observe(this) { responseString ->
            hideLoader()
            Timber.d("Submit Suggestion raw response: $responseString") // Log full JSON

            if (responseString.isNullOrEmpty()) {
                showErrorDialog("Empty response from server")
                return@observe
            }

            try {
                // The anonymous TypeToken subclass keeps the generic argument that a plain class
                // reference would lose.
                val response = gson.fromJson<SugApiResponse<String>>(
                    responseString, object : TypeToken<SugApiResponse<String>>() {}.type
                )

                // On success, OK sends the user to HomeActivity and finishes this screen. On
                // failure the user stays on the form.
                if (response.success) {
                    showSuccessDialog(
                        type = "success",
                        title = "Success",
                        message = response.message ?: "Submitted successfully",
                        navigateHome = true
                    )
                } else {
                    // Goes straight to AppDialogUtils, the same path the showErrorDialog override
                    // uses.
                    AppDialogUtils.showErrorDialog(this, response.message ?: "Unknown error")
                }
            } catch (e: Exception) {
                Timber.e(e, "Parsing error")
                showErrorDialog("Failed to parse response")
            }
        }

        // A separate error stream from errorMessage; it also hides the loader so a failed submit
        // does not leave it spinning.
        viewModel.error.observe(this) { msg ->
            hideLoader()
            msg?.let { showErrorDialog(it) }
        }
    }

    /**
     * The conversion runs on the thread that delivers the activity result. Any exception shows a
     * dialog and reports null.
     */
    private fun openImagePicker(callback: (String?) -> Unit) {
        showImagePickerDialog { uri ->
            if (uri != null) {
                try {
                    val base64Image = convertUriToBase64(uri)
                    callback(base64Image) // Pass Base64 string instead of URI
                } catch (e: Exception) {
                    Timber.e(e, "Failed to convert image to Base64")
                    showErrorDialog("Error converting image. Please try again.")
                    callback(null)
                }
            } else {
                callback(null)
            }
        }
    }

    /**
     * Index 0 opens the camera, 1 the gallery, and anything else reports null. Dismissing the
     * dialog with back or an outside tap calls nothing.
     */
    private fun showImagePickerDialog(onImageSelected: (Uri?) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.select_image))
            .setItems(arrayOf("Camera", "Gallery", "Cancel")) { _, which ->
                when (which) {
                    0 -> openCamera(onImageSelected)
                    1 -> openGallery(onImageSelected)
                    else -> onImageSelected(null)
                }
            }
            .show()
    }

    /**
     * When permissions are missing it only requests them and returns. The callback is not stored,
     * so the user has to choose again after granting.
     */
    private fun openCamera(onImageSelected: (Uri?) -> Unit) {
        if (checkPermissions().not()) {
            requestPermissionLauncher.launch(getRequiredPermissions())
            return
        }

        // Stored before the launch so the shared result handler can reach it.
        imageSelectedCallback = onImageSelected

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, "Captured Image")
            put(MediaStore.Images.Media.DESCRIPTION, "Captured from Camera")
        }

        // insert may return null, in which case EXTRA_OUTPUT is null as well.
        capturedImageUri = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
        }

        // A camera writing to EXTRA_OUTPUT usually returns no data URI, which is why the result
        // handler falls back to capturedImageUri.
        imagePickerLauncher.launch(intent)
    }

    /**
     * Uses the same permission check as the camera, so CAMERA is required here too.
     */
    private fun openGallery(onImageSelected: (Uri?) -> Unit) {
        if (checkPermissions().not()) {
            requestPermissionLauncher.launch(getRequiredPermissions())
            return
        }

        imageSelectedCallback = onImageSelected

        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imagePickerLauncher.launch(intent)
    }

    private fun setupImagePicker() {
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val imageUri = if (result.resultCode == Activity.RESULT_OK) {
                // The gallery returns its URI in data, and the camera falls back to
                // capturedImageUri. Any non-OK result gives null.
                result.data?.data ?: capturedImageUri
            } else null

            imageSelectedCallback?.invoke(imageUri)
        }
    }

    /**
     * Decodes, fixes orientation, resizes and encodes. If the stream cannot be opened or decoding
     * fails it returns "", which openImagePicker passes on as a non-null result.
     */
    internal fun convertUriToBase64(uri: Uri): String {
        // 1️⃣ Open stream and decode original bitmap
        val inputStream = contentResolver.openInputStream(uri) ?: return ""
        // `use` closes the stream after decoding; a null bitmap ends the method with "".
        val originalBitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return ""

        // 2️⃣ Fix orientation (portrait/landscape)
        val correctBitmap = fixImageOrientation(originalBitmap, uri)

        // 3️⃣ Compress & resize using ImageUtils (max 800x800, quality 40)
        val compressedBitmap = ImageUtils.compressAndResizeBitmap(correctBitmap, 800, 800, 40)

        // 4️⃣ Convert to Base64
        val outputStream = ByteArrayOutputStream()
        // Writes JPEG bytes at quality 65. The 40 given to ImageUtils is that helper's own
        // argument.
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 65, outputStream)

        // Recycle bitmaps to free memory
        correctBitmap.recycle()
        // Recycled only after compress has written the bytes to the stream.
        compressedBitmap.recycle()

        // NO_WRAP produces a single line with no newline characters, ready to place in the JSON
        // request.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }


    /**
     * Opens a second stream because the first was consumed by decoding. If it cannot be opened,
     * the bitmap is returned unchanged.
     */
    private fun fixImageOrientation(bitmap: Bitmap, uri: Uri): Bitmap {
        val inputStream = contentResolver.openInputStream(uri) ?: return bitmap
        val exif = inputStream.use { ExifInterface(it) }

        val matrix = Matrix()
        // Only the three rotation tags add a rotation. Normal, missing or mirrored tags leave the
        // identity matrix.
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }

        // Builds a full-size copy with the matrix applied; filtering smooths rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    // Permissions
    private fun setupPermissions() {
        // A denial only shows a toast. Nothing retries the camera or gallery action.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val allGranted = permissions.values.all { it }
            if (!allGranted) {
                Toast.makeText(this, R.string.permission_required_message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * True only when every entry from getRequiredPermissions is granted.
     */
    private fun checkPermissions(): Boolean {
        val required = getRequiredPermissions()
        return required.all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun getRequiredPermissions(): Array<String> {
        val base = mutableListOf(Manifest.permission.CAMERA)
        // Below API 33 the storage read and write permissions are added; from API 33 on only
        // CAMERA is required.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            base.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            base.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return base.toTypedArray()
    }

    /**
     * Letters come out in fixed P-Q-C-D-S-M order, joined by a comma with no space. Checking P and
     * C gives "P,C"; checking nothing gives "".
     */
    private fun getSelectedPQCDSM(): String =
        listOf(
            if (binding.cbP.isChecked) "P" else null,
            if (binding.cbQ.isChecked) "Q" else null,
            if (binding.cbC.isChecked) "C" else null,
            if (binding.cbD.isChecked) "D" else null,
            if (binding.cbS.isChecked) "S" else null,
            if (binding.cbM.isChecked) "M" else null
        ).filterNotNull().joinToString(",") // -> "P,Q,C"

    /**
     * Pretty printing affects the log output only; parsing the reply is unaffected.
     */
    private val gson by lazy { GsonBuilder().setPrettyPrinting().create() }

    /**
     * Built on first use, which happens when the view model is first needed.
     */
    private val apiService: ApiService by lazy {
        RetrofitInstance.create(ApiService::class.java)
    }

    /**
     * Created lazily with a factory that supplies apiService. ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private val viewModel: SuggestionViewModel by lazy {
        ViewModelProvider(this, SuggestionViewModelFactory(apiService))[SuggestionViewModel::class.java]
    }

    /**
     * Replaced each time the concerns LiveData emits a non-null list.
     */
    private var suggestionConcerns: List<Concern> = emptyList()

    /**
     * Both texts come from the same instant, as day/month/year and 24-hour hour:minute.
     */
    fun setDefaultDateTime(tvDate: TextView, tvTime: TextView) {
        // Get current date & time
        val currentDate = Calendar.getInstance().time

        // Format for Date TextView
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val formattedDate = dateFormat.format(currentDate)

        // Format for Time TextView
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault()) // 24-hour format
        val formattedTime = timeFormat.format(currentDate)

        // Set text
        tvDate.text = formattedDate
        tvTime.text = formattedTime
    }

    /**
     * Calls finish after starting HomeActivity so that back does not return to this form.
     */
    private fun navigateToHome() {
        Intent(this, HomeActivity::class.java).run {
            startActivity(this)
        }
        finish()
    }

    /**
     * Hands SuggestionViewModel to BaseActivity as its logout view model.
     */
    override fun getLogoutViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Offline, only the dialog appears. Otherwise the loader is shown and logoutUser is called.
     */
    override fun onLogoutConfirmed() {
        // Check internet before calling logout API
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
        } else {
            showLoader(getString(R.string.logging_out))
            viewModel.logoutUser()
        }
    }

    /**
     * Routes every showErrorDialog call in this class through AppDialogUtils.
     */
    override fun showErrorDialog(message: String) {
        AppDialogUtils.showErrorDialog(this, message)
    }
}
