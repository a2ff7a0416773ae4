/*
 * Three string constants, each produced by StepCipher.encrypt, split across two interfaces.
 */
package unnamed;

import com.xmbranch.app.StepCipher;

public interface Keys {
    String primaryKey = StepCipher.encrypt("");
    String secondaryKey = StepCipher.encrypt("");

    interface NestedKeys {
        String nestedKey = StepCipher.encrypt("");
    }
}
