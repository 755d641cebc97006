/*
 * Labels for each sign-in path that LoginViewModel.signIn dispatches on.
 */
package ve.org.sim.teachlrapp.scenes.auth

enum class SingInMode(val label: String) {
    NATIVE("native"),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    ALTERNATIVE("alternative"),
    AZURE("azure"),
    TOKEN("token")
}
