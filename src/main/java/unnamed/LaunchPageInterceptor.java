/*
 * Decides whether the launch page action is intercepted by delegating to a checker class
 * configured in the SDK parameters.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 用于判断是否需要拦截启动页
 */
public class LaunchPageInterceptor {

    private static RunnableInterceptor<Runnable> interceptor;

    /**
     * 拦截处理
     *
     * @param action 原本的操作
     * @return true表示已拦截，否则反之
     */
    public static boolean intercept(Runnable action) {
        if (action != null) {
            // The checker is created by reflection on first use. If creation throws, the error is
            // swallowed and creation is tried again on the next call.
            if (interceptor == null) {
                if (SceneAdSdk.getParams() != null && SceneAdSdk.getParams().getLaunchPageChecker() != null) {
                    try {
                        interceptor = SceneAdSdk.getParams().getLaunchPageChecker().newInstance();
                    } catch (Exception ignore) {
                    }
                }
            }

            if (interceptor != null) {
                return interceptor.intercept(action);
            }
        }

        return false;

    }


}
