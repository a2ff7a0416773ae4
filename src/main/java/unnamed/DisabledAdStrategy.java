/*
 * An ad strategy that refuses loading for every context and unit id.
 */
package unnamed;

import android.content.Context;

public class DisabledAdStrategy extends BaseAdStrategy {
    @Override
    public boolean canLoad(Context context, String unitId) {
        return false;
    }
}
