/*
 * Generic interface with type parameter T and no declared methods.
 */
package ve.org.sim.teachlrapp.core.view;

public interface AdapterItemClickListener<T> {

}
