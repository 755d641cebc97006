/*
 * Gives view models a loading flag and an error stream for views to observe. Loading is View.GONE
 * or View.VISIBLE, set directly or by the withLoading wrappers, and errors go through postError.
 */
package ve.org.sim.teachlrapp.core.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val stateRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(View.GONE)
    private val errorRelay = PublishRelay.create<Throwable>()

    val state: Observable<Int> = stateRelay.observeOn(AndroidSchedulers.mainThread())
    /**
     * Only the error class is compared, so two IOExceptions in a row reach subscribers once, while
     * an IOException followed by another type passes both.
     */
    val distinctErrors : Observable<Throwable> = errorRelay.distinctUntilChanged{ t1: Throwable, t2: Throwable -> t1.javaClass == t2.javaClass }

    fun isLoading() = stateRelay.value == View.VISIBLE

    fun stopLoading() {
        stateRelay.accept(View.GONE)
    }

    fun startLoading() {
        stateRelay.accept(View.VISIBLE)
    }

    fun postError(e: Throwable) {
        errorRelay.accept(e)
    }

    /**
     * Shows loading when the Completable is subscribed and hides it after it completes or fails.
     * The Single version below works the same way.
     */
    fun Completable.withLoadingCompletable(): Completable {
        return doOnSubscribe { startLoading() }
                .doAfterTerminate { stopLoading() }
    }

    @JvmName("withLoadingSingle")
    fun <T>Single<T>.withLoadingSingle(): Single<T> {
        return doOnSubscribe{ startLoading()}
                .doAfterTerminate { stopLoading() }
    }

    /** The same wrappers, called with the stream as argument. */
    @JvmName("withLoadingSingleOf")
    fun <T> withLoadingSingle(single: Single<T>): Single<T> = single.withLoadingSingle()

    @JvmName("withLoadingCompletableOf")
    fun withLoadingCompletable(completable: Completable): Completable = completable.withLoadingCompletable()
}
