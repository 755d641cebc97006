/*
 * Room-persisted user record that can also be built straight from a LoginResponse, and is then
 * compared, hashed and printed field by field. The login constructor flattens the nested user and
 * profile objects of the response into one flat set of fields. It fixes clientId at -1 and derives
 * isLogged from the token and error text. isFirstLogin and customUserValues carry @Ignore and have
 * private setters, so only the constructors fill them. The helper members read pictureUrl, roles
 * and agreeTerms to give an avatar URL, role checks and a non-null terms flag.
 */
package ve.org.sim.teachlrapp.model.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Date
import ve.org.sim.teachlrapp.model.remote.LoginResponse

/**
 * Persistence entity representing a user.
 */
@Entity
class User {
    /**
     * The primary key has no auto-generation, so the stored key is whatever id the caller passes
     * or the login response carries, and two users with the same id share one key.
     */
    @PrimaryKey var id: Long = 0
    var email: String? = ""
    var userName: String = ""
    var lastLoginAt: Date? = null
    var createdAt: Date? = null
    var deletedAt: Date? = null
    var numVisit: Int = 0
    var firstLoginAt: Date? = null
    var registerType: String = ""
    var phone: String? = null
    var useCustomLogin: Boolean = false
    var isSubscriber: Boolean = false
    /**
     * The Int clientId and the String clientIdNew are separate fields; the login constructor fills
     * only clientIdNew from the response.
     */
    var clientId: Int? = null
    var clientIdNew: String? = null
    var tempEmail: String? = null
    var name: String? = null
    var lastName: String? = null
    var gender: String? = null
    var job: String? = null
    var pictureUrl: String? = null
    var skills: String? = null
    var gmt: String = ""
    var about: String? = null
    var language: String? = null
    var country: String? = null
    var city: String? = null
    var organizationName: String? = null
    var identificationNumber: String? = null
    var department: String? = null
    var zoomId: String? = null
    var stripeId: String? = null
    /**
     * Within this class, only the constructors write this flag; the login constructor computes it
     * from token and errorInfo.
     */
    var isLogged: Boolean = false
    /**
     * Defaults to an empty list, so both role checks return false for a user built with the
     * no-argument constructor.
     */
    var roles: List<Role> = ArrayList()
    var token: String? = null
    var errorInfo: String? = null

    /**
     * Room ignores this field, so a User read back from the database has false here whatever the
     * login reported; the private setter leaves the constructors as its only writers.
     */
    @Ignore var isFirstLogin: Boolean = false
        private set

    /**
     * Also ignored by Room and privately set; it keeps the response's map object as given, with no
     * key or value types checked.
     */
    @Ignore var customUserValues: Map<*, *>? = null
        private set

    /**
     * Nullable, so it has three states (accepted, refused, not given); isAgreeTerms folds null
     * into false.
     */
    var agreeTerms: Boolean? = null
    var employeeNumber: String? = null
    var azureId: String? = null
    var adfsId: String? = null

    /** Creates a user with default values. */
    constructor()

    /**
     * Creates a user from all of its values.
     */
    constructor(
        id: Long,
        email: String?,
        userName: String,
        lastLoginAt: Date?,
        createdAt: Date?,
        deletedAt: Date?,
        numVisit: Int,
        firstLoginAt: Date?,
        registerType: String,
        phone: String?,
        useCustomLogin: Boolean,
        isSubscriber: Boolean,
        clientId: Int?,
        clientIdNew: String?,
        tempEmail: String?,
        name: String?,
        lastName: String?,
        gender: String?,
        job: String?,
        pictureUrl: String?,
        skills: String?,
        gmt: String,
        about: String?,
        language: String?,
        country: String?,
        city: String?,
        organizationName: String?,
        identificationNumber: String?,
        department: String?,
        zoomId: String?,
        stripeId: String?,
        isLogged: Boolean,
        roles: List<Role>,
        token: String?,
        errorInfo: String?,
        isFirstLogin: Boolean,
        customUserValues: Map<*, *>?,
        agreeTerms: Boolean?,
        employeeNumber: String?,
        azureId: String?,
        adfsId: String?
    ) {
        // Assigns every argument as given, with no checks or defaults, so only the parameter types
        // limit nulls; roles and customUserValues hold the caller's own collection objects, not
        // copies.
        this.id = id
        this.email = email
        this.userName = userName
        this.lastLoginAt = lastLoginAt
        this.createdAt = createdAt
        this.deletedAt = deletedAt
        this.numVisit = numVisit
        this.firstLoginAt = firstLoginAt
        this.registerType = registerType
        this.phone = phone
        this.useCustomLogin = useCustomLogin
        this.isSubscriber = isSubscriber
        this.clientId = clientId
        this.clientIdNew = clientIdNew
        this.tempEmail = tempEmail
        this.name = name
        this.lastName = lastName
        this.gender = gender
        this.job = job
        this.pictureUrl = pictureUrl
        this.skills = skills
        this.gmt = gmt
        this.about = about
        this.language = language
        this.country = country
        this.city = city
        this.organizationName = organizationName
        this.identificationNumber = identificationNumber
        this.department = department
        this.zoomId = zoomId
        this.stripeId = stripeId
        this.isLogged = isLogged
        this.roles = roles
        this.token = token
        this.errorInfo = errorInfo
        this.isFirstLogin = isFirstLogin
        this.customUserValues = customUserValues
        this.agreeTerms = agreeTerms
        this.employeeNumber = employeeNumber
        this.azureId = azureId
        this.adfsId = adfsId
    }

    /**
     * Convenience constructor that maps from a login response.
     *
     * @param loginResponse login response containing user data and token
     */
    constructor(loginResponse: LoginResponse) {
        // Account fields come from loginResponse.user and profile fields from
        // loginResponse.user.profile, both flattened into this one object.
        this.id = loginResponse.user.id
        this.email = loginResponse.user.email
        this.userName = loginResponse.user.userName
        this.lastLoginAt = loginResponse.user.lastLoginAt
        this.createdAt = loginResponse.user.createdAt
        this.deletedAt = loginResponse.user.deletedAt
        this.numVisit = loginResponse.user.numVisit
        this.firstLoginAt = loginResponse.user.firstLoginAt
        this.registerType = loginResponse.user.registerType
        this.phone = loginResponse.user.phone
        this.useCustomLogin = loginResponse.user.useCustomLogin
        // The response names this flag subscriber; it is stored as isSubscriber.
        this.isSubscriber = loginResponse.user.subscriber
        // The Int clientId never takes a value from the response: it is set to -1, while the
        // response's clientId goes into clientIdNew.
        this.clientId = -1
        this.clientIdNew = loginResponse.user.clientId
        this.tempEmail = loginResponse.user.tempEmail
        this.name = loginResponse.user.profile.name
        this.lastName = loginResponse.user.profile.lastName
        this.gender = loginResponse.user.profile.gender
        this.job = loginResponse.user.profile.job
        this.pictureUrl = loginResponse.user.profile.pictureUrl
        this.skills = loginResponse.user.profile.skills
        this.gmt = loginResponse.user.profile.gmt
        this.about = loginResponse.user.profile.about
        this.language = loginResponse.user.profile.language
        this.country = loginResponse.user.profile.country
        this.city = loginResponse.user.profile.city
        this.organizationName = loginResponse.user.profile.organizationName
        this.identificationNumber = loginResponse.user.profile.identificationNumber
        this.department = loginResponse.user.profile.department
        this.zoomId = loginResponse.user.profile.zoomId
        this.stripeId = loginResponse.user.profile.stripeId
        // This false is provisional; the last line of the constructor overwrites isLogged once
        // token and errorInfo are set.
        this.isLogged = false
        this.roles = loginResponse.user.roles
        this.token = loginResponse.token
        this.errorInfo = loginResponse.errorInfo
        // A missing firstLogin becomes false: null gives false, and true stays true.
        this.isFirstLogin = loginResponse.firstLogin ?: false
        this.customUserValues = loginResponse.user.customUserValues
        this.agreeTerms = loginResponse.user.agreeTerms
        this.employeeNumber = loginResponse.user.employeeNumber
        this.azureId = loginResponse.user.azureId
        this.adfsId = loginResponse.user.adfsId
        // Must run after token and errorInfo are assigned above. Example: a token with errorInfo
        // null gives true, while a token with any error text, or no token at all, gives false.
        isLogged = token != null && errorInfo == null
    }

    /**
     * @return the user avatar URL for the 198x198 size
     */
    val avatarUrl: String
        get() {
            // A null pictureUrl returns the shared default URL as is, with no size suffix added.
            val base = pictureUrl ?: return DEFAULT_AVATAR_URL
            // Otherwise the size suffix is appended with no separator, e.g. a pictureUrl ending in
            // "photo-" becomes one ending in "photo-198x198.jpg".
            return base + AVATAR_SIZE
        }

    /**
     * @return true when any role of the user has level 0
     */
    fun hasBasicRole(): Boolean = roles.any { it.level == 0 }

    /**
     * @return true when any role of the user has a level below 2
     */
    fun hasElevatedRole(): Boolean = roles.any { it.level < 2 }

    /**
     * @return true when the user has accepted the terms
     */
    @Ignore fun isAgreeTerms(): Boolean = agreeTerms ?: false

    /**
     * Compares every stored field plus the two Room-ignored ones, including token, errorInfo and
     * isLogged. The same account before and after a new login can therefore compare unequal. So
     * can a copy read back from the database, which loses isFirstLogin and customUserValues.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any subclass instance passes this check, and roles and customUserValues compare by their
        // own equals, so list order and Role's equals decide the result.
        if (other !is User) return false
        return id == other.id &&
            email == other.email &&
            userName == other.userName &&
            lastLoginAt == other.lastLoginAt &&
            createdAt == other.createdAt &&
            deletedAt == other.deletedAt &&
            numVisit == other.numVisit &&
            firstLoginAt == other.firstLoginAt &&
            registerType == other.registerType &&
            phone == other.phone &&
            useCustomLogin == other.useCustomLogin &&
            isSubscriber == other.isSubscriber &&
            clientId == other.clientId &&
            clientIdNew == other.clientIdNew &&
            tempEmail == other.tempEmail &&
            name == other.name &&
            lastName == other.lastName &&
            gender == other.gender &&
            job == other.job &&
            pictureUrl == other.pictureUrl &&
            skills == other.skills &&
            gmt == other.gmt &&
            about == other.about &&
            language == other.language &&
            country == other.country &&
            city == other.city &&
            organizationName == other.organizationName &&
            identificationNumber == other.identificationNumber &&
            department == other.department &&
            zoomId == other.zoomId &&
            stripeId == other.stripeId &&
            isLogged == other.isLogged &&
            roles == other.roles &&
            token == other.token &&
            errorInfo == other.errorInfo &&
            isFirstLogin == other.isFirstLogin &&
            customUserValues == other.customUserValues &&
            agreeTerms == other.agreeTerms &&
            employeeNumber == other.employeeNumber &&
            azureId == other.azureId &&
            adfsId == other.adfsId
    }

    /**
     * Folds the same fields as equals, in the same order, with the multiplier 31, so equal users
     * hash equally, and null fields add 0. Example: id 1 gives 1, then a null email gives 31*1+0 =
     * 31. Every field is a var, so changing one while the user is in a HashSet or is a HashMap key
     * changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + userName.hashCode()
        result = 31 * result + (lastLoginAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        // numVisit is added as the Int itself, which equals its hashCode.
        result = 31 * result + numVisit
        result = 31 * result + (firstLoginAt?.hashCode() ?: 0)
        result = 31 * result + registerType.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + useCustomLogin.hashCode()
        result = 31 * result + isSubscriber.hashCode()
        result = 31 * result + (clientId?.hashCode() ?: 0)
        result = 31 * result + (clientIdNew?.hashCode() ?: 0)
        result = 31 * result + (tempEmail?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (job?.hashCode() ?: 0)
        result = 31 * result + (pictureUrl?.hashCode() ?: 0)
        result = 31 * result + (skills?.hashCode() ?: 0)
        result = 31 * result + gmt.hashCode()
        result = 31 * result + (about?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (organizationName?.hashCode() ?: 0)
        result = 31 * result + (identificationNumber?.hashCode() ?: 0)
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + (zoomId?.hashCode() ?: 0)
        result = 31 * result + (stripeId?.hashCode() ?: 0)
        result = 31 * result + isLogged.hashCode()
        result = 31 * result + roles.hashCode()
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (errorInfo?.hashCode() ?: 0)
        result = 31 * result + isFirstLogin.hashCode()
        result = 31 * result + (customUserValues?.hashCode() ?: 0)
        result = 31 * result + (agreeTerms?.hashCode() ?: 0)
        result = 31 * result + (employeeNumber?.hashCode() ?: 0)
        result = 31 * result + (azureId?.hashCode() ?: 0)
        result = 31 * result + (adfsId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field in declaration order, token included.
     */
    override fun toString(): String =
        "User(id=$id, email=$email, userName=$userName, lastLoginAt=$lastLoginAt, createdAt=$createdAt, " +
            "deletedAt=$deletedAt, numVisit=$numVisit, firstLoginAt=$firstLoginAt, registerType=$registerType, " +
            "phone=$phone, useCustomLogin=$useCustomLogin, isSubscriber=$isSubscriber, clientId=$clientId, " +
            "clientIdNew=$clientIdNew, tempEmail=$tempEmail, name=$name, lastName=$lastName, gender=$gender, " +
            "job=$job, pictureUrl=$pictureUrl, skills=$skills, gmt=$gmt, about=$about, language=$language, " +
            "country=$country, city=$city, organizationName=$organizationName, " +
            "identificationNumber=$identificationNumber, department=$department, zoomId=$zoomId, " +
            "stripeId=$stripeId, isLogged=$isLogged, roles=$roles, token=$token, errorInfo=$errorInfo, " +
            "isFirstLogin=$isFirstLogin, customUserValues=$customUserValues, agreeTerms=$agreeTerms, " +
            "employeeNumber=$employeeNumber, azureId=$azureId, adfsId=$adfsId)"

    /**
     * DEFAULT_AVATAR_URL is returned as is, while AVATAR_SIZE is only appended to a user's own
     * pictureUrl.
     */
    companion object {
        const val DEFAULT_AVATAR_URL = "https://app.learning.example/img/default_user_icon-198x198.jpg"
        private const val AVATAR_SIZE = "198x198.jpg"
    }
}
