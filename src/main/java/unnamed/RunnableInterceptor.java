/*
 * A one-method callback that returns true to take over an action and false to let it run as it is.
 */
package unnamed;

/**
 * Decides whether an action is intercepted (true) instead of running as it is.
 */
public interface RunnableInterceptor<T> {
    boolean intercept(T action);
}
