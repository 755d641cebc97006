/*
 * Reports true when the text holds at least one non-whitespace character.
 */
package ve.org.sim.teachlrapp.extensions

fun CharSequence.isNotBlank(): Boolean {
    return this.isNotEmpty() && !this.isBlank()
}
