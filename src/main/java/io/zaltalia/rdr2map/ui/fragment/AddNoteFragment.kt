/*
 * Shows a dialog for creating a map note with a title, a description and an optional color, at a
 * position passed in through its arguments. onCreateDialog builds the alert dialog, binds the
 * views and sets up the color picker. Once the dialog is shown, the companion helpers replace the
 * Save and Cancel button handlers. Save checks the title and sends the note with the current map
 * id to the API. On success it dispatches the note to the store, dismisses the dialog and
 * invalidates the cache. Subclasses can override the open methods to change the title, the save
 * step or the picker.
 */
package io.zaltalia.rdr2map.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.maps.model.LatLng
import com.thebluealliance.spectrum.SpectrumPalette
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.StoreActions
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.utils.CacheManager
import io.zaltalia.rdr2map.utils.ToastUtils
import io.zaltalia.rdr2map.utils.ioToMainSingle
import io.zaltalia.rdr2map.utils.withLoadingSpinnerSingle
import io.zaltalia.sonsoftheforestmap.R
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

open class AddNoteFragment : BaseDialogFragment() {
  @BindView(R.id.add_note_title)
  lateinit var titleInput: EditText

  @BindView(R.id.add_note_description)
  lateinit var descriptionInput: EditText

  @BindView(R.id.add_note_color_picker)
  lateinit var colorPickerView: SpectrumPalette

  /**
   * Stays null until the user picks a swatch. The default color the picker shows is never stored
   * here, so an untouched picker sends no color.
   */
  var selectedColor: Int? = null

  open fun getDialogTitle() = "Add Note"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, 0)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogLayout = LayoutInflater.from(context!!)
        .inflate(R.layout.dialog_add_note, null, false)

    // The buttons get null listeners here and are rewired in setupDialog, so Save can leave the
    // dialog open when the title is blank or the request fails.
    val alertDialog = AlertDialog.Builder(activity!!, R.style.AppTheme_Dialog)
        .setTitle(getDialogTitle())
        .setView(dialogLayout)
        .setCancelable(false)
        .setNegativeButton("Cancel", null)
        .setNeutralButton("Delete", null)
        .setPositiveButton("Save", null)
        .create()

    val window = alertDialog.window!!
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    // The buttons can only be looked up once the dialog is shown, which is why the rewiring
    // happens in the show listener.
    alertDialog.setOnShowListener { setupDialog(alertDialog, this, it) }

    // Must run before initColorPicker, which reads the bound colorPickerView.
    unbinder = ButterKnife.bind(this, dialogLayout)

    initColorPicker(dialogLayout)

    return alertDialog
  }

  // Selected color as a six-digit hex string without alpha
  fun getHexColor(): String? {
    val selectedColor = selectedColor
    return if (selectedColor != null) {
      // Masking drops the alpha byte: for example 0xFF00FF00 becomes 0x00FF00 and formats as
      // "00ff00".
      String.format("%06x", 0xFFFFFF and selectedColor)
    } else {
      null
    }
  }

  open fun onPressSave() {
    val title = titleInput.text.toString()
    val description = descriptionInput.text.toString()

    // A blank title stops here with a toast and leaves the dialog open for editing.
    if (title.isBlank()) {
      context?.let { ToastUtils.showToast(it, "You must add a title") }
      return
    }

    // Requires the dialog to be created through newInstance; otherwise the non-null assertions
    // throw.
    val location = arguments!!.getParcelable<LatLng>(ARG_POSITION)!!

    val single = ApiProvider.getApi()
        .createNote(
            title,
            description,
            getHexColor(),
            location.latitude,
            location.longitude,
            store.state.map.currentMapId)
        .withLoadingSpinnerSingle(context!!, "Saving note...")
        .ioToMainSingle()

    val disposable = single.subscribe({ note ->
      store.dispatch(StoreActions.AddNoteAction(note))

      dismiss()
      // context is checked because the toast comes after dismiss, when the fragment may no longer
      // be attached.
      context?.let { ToastUtils.showToast(it, "Note added!") }
      CacheManager.invalidate()

    }, { e ->
      Timber.e(e)
      context?.let { ToastUtils.showToast(it, "Error adding note: ${e.message}") }
    })
    // Keeps the request's disposable in the inherited subscription container instead of discarding
    // it.
    disposable.addTo(subscription)
  }

  open fun initColorPicker(view: View) {
    val resources = context!!.resources
    colorPickerView.setSelectedColor(resources.getColor(R.color.color_picker_default_color))
    colorPickerView.setOnColorSelectedListener { onColorSelected(this, it) }
  }

  open fun returnToMap() {
    (this.activity as MapActivity).setPendingNote(null)
  }

  companion object {
    const val TAG = "add_note_dialog"
    private const val ARG_POSITION = "ARG_POSITION"

    /**
     * Does nothing and returns null when no dialog with TAG is in the manager.
     */
    fun dismissExisting(fm: FragmentManager) =
        (fm.findFragmentByTag(TAG) as? DialogFragment)?.dismiss()

    fun newInstance(position: LatLng): AddNoteFragment {
      return AddNoteFragment().apply {
        arguments = Bundle().apply {
          putParcelable(ARG_POSITION, position)
        }
      }
    }

    /**
     * Declared in the companion, so the fragment is passed in explicitly. The neutral Delete
     * button is not rewired and keeps its builder setup.
     */
    private fun setupDialog(dialog: AlertDialog, fragment: AddNoteFragment, di: DialogInterface) {
      val content = dialog.findViewById<View>(android.R.id.content)
      content?.background = fragment.resources.getDrawable(R.drawable.background)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
          .setOnClickListener { onCancelClicked(fragment, it) }
      dialog.getButton(DialogInterface.BUTTON_POSITIVE)
          .setOnClickListener { onSaveClicked(fragment, it) }
    }

    private fun onCancelClicked(fragment: AddNoteFragment, view: View) {
      fragment.returnToMap()
    }

    private fun onSaveClicked(fragment: AddNoteFragment, view: View) {
      fragment.onPressSave()
    }

    private fun onColorSelected(fragment: AddNoteFragment, color: Int) {
      fragment.selectedColor = color
    }
  }
}
