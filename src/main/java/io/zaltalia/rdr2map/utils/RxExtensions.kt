/*
 * RxJava helpers for Android. The ioToMain functions subscribe on the io scheduler and deliver
 * results on the main thread. delaySingle enforces a minimum time before a Single emits. The
 * loading-spinner functions show a modal progress dialog at the moment they are called, not on
 * subscribe, and dismiss it when the stream terminates.
 */
package io.zaltalia.rdr2map.utils

import android.app.ProgressDialog
import android.content.Context
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun <T> Flowable<T>.ioToMainFlowable(): Flowable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.ioToMainSingle(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.ioToMainObservable(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Completable.ioToMainCompletable(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

// Emits the source value, but not before the given delay has passed
fun <T> Single<T>.delaySingle(delay: Long, unit: TimeUnit): Single<T> {
    // zip emits only when both the source and the timer have emitted. With a 1 s delay, a source
    // ready at 0.2 s emits at 1 s, and one ready at 2 s emits at 2 s.
    return Single.zip<T, Long, T>(
        this,
        Single.timer(delay, unit)
    ) { one, _ -> one }
}

fun Completable.withLoadingSpinnerCompletable(context: Context, message: String = "Please wait..."): Completable {
    // The dialog is shown immediately, and doFinally dismisses it on completion, error or
    // disposal.
    val waitDialog = ProgressDialog.show(context, "", message, true)
    return this
        .doFinally {
            waitDialog.dismiss()
        }
}

fun <T> Single<T>.withLoadingSpinnerSingle(context: Context, message: String = "Please wait..."): Single<T> {
    val waitDialog = ProgressDialog.show(context, "", message, true)
    // The dialog is dismissed on either success or error.
    return this
        .doOnSuccess {
            waitDialog.dismiss()
        }
        .doOnError {
            waitDialog.dismiss()
        }
}
