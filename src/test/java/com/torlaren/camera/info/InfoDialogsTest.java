/*
 * Tests two dialogs. PrivacyDialog, shown on a plain host activity, lays out both buttons inside
 * their row. Each of its two text links starts PrivacyActivity with its url, title and progress
 * extras, and agreeing dismisses it and stores the privacy flag. Back on the home screen shows an
 * exit dialog that fades in, keeps its ad area hidden, closes on "no" and finishes home on "yes".
 */
package com.torlaren.camera.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torlaren.camera.MainActivity;
import com.torlaren.camera.PrivacyActivity;
import com.torlaren.camera.PrivacyDialog;
import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The privacy dialog on a host activity as the home screen shows it (never taps priv_no: System.exit), and the exit dialog from Back. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own freshly resumed host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void privacyDialogLinksOpenBothPagesAndAgreeStoresTheFlag() {
        new PrivacyDialog(host).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both buttons show whole inside the card's row.
        shadowOf(Looper.getMainLooper()).idle();
        View no = dialog.findViewById(R.id.priv_no), yes = dialog.findViewById(R.id.priv_yes);
        assertTrue(no.getLeft() >= 0 && yes.getRight() <= ((View) yes.getParent()).getWidth());
        TextView text = dialog.findViewById(R.id.priv_textb);
        Spanned spanned = (Spanned) text.getText();
        // The agreement text carries exactly two clickable spans, checked in order.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"隐私政策", AppUtils.getPrivacyUrl()}, {"用户协议", AppUtils.getAgreementUrl()}};
        for (int i = 0; i < 2; i++) {
            // Each span covers the page title with its quotation marks included.
            assertEquals("\"" + expected[i][0] + "\"",
                    spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // Calling onClick directly runs the link's action without hit-testing the text.
            links[i].onClick(text);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i][1], next.getStringExtra("url"));
            assertEquals(expected[i][0], next.getStringExtra("title"));
            assertTrue(next.getBooleanExtra("progress", false));
        }

        // The flag starts unset, so the later true comes from the agree click.
        assertFalse(SpUtils.getBoolean(ctx, "privacy"));
        dialog.findViewById(R.id.priv_yes).performClick();
        // Agreeing dismisses the dialog as well as storing the flag.
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getBoolean(ctx, "privacy"));
    }

    @Test
    public void backOnTheHomeScreenShowsTheExitDialogNoClosesYesFinishes() {
        // Back needs no state from onCreate, so the home screen is only attached here.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog fades in: with frames held it starts transparent, then it ends opaque.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Pausing the choreographer holds animation frames, so after idling the content stays at
        // its starting alpha of 0.
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, content.getAlpha(), 0.01f);
        ShadowChoreographer.setPaused(false);
        // One second of looper time is enough for the fade to end at full opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, content.getAlpha(), 0.01f);
        // No ad is shown in the exit dialog here; its container is removed from layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.d_exit_adcontainer).getVisibility());
        // "No" only dismisses the dialog; home keeps running.
        dialog.findViewById(R.id.d_exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second Back shows a fresh dialog, and its "yes" finishes home.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_exit_yes).performClick();
        assertTrue(home.isFinishing());
    }
}
