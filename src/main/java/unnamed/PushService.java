/*
 * A provider found through the router that reports the push module's product id.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The push module, found through the router. */
public interface PushService extends IProvider {
    String getPrdId();
}
