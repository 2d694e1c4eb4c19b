/*
 * Robolectric tests of the app's core layer. They cover the application from the manifest
 * (context, screen width, channel) and its shared HTTP client, checked against a local HttpServer
 * for default headers and the connect timeout. They also cover the BaseActivity permission flow
 * with its retry dialog after a denial, the two reward-video activities finishing with fixed
 * result codes, the ad-state and tap-limit preferences, and a toast requested from a worker
 * thread. Permission answers are fed by hand: the tests idle the main looper, read the request
 * Robolectric recorded and call onRequestPermissionsResult with chosen grant results.
 */
package com.torlaren.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torlaren.camera.core.ad.CVideoAd;
import com.torlaren.camera.core.ad.TVideoAd;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

/**
 * Each test gets a fresh Robolectric application, so permissions granted in one test do not carry
 * into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** A screen of the app's own kind: BaseActivity with two permissions to ask for. */
    public static class PermissionActivity extends BaseActivity {
        /**
         * Stays null until BaseActivity reports, so a test can tell no answer yet (null) from a
         * denial (FALSE).
         */
        Boolean result;

        @Override
        protected String[] getPermissions() {
            // Two permissions, so a test can grant one and deny the other.
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }

        @Override
        protected void onPermissionResult(boolean result) {
            // Records the single boolean that BaseActivity reports for the whole set of
            // permissions.
            this.result = result;
        }

        void request() {
            // Exposes BaseActivity's protected requestAllPermissions to the tests in this class.
            requestAllPermissions();
        }
    }

    @Test
    public void applicationStartsFromTheManifestWithItsHttpClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holds because Robolectric instantiates the application class named in the manifest.
        assertTrue(app instanceof MainApplication);
        assertNotNull(MainApplication.getAppContext());
        assertTrue(MainApplication.getScreenWidth() > 0);
        assertEquals("default", AppUtils.getChannel());

        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> headers = new AtomicReference<>();
        server.createContext("/", exchange -> {
            // Records the two headers as one string joined by a bar, such as
            // application/json|MOBILE; a header that is absent shows as null.
            headers.set(exchange.getRequestHeaders().getFirst("Accept") + "|"
                    + exchange.getRequestHeaders().getFirst("User-Type"));
            // A length of -1 means no response body, so the client call completes right after the
            // headers.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The request sets no headers of its own, so any header the server sees was added by
            // the shared OkHttpUtils client.
            OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } finally {
            // stop(0) closes without a grace period, and the finally block stops the server even
            // when the call throws.
            server.stop(0);
        }
        assertEquals("application/json|MOBILE", headers.get());
        // connectTimeoutMillis reports the client's configured connect timeout in milliseconds.
        assertEquals(5000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
    }

    @Test
    public void permissionsAllGrantedReportTrue() {
        // Both permissions are granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.request();
        // With every permission already granted, the result is set during request itself; no
        // looper idling or system answer is needed.
        assertEquals(Boolean.TRUE, activity.result);
    }

    @Test
    public void permissionDeniedShowsTheRetryDialog() {
        // Only CAMERA is granted, so RECORD_AUDIO still has to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Makes shouldShowRequestPermissionRationale return true for RECORD_AUDIO, the state after
        // a denial that can still be asked about again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.request();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request instead of showing a system dialog; its code and
        // permissions are passed back below as the system would pass them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants the first entry and denies the second, as if the user had refused one permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog is identified by a fragment of its message text.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("请重新授权"));
        // While the dialog is open, no result has been reported.
        assertNull(activity.result);
        // The negative button ends the flow, and FALSE is reported.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, activity.result);
    }

    @Test
    public void permissionRetryThatGrantsAllReportsTrueWithoutASecondDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.request();
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button makes BaseActivity request again; answer then replies to that new
        // request with both permissions granted.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(Boolean.TRUE, activity.result);
        // The latest dialog is still the first retry dialog, so the all-granted answer opened no
        // new one.
        assertSame(retry, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Idles so a pending request gets recorded, answers the latest recorded request with results
     * in the given order, then idles again so dialogs and callbacks posted in response can run.
     */
    private static void answer(PermissionActivity activity, int... results) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // As when the system delivers the answer: the activity may ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideosFinishWithTheirResultCodesWhenNoAdComes() {
        // The same checks run with ad state 0 and then 1, so the outcome must hold for either
        // stored state.
        for (int state : new int[]{0, 1}) {
            AppUtils.setAdState(RuntimeEnvironment.getApplication(), state);
            ActivityController<CVideoAd> tt = Robolectric.buildActivity(CVideoAd.class).setup();
            assertTrue(tt.get().isFinishing());
            // CVideoAd finishes with 2120 and TVideoAd with 2121. Only CVideoAd's result intent is
            // checked, for a state extra of 0; the default of -1 would mean the extra is absent.
            assertEquals(2120, shadowOf(tt.get()).getResultCode());
            assertEquals(0, shadowOf(tt.get()).getResultIntent().getIntExtra("state", -1));
            ActivityController<TVideoAd> gdt = Robolectric.buildActivity(TVideoAd.class).setup();
            assertTrue(gdt.get().isFinishing());
            assertEquals(2121, shadowOf(gdt.get()).getResultCode());
        }
    }

    @Test
    public void adStateTapLimitAndClickThrottle() {
        Application app = RuntimeEnvironment.getApplication();
        // Zero on a fresh application, before any state has been stored.
        assertEquals(0, AppUtils.getAdState(app));
        AppUtils.setAdState(app, 1);
        assertEquals(1, AppUtils.getAdState(app));
        // adEnabled follows setAdState immediately: state 1 turns it on and state 5 turns it off.
        assertTrue(MainApplication.adEnabled);
        AppUtils.setAdState(app, 5);
        assertFalse(MainApplication.adEnabled);

        // Three text taps are allowed and the fourth is refused. The counter under beauty_text_tap
        // stays at 3, and the image tap keeps its own limit, which is still open.
        for (int i = 0; i < 3; i++) {
            assertTrue(AppUtils.canTapBeautyText(app));
        }
        assertFalse(AppUtils.canTapBeautyText(app));
        assertTrue(AppUtils.canTapBeautyImage(app));
        assertEquals(3, SpUtils.getInt(app, "beauty_text_tap"));

        // An Object is not a type SpUtils stores; reading the key back as a boolean then gives
        // false.
        SpUtils.put(app, "unsupported", new Object());
        assertFalse(SpUtils.getBoolean(app, "unsupported"));

        // The first call only primes the timing, and its result is not checked.
        AppUtils.isFastClick();
        assertFalse(AppUtils.isFastClick());
    }

    @Test
    public void toastFromAWorkerThreadShowsWithoutHoldingTheThread() throws Exception {
        // The toast is requested from a thread without a looper. The 5-second join and the isAlive
        // check show that showToast returns without waiting on the main thread.
        Thread worker = new Thread(() -> AppUtils.showToast(RuntimeEnvironment.getApplication(), "done"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The toast appears only once the main looper runs the task that was posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }
}
