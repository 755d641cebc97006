/*
 * Declares a top-level string that must be assigned before it is read.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

lateinit var scoCmiData: String
