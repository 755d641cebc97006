/*
 * An immutable set of values that describes a subscription button; price defaults to null.
 */
package ve.org.sim.teachlrapp.view.viewmodelhelper

data class SubscriptionButtonState(val languageVar: String, val action: String,val noPlaces: Any, val isEnabled: Boolean, val buyUrl: String, val price: Float? = null)
