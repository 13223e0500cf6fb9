/*
 * Builds the app's confirmation dialog from values kept in its argument bundle. newInstance stores
 * the mode, the setters add the title, the message, the positive text and whether Cancel shows,
 * and onCreateDialog reads them all back.
 */
package com.melvivo.commons.ui.fragments

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvivo.commons.core.MobileInterface

// An AlertDialog whose buttons answer the host activity's MobileInterface with its mode.
// Its texts are kept in the arguments, so they outlive a recreation.
class Dialog : DialogFragment() {

    companion object {
        fun newInstance(mode: Int) = Dialog().apply {
            arguments = Bundle().apply { putInt("mode", mode) }
        }
    }

    /**
     * The setters write into the bundle made by newInstance, so they need an instance built by it;
     * they take effect the next time the dialog is built.
     */
    fun showNegative(show: Boolean) = requireArguments().putBoolean("showNegative", show)

    fun setPositiveText(text: String) = requireArguments().putString("positiveText", text)

    fun setTitle(title: String) = requireArguments().putString("title", title)

    fun setMessage(message: String) = requireArguments().putString("message", message)

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val args = requireArguments()
        val mode = args.getInt("mode")
        val message = args.getString("message")
        // If the host activity isn't a MobileInterface, both buttons only close the dialog.
        val host = activity as? MobileInterface
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(message)
            .setPositiveButton(args.getString("positiveText") ?: getString(android.R.string.ok)) { _, _ ->
                host?.onDismissPositive(mode, message)
            }
        // Cancel is shown unless showNegative(false) was called.
        if (args.getBoolean("showNegative", true))
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> host?.onDismissNegative(mode, message) }
        return builder.create()
    }
}
