/*
 * Runs a suggestion form: it fills the login name and department from the stored login JSON, loads
 * the concern list through SuggestionViewModel, and collects concerns, PQCDSM boxes, benefit rows
 * and spoken text. Submitting goes through validateAndSubmit, a confirm dialog and an attach-image
 * dialog. From there an optional camera or gallery pick is turned into a Base64 JPEG, and
 * submitSuggestionToServerWithBenefits builds a SuggestionFormRequest for the view model. The view
 * model's LiveData is observed here; the raw JSON reply is parsed and, on success, a dialog sends
 * the user home. Picker, permission and speech results come back through launchers, so the pending
 * callback, camera Uri and voice target are kept in fields between the launch and the result.
 */
package com.cyrobex.asnstatustracker.screen.suggestion_form

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.Base64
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
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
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
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SuggestionActivity : BaseActivity() {

    /**
     * Engine created in onCreate and released in onDestroy; the isInitialized check there guards
     * against onCreate never reaching initTextToSpeech.
     */
    private lateinit var tts: TextToSpeech
    private var isTtsReady = false
    private lateinit var binding: NewActivitySuggestionBinding
    private lateinit var benefitsContainer: LinearLayout
    /**
     * Both image and permission launchers are registered from onCreate, because
     * registerForActivityResult must run before the activity reaches STARTED.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    /**
     * MediaStore row created in openCamera for the camera to write into. It is used as the result
     * Uri when the camera's result Intent carries no data.
     */
    private var capturedImageUri: Uri? = null
    /**
     * Consumer waiting for the picker result. Each openCamera or openGallery overwrites it, and it
     * is invoked with null when the picker returns anything but RESULT_OK.
     */
    private var imageSelectedCallback: ((Uri?) -> Unit)? = null
    /**
     * Recomputed only when the concern dialog's OK is pressed. It decides both whether the Other
     * text is required and whether it is sent.
     */
    private var isOtherSelected = false

    /**
     * Built on first use, which is when the viewModel factory below is first created.
     */
    private val apiService: ApiService by lazy {
        RetrofitInstance.create(ApiService::class.java)
    }

    /**
     * Created through the factory so the view model gets apiService. Being lazy, it is first
     * resolved by observeSuggestionConcerns in onCreate.
     */
    private val viewModel: SuggestionViewModel by lazy {
        ViewModelProvider(
            this, SuggestionViewModelFactory(apiService)
        )[SuggestionViewModel::class.java]
    }

    /**
     * Stays empty until the fetch observer stores a list, and the concern field refuses to open
     * its dialog while it is empty.
     */
    private var suggestionConcerns: List<Concern> = emptyList()
    /**
     * Concern names in the order they were ticked. They form both the field text and the request's
     * joined concern string.
     */
    private val selectedConcerns = mutableListOf<String>()
    /**
     * Ids of ticked concerns, used only to pre-tick the dialog the next time it opens.
     */
    private val selectedConcernIds = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewActivitySuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)


        benefitsContainer = binding.benefitsContainer
        // Launchers are registered here, before any click can launch them.
        setupPermissions()
        setupImagePicker()
        initTextToSpeech()

        setupApiAndHeader()
        setupUserInterface()
        // Stamps the current date and time once; it is not refreshed if the form stays open.
        setDefaultDateTime(binding.tvSelectedDate, binding.tvSelectedTime)
        setupSuggestionConcernsSelection()
        setupClickListeners()
        enableMicForEditTexts()
        observeSuggestionConcerns()
        observeSubmitSuggestion()

        // With no network the concern fetch is never started, so the concern list stays empty
        // until the screen is opened again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
        } else {
            showLoader(getString(R.string.loading))
            viewModel.fetchSuggestionConcerns()
        }
    }


    private fun initTextToSpeech() {
        tts = TextToSpeech(this) { status ->
            val result = tts.setLanguage(Locale.getDefault())
            // True only when the engine started and the default locale's language has data and is
            // supported.
            isTtsReady = status == TextToSpeech.SUCCESS &&
                    result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
        }
    }

    private fun setupApiAndHeader() {
        setupHeader(binding.includeHeader.root)
        setHeaderTitle(getString(R.string.title_new_suggestion))
        showHomeButton(true)
        showPrinterButton(false)
        showApiSettingsButton(true)
        showSettingsButton(true)
        showLogoutButton(true)
    }

    private fun setupUserInterface() {
        val userJson = SharedPreferencesManager.getString("user_details")
        // Gson returns null for a null or empty JSON string, which lands in the else branch below.
        val loginData = Gson().fromJson(userJson, LoginResponse::class.java)

        if (loginData != null) {
            // Null first or last names become empty strings. For example, a first name "A" with no
            // last name gives "A " with a trailing space.
            binding.etLoginName.setText("${loginData.firstName ?: ""} ${loginData.lastName ?: ""}")
            binding.etLoginDepartment.setText(loginData.userDeptName ?: "")
            Timber.d("User Details -> $loginData")
        } else {
            showErrorDialog("Login data not found")
        }
    }

    private fun setupSuggestionConcernsSelection() {
        binding.etSuggestionConcerns.setOnClickListener {
            if (suggestionConcerns.isEmpty()) {
                showErrorDialog("No concerns available")
                return@setOnClickListener
            }

            // Array positions match suggestionConcerns, so the dialog's which index maps straight
            // back to a Concern.
            val concernNames = suggestionConcerns.map { it.concernName }.toTypedArray()
            // Pre-ticks rows by id, so the dialog reopens showing the last confirmed choice.
            val checkedItems = BooleanArray(suggestionConcerns.size) { i ->
                selectedConcernIds.contains(suggestionConcerns[i].concernId)
            }
            // Cancel, or dismissing the dialog, puts back the choice it opened with.
            val idsBefore = selectedConcernIds.toList()
            // Copies are taken because the tick handler below edits the live collections while the
            // dialog is open.
            val namesBefore = selectedConcerns.toList()
            val restoreSelection = {
                selectedConcernIds.clear()
                selectedConcernIds.addAll(idsBefore)
                selectedConcerns.clear()
                selectedConcerns.addAll(namesBefore)
            }

            AlertDialog.Builder(this).setTitle("Select Suggestion Concerns")
                .setMultiChoiceItems(concernNames, checkedItems) { _, which, isChecked ->
                    val concern = suggestionConcerns[which]
                    // Ticks update both selections at once; OK then refreshes the field text and
                    // the Other row.
                    if (isChecked) {
                        // The name is added only once even if the tick callback repeats for the
                        // same row.
                        selectedConcernIds.add(concern.concernId)
                        if (!selectedConcerns.contains(concern.concernName)) {
                            selectedConcerns.add(concern.concernName)
                        }
                    } else {
                        selectedConcernIds.remove(concern.concernId)
                        selectedConcerns.remove(concern.concernName)
                    }
                }.setPositiveButton("OK") { _, _ ->
                    binding.etSuggestionConcerns.setText(selectedConcerns.joinToString(", "))
                    // Toggle visibility of OtherConcerns EditText based on selection
                    isOtherSelected = selectedConcerns.contains("Other")
                    // Other is detected by the exact concern name "Other", so a concern named
                    // differently, or in other case, does not reveal the field.
                    binding.lytOtherConcerns.visibility =
                        if (isOtherSelected) View.VISIBLE else View.GONE
                }.setNegativeButton("Cancel") { _, _ -> restoreSelection() }
                .setOnCancelListener { restoreSelection() }.show()
        }
    }

    /**
     * A null list from the view model is treated as a failed fetch; the loader is hidden either
     * way.
     */
    private fun observeSuggestionConcerns() {
        viewModel.suggestionConcerns.observe(this) { concerns ->
            hideLoader()
            if (concerns != null) {
                suggestionConcerns = concerns
            } else {
                showErrorDialog("Failed to fetch asnstatustracker concerns")
            }
        }
        // Error path of the concern fetch; it also clears the loader shown in onCreate.
        viewModel.errorMessage.observe(this) { error ->
            hideLoader()
            error?.let { showErrorDialog(it) }
        }
    }

    private fun setupClickListeners() {
        binding.ivAdd.setOnClickListener {
            // Input is trimmed, so whitespace-only text is rejected with the error dialog instead
            // of adding a row.
            val benefit = binding.etBenefits.text.toString().trim()
            if (benefit.isNotEmpty()) {
                addBenefitRow(benefit)
                binding.etBenefits.text.clear()
            } else {
                showErrorDialog("Please enter a benefit of asnstatustracker")
            }
        }

        binding.btnSubmitSuggestion.setOnClickListener { validateAndSubmit() }
    }

    // Add a benefit row at the end of the list
    private fun addBenefitRow(text: String) {
        // The container is shown on the first add; the delete handler hides it again when the last
        // row goes.
        binding.benefitsContainer.visibility = View.VISIBLE

        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the container's layout params apply, while the row
        // itself is added at the end of this method.
        val row = inflater.inflate(R.layout.item_benefit_row, benefitsContainer, false)

        val tvSerial = row.findViewById<TextView>(R.id.tvHeaderSerialNo)
        val etBenefit = row.findViewById<TextView>(R.id.etBenefit)
        val ivDelete = row.findViewById<ImageView>(R.id.ivDeleteBenefit)

        // Serial number stays hidden in new rows
        tvSerial.visibility = View.GONE

        // The row still gets added without text when the view is missing, so getAllBenefits will
        // skip it.
        if (etBenefit != null) {
            etBenefit.text = text
        } else {
            Timber.e("Inflated row is missing view with id etBenefit")
        }

        if (ivDelete != null) {
            ivDelete.setOnClickListener {
                // Removing a row renumbers the rest so serials stay contiguous from 1.
                benefitsContainer.removeView(row)
                updateSerialNumbers()
                if (benefitsContainer.childCount == 0) {
                    binding.benefitsContainer.visibility = View.GONE
                }
            }
        } else {
            Timber.e("Inflated row is missing view with id ivDeleteBenefit")
        }

        benefitsContainer.addView(row)
    }

    /**
     * Numbers rows 1-based by position. For example, deleting the second of three rows makes the
     * former third row read "2.".
     */
    private fun updateSerialNumbers() {
        for (i in 0 until benefitsContainer.childCount) {
            val child = benefitsContainer.getChildAt(i)
            val tvSerial = child.findViewById<TextView>(R.id.tvHeaderSerialNo)
            if (tvSerial != null) {
                tvSerial.text = "${i + 1}."
            } else {
                Timber.e("Row at index $i missing tvHeaderSerialNo \u2014 skipping numbering")
            }
        }
    }

    // Get all added benefits, skipping empty rows
    private fun getAllBenefits(): List<SuggestionDetail> {
        // Reads rows in on-screen order, so benefits are sent in the order they were added.
        val benefits = mutableListOf<SuggestionDetail>()
        for (i in 0 until benefitsContainer.childCount) {
            val row = benefitsContainer.getChildAt(i)
            val tv = row.findViewById<TextView>(R.id.etBenefit)
            if (tv == null) {
                Timber.e("Child at index $i does not contain a TextView with id etBenefit")
                continue
            }
            // Trimmed, and blank rows are dropped. For example, rows "A", " " and "B" produce two
            // SuggestionDetail entries.
            val text = tv.text.toString().trim()
            if (text.isNotEmpty()) {
                benefits.add(SuggestionDetail(text))
            }
        }
        return benefits
    }

    private fun enableMicForEditTexts() {
        val editTexts = arrayOf(
            binding.etInitiatorName,
            binding.etInitiatorDepartment,
            binding.etOtherConcerns,
            binding.etMySuggestion,
            binding.etRemark,
            binding.etBenefits
        )
        // Each listed field opens the language chooser from a tap on its end drawable, and ivMic
        // is a second way to dictate into etBenefits.
        editTexts.forEach { enableMicVoiceInput(it) }
        binding.ivMic.setOnClickListener { showLanguageChooser(binding.etBenefits) }
    }

    private fun enableMicVoiceInput(editText: EditText) {
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand compound drawable. With none set, false is returned so
                // the field handles the touch normally.
                val drawable = editText.compoundDrawables[2] ?: return@setOnTouchListener false
                val drawableWidth = drawable.bounds.width()
                // Left edge of the tappable area. For example, width 600, paddingEnd 20 and a
                // 48-pixel drawable give 532, so taps with x of 532 or more open the chooser.
                val drawableStart = editText.width - editText.paddingEnd - drawableWidth
                if (event.x >= drawableStart) {
                    showLanguageChooser(editText)
                    // Returning true consumes the lift so the tap on the icon does not also move
                    // the cursor.
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    /**
     * Field that receives the next recognition result. The result replaces its whole text rather
     * than appending.
     */
    private var currentVoiceTarget: EditText? = null
    /**
     * Default locale tag, replaced by each language picked in showLanguageChooser.
     */
    private var selectedLanguageCode = "en-IN"

    /**
     * Registered as a property initializer, which runs at construction and so before the activity
     * starts.
     */
    private val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            // Only the first of up to three returned results is used.
            val spokenText = result.data?.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS
            )?.firstOrNull()

            spokenText?.let {
                currentVoiceTarget?.setText(it)
                // Puts the cursor after the dictated text.
                currentVoiceTarget?.setSelection(it.length)
            }
        }
    }

    private fun showLanguageChooser(target: EditText) {
        currentVoiceTarget = target

        val languages = arrayOf("English", "Hindi", "Marathi", "Gujarati")
        // Kept parallel to languages, so the same index picks the name and its locale tag.
        val languageCodes = arrayOf("en-IN", "hi-IN", "mr-IN", "gu-IN")

        // Cancel only closes the chooser; currentVoiceTarget stays set but nothing is launched.
        AlertDialog.Builder(this).setTitle("Choose Language").setItems(languages) { _, which ->
            selectedLanguageCode = languageCodes[which]
            startVoiceRecognition()
        }.setNegativeButton("Cancel", null).show()
    }


    private fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE, selectedLanguageCode
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, selectedLanguageCode)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now...")
            // Asks for up to three alternatives, though only the first is read back.
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
        }

        // launch throws ActivityNotFoundException when no recognizer app is installed; that case
        // ends in the toast.
        try {
            speechLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Voice input not supported", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The first failing rule wins, so the user sees one message at a time in this order. Remark,
     * benefits, PQCDSM boxes and the image are optional.
     */
    private fun validateAndSubmit() {

        val initiatorName = binding.etInitiatorName.text.toString().trim()
        val initiatorDept = binding.etInitiatorDepartment.text.toString().trim()
        val suggestion = binding.etMySuggestion.text.toString().trim()
        val remark = binding.etRemark.text.toString().trim()
        val other = binding.etOtherConcerns.text.toString().trim()

        when {
            initiatorName.isEmpty() -> showErrorWithTitleDialog(
                "Initiator Name Missing", "Please enter your Initiator Name."
            )

            initiatorDept.isEmpty() -> showErrorWithTitleDialog(
                "Initiator Department Missing", "Please enter your Initiator Department."
            )

            selectedConcerns.isEmpty() -> showErrorWithTitleDialog(
                "Suggestion Concern Missing", "Please select at least one Suggestion Concern."
            )

            // Other text is required only while Other was ticked when the concern dialog was last
            // confirmed with OK.
            isOtherSelected && other.isEmpty() -> showErrorWithTitleDialog(
                "Other Concern Missing", "Please enter details for 'Other Concern'."
            )

            suggestion.isEmpty() -> showErrorWithTitleDialog(
                "Suggestion Missing", "Please write your Suggestion before submitting."
            )

            else -> {
                // Passing validation only opens the confirm dialog; nothing is sent yet.
                showSubmitConfirmationDialog(initiatorName, initiatorDept, suggestion, remark, other)
            }
        }
    }

    // Confirmation dialog
    private fun showSubmitConfirmationDialog(
        initiatorName: String,
        initiatorDept: String,
        suggestion: String,
        remark: String,
        otherConcern: String
    ) {
        // Uses the same dialog_message layout as the other custom dialogs here, with a transparent
        // window so the layout's own background shows.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_message)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val icon = dialog.findViewById<ImageView>(R.id.imgIcon)
        val title = dialog.findViewById<TextView>(R.id.txtTitle)
        val message = dialog.findViewById<TextView>(R.id.txtMessage)
        val okBtn = dialog.findViewById<Button>(R.id.btnOk)
        val cancelBtn = dialog.findViewById<Button>(R.id.btnCancel)

        title.text = "Submit Suggestion?"
        message.text = "Do you want to submit your asnstatustracker?\nPlease confirm the details are correct."
        icon.setImageResource(R.drawable.ic_warning)

        // Each dialog is dismissed before the next one opens, so only one is on screen at a time.
        okBtn.setOnClickListener {
            dialog.dismiss()
            showAttachImagesDialog(
                initiatorName, initiatorDept, suggestion, remark, otherConcern
            )
        }

        cancelBtn.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    // Attach image option dialog
    private fun showAttachImagesDialog(
        initiatorName: String,
        initiatorDept: String,
        suggestion: String,
        remark: String,
        otherConcern: String
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_message)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val icon = dialog.findViewById<ImageView>(R.id.imgIcon)
        val title = dialog.findViewById<TextView>(R.id.txtTitle)
        val message = dialog.findViewById<TextView>(R.id.txtMessage)
        val okBtn = dialog.findViewById<Button>(R.id.btnOk)
        val cancelBtn = dialog.findViewById<Button>(R.id.btnCancel)

        title.text = "Attach Image?"
        message.text = "Would you like to attach an image with your asnstatustracker?"
        icon.setImageResource(R.drawable.camera)

        okBtn.text = "Yes"
        cancelBtn.text = "No"

        // On Yes, a null result from the picker (cancel, failure or denial) abandons the
        // submission with a toast rather than sending without an image.
        okBtn.setOnClickListener {
            dialog.dismiss()

            openImagePicker { base64Image ->
                if (base64Image != null) {
                    submitSuggestionToServerWithBenefits(
                        initiatorName,
                        initiatorDept,
                        suggestion,
                        remark,
                        otherConcern,
                        base64Image
                    )
                } else {
                    Toast.makeText(this, "Submission cancelled", Toast.LENGTH_SHORT).show()
                }
            }
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
            // On No, the form is sent with a null image, which the request turns into an empty
            // string.
            submitSuggestionToServerWithBenefits(
                initiatorName,
                initiatorDept,
                suggestion,
                remark,
                otherConcern,
                null
            )
        }

        dialog.show()
    }


    // Image picker handler
    private fun openImagePicker(callback: (String?) -> Unit) {
        // Turns the picked Uri into Base64 and hands it to callback. convertUriToBase64 returns an
        // empty string when it cannot open or decode the image, and that empty string is passed on
        // as a non-null value.
        showImagePickerDialog { uri ->
            if (uri != null) {
                try {
                    val base64 = convertUriToBase64(uri)
                    callback(base64)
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

    // Reusable success/error dialog
    private fun showSuccessDialog(
        iconType: String,
        title: String,
        message: String,
        navigateHome: Boolean = false
    ) {
        // Not cancelable, so only the OK button closes it and, when navigateHome is set, leaves
        // the screen.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_message)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val iconView = dialog.findViewById<ImageView>(R.id.imgIcon)
        val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)
        val txtMessage = dialog.findViewById<TextView>(R.id.txtMessage)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        dialog.setCancelable(false)

        txtTitle.text = title
        txtMessage.text = message

        // Set icon based on type
        val iconRes = when (iconType) {
            "success" -> R.drawable.vec_icon_green_tick
            "error" -> R.drawable.ic_error
            "internet" -> R.drawable.baseline_wifi_off_24
            "warning" -> R.drawable.ic_warning
            else -> R.drawable.ic_error               // Default fallback
        }
        iconView.setImageResource(iconRes)

        btnOk.setOnClickListener {
            dialog.dismiss()
            if (navigateHome) navigateToHome()
        }

        dialog.show()
    }


    // Reusable error dialog
    private fun showErrorWithTitleDialog(title: String, message: String) {
        AppDialogUtils.showErrorWithTitleDialog(this, title, message)
    }

    /**
     * Benefits, concerns, PQCDSM boxes and login data are read at send time, after the image step,
     * not when validation ran.
     */
    private fun submitSuggestionToServerWithBenefits(
        initiatorName: String,
        initiatorDept: String,
        suggestion: String,
        remark: String,
        otherConcern: String,
        base64Image: String? = null
    ) {
        // 1. Get benefits from UI
        val benefitsValue = getAllBenefits()

        val userJson = SharedPreferencesManager.getString("user_details")
        // Parsed again from preferences; a null result sends a null user code and department id
        // and a name of a single space.
        val loginData = Gson().fromJson(userJson, LoginResponse::class.java)

        // 2. Build the request object
        val request = SuggestionFormRequest(
            "Suggestion",
            initiatorName,
            initiatorDept,
            getSelectedPQCDSM(),
            0,
            selectedConcerns.joinToString(", "),
            if (isOtherSelected) otherConcern else "",
            suggestion,
            base64Image ?: "",
            "",
            "",
            remark,
            "",
            false,
            "",
            loginData?.userCode,
            "${loginData?.firstName ?: ""} ${loginData?.lastName ?: ""}",
            loginData?.userDeptId,
            "Pending",
            "",
            "",
            "",
            DeviceUtils.getDeviceId(this),
            benefitsValue
        )

        // 3. Nicely formatted JSON for Logcat / Timber (not used in API call)
        Timber.tag("API").d("Submitting Suggestion \u2192 \n${gson.toJson(request)}")

        // 4. Network check
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
            return
        }

        // 5. Show loader & call API
        showLoader("Submitting asnstatustracker...")
        viewModel.submitSuggestionForm(request)
    }

    /**
     * One pretty-printing Gson serves both the request log and the parsing of the reply; pretty
     * printing only affects output, not parsing.
     */
    private val gson: Gson by lazy {
        GsonBuilder().setPrettyPrinting().create()
    }

    /**
     * Both observers hide the loader shown by submitSuggestionToServerWithBenefits, whichever of
     * them fires.
     */
    private fun observeSubmitSuggestion() {

        viewModel.submitSuggestionResult.observe(this) { result ->

            hideLoader()

            Timber.d("Submit Suggestion raw response: $result")

            try {
                if (!result.isNullOrEmpty()) {

                    // A TypeToken keeps the String type argument that erasure would otherwise drop
                    // when Gson builds SugApiResponse.
                    val type = object : TypeToken<SugApiResponse<String>>() {}.type
                    val apiResponse: SugApiResponse<String> = gson.fromJson(result, type)


                    // Only a true success flag shows the success dialog and its move to the home
                    // screen; otherwise the server message or a fallback is shown and the form
                    // stays open.
                    if (apiResponse.success) {

                        showSuccessDialog(
                            "success",
                            "Success",
                            apiResponse.message ?: "Submitted successfully",
                            navigateHome = true
                        )

                    } else {
                        AppDialogUtils.showErrorDialog(this, apiResponse.message ?: "Unknown error")
                    }

                } else {
                    showErrorDialog("Empty response from server")
                }

            } catch (e: Exception) {
                Timber.e(e, "Parsing error")
                showErrorDialog("Failed to parse response")
            }
        }

        // Separate error channel for submission, and a separate LiveData from errorMessage used by
        // the concern fetch.
        viewModel.error.observe(this) { error ->
            hideLoader()
            error?.let { showErrorDialog(it) }
        }
    }


    private fun clearSuggestionForm() {
        binding.etInitiatorName.text.clear()
        binding.etInitiatorDepartment.text.clear()
        binding.etMySuggestion.text.clear()
        binding.etRemark.text.clear()
        binding.etOtherConcerns.text.clear()
        binding.etBenefits.text.clear()
        selectedConcerns.clear()
        selectedConcernIds.clear()
        isOtherSelected = false
        benefitsContainer.removeAllViews()
        binding.benefitsContainer.visibility = View.GONE
        binding.etSuggestionConcerns.text.clear()
    }

    /**
     * Index 0 opens the camera, 1 the gallery, and Cancel reports null. Dismissing with Back calls
     * neither branch, so the callback is never invoked and no toast appears.
     */
    private fun showImagePickerDialog(onImageSelected: (Uri?) -> Unit) {
        val options = arrayOf("Camera", "Gallery", "Cancel")
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.select_image))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> openCamera(onImageSelected)
                    1 -> openGallery(onImageSelected)
                    else -> onImageSelected(null)
                }
            }.show()
    }

    /**
     * Without the permissions, this only requests them and returns without a callback, so the user
     * has to choose Attach again after granting.
     */
    private fun openCamera(onImageSelected: (Uri?) -> Unit) {
        if (checkPermissions()) {
            imageSelectedCallback = onImageSelected
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.TITLE, "Captured Image")
                put(MediaStore.Images.Media.DESCRIPTION, "Captured from Camera")
            }
            // The camera writes the photo into this new MediaStore row through EXTRA_OUTPUT.
            capturedImageUri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            }
            imagePickerLauncher.launch(cameraIntent)
        } else {
            requestPermissionLauncher.launch(getRequiredPermissions())
        }
    }

    /**
     * The gallery result carries the picked content Uri in its data, which the launcher reads
     * first.
     */
    private fun openGallery(onImageSelected: (Uri?) -> Unit) {
        if (checkPermissions()) {
            imageSelectedCallback = onImageSelected
            val galleryIntent = Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            imagePickerLauncher.launch(galleryIntent)
        } else {
            requestPermissionLauncher.launch(getRequiredPermissions())
        }
    }

    /**
     * finish() removes the form so Back from home does not return to a submitted form.
     */
    private fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun getLogoutViewModel(): BaseViewModel = viewModel

    /**
     * Logout goes through the same view model, which getLogoutViewModel hands to the base class.
     */
    override fun onLogoutConfirmed() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.msg_no_internet))
        } else {
            showLoader(getString(R.string.logging_out))
            viewModel.logoutUser()
        }
    }

    override fun showErrorDialog(message: String) {
        AppDialogUtils.showErrorDialog(this, message)
    }

    /**
     * Delivers the picked Uri, or null, to whichever callback the last openCamera or openGallery
     * stored.
     */
    private fun setupImagePicker() {
        imagePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // Gallery returns the picked Uri; the camera writes to capturedImageUri
                    val uri = result.data?.data ?: capturedImageUri


                    imageSelectedCallback?.invoke(uri)
                } else {

                    imageSelectedCallback?.invoke(null)
                }
            }
    }

    /**
     * Checked letters are joined in fixed P, Q, C, D, S, M order with a comma and no space. For
     * example, P, C and M checked give "P,C,M", and none checked gives "".
     */
    private fun getSelectedPQCDSM(): String {
        val selected = arrayOf(
            if (binding.cbP.isChecked) "P" else null, if (binding.cbQ.isChecked) "Q" else null,
            if (binding.cbC.isChecked) "C" else null,
            if (binding.cbD.isChecked) "D" else null,
            if (binding.cbS.isChecked) "S" else null, if (binding.cbM.isChecked) "M" else null
        ).filterNotNull()
        return selected.joinToString(",")
    }


    private fun handleImage(uri: Uri?) {
        if (uri == null) return
        try {
            val bitmap =
                contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            val fixed = fixImageOrientation(bitmap, uri)
            ImageUtils.compressAndResizeBitmap(fixed, 1024, 1024, 50)
            capturedImageUri = uri


        } catch (e: FileNotFoundException) {
            Timber.e(e, "Image not found")
        }
    }

    /**
     * Opens a second stream because the one used for decoding has already been read. Only the 90,
     * 180 and 270 EXIF rotations change the matrix; every other value keeps the identity.
     */
    private fun fixImageOrientation(bitmap: Bitmap, uri: Uri): Bitmap {
        val inputStream = contentResolver.openInputStream(uri) ?: return bitmap
        val exif = inputStream.use { ExifInterface(it) }
        val matrix = Matrix()
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        // The filter flag smooths pixels when rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Decodes the full image, corrects its rotation, and calls ImageUtils with 800, 800 and 40.
     * The result is then JPEG-encoded at quality 65 and Base64-encoded.
     */
    private fun convertUriToBase64(uri: Uri): String {
        val inputStream = contentResolver.openInputStream(uri) ?: return ""
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return ""
        val fixedBitmap = fixImageOrientation(bitmap, uri)
        val scaledBitmap = ImageUtils.compressAndResizeBitmap(fixedBitmap, 800, 800, 40)
        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 65, outputStream)
        // Both bitmaps are recycled only after their bytes are in outputStream.
        fixedBitmap.recycle()
        scaledBitmap.recycle()
        // NO_WRAP keeps the Base64 on one line with no line breaks inside the JSON string.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * A denial only shows a toast; the image action is not retried automatically after a grant.
     */
    private fun setupPermissions() {
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions.values.any { !it }) {
                    Toast.makeText(this, R.string.permission_required_message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
    }

    /**
     * Every permission from getRequiredPermissions must be granted for the camera or gallery to
     * open.
     */
    private fun checkPermissions(): Boolean {
        return getRequiredPermissions().all { permission ->
            ContextCompat.checkSelfPermission(
                this, permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun getRequiredPermissions(): Array<String> {
        // From Android 13 (API 33) only CAMERA is requested; older versions also ask for external
        // storage read and write.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Uses 24-hour time, so half past nine in the evening shows as 21:30. Both formats use the
     * device locale.
     */
    fun setDefaultDateTime(tvDate: TextView, tvTime: TextView) {
        val now = Calendar.getInstance()
        tvDate.text = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(now.time)
        tvTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now.time)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::tts.isInitialized) {
            // stop() halts any speech, then shutdown() releases the engine.
            tts.stop()
            tts.shutdown()
        }
    }


}
