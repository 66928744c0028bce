/*
 * Shows a one-button alert that formats the character count from the fragment arguments into a
 * string resource.
 */
package com.bravinia.punctuation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class CharactersDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without arguments; a missing
        // "characters" key reads as 0.
        val characters = requireArguments().getInt("characters")
        val mes = getString(R.string.mesCharactersPro, characters)

        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.balance)
            .setMessage(mes)
            .setNegativeButton(R.string.close) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
            .create()
    }
}
