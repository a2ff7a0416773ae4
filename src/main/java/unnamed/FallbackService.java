/*
 * Lets the app set up the fallback SDK: preInit and initSdk take the application, setPrivacyAgreed
 * passes on consent, and isInitialized reports whether setup has happened.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The fallback SDK's setup, found through the router. */
public interface FallbackService extends IProvider {
    void initSdk(Application application, String d, String source, String suid, boolean openLog);

    boolean isInitialized();

    void preInit(Application application);

    void setPrivacyAgreed(boolean userAgreedPrivacy);
}
