/*
 * Holds a lesson's view modes, partial or full, each with an integer value.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

@Suppress("unused")
enum class ViewMode(val value: Int) {
    PARTIAL(0),
    FULL(1)
}
