/*
 * A minimal adapter. init overrides the base without calling super, so no feature flags or exit
 * config are loaded and the exit dialog uses its default text; onResume only sets a once-only
 * flag.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

public class YgBasicAdapterTom extends YgBasicAdapterBase {
    private boolean singleInited;

    private void singleInit(Activity activity) {
        if (!singleInited) {
            singleInited = true;
        }
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        singleInit(activity);
    }
}
