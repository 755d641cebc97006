/*
 * The card a profile list shows when a section has nothing: actionType 1 opens the library,
 * 2 asks for courses and 3 tells that no course was created yet.
 */
package ve.org.sim.teachlrapp.view.adapter

import ve.org.sim.teachlrapp.core.model.Identifiable

class EmptyListItem(
    override val id: Long,
    val title: String?,
    val description: String?,
    val actionText: String?,
    val actionType: Int
) : Identifiable
