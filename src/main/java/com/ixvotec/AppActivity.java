/*
 * Hosts the Unity game as its main activity. On create it reads a crash-reporting key from
 * manifest meta-data, starts crash reporting, installs its own player view and initialises the
 * WeChat payment SDK. The SDK's payment and product results go to the Unity object Nativeutil
 * through UnitySendMessage. Lifecycle callbacks tell the report manager about pause, resume and
 * exit, and resume also calls the payment SDK's order repair. Immersive full-screen flags are set
 * again on create, pause, resume, focus change, configuration change and every system UI
 * visibility change.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.cmcm.sdk.weixinpay.IPayCallBack;
import com.cmcm.sdk.weixinpay.IProductCallBack;
import com.cmcm.sdk.weixinpay.WechatPay;
import com.ixvotec.kinfoc.report.KInfocReportManager;
import com.ixsafen.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;
import com.zaldenex.crasheye.Crasheye;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AppActivity extends UnityPlayerNativeActivity {
    /**
     * Set by ShowPopup to the language flag of the most recent popup request.
     */
    public static boolean isCNLanguage = false;
    /**
     * The resources locale captured just before ShowPopup switched to Chinese; it stays null until
     * the first Chinese request.
     */
    public static Locale savedLocale = null;
    /**
     * Held weakly so the static field does not keep a finished activity alive; it stays null until
     * onCreate runs.
     */
    private static WeakReference<Activity> mActRef = null;
    // Sticky immersive full screen: navigation and status bars hidden, layout kept stable.
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String crasheye_key;
        // setFlags replaces whatever flags the launch intent carried, leaving SINGLE_TOP as the
        // only one.
        getIntent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Without GET_META_DATA metaData is null and the lookup below throws.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the app declares no meta-data at all, metaData is null and the
            // NullPointerException branch supplies the fallback key. A bundle that lacks only this
            // key returns null instead.
            crasheye_key = ai.metaData.getString("crasheye_key");
        } catch (PackageManager.NameNotFoundException e) {
            // Fixed fallback key, used when the package's own info cannot be found.
            crasheye_key = "fd0ba690";
            Log.e("Crasheye", "Failed to load meta-data crasheye_key, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            crasheye_key = "fd0ba690";
            Log.e("Crasheye", "Failed to load meta-data crasheye_key, NullPointer: " + e.getMessage());
        }
        // Runs before super.onCreate, so crash reporting is already started when the superclass
        // sets up its player.
        Crasheye.initWithMonoNativeHandle(this, crasheye_key);
        super.onCreate(savedInstanceState);
        // Stored only after super.onCreate, so getActivityRef returns null to any caller that runs
        // earlier.
        mActRef = new WeakReference<>(this);
        // Replaces the superclass's player, so it takes its place as the content view too.
        mUnityPlayer = new AidemPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player so that key and touch input reach the game view.
        mUnityPlayer.requestFocus();
        final View decorView = getWindow().getDecorView();
        // Sets the flags again whenever the system UI visibility changes, for example after a
        // swipe brings the bars back.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
        // Both callbacks pass their results to the Unity GameObject Nativeutil, naming the method
        // to call.
        WechatPay.getInstance().init(false, getApplicationContext(), new IPayCallBack() {
            @Override
            public void onPayCallBack(int status, String msg, String orderid) {
                // Statuses 100 and 101 both count as a successful purchase. With msg "ok" and
                // orderid "42", onBuySucessed receives "ok#AIDEM#42".
                if (status == 100 || status == 101) {
                    String combined = msg + "#AIDEM#" + orderid;
                    Log.d("zzb", "onPayCallBack orderid: " + orderid);
                    Log.d("zzb", "onPayCallBack ordermsg: " + msg);
                    Log.d("zzb", "onPayCallBack combined: " + combined);
                    UnityPlayer.UnitySendMessage("Nativeutil", "onBuySucessed", combined);
                } else {
                    // Any other status sends only msg, so the order id is not passed on.
                    UnityPlayer.UnitySendMessage("Nativeutil", "onBuyFail", msg);
                }
            }
        }, new IProductCallBack() {
            @Override
            public void onProductCallBack(int status, String msg) {
                // Only status 500 passes msg through; any other status sends the literal
                // "errorAidem" to the same method.
                if (status == 500) {
                    UnityPlayer.UnitySendMessage("Nativeutil", "onProductReceived", msg);
                } else {
                    UnityPlayer.UnitySendMessage("Nativeutil", "onProductReceived", "errorAidem");
                }
            }
        });
        Log.d("zzb", "MainActivity -----------------");
    }

    @Override
    protected void onDestroy() {
        Log.d("zzb", "onDestroy()---------1---------");
        // Checked for null because the report manager may not have been created. The exit is
        // reported before super.onDestroy tears the activity down.
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGameExit();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is reported after the superclass has paused the player.
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGamePause();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /**
     * Static entry point that shows the custom dialog on the current activity. For a Chinese
     * request it switches the activity's resources to Chinese before the dialog is built, so the
     * dialog loads Chinese strings. A later call with false does not switch the locale back.
     */
    public static void ShowPopup(boolean isCN) {
        isCNLanguage = isCN;
        if (isCNLanguage) {
            Resources res = getActivityRef().getResources();
            Configuration conf = res.getConfiguration();
            savedLocale = conf.locale;
            conf.locale = Locale.CHINESE;
            // Passing null display metrics keeps the current metrics and updates only the
            // configuration.
            res.updateConfiguration(conf, null);
        }
        CustomDialogClass cdd = new CustomDialogClass(getActivityRef());
        cdd.show();
    }

    /**
     * Static way to start the same order repair that onResume runs.
     */
    public static void Repair() {
        WechatPay.getInstance().payOrderServerRepair();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WechatPay.getInstance() != null) {
            // Runs on every resume, including the first one after onCreate.
            WechatPay.getInstance().payOrderServerRepair();
        }
        if (KInfocReportManager.getInstance() != null) {
            KInfocReportManager.getInstance().onGameResume();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applied again after a configuration change such as a rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Set on both gaining and losing focus, because the flag is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns null before onCreate has run, or once the activity has been garbage-collected.
     */
    public static Activity getActivityRef() {
        if (mActRef == null) {
            return null;
        }
        Log.d("zzb", "getActivityRef -----------------");
        return mActRef.get();
    }
}
