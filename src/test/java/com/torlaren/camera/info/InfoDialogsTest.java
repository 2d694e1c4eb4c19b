package com.torlaren.camera.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torlaren.camera.MainActivity;
import com.torlaren.camera.PrivacyActivity;
import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy and exit dialogs, shown by the home screen as it shows them. Never taps priv_no (System.exit). */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
    }

    @Test
    public void privacyDialogLinksOpenBothPagesAndAgreeStoresTheFlag() {
        MainActivity home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.priv_textb);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"\"隐私政策\"", AppUtils.getPrivacyUrl()}, {"\"用户协议\"", AppUtils.getAgreementUrl()}};
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
            link.onClick(text);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i][1], next.getStringExtra("url"));
            assertEquals(expected[i][0].replace("\"", ""), next.getStringExtra("title"));
            assertTrue(next.getBooleanExtra("progress", false));
        }

        assertFalse(SpUtils.getBoolean(ctx, "privacy"));
        dialog.findViewById(R.id.priv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getBoolean(ctx, "privacy"));
    }

    @Test
    public void exitDialogHidesTheAdAreaNoClosesYesFinishes() {
        SpUtils.put(ctx, "privacy", true);
        MainActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.d_exit_adcontainer).getVisibility());
        dialog.findViewById(R.id.d_exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_exit_yes).performClick();
        assertTrue(home.isFinishing());
    }
}
