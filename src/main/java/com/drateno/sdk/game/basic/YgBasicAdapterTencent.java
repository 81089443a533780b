/*
 * The Tencent channel adapter. The first resume of the main activity, whose class name comes from
 * the config, initialises WebNetInterface with a callback that turns SMS payment results into
 * success or failure calls on the listener from setSmsPayListener, and records non-repeat
 * successful payments. While SMS pay is supported, each resume tells WebNetInterface the current
 * activity, and destroy releases it.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.smspay.YgSmsPayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YgBasicAdapterTencent extends YgBasicAdapterBase {
    private boolean singleInited = false;

    private Drateno4GameSmsPayListener listener;

    /**
     * Always false while the config supplies no mainClassName, so singleInit never initialises in
     * that case.
     */
    private boolean isMainActivity(Activity activity) {
        return activity != null && mMainClassName != null
                && activity.getClass().getName().equals(mMainClassName);
    }

    private void singleInit(final Activity activity) {
        // Resumes of other activities leave singleInited false, so the first main-activity resume
        // still initialises.
        if (!singleInited && isMainActivity(activity)) {
            singleInited = true;
            WebNetInterface.Init(activity, new WebNetEvent() {

                @Override
                public boolean SendSMSCB(int code, String strInfoJson) {
                    JSONObject msc = null;
                    String pmtId = null;
                    boolean repeat = false;
                    try {
                        // If parsing fails, pmtId stays null and repeat stays false.
                        msc = new JSONObject(strInfoJson);
                        if (msc != null) {
                            pmtId = msc.optString("arg1_string");
                            repeat = msc.optBoolean("arg2_boolean");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (code) {
                        // Only code 1040 is handled as success; every other code is reported as a
                        // failure.
                        case 1040:
                            //短代成功回调处理
                            listener.onSuccess();

                            // A payment is recorded only when arg2_boolean is false.
                            if (!repeat) {
                                YgSmsPayUtils.setPaid(activity, pmtId);
                            }

                            break;

                        default:
                            //短代失败回调处理
                            listener.onFailed();
                            break;
                    }
                    // Returns true for every code, success or failure.
                    return true;
                }

                @Deprecated
                @Override
                public boolean SyncMicBlogCB(int arg0, String arg1) {
                    return false;
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Also released when only the community used it: singleInit initialises it either way.
        if (isSupportSmsPay() || singleInited) {
            WebNetInterface.Destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        singleInit(activity);

        if (isSupportSmsPay()) {
            // Runs on every resume, unlike the once-only init above.
            WebNetInterface.SetCurActivity(activity);
        }
    }

    /**
     * The stored listener is the one the SMS callback reports to.
     */
    public void setSmsPayListener(Drateno4GameSmsPayListener listener) {
        this.listener = listener;
    }
}
