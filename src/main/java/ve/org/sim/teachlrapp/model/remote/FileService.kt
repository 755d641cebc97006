/*
 * Declares no methods, so any implementation of it offers no calls.
 */
package ve.org.sim.teachlrapp.model.remote

interface FileService {

}
