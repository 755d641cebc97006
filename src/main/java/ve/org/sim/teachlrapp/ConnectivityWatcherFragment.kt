/*
 * Base of the fragments that follow the network: connectivityChanges streams whether the device is
 * online, and watchConnectivity hands each change to onConnectivityChanged until the view goes.
 */
package ve.org.sim.teachlrapp

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject

abstract class ConnectivityWatcherFragment : Fragment() {

    private val connectivityManager: ConnectivityManager by inject()
    private val connectivityDisposables = CompositeDisposable()

    @Suppress("DEPRECATION")
    private fun isOnline() = connectivityManager.activeNetworkInfo?.isConnected == true

    /** Emits the current state at once, then each change, on the main thread. */
    fun connectivityChanges(): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emitter.onNext(true)
            override fun onLost(network: Network) = emitter.onNext(isOnline())
        }
        emitter.onNext(isOnline())
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, callback)
        emitter.setCancellable { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())

    fun watchConnectivity() {
        connectivityChanges().subscribe { onConnectivityChanged(it) }.addTo(connectivityDisposables)
    }

    open fun onConnectivityChanged(hasInternet: Boolean) {}

    override fun onDestroyView() {
        connectivityDisposables.clear()
        super.onDestroyView()
    }
}
