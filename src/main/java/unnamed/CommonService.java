/*
 * Supplies the Sensors server addresses, test and normal, and the user id.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's common settings, found through the router. */
public interface CommonService extends IProvider {
    String getTestSensorsServerUrl();

    String getSensorsServerUrl();

    String getUserId();
}
