/*
 * Robolectric tests for three information screens: the titled web view, the support list and the
 * terms screen. The web view and support screens start from plain intents with extras. The terms
 * test logs in first, because the acceptance is saved on the first user of the shared server data,
 * which the assertions then read.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.seldaro.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ViewWebViewActivity, SupportActivity and ViewTermsAndConditionActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends ScreenTest {

    @Test
    public void webViewShowsTheLinkUnderItsTitle() {
        ViewWebViewActivity screen = start(ViewWebViewActivity.class, new Intent().putExtra("webTitle", "Privacy Policy").putExtra("url", "www.seldaro.example/privacy"));
        assertEquals("Privacy Policy", text(screen, R.id.txtToolbarTitle));
        assertEquals("http://www.seldaro.example/privacy", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void supportListsTheCompanysDocumentsAndOpensThem() {
        SupportActivity screen = start(SupportActivity.class, new Intent().putExtra("PrivacyPolicy", true));
        RecyclerView list = screen.findViewById(R.id.supportList);
        // The list is laid out first so that its rows exist as children to count and tap.
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals("Privacy Policy", ((TextView) list.getChildAt(0).findViewById(R.id.txtSupportLabel)).getText().toString());
        // The second row opens the terms page in ViewWebViewActivity; the third row opens the
        // contact activity.
        tap(list.getChildAt(1).findViewById(R.id.relSupportContainer));
        Intent terms = started(screen);
        assertEquals(ViewWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://www.seldaro.example/terms", terms.getStringExtra("url"));
        tap(list.getChildAt(2).findViewById(R.id.relSupportContainer));
        assertEquals(BrinksContactActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void newTermsMustAllBeAcceptedBeforeTheyAreSaved() {
        login("ann@example.com", "1234");
        ViewTermsAndConditionActivity screen = start(ViewTermsAndConditionActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.termsList);
        layout(list);
        // With only the first box ticked, Continue must answer with the please_agree_terms
        // message. Ticking the second box then lets Continue finish the screen.
        tap(list.getChildAt(0).findViewById(R.id.checkAgreeTerms));
        tap(screen.findViewById(R.id.btnContinue));
        assertEquals(context.getString(R.string.please_agree_terms), dialogMessage());
        tap(list.getChildAt(1).findViewById(R.id.checkAgreeTerms));
        tap(screen.findViewById(R.id.btnContinue));
        assertTrue(screen.isFinishing());
        JsonObject ann = StubServer.shared().data().getAsJsonArray("Users").get(0).getAsJsonObject();
        // Only the length of the saved _terms value is checked: it must be longer than ten
        // characters.
        assertTrue(ann.get("_terms").getAsString().length() > "01/02/2025".length());
    }
}
