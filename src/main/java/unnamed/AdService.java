package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A service of the app found through the router. */
public interface AdService extends IProvider {
}
