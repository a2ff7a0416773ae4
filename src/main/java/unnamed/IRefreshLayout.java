package unnamed;

/** The refresh layout a header belongs to. */
public interface IRefreshLayout {
}
