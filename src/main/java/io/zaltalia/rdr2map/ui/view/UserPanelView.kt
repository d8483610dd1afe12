/*
 * Shows a user panel with a login form when logged out, and a logged-in section with map toggles,
 * a note count and per-category progress. init inflates the layout, binds views and wires buttons
 * to Navigator screens, store dispatches or a UserManager login. Four store subscriptions keep
 * login visibility, the pro badge, toggle alpha, the note count and the progress list in step with
 * the store. Each is added to the host's subscription after casting the context to MapActivity, so
 * any other context throws ClassCastException.
 */
package io.zaltalia.rdr2map.ui.view

import android.app.ProgressDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.data.store.AppState
import io.zaltalia.rdr2map.data.store.CategorySelectors
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.asObservable
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.adapter.CategoryProgress
import io.zaltalia.rdr2map.ui.adapter.CategoryProgressAdapter
import io.zaltalia.rdr2map.ui.adapter.CategoryProgressFooter
import io.zaltalia.rdr2map.utils.Navigator
import io.zaltalia.rdr2map.utils.ViewUtils
import io.zaltalia.rdr2map.utils.ioToMainSingle
import io.zaltalia.sonsoftheforestmap.R
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import kotlin.jvm.JvmOverloads

class UserPanelView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * These fields are assigned by ButterKnife.bind in init, and reading them before that throws
   * UninitializedPropertyAccessException.
   */
  @BindView(R.id.user_panel_logged_out_view) lateinit var loggedOutView: View
  @BindView(R.id.user_panel_logged_in_view) lateinit var loggedInView: View
  @BindView(R.id.user_panel_title) lateinit var titleView: TextView
  @BindView(R.id.user_panel_title_pro) lateinit var proTitleView: TextView
  @BindView(R.id.user_panel_button_register) lateinit var registerButton: View
  @BindView(R.id.user_panel_email_input) lateinit var emailInput: EditText
  @BindView(R.id.user_panel_password_input) lateinit var passwordInput: EditText
  @BindView(R.id.user_panel_button_login) lateinit var loginButton: View
  @BindView(R.id.user_panel_button_add_note) lateinit var addNoteButton: View
  @BindView(R.id.user_panel_recycler) lateinit var recyclerView: RecyclerView
  @BindView(R.id.user_panel_button_settings) lateinit var settingsButton: TextView
  @BindView(R.id.user_panel_button_visit_website) lateinit var visitWebsiteButton: TextView
  @BindView(R.id.user_panel_button_account) lateinit var accountButton: TextView
  @BindView(R.id.user_panel_button_show_notes) lateinit var showNotesButton: TextView
  @BindView(R.id.user_panel_button_toggle_found_locations) lateinit var toggleFoundLocationsButton: TextView
  @BindView(R.id.user_panel_notes_enabled_switch) lateinit var notesEnabledSwitch: SwitchCompat

  init {
    // Inflating with attachToRoot true must come before bind, because bind finds the ids in this
    // view's own hierarchy.
    LayoutInflater.from(context).inflate(R.layout.view_user_panel, this, true)
    ButterKnife.bind(this)

    registerButton.setOnClickListener { view ->
      Navigator.openRegister(view.context)
    }

    // updateCategoryProgress casts recyclerView.adapter to CategoryProgressAdapter, so the adapter
    // must be set before the call at 126.
    val adapter = CategoryProgressAdapter()
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = adapter

    loginButton.setOnClickListener { view ->
      ViewUtils.hideKeyboard(view)

      // The indeterminate dialog is dismissed in both the success and error callbacks below.
      val progressDialog = ProgressDialog
          .show(context, "", "Logging in...", true)

      val email = emailInput.text.toString()
      val pwd = passwordInput.text.toString()

      UserManager.instance().login(email, pwd)
          .ioToMainSingle()
          .subscribe({ user ->
            progressDialog.dismiss()

            // Fills the login_success_format string with the logged-in user's email.
            val message = String.format(context.getString(R.string.login_success_format), user.email)

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
          }, { error ->
            progressDialog.dismiss()

            Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show()
          })
    }
    showNotesButton.setOnClickListener {
      // The new value is the negation of the store's value at click time, so showNotes true
      // dispatches ToggleNotes(false).
      store.dispatch(MapAction.ToggleNotes(!store.state.map.showNotes))
    }
    toggleFoundLocationsButton.setOnClickListener {
      store.dispatch(MapAction.ToggleFound(!store.state.map.showFound))
    }
    // Returning true consumes the long press, so the short-click toggle does not also fire.
    toggleFoundLocationsButton.setOnLongClickListener { view ->
      Navigator.showFoundHint(view.context)
      true
    }
    visitWebsiteButton.setOnClickListener {
      Navigator.openWebsite(context)
    }
    settingsButton.setOnClickListener {
      Navigator.openSettings(context)
    }
    // The keyboard's Go action on the password field runs the same login as the button. Returning
    // false leaves the event unconsumed, so the editor's default handling still runs.
    passwordInput.setOnEditorActionListener { _, actionId, _ ->
      when (actionId) {
        EditorInfo.IME_ACTION_GO -> loginButton.performClick()
      }

      false
    }
    // Opens the account screen only when logged in, but always consumes the long press.
    titleView.setOnLongClickListener {
      if (UserManager.instance().isLoggedIn()) {
        Navigator.openAccount(context)
      }

      true
    }

    // Fills the list immediately from the current state.
    updateCategoryProgress(store.state)

    // The comparator treats two states as equal only when a == b and the pro flag, map id,
    // revealed set and categories all match. Only then is the next state dropped.
    store.asObservable()
        .startWith(store.state)
        .distinctUntilChanged { a, b ->
          a == b
              && a.user.user?.isPro == b.user.user?.isPro
              && a.map.currentMapId == b.map.currentMapId
              && a.user.revealed == b.user.revealed
              && a.map.categories == b.map.categories
        }
        .subscribe({ state ->
          updateLoginVisibility(state)
          updateCategoryProgress(state)

          // A null user or a false isPro both hide the badge.
          if (state.user.user?.isPro == true) {
            proTitleView.visibility = View.VISIBLE
          } else {
            proTitleView.visibility = View.GONE
          }
        },
            { Timber.e(it) })
        .addTo((context as MapActivity).subscription)

    // There is no distinct filter, so this runs on every store emission. It reads store.state
    // rather than the emitted value.
    store.asObservable()
        .startWith(store.state)
        .subscribe({
          // Enabled toggles show at full alpha, and disabled ones are dimmed to 0.3.
          if (store.state.map.showNotes) {
            showNotesButton.alpha = 1.0f
          } else {
            showNotesButton.alpha = 0.3f
          }
          if (store.state.map.showFound) {
            toggleFoundLocationsButton.alpha = 1.0f
          } else {
            toggleFoundLocationsButton.alpha = 0.3f
          }

        }, { Timber.e(it) })
        .addTo((context as MapActivity).subscription)

    // The note count is recomputed only when the notes or the current map change.
    store.asObservable()
        .startWith(store.state)
        .distinctUntilChanged { a, b -> a.user.notes == b.user.notes && a.map.currentMapId == b.map.currentMapId }
        .subscribe({ state ->
          val count = UserSelectors.getNotesForCurrentMap(state).size
          showNotesButton.text = context.getString(R.string.user_panel_button_show_notes, count)

        }, { Timber.e(it) })
        .addTo((context as MapActivity).subscription)

    // There is no startWith, so this first runs on the store's next emission. distinctUntilChanged
    // always passes that first item, and after that only items whose categoryIds differ.
    store.asObservable()
        .distinctUntilChanged { a, b -> a.user.categoryIds == b.user.categoryIds }
        .subscribe({ state ->
          updateCategoryProgress(state)

        }, { Timber.e(it) })
        .addTo((context as MapActivity).subscription)
  }

  private fun updateLoginVisibility(state: AppState) {
    if (UserManager.instance().isLoggedIn()) {
      // logged in
      loggedInView.visibility = View.VISIBLE
      loggedOutView.visibility = View.GONE
    } else {
      // not logged in
      loggedInView.visibility = View.GONE
      loggedOutView.visibility = View.VISIBLE
    }
  }

  private fun updateCategoryProgress(state: AppState) {
    // For example, with revealed ids [1, 2, 3] where 1 and 2 are in category 5 and 3 has no
    // location, the map becomes {5: 2}. The toggle label still shows 3.
    val revealedIds = UserSelectors.getRevealedIds(state)
    // Ids with no matching category are dropped, and the user's order of ids is kept.
    val categories = state.user.categoryIds
        .mapNotNull { id -> CategorySelectors.getCategoryById(state, id) }
    val locations = state.map.locations

    // Keys are nullable so that locations with a null categoryId are counted under null.
    val categoryCountMap = mutableMapOf<Int?, Int>()

    revealedIds
        .forEach {
          locations[it]?.also { location ->
            categoryCountMap.put(location.categoryId, (categoryCountMap[location.categoryId] ?: 0) + 1)
          }
        }

    // the map id is read from the store's current state, not from the given state
    val currentMapId = store.state.map.currentMapId

    (recyclerView.adapter as CategoryProgressAdapter)
        .setItems(categories.map { CategoryProgress(currentMapId, it, categoryCountMap[it.id] ?: 0) } + listOf(CategoryProgressFooter))

    // revealedIds.size counts every revealed id, including those with no location in the map.
    toggleFoundLocationsButton.text = context.getString(R.string.user_panel_button_toggle_found_locations, revealedIds.size)
  }

  /**
   * The add-note action comes from outside this view.
   */
  fun setAddNoteClickListener(listener: OnClickListener) {
    addNoteButton.setOnClickListener(listener)
  }

  fun refreshAdapter() {
    // Redraws the current items without changing them, and does nothing when no adapter is set.
    recyclerView.adapter?.notifyDataSetChanged()
  }

}
