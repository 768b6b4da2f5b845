/*
 * Dropdown item handler that writes the selected adapter item into the view model's gender field
 * and clears that field's error flag and message.
 */
package app.location

import android.view.View
import android.widget.AdapterView

class SubjectItemClickListener(
    private val fragment: EditProfileFragment
) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedItem = adapterView!!.adapter.getItem(position) as String
        val viewModel = fragment.viewModel
        viewModel.gender.set(selectedItem.toString())
        viewModel.genderErrorFlag.set(false)
        viewModel.genderError.set(null)
    }
}
