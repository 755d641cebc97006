/*
 * Error body of a refused sign-up: each key of errors names a register_module text.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

class RegistryErrorResponse(@SerializedName("errors") val errors: Map<String, Any>) {
    val hasErrors: Boolean
        get() = errors?.isNotEmpty() == true
}
