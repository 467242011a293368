/*
 * Renders each DialogItem as a row with a title, a description and a radio button. The row whose
 * index equals checkedItem is the one checked. A tap on either the row or its radio button reports
 * the row index through onItemClick.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import alnera.ru.ctv.R
import alnera.ru.mathlibrary.TLoader

internal class DescriptionListAdapter(
    context: Context,
    private val tvMode: Boolean,
    private val items: List<DialogItem>,
    private val checkedItem: Int,
    private val onItemClick: (Int) -> Unit
) : ArrayAdapter<DialogItem>(context, R.layout.display_mode_dialog, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A true theme flag gives black title text; false gives white.
        val black = TLoader.getTheme(context)
        // A recycled view is reused as it is. Every field below is set again on each call, so no
        // state from an earlier row remains.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.display_mode_dialog, parent, false)

        view.isFocusable = true

        items[position].run {
            view.findViewById<TextView>(R.id.display_mode_item_title)!!.apply {
                setTextColor(this@DescriptionListAdapter.context.resources.getColor(if (black) R.color.black else R.color.white))
            }
            val description = view.findViewById<TextView>(R.id.display_mode_item_description)!!
            val radioButton = view.findViewById<RadioButton>(R.id.display_mode_radio_button)!!

            view.findViewById<TextView>(R.id.display_mode_item_title)!!.text = title
            description.text = this.description
            radioButton.isChecked = position == checkedItem
            // In TV mode, the checked row requests focus when it is drawn, so focus starts on the
            // current choice. This relies on the view being made focusable above.
            if (radioButton.isChecked && tvMode) view.requestFocus()

            view.setOnClickListener { onItemClick(position) }
            // The radio button gets its own listener because it would otherwise take the click
            // without the row's handler running.
            radioButton.setOnClickListener { onItemClick(position) }
        }

        return view
    }
}
