package unnamed;

/** The refresh layout's kernel, which a header can drive. */
public interface IRefreshKernel {
}
