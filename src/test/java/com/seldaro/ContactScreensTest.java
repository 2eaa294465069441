/*
 * Checks the contact, customer-care, pump-perks and fuel-point screens against the data the shared
 * server returns. Screens opened with the WithoutLogin extra work with no session, while the
 * others need a login first. Taps on phone, mail and link views are checked through the intent
 * each one starts, and in-app web links are checked through assertOpens.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DynimicContactActivity, BrinksContactActivity, PumpPerksActivity and FuelPointActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest extends ScreenTest {

    /**
     * Every in-app link opens ViewWebViewActivity with its title in webTitle and its address in
     * url, and this helper checks all three.
     */
    static void assertOpens(Intent intent, String title, String url) {
        assertEquals(ViewWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("webTitle"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void contactShowsTheStoreAndOpensItsPhoneMailAndLinks() {
        // The toolbar title comes from the toolBarTitle extra, and WithoutLogin lets the screen
        // load with no member.
        DynimicContactActivity screen = start(DynimicContactActivity.class, new Intent()
                .putExtra("toolBarTitle", context.getString(R.string.lbl_about_us)).putExtra("WithoutLogin", true));
        assertEquals(context.getString(R.string.lbl_about_us), text(screen, R.id.txtToolbarTitle));
        assertEquals("Welcome to Seldaro Fresh Market rewards.", text(screen, R.id.txtWelcomeText));
        assertEquals("Main Street", text(screen, R.id.txtStorName));
        assertEquals("Store hours\nMon-Sun 7am-10pm", text(screen, R.id.txtTime));
        // Tapping the phone number starts a dial intent, not a call, carrying a tel: URI of the
        // digits.
        tap(screen.findViewById(R.id.txtMobileNo));
        Intent dial = started(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2175550101", dial.getDataString());
        tap(screen.findViewById(R.id.txtSupportMailLink));
        // The support mail link starts an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, started(screen).getAction());
        RecyclerView links = screen.findViewById(R.id.urlsList), social = screen.findViewById(R.id.socialIconsList);
        // RecyclerView rows exist only after layout, so the scroll container is laid out before
        // the child counts are read.
        layout(screen.findViewById(R.id.ViewNestedScroll));
        assertEquals(2, links.getChildCount());
        // The second link row is Terms of Use. The first social icon opens its page the same way.
        tap(links.getChildAt(1));
        assertOpens(started(screen), "Terms of Use", "https://www.seldaro.example/terms");
        tap(social.getChildAt(0));
        assertOpens(started(screen), "Facebook", "https://facebook.example/seldaro");

        login("bob@example.com", "5678");
        // After the second member logs in and the screen opens with no WithoutLogin extra, it
        // shows that member's store.
        assertEquals("Riverside", text(start(DynimicContactActivity.class, new Intent()), R.id.txtStorName));
    }

    @Test
    public void customerCareShowsTheContactCardAndItsLinks() {
        BrinksContactActivity screen = start(BrinksContactActivity.class, new Intent().putExtra("WithoutLogin", true));
        assertEquals("Seldaro Fresh Market", text(screen, R.id.txtContactProfile));
        assertEquals("100 Main St\nSpringfield - 62701", text(screen, R.id.txtAddressLine));
        assertEquals("store@seldaro.example", text(screen, R.id.txtGmailId));
        tap(screen.findViewById(R.id.txtMobileNo));
        assertEquals("tel:2175550101", started(screen).getDataString());
        tap(screen.findViewById(R.id.txtPolicyWebsite));
        assertEquals("https://www.seldaro.example/privacy", started(screen).getStringExtra("url"));
        // The back arrow finishes the screen.
        tap(screen.findViewById(R.id.txtBaseBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pumpPerksShowsTheMembersFuelPointsAndFuelPointsLoadsTheirPage() {
        login("ann@example.com", "1234");
        PumpPerksActivity perks = start(PumpPerksActivity.class, new Intent().putExtra("IsHome", true));
        // Total saving shows the member's fuel points as given by the server.
        assertEquals("340", text(perks, R.id.txtTotalSaving));
        assertTrue(BaseActivity.isHomeScreenOpen);
        FuelPointActivity screen = start(FuelPointActivity.class, new Intent());
        // Nothing really loads under Robolectric, and the shadow records the URL the screen asked
        // for.
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // The member number is the id query value. The trailing & shows that the value ends there,
        // so a longer number would not match.
        assertTrue(url, url.contains("id=40000000001&"));
    }
}
