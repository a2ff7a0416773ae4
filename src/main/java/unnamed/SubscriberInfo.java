package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * An interface describing a subscriber class and its subscriber methods.
 */
public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();

    boolean shouldCheckSuperclass();

}
