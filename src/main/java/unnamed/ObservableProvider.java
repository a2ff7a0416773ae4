/*
 * Supplies an io.reactivex.ue08 instance through a single getter.
 */
package unnamed;

public interface ObservableProvider {
    io.reactivex.ue08 getObservable();
}
