/*
 * Abstract holder of two empty generic nested interfaces, ISortPredicate and IFilterPredicate.
 */
package ve.org.sim.teachlrapp.core.model;

public abstract class BaseModel {

    public interface ISortPredicate<T> {

    }

    public interface IFilterPredicate<T> {

    }

}
