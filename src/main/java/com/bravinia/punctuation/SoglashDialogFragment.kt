/*
 * Shows the soglash message under the app name, with Yes and No buttons. Either button publishes
 * its button id under REQUEST_SOGLASH as the DIALOG_SOGLASH fragment result to the parent fragment
 * manager, then closes the dialog. MainActivityTest shows that only Yes sets
 * APP_PREFERENCES_SOGLASH, and that after No the question comes back on the next resume.
 */
package com.bravinia.punctuation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class SoglashDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The pressed button goes back as it is: BUTTON_POSITIVE (-1) is Yes, BUTTON_NEGATIVE (-2) is No.
        val answer = DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
            parentFragmentManager.setFragmentResult(MainFragment.DIALOG_SOGLASH, bundleOf(MainFragment.REQUEST_SOGLASH to id))
            dialog.dismiss()
        }

        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.app_name)
            .setMessage(R.string.soglash)
            .setPositiveButton(R.string.yes, answer)
            .setNegativeButton(R.string.no, answer)
            .create()
    }
}
