/*
 * Stream helpers: network work on the io scheduler with results on the main thread, and error
 * logging under a tag.
 */
package ve.org.sim.teachlrapp.extensions

import android.util.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Logs each error under [tag] and passes it on. */
fun <T> Single<T>.withTag(tag: String): Single<T> = doOnError { Log.e(tag, it.message, it) }
