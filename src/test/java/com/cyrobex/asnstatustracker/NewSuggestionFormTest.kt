/*
 * Drives the new suggestion screen under Robolectric against the local company server that
 * startCompanyServer opens, with EMP001's details stored beforehand. Each test builds the activity
 * afresh and waits for its five concern chips. It then fills views through the small lookup
 * helpers and reads back the screen's views and dialogs or the forms the server kept. One test
 * follows a full submit and checks the JSON fields sent. The others check when the submit button
 * shows, and that an Other concern without details stops the submit.
 */
package com.cyrobex.asnstatustracker

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cyrobex.asnstatustracker.screen.suggestion_form.NewSuggestionActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import companyserver.CompanyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewSuggestionFormTest {
    private lateinit var server: CompanyServer
    private lateinit var activity: NewSuggestionActivity

    @Before
    fun setUp() {
        server = startCompanyServer()
        signInAsEmp001()
        activity = Robolectric.buildActivity(NewSuggestionActivity::class.java).setup().get()
        // Pumps the main looper, for up to ten seconds, until the concern group holds five chips,
        // because chip() looks chips up by text and would fail on a chip not yet added.
        idleUntil { activity.findViewById<ChipGroup>(R.id.chipGroupConcerns).childCount == 5 }
    }

    @After
    fun tearDown() = server.stop()

    private fun field(id: Int) = activity.findViewById<EditText>(id)

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun chip(name: String): Chip {
        val chips = activity.findViewById<ChipGroup>(R.id.chipGroupConcerns)
        // Throws NoSuchElementException when no chip has exactly this text, and ClassCastException
        // if the group holds a child that is not a Chip.
        return (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.first { it.text == name }
    }

    private fun addBenefit(text: String) {
        // Each call adds one benefit row from the field's current text, and the rows reach the
        // server in the order they were added.
        field(R.id.et_benefits).setText(text)
        view(R.id.btn_add_suggestion).performClick()
    }

    private fun fillFirstFields() {
        field(R.id.et_initiator_name).setText("Ravi Shah")
        field(R.id.et_initiator_department).setText("Quality")
        field(R.id.et_my_suggestion).setText("Check castings at the gate")
    }

    @Test
    fun aFormWithTwoConcernsAndTwoBenefitsReachesTheServer() {
        val title = activity.findViewById<TextView>(R.id.txtHeaderTitle).text.toString()
        assertTrue(title.startsWith(activity.getString(R.string.title_new_suggestion) + " ("))
        // The login department shows the Stores value that signInAsEmp001 stored; nothing was
        // typed into it.
        assertEquals("Stores", field(R.id.et_login_department).text.toString())
        fillFirstFields()
        chip("Quality").isChecked = true
        chip("Productivity").isChecked = true
        // S is ticked before Q, yet the server gets "Q,S", so the order sent does not follow the
        // order of ticking.
        activity.findViewById<CheckBox>(R.id.cb_s).isChecked = true
        activity.findViewById<CheckBox>(R.id.cb_q).isChecked = true
        addBenefit("Fewer rejections")
        addBenefit("Less rework")

        view(R.id.btn_submit_suggestion).performClick()
        // OK on the confirmation dialog sends the request. The wait needs both the kept form and
        // the Success dialog, because the server stores the form before the app shows its reply.
        latestDialog().findViewById<View>(R.id.btnOk).performClick()
        idleUntil { server.suggestions().size == 1 && latestTitle() == "Success" }

        val form = server.suggestions()[0]
        assertEquals("Quality, Productivity", form["concern"].asString)
        assertEquals("Q,S", form["pqcdsm"].asString)
        // formUserName takes the typed initiator name. The concerned user's name and the role id
        // of 4 match the stored first name, last name and userDeptId.
        assertEquals("Ravi Shah", form["formUserName"].asString)
        assertEquals("Asha Patil", form["suggestionMatterConcernedUserName"].asString)
        assertEquals(4, form["suggestionMatterConcernedUserRoleId"].asInt)
        assertEquals(listOf("Fewer rejections", "Less rework"),
            form["suggestionDetails"].asJsonArray.map { it.asJsonObject["detail"].asString })
    }

    @Test
    fun submitShowsOnlyWhileABenefitRowExists() {
        assertEquals(View.GONE, view(R.id.btn_submit_suggestion).visibility)
        addBenefit("Fewer rejections")
        assertEquals(View.VISIBLE, view(R.id.btn_submit_suggestion).visibility)

        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.benefitsContainer)
        // The delete icon sits inside each row, so it is looked up in the first child and not on
        // the activity.
        rows.getChildAt(0).findViewById<View>(R.id.ivDeleteBenefit).performClick()
        assertEquals(0, rows.childCount)
        assertEquals(View.GONE, view(R.id.btn_submit_suggestion).visibility)
    }

    @Test
    fun theOtherChipAsksForItsDetails() {
        fillFirstFields()
        addBenefit("Fewer rejections")
        chip("Other").isChecked = true
        assertEquals(View.VISIBLE, view(R.id.lyt_other_concerns).visibility)

        // The title is read right after the click with no looper wait, so the Other details check
        // runs on the click itself, and the server list is still empty.
        view(R.id.btn_submit_suggestion).performClick()
        assertEquals("Other Concern Details Required", latestTitle())
        assertTrue(server.suggestions().isEmpty())
    }
}
