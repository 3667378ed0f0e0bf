/*
 * Robolectric tests that launch AppActivity and check what it hands to the engine, pay and
 * crash-report classes, which write each call to the log under the tags Unity, Crasheye and
 * KInfoc. start keeps the controller in a field, so it must run before assertImmersiveAgain or any
 * lifecycle step. keptCallback reads the callbacks WechatPay stored during AppActivity's init, so
 * a test can fire pay and product results by hand. ShadowLog.clear() keeps launch output out of
 * the whole-text log comparisons.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.sdk.weixinpay.IPayCallBack;
import com.cmcm.sdk.weixinpay.IProductCallBack;
import com.cmcm.sdk.weixinpay.WechatPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;

    private AppActivity start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return controller.get();
    }

    /**
     * Each message ends with a newline, so an untouched tag gives an empty string and an expected
     * value must list every line in exact order.
     */
    private static String log(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    /** The callback the pay SDK stand-in kept from AppActivity; only tests reach it. */
    private static Object keptCallback(String name) throws Exception {
        // A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the test.
        Field field = WechatPay.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(WechatPay.getInstance());
    }

    private void assertImmersiveAgain(Runnable step) {
        View decor = controller.get().getWindow().getDecorView();
        // Clearing the flags first proves that the step itself sets 5894 again, rather than the
        // value being left over from launch.
        decor.setSystemUiVisibility(0);
        step.run();
        assertEquals(5894, decor.getSystemUiVisibility());
    }

    private static String popupMessage() {
        // Reads the most recent dialog, so this must follow a ShowPopup call; with no dialog shown
        // it throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
    }

    @Test
    public void launch() {
        AppActivity activity = start();
        assertEquals("initialised with key fd0ba690\n", log("Crasheye"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof AidemPlayer);
        View decor = activity.getWindow().getDecorView();
        assertEquals(5894, decor.getSystemUiVisibility());
        assertImmersiveAgain(() -> decor.dispatchSystemUiVisibilityChanged(0));
        // The check uses startsWith because more lines follow. At init WechatPay fires product
        // status 501, which AppActivity reports as errorAidem, and lifecycle lines come after it.
        assertTrue(log("Unity").startsWith("Nativeutil.onProductReceived: errorAidem\n"));
    }

    @Test
    public void launchFallsBackToBuiltInCrashKey() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = null;
        start();
        String crasheye = log("Crasheye");
        assertTrue(crasheye, crasheye.startsWith("Failed to load meta-data crasheye_key, NullPointer"));
        assertTrue(crasheye, crasheye.endsWith("\ninitialised with key fd0ba690\n"));
    }

    @Test
    public void purchaseResultReachesUnity() throws Exception {
        start();
        ShadowLog.clear();
        IPayCallBack pay = (IPayCallBack) keptCallback("mPayCallBack");
        // Statuses 100 and 101 both count as success and report message#AIDEM#orderid, so (100,
        // "ok", "42") gives ok#AIDEM#42. Status 102 reports only the message, as a failure.
        pay.onPayCallBack(100, "ok", "42");
        pay.onPayCallBack(101, "done", "7");
        pay.onPayCallBack(102, "cancelled", "9");
        assertEquals("Nativeutil.onBuySucessed: ok#AIDEM#42\n"
                + "Nativeutil.onBuySucessed: done#AIDEM#7\n"
                + "Nativeutil.onBuyFail: cancelled\n", log("Unity"));
    }

    @Test
    public void productInfoReachesUnity() throws Exception {
        start();
        ShadowLog.clear();
        IProductCallBack product = (IProductCallBack) keptCallback("mProductCallBack");
        // Status 500 passes the message through unchanged, while 501 sends errorAidem whatever its
        // message.
        product.onProductCallBack(500, "coins:6");
        product.onProductCallBack(501, "timeout");
        assertEquals("Nativeutil.onProductReceived: coins:6\n"
                + "Nativeutil.onProductReceived: errorAidem\n", log("Unity"));
    }

    @Test
    public void lifecycle() {
        AppActivity activity = start();
        ShadowLog.clear();
        // Advancing the main looper by five seconds also moves SystemClock.elapsedRealtime, so the
        // first pause reports 5 and the pause after the resume reports 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertImmersiveAgain(controller::pause);
        // As the expected Unity log shows, resume also triggers the unpaid-order check that logs
        // onBuyFail.
        assertImmersiveAgain(controller::resume);
        assertImmersiveAgain(() -> controller.windowFocusChanged(true));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        assertImmersiveAgain(() -> controller.configurationChange(landscape));
        // Destroy leads to the exit report and the player's quit. The orientation 2 in the
        // expected log is ORIENTATION_LANDSCAPE.
        controller.pause().stop().destroy();
        assertEquals("report pause, seconds played: 5\nreport resume\n"
                + "report pause, seconds played: 0\nreport exit, seconds played: 0\n", log("KInfoc"));
        assertEquals("pause\nresume\nNativeutil.onBuyFail: no paid order\nwindowFocusChanged: true\n"
                + "configurationChanged, orientation 2\npause\nquit\n", log("Unity"));
    }

    @Test
    public void repairReportsUnpaidOrders() {
        start();
        assertTrue(log("Unity").contains("Nativeutil.onBuyFail: no paid order\n"));
        ShadowLog.clear();
        // Calling the static Repair again after launch logs the unpaid-order failure once more.
        AppActivity.Repair();
        assertEquals("Nativeutil.onBuyFail: no paid order\n", log("Unity"));
    }

    @Test
    public void popupSwitchesToChineseAndBack() {
        AppActivity activity = start();
        Locale former = activity.getResources().getConfiguration().locale;
        AppActivity.ShowPopup(true);
        assertEquals("感谢您的游玩！", popupMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking OK runs the overridden dismiss, which must close the dialog and put back the
        // locale read before the popup.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(former, activity.getResources().getConfiguration().locale);
        AppActivity.ShowPopup(false);
        assertEquals("Thank you for playing!", popupMessage());
    }

    @Test
    public void activityRefIsNullUntilCreated() throws Exception {
        Field ref = AppActivity.class.getDeclaredField("mActRef");
        ref.setAccessible(true);
        // Clears the static reference first, so an activity left by an earlier test cannot satisfy
        // the null check; start must then store the new activity there.
        ref.set(null, null);
        assertNull(AppActivity.getActivityRef());
        assertSame(start(), AppActivity.getActivityRef());
    }

    @Test
    public void appDeclaresPushPermission() throws Exception {
        AppActivity activity = start();
        PackageManager pm = activity.getPackageManager();
        // getPermissionInfo throws NameNotFoundException if the manifest does not declare the
        // permission, so reaching the assert already proves the declaration.
        PermissionInfo info = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
        String[] requested = pm.getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.C2D_MESSAGE));
    }
}
