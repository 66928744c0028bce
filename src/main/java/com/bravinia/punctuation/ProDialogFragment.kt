/*
 * Builds the Pro dialog from two fragment arguments: the subEnable flag and a price string
 * formatted into the message. Both variants offer Close and a button that opens the store's
 * subscription page through an ACTION_VIEW intent. Only the variant with subEnable false adds
 * Subscribe, which reports the click back through the parent fragment manager instead of acting
 * itself.
 */
package com.bravinia.punctuation

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ProDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Absent keys read as false and null, so a dialog without arguments set up by the caller
        // falls into the Subscribe variant.
        val subEnable = requireArguments().getBoolean("subEnable")
        val formattedPrice = requireArguments().getString("formattedPrice")

        // With subEnable true the Subscribe button is left out, so no "requestKeyPro" result can
        // be sent from this dialog.
        if (subEnable) {
            return AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pro)
                .setMessage(getString(R.string.proMessage, formattedPrice))
                .setNegativeButton(R.string.close) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
                .setNeutralButton(R.string.subscription_center) { dialog: DialogInterface?, id: Int ->
                    startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions".toUri()))
                }
                .create()
        } else {
            return AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pro)
                .setMessage(getString(R.string.proMessage, formattedPrice))
                .setPositiveButton(R.string.subscribe) { dialog: DialogInterface, id: Int ->
                    parentFragmentManager.setFragmentResult("requestKeyPro", bundleOf("result" to "positiveProClicked"))
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.close) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
                .setNeutralButton(R.string.subscription_center) { dialog: DialogInterface?, id: Int ->
                    startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions".toUri()))
                }
                .create()
        }
    }
}
