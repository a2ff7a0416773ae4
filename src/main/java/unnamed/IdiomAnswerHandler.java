/*
 * Parses the scheme string as JSON and acts only when the field named by one StepCipher.encrypt
 * key equals another StepCipher.encrypt value. On a match it builds an Intent with the nested JSON
 * params and one null extra, asks ISupportService to launchIdiomAnswer, and returns true. Any
 * other input yields false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchIntentHelper;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleServices;
import com.xmbranch.app.StepCipher;

import org.json.JSONObject;

public class IdiomAnswerHandler extends BaseAdStrategy {
    @Override
    public boolean handleScheme(Context context, String scheme) {
        try {
            // A scheme that is not valid JSON throws here, and the catch below turns that into a
            // false return.
            JSONObject jo = new JSONObject(scheme);
            String target = jo.optString(StepCipher.encrypt(""));
            // optString gives an empty string for a missing key, so the isEmpty check rejects
            // schemes without the target field.
            if (!TextUtils.isEmpty(target) && target.equals(StepCipher.encrypt(""))) {
                Intent intent = new Intent();
                //setbundle
                LaunchIntentHelper.putParams(intent, jo.optJSONObject(StepCipher.encrypt("")));

                LaunchIntentHelper.putExtra(intent, StepCipher.encrypt(""), null);

                ModuleServices.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
