/*
 * Lists the replacements for one spelling error, titled with its message; both come from the
 * arguments "mes" and "rep". The choice goes to the parent fragment manager as the DIALOG_SPELL
 * result under REQUEST_SPELL, then the dialog closes. CheckTest shows that a pick replaces the red
 * word and Cancel only drops the mark.
 */
package com.bravinia.punctuation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class SpellDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing rep shows no replacements, only the message and Cancel.
        val mes = requireArguments().getString("mes")
        val rep = requireArguments().getStringArray("rep")

        // The chosen replacement's index goes back, or -1 for Cancel.
        return AlertDialog.Builder(requireActivity())
            .setTitle(mes)
            .setItems(rep) { dialog: DialogInterface, id: Int ->
                parentFragmentManager.setFragmentResult(MainFragment.DIALOG_SPELL, bundleOf(MainFragment.REQUEST_SPELL to id))
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, id: Int ->
                parentFragmentManager.setFragmentResult(MainFragment.DIALOG_SPELL, bundleOf(MainFragment.REQUEST_SPELL to -1))
                dialog.dismiss()
            }
            .create()
    }
}
