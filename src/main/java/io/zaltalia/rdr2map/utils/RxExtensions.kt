package io.zaltalia.rdr2map.utils

import android.app.ProgressDialog
import android.content.Context
import java.util.concurrent.TimeUnit

fun <T> ka.z<T>.ioToMainFlowable(): ka.z<T> {
    return this.u5(wa.b.c()).M3(na.a.b())
}

fun <T> ka.i0<T>.ioToMainSingle(): ka.i0<T> {
    return this.W0(wa.b.c()).B0(na.a.b())
}

fun <T> ka.q<T>.ioToMainObservable(): ka.q<T> {
    return this.q1(wa.b.c()).O0(na.a.b())
}

fun ka.a.ioToMainCompletable(): ka.a {
    return this.G0(wa.b.c()).k0(na.a.b())
}

// Emits the source value, but not before the given delay has passed
fun <T> ka.i0<T>.delaySingle(delay: Long, unit: TimeUnit): ka.i0<T> {
    return ka.i0.E1<T, Long, T>(
        this,
        ka.i0.i1(delay, unit)
    ) { one, _ -> one }
}

/**
 * The dialog is shown as soon as this is called, before any subscription, so it must run on the UI
 * thread.
 */
fun ka.a.withLoadingSpinnerCompletable(context: Context, message: String = "Please wait..."): ka.a {
    val waitDialog = ProgressDialog.show(context, "", message, true)
    return this
        .N {
            waitDialog.dismiss()
        }
}

fun <T> ka.i0<T>.withLoadingSpinnerSingle(context: Context, message: String = "Please wait..."): ka.i0<T> {
    val waitDialog = ProgressDialog.show(context, "", message, true)
    return this
        .R {
            waitDialog.dismiss()
        }
        .O {
            waitDialog.dismiss()
        }
}
