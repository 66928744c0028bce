/*
 * Shows a one-button alert listing six text counts read from the fragment arguments.
 */
package com.bravinia.punctuation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class StatisticsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val charactersFull = requireArguments().getInt("charactersFull")
        val characters = requireArguments().getInt("characters")
        val letters = requireArguments().getInt("letters")
        val sign = requireArguments().getInt("sign")
        val numbers = requireArguments().getInt("numbers")
        val words = requireArguments().getInt("words")
        // Arguments follow the placeholder order of the string resource, not the order they were
        // read: words comes third, before letters. Any absent key shows as 0.
        val mes = getString(R.string.mesStatistics, charactersFull, characters, words, letters, sign, numbers)

        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.statistics)
            .setMessage(mes)
            .setNegativeButton(R.string.close) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
            .create()
    }
}
