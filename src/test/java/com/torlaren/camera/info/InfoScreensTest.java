/*
 * Tests the "my" page and the screens it leads to. Each screen is built from the intent its caller
 * sends. The "my" page shows the version, opens the privacy, agreement, feedback and about
 * screens, and closes on back. The web pages load their URL, hide the progress bar at 100 and
 * close on back. The feedback form counts characters, enables submit at ten, and reports the text
 * through a shadowed analytics call recorded by EventRecorder.
 */
package com.torlaren.camera.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torlaren.camera.AboutActivity;
import com.torlaren.camera.FankuiActivity;
import com.torlaren.camera.MyActivity;
import com.torlaren.camera.PrivacyActivity;
import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** My page, the two web pages and the feedback form, each opened by the intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The test application, used to build intents and store preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Keeps the last event's parameters that the feedback form hands to the analytics SDK. */
    @Implements(MobclickAgent.class)
    public static class EventRecorder {
        /**
         * Static because the shadowed method is static; it is set only by the feedback submit and
         * is not cleared between tests.
         */
        static Map<String, String> last;

        /**
         * Replaces the analytics call while the shadow is active, storing the parameter map
         * instead of sending it.
         */
        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> params) {
            last = params;
        }
    }

    private static void click(View v) {
        v.performClick();
        // Butter Knife's debouncing re-enables clicks from a posted runnable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time 0 and point (1,1) inside the view; sending down and up separately lets a test
     * check that nothing happens on down alone.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void myPageShowsVersionOpensEachInfoScreenAndGoesBack() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class, new Intent(ctx, MyActivity.class)).setup().get();
        // The page shows the version name "1.0".
        assertEquals("1.0", ((TextView) my.findViewById(R.id.mine_version)).getText().toString());
        // No ad view is added to the container on the default path.
        assertEquals(0, ((ViewGroup) my.findViewById(R.id.mine_ad_container)).getChildCount());

        // Every info screen opens from one click, with the url, title and progress extras the web
        // page reads.
        click(my.findViewById(R.id.mine_privacy));
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppUtils.getPrivacyUrl(), next.getStringExtra("url"));
        assertEquals("隐私政策", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("progress", false));

        click(my.findViewById(R.id.mine_argument));
        next = shadowOf(my).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppUtils.getAgreementUrl(), next.getStringExtra("url"));
        assertEquals("用户协议", next.getStringExtra("title"));

        click(my.findViewById(R.id.mine_feed));
        assertEquals(FankuiActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        click(my.findViewById(R.id.mine_connect));
        assertEquals(AboutActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // The back control finishes the page.
        click(my.findViewById(R.id.mine_back));
        assertTrue(my.isFinishing());
    }

    @Test
    public void myPageAdAreaStaysEmptyOnTheGdtPathToo() {
        // With this stored index set to 1, the page takes its other ad path, and the container
        // still stays empty.
        SpUtils.put(ctx, "qingljjad_expindex", 1);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, new Intent(ctx, MyActivity.class)).setup().get();
        assertEquals(0, ((ViewGroup) my.findViewById(R.id.mine_ad_container)).getChildCount());
    }

    @Test
    public void privacyPageLoadsTheGivenUrlWithHeaderProgressAndBack() {
        Intent intent = new Intent(ctx, PrivacyActivity.class)
                .putExtra("url", AppUtils.getAgreementUrl()).putExtra("title", "用户协议").putExtra("progress", true);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.privacy_webview);
        // The page loads exactly the url passed in the extras.
        assertEquals(AppUtils.getAgreementUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.privacy_head).getVisibility());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.privacy_title)).getText().toString());
        View bar = page.findViewById(R.id.privacy_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 100 hides the bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        click(page.findViewById(R.id.privacy_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyPageWithoutExtrasHidesHeaderAndBar() {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, new Intent(ctx, PrivacyActivity.class)).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.privacy_head).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.privacy_progress).getVisibility());
        // With no extras, the header and bar are hidden and the loaded URL is an empty string.
        assertEquals("", shadowOf((WebView) page.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutPageLoadsTheContactPageAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(ctx, AboutActivity.class)).setup().get();
        WebView web = about.findViewById(R.id.about_web);
        // The about page loads AppUtils.getUserAgreementUrl(), with no url extra needed.
        assertEquals(AppUtils.getUserAgreementUrl(), shadowOf(web).getLastLoadedUrl());
        View bar = about.findViewById(R.id.about_progress);
        // Below 100 the bar stays visible; it is hidden only at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        click(about.findViewById(R.id.connect_back));
        assertTrue(about.isFinishing());
    }

    @Test
    @Config(shadows = EventRecorder.class)
    public void feedbackCountsEnablesAtTenCharactersAndSubmits() {
        FankuiActivity form = Robolectric.buildActivity(FankuiActivity.class, new Intent(ctx, FankuiActivity.class)).setup().get();
        EditText text = form.findViewById(R.id.feed_text);
        TextView counter = form.findViewById(R.id.feed_len_text);
        Button commit = form.findViewById(R.id.feed_commit);

        // The counter shows length/200: nine characters keep submit disabled, ten enable it.
        text.setText("123456789");
        assertEquals("9/200", counter.getText().toString());
        assertFalse(commit.isEnabled());
        text.setText("1234567890");
        assertEquals("10/200", counter.getText().toString());
        assertTrue(commit.isEnabled());

        ((EditText) form.findViewById(R.id.feed_phone)).setText("13800000000");
        text.setText("1234567890 and the rest");
        // Nothing is submitted on touch down; the form acts only on touch up.
        touch(commit, MotionEvent.ACTION_DOWN);
        assertFalse(form.isFinishing());
        touch(commit, MotionEvent.ACTION_UP);
        // A confirmation toast is shown and the form closes after submitting.
        assertEquals("您的反馈已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The whole text goes into the event, keyed by the phone, after the email in brackets.
        assertEquals("[]1234567890 and the rest", EventRecorder.last.get("13800000000"));
    }

    @Test
    public void feedbackUnderTenCharactersIsRefusedAndBackCloses() {
        FankuiActivity form = Robolectric.buildActivity(FankuiActivity.class, new Intent(ctx, FankuiActivity.class)).setup().get();
        Button commit = form.findViewById(R.id.feed_commit);
        // Before any typing the button is still enabled: submitFeedback's own check refuses.
        touch(commit, MotionEvent.ACTION_UP);
        assertEquals("反馈内容长度不能少于10个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Deleting below ten characters disables the button again.
        EditText text = form.findViewById(R.id.feed_text);
        // The button state changes as the text changes, so typing ten characters and then three
        // leaves submit disabled.
        text.setText("1234567890");
        text.setText("123");
        assertFalse(commit.isEnabled());
        // The back control closes the form without submitting.
        form.findViewById(R.id.feed_back).performClick();
        assertTrue(form.isFinishing());
    }
}
