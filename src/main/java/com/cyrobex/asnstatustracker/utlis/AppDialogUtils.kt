/*
 * Shows a one-button error dialog built from the app's dialog_message layout. showErrorDialog is
 * the same dialog with the fixed title "Error".
 */
package com.cyrobex.asnstatustracker.utlis

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyrobex.asnstatustracker.R

object AppDialogUtils {

    fun showErrorDialog(context: Context, message: String) {
        showErrorWithTitleDialog(context, "Error", message)
    }

    /** The same message dialog that the screens use, with the error icon and an OK button. */
    fun showErrorWithTitleDialog(context: Context, title: String, message: String) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_message)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_error)
        dialog.findViewById<TextView>(R.id.txtTitle).text = title
        dialog.findViewById<TextView>(R.id.txtMessage).text = message
        // The layout's cancel button is hidden, leaving OK, which only dismisses the dialog.
        dialog.findViewById<Button>(R.id.btnCancel).visibility = View.GONE
        dialog.findViewById<Button>(R.id.btnOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
