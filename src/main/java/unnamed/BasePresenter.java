package unnamed;

/** The base of the screens' presenters. */
public abstract class BasePresenter {
}
