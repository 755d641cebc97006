/*
 * Maps each build flavor to its Gradle flavor name and offers checks against BuildConfig.FLAVOR,
 * the flavor this build was compiled as.
 */
package ve.org.sim.teachlrapp

/*
Enum que enlista los flavores del proyecto.
Para que esto funcione debe mantener el flavorName definido en el gradle
 */
enum class Flavors(val flavorName:String){
    TEACHLR_ORGANIZATIONS("teachlrOrganizations"),
    MOMENTOS_DE_TORA("momentosDeTora"),
    GBLS_UNIVERSITY("gblsUniversity"),
    UNIVERSIDAD_POSIBLE("universidadPosible"),
    EGADE("egade"),
    T90D("t90d"),
    UNIVERSIDAD3B("universidad3B"),
    SORIANA("soriana"),
    STEREN("steren"),
    WORKLR("worklr");

    /**
     * The comparison is exact and case-sensitive, so each flavorName must match the Gradle name
     * character for character, e.g. "universidad3B", not "universidad3b".
     */
    companion object {

        /**
         * Compara el flavorName de la enumeracion con el flavor de la compilacion.
         */
        private fun isFlavorNamed(flavor: Flavors) = BuildConfig.FLAVOR == flavor.flavorName

        /**
         * The flavor names are all distinct, so at most one of these checks returns true in any
         * build.
         */
        fun isTeachlrOrganizations()= isFlavorNamed(TEACHLR_ORGANIZATIONS)
        fun isMomentosDeTora()= isFlavorNamed(MOMENTOS_DE_TORA)
        fun isGblsUniversity()= isFlavorNamed(GBLS_UNIVERSITY)
        fun isSoriana()= isFlavorNamed(SORIANA)
        fun isWorklr() = isFlavorNamed(WORKLR)
        fun isSteren() = isFlavorNamed(STEREN)

        /** Screen switches of white-label builds; none of the flavors named here turns one on. */
        fun opensNextScreenDirectly() = false
        fun hidesDomainHint() = false
        fun showsDomainHint() = false
        fun defersOrganizationLoading() = false
        fun isMultiOrganization() = false
        fun hidesNotices() = false
        fun hasVersionIcon() = false

    }
}
