package base

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {
    // What the screen subscribed to; disposed with it
    val subscription = CompositeDisposable()

    override fun onDestroy() {
        subscription.dispose()
        super.onDestroy()
    }
}
