/*
 * Parses a login-configuration response made of a status flag, a path, and client ids and secrets
 * in a general form plus variants suffixed Es and En. Callers read the status and the suffixed ids
 * and secrets. The general path, id and secret are private and feed only equality, hashing and the
 * string form.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class CustomLogin {

    @SerializedName("status")
    val status: Boolean = false

    /**
     * All seven strings are lateinit, so a response missing any of these keys makes equals,
     * hashCode and toString throw UninitializedPropertyAccessException, and direct reads of the
     * public ones throw the same way.
     */
    @SerializedName("path")
    private lateinit var path: String

    @SerializedName("client_id")
    private lateinit var clientId: String

    @SerializedName("client_id_es")
    lateinit var clientIdEs: String

    @SerializedName("client_id_en")
    lateinit var clientIdEn: String

    @SerializedName("client_secret")
    private lateinit var clientSecret: String

    @SerializedName("client_secret_es")
    lateinit var clientSecretEs: String

    @SerializedName("client_secret_en")
    lateinit var clientSecretEn: String

    /**
     * Compares status first, then each string in declaration order, and returns false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomLogin) return false

        if (status != other.status) return false
        if (path != other.path) return false
        if (clientId != other.clientId) return false
        if (clientIdEs != other.clientIdEs) return false
        if (clientIdEn != other.clientIdEn) return false
        if (clientSecret != other.clientSecret) return false
        if (clientSecretEs != other.clientSecretEs) return false
        if (clientSecretEn != other.clientSecretEn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + clientIdEs.hashCode()
        result = 31 * result + clientIdEn.hashCode()
        result = 31 * result + clientSecret.hashCode()
        result = 31 * result + clientSecretEs.hashCode()
        result = 31 * result + clientSecretEn.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomLogin(status=$status, path=$path, clientId=$clientId, clientIdEs=$clientIdEs, clientIdEn=$clientIdEn, clientSecret=$clientSecret, clientSecretEs=$clientSecretEs, clientSecretEn=$clientSecretEn)"
    }

}
