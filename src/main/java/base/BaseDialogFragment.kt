/*
 * Base dialog whose onDestroy clears the subscriptions in subscription, then unbinds and drops any
 * view binding stored in unbinder.
 */
package base

import androidx.fragment.app.DialogFragment
import butterknife.Unbinder
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {
    var unbinder: Unbinder? = null
    val subscription = CompositeDisposable()

    override fun onDestroy() {
        subscription.clear()
        unbinder?.unbind()
        unbinder = null
        super.onDestroy()
    }
}
