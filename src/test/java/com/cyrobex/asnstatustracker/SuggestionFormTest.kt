/*
 * Tests the suggestion screen whose concerns are chosen in a list dialog, run under Robolectric
 * against the local company server with EMP001's details stored. setUp waits until the latest
 * dialog stops showing. Then pickConcerns, fillForm and submit drive, in that order, the concern
 * picker, the text fields, the confirmation and the Attach Image? question. The tests read the
 * forms the server kept, the latest dialog's title and message, and the intents the activity
 * starts for a result. They feed those results back through the activity's shadow.
 */
package com.cyrobex.asnstatustracker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import com.cyrobex.asnstatustracker.screen.home.HomeActivity
import com.cyrobex.asnstatustracker.screen.suggestion_form.SuggestionActivity
import com.cyrobex.asnstatustracker.utlis.SharedPreferencesManager
import companyserver.CompanyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SuggestionFormTest {
    private lateinit var server: CompanyServer
    private lateinit var activity: SuggestionActivity

    @Before
    fun setUp() {
        server = startCompanyServer()
        signInAsEmp001()
        activity = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        // The wait ends once the latest dialog is dismissed, so each test starts with no dialog
        // showing.
        idleUntil { latestDialog().isShowing.not() }
    }

    @After
    fun tearDown() = server.stop()

    private fun field(id: Int) = activity.findViewById<EditText>(id)

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** Picks concerns by their place in the server's list, then OK. */
    private fun pickConcerns(vararg positions: Int) {
        click(R.id.et_suggestion_concerns)
        val dialog = latestAlert()
        // Positions index the picker's items. With the server's concerns, 0 and 2 give "Safety,
        // Cost", and 4 is the item that shows the other-concern field.
        positions.forEach { shadowOf(dialog).clickOnItem(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper so that work posted by the OK click is done before the caller reads
        // the form.
        idleMain()
    }

    private fun fillForm() {
        field(R.id.et_initiator_name).setText("Asha Patil")
        field(R.id.et_initiator_department).setText("Stores")
        pickConcerns(0, 2)
        field(R.id.et_my_suggestion).setText("Label the racks by ASN")
        listOf("Faster put-away", "Fewer lost pallets").forEach {
            field(R.id.et_benefits).setText(it)
            // Each text is typed and then added with iv_add, which gives two detail rows in this
            // order.
            click(R.id.iv_add)
        }
    }

    /** Submit, confirm, then answer "Attach Image?" with Yes (btnOk) or No (btnCancel). */
    private fun submit(attachButton: Int) {
        click(R.id.btn_submit_suggestion)
        latestDialog().findViewById<View>(R.id.btnOk).performClick()
        assertEquals("Attach Image?", latestTitle())
        // Yes goes on to an image-source chooser, as the gallery test shows. No submits without an
        // image, and imgBase64 is then sent empty.
        latestDialog().findViewById<View>(attachButton).performClick()
    }

    @Test
    fun aFilledFormReachesTheServerAndSuccessGoesHome() {
        // Name and department are filled on opening from the user that signInAsEmp001 stored.
        assertEquals("Asha Patil", field(R.id.et_login_name).text.toString())
        assertEquals("Stores", field(R.id.et_login_department).text.toString())
        fillForm()
        assertEquals("Safety, Cost", field(R.id.et_suggestion_concerns).text.toString())
        submit(R.id.btnCancel)

        idleUntil { server.suggestions().size == 1 && latestTitle() == "Success" }
        val form = server.suggestions()[0]
        assertEquals("Asha Patil", form["formUserName"].asString)
        assertEquals("Safety, Cost", form["concern"].asString)
        assertEquals("Label the racks by ASN", form["suggestionDescription"].asString)
        // The concerned user code is EMP001 from the stored details, while formUserName takes the
        // typed initiator name.
        assertEquals("EMP001", form["suggestionMatterConcernedUserCode"].asString)
        assertEquals(2, form["suggestionDetails"].asJsonArray.size())
        assertEquals("Fewer lost pallets", form["suggestionDetails"].asJsonArray[1].asJsonObject["detail"].asString)
        assertEquals("", form["imgBase64"].asString)

        latestDialog().findViewById<View>(R.id.btnOk).performClick()
        // OK on the Success dialog starts the home screen.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedConcernFetchShowsWhy() {
        // The server is stopped before this second activity is built, so its concern request
        // cannot connect and the screen shows its network message.
        server.stop()
        Robolectric.buildActivity(SuggestionActivity::class.java).setup()
        idleUntil { latestMessage() != null }
        assertEquals("Unable to reach the server. Please check the API settings and your network.", latestMessage())
    }

    @Test
    fun aRefusalShowsTheServersMessage() {
        // Replaces the stored user with one that has no userCode, so the form goes out without
        // suggestionMatterConcernedUserCode. The stub checks its required fields in order and
        // reports the first one missing. Here that is the fifth, because the first four are
        // filled.
        SharedPreferencesManager.putString("user_details", """{"firstName":"Asha","lastName":"Patil"}""")
        fillForm()
        submit(R.id.btnCancel)
        idleUntil { latestTitle() == "Error" }
        // The Error dialog shows the server's message text as sent, and the server keeps no form.
        assertEquals("Missing required field: suggestionMatterConcernedUserCode", latestMessage())
        assertTrue(server.suggestions().isEmpty())
    }

    @Test
    fun otherWithoutDetailsStopsTheSubmit() {
        field(R.id.et_initiator_name).setText("Asha Patil")
        field(R.id.et_initiator_department).setText("Stores")
        // Item 4 shows the other-concern layout. Submitting while its details are empty opens the
        // Other Concern Missing dialog at once.
        pickConcerns(4)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lyt_other_concerns).visibility)
        field(R.id.et_my_suggestion).setText("Label the racks by ASN")
        click(R.id.btn_submit_suggestion)
        assertEquals("Other Concern Missing", latestTitle())
    }

    @Test
    fun cancelInTheConcernPickerKeepsTheEarlierChoice() {
        fillForm()
        click(R.id.et_suggestion_concerns)
        val dialog = latestAlert()
        shadowOf(dialog).clickOnItem(4)
        // Cancel, after ticking item 4, has to leave the earlier Safety, Cost choice, as the sent
        // form shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()
        submit(R.id.btnCancel)
        idleUntil { server.suggestions().size == 1 }
        assertEquals("Safety, Cost", server.suggestions()[0]["concern"].asString)
    }

    @Test
    fun aGalleryImageArrivesAsBase64() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val image = Uri.parse("content://media/external/images/media/7")
        // A real 40 by 30 PNG is encoded so that the content resolver can hand the app readable
        // image bytes for the URI.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        shadowOf(activity.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
        fillForm()
        submit(R.id.btnOk)
        // Item 1 of the image-source chooser leads to an ACTION_PICK started for a result.
        shadowOf(latestAlert()).clickOnItem(1)
        idleMain()

        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Handing back the URI as the pick's result lets the app read the PNG and send the form
        // with no further click.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        idleUntil { server.suggestions().size == 1 }
        val sent = server.suggestions()[0]["imgBase64"].asString
        // The basic decoder in java.util throws on any character outside the Base64 alphabet, line
        // breaks included, so this also requires the sent string to have no line breaks.
        assertTrue(Base64.getDecoder().decode(sent).isNotEmpty())
    }

    @Test
    fun aVoiceResultReplacesTheFieldsText() {
        field(R.id.et_benefits).setText("typed")
        click(R.id.iv_mic)
        // Item 1 of the mic chooser starts speech recognition, whose intent asks for the hi-IN
        // language.
        shadowOf(latestAlert()).clickOnItem(1)
        idleMain()

        val speech = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.action)
        assertEquals("hi-IN", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("kam samay", "kam"))
        // Two alternatives come back. The field takes only the first, "kam samay", which replaces
        // the typed text instead of being added to it.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, spoken)
        assertEquals("kam samay", field(R.id.et_benefits).text.toString())
    }
}
