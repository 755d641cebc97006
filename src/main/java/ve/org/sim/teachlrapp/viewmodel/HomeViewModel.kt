/*
 * Records which menu entry the user picked on the home screen. selectMenuItem turns a MenuItem id
 * into a Menu and stores it in a relay, and observeMenu hands it to observers.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.view.MenuItem
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.view.Menu

/**
 * Holds the selected [Menu] item.
 */
class HomeViewModel(
    application: TeachlrApp,
    organizationRepository: OrganizationRepository
) : AppViewModel(application, organizationRepository) {

    /**
     * The relay has no starting value, so observers get nothing until the first valid selection.
     */
    private val menuRelay = BehaviorRelay.create<Menu>()

    /** Emits whenever the user selects a different [Menu] item. */
    fun observeMenu(): Observable<Menu> = menuRelay.distinctUntilChanged()

    /** Records [item] as the newly selected menu entry, ignoring unknown ids. */
    fun selectMenuItem(item: MenuItem) {
        if (Menu.containsId(item.itemId)) {
            menuRelay.accept(Menu.fromId(item.itemId))
        }
    }
}
