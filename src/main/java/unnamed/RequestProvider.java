package unnamed;

/**
 * Interface for Request provider
 *
 */
public interface RequestProvider<T> {
    /**
     * Create instance of {@link Request}
     *
     * @return the created request
     */
    Request<T> createRequest();
}
