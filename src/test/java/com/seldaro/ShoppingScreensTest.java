/*
 * Robolectric tests of the shopping list tab, product search, product and coupon details, the
 * checkout tab and the guest panel. Each test logs in for a token, seeds the cart directly through
 * the API singleton with clip and line, opens a screen and drives it with taps. It then reads the
 * cart back through cart() to check what the screen sent. A screen opened by another is started
 * here from the intent that screen recorded, and results are handed back with receiveResult,
 * because Robolectric does not chain activities by itself.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetShoppingListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.RequestAddedProductQuantity;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shopping list (Home's List tab), product search and their details screens. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingScreensTest extends ScreenTest {

    final PetesFreshApiService api = PetesFreshApiService.getInstance();
    /**
     * Set by each test from its login; clip, line and cart send it as the user token, so they must
     * run after login.
     */
    String token;

    ShoppingListActivity list() {
        // The IsHome extra opens the list the way Home's tab does.
        return start(ShoppingListActivity.class, new Intent().putExtra("IsHome", true));
    }

    GetShoppingListResponse cart() {
        // Reads the cart as the server holds it: clipped coupons in getMyCartInfo, product lines
        // in getMyCartProductInfo.
        return api.GetMyCartDetails(token, new CommonPostRequest()).getBody();
    }

    void clip(String offerId) {
        RequestAddToCardProduct clip = new RequestAddToCardProduct();
        clip.setUserToken(token);
        clip.setOfferId(offerId);
        // The response is ignored; the cart is checked later through cart().
        api.addToCardProduct(clip);
    }

    void line(String productId, String name) {
        RequestAddedProductQuantity line = new RequestAddedProductQuantity();
        line.setUserToken(token);
        line.setProductId(productId);
        // MyCartProductId "0" with IsRemoveProductFromMyCart "0" asks for a new line of quantity
        // 1. A catalogue line passes its product id with the name "0", and a free-text line passes
        // id "0" with the typed name.
        line.setMyCartProductId("0");
        line.setUserAddedItem(name);
        line.setQuantity("1");
        line.setIsRemoveProductFromMyCart("0");
        api.SearchProductAddRemoveQuantity(line);
    }

    static View row(RecyclerView rows, int index, int id) {
        // The list is laid out first because RecyclerView has no child views until it is measured;
        // index is a visible child, not an adapter position.
        layout(rows);
        return rows.getChildAt(index).findViewById(id);
    }

    @Test
    public void listShowsClippedCouponsAndLinesAndChecksDeletesAndClears() {
        token = login("ann@example.com", "1234").getUserToken();
        clip("501");
        line("78", "0");
        line("0", "Paper towels");
        ShoppingListActivity screen = list();
        // One clipped coupon and two lines give a total of 3. Rows put the coupon first and the
        // lines after it, so row 2 is the free-text line, which is index 1 in
        // getMyCartProductInfo.
        assertEquals("3", text(screen, R.id.txtTotalCart));
        RecyclerView rows = screen.findViewById(R.id.shoppingList);
        assertEquals("$1.00 off Milk", text(row(rows, 0, R.id.txtShoppingTitle)));
        assertEquals("Greek Yogurt, 32 oz [1]", text(row(rows, 1, R.id.txtShoppingTitle)));
        // Checking row 0 twice toggles the coupon's IsChecked on the server from "true" back to
        // "false".
        tap(row(rows, 0, R.id.check_label));
        assertEquals("true", cart().getMyCartInfo().get(0).getIsChecked());
        tap(row(rows, 2, R.id.check_label));
        assertEquals("true", cart().getMyCartProductInfo().get(1).getIsChecked());
        tap(row(rows, 0, R.id.check_label));
        assertEquals("false", cart().getMyCartInfo().get(0).getIsChecked());
        // Deleting row 1 removes the catalogue line, leaving a total of 2 and one product line.
        tap(row(rows, 1, R.id.tvDelete));
        assertEquals("2", text(screen, R.id.txtTotalCart));
        assertEquals(1, cart().getMyCartProductInfo().size());
        tap(screen.findViewById(R.id.txtAllProductClearList_));
        assertEquals(context.getString(R.string.confirmation_clear_list), dialogMessage());
        // btnSave confirms the clear dialog; both the coupon list and the product list must then
        // be empty.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        assertEquals("0", text(screen, R.id.txtTotalCart));
        assertEquals(0, cart().getMyCartInfo().size() + cart().getMyCartProductInfo().size());
    }

    @Test
    public void freeTextItemNeedsThreeCharactersAndAgainRaisesItsQuantity() {
        token = login("ann@example.com", "1234").getUserToken();
        ShoppingListActivity screen = list();
        EditText field = screen.findViewById(R.id.edt_search_product);
        // Two characters are refused with a field error, and nothing is added.
        field.setText("ab");
        tap(screen.findViewById(R.id.txt_btn_add));
        assertEquals(context.getString(R.string.enter_minimum_3_character), field.getError().toString());
        field.setText("Paper towels");
        tap(screen.findViewById(R.id.txt_btn_add));
        // Adding the same text again must raise that line to quantity 2 instead of adding a second
        // line, so the total stays 1 and the row title ends in [2].
        field.setText("Paper towels");
        tap(screen.findViewById(R.id.txt_btn_add));
        assertEquals("2", cart().getMyCartProductInfo().get(0).getQuantity());
        assertEquals("1", text(screen, R.id.txtTotalCart));
        assertEquals("Paper towels [2]", text(row(screen.findViewById(R.id.shoppingList), 0, R.id.txtShoppingTitle)));
    }

    @Test
    public void inlineCatalogueSearchAddsAndRemovesProducts() {
        token = login("ann@example.com", "1234").getUserToken();
        ShoppingListActivity screen = list();
        EditText field = screen.findViewById(R.id.edt_search_product);
        field.setText("yogurt");
        // The IME search action runs the catalogue search inline in productSearchList instead of
        // opening another screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        ListView results = screen.findViewById(R.id.productSearchList);
        layout(results);
        CheckBox box = results.getChildAt(0).findViewById(R.id.check_product);
        // Each tap toggles the result's checkbox: on adds product 78, off removes it, and on again
        // re-adds it, so the total is 1 after cancel hides the results.
        tap(box);
        assertEquals("78", cart().getMyCartProductInfo().get(0).getProductId());
        tap(box);
        assertEquals(0, cart().getMyCartProductInfo().size());
        tap(box);
        tap(screen.findViewById(R.id.txtSearchCancel));
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("1", text(screen, R.id.txtTotalCart));
    }

    @Test
    public void scannedProductIsAddedWithItsQuantityAndCoupons() {
        token = login("ann@example.com", "1234").getUserToken();
        ShoppingListActivity screen = list();
        tap(screen.findViewById(R.id.ic_scan));
        // The scan button starts the scanner for a result. The test hands back a UPC_A result
        // built with CaptureManager.resultIntent, the form the scanner returns.
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, CaptureManager.resultIntent(
                new BarcodeResult(new Result("012345678905", null, null, BarcodeFormat.UPC_A), null), null));
        idle();
        // The scan result opens product search with the code as its query, so the recorded intent
        // is started here.
        ProductSearchActivity search = start(ProductSearchActivity.class, started(screen));
        assertEquals("012345678905", text(search, R.id.edt_search_product));
        ListView results = search.findViewById(R.id.productSearchList);
        // Clicking the first result starts details for a result; a null view with id 0 is enough
        // for the item listener.
        results.performItemClick(null, 0, 0);
        ProductSearchDetailsActivity details = start(ProductSearchDetailsActivity.class, shadowOf(search).getNextStartedActivityForResult().intent);
        assertEquals("Seldaro 2% Milk, 1 gal", text(details, R.id.txtProductTitle));
        // One increment from 1 and a save store quantity 2, and offer 501 must be clipped along
        // with the product.
        tap(details.findViewById(R.id.imgAddProductQuantity));
        tap(details.findViewById(R.id.txt_btn_save));
        assertEquals("2", cart().getMyCartProductInfo().get(0).getQuantity());
        assertEquals("501", cart().getMyCartInfo().get(0).getOfferId());
        // Remove is shown once the product is in the cart, and tapping it deletes the line.
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_btn_remove).getVisibility());
        tap(details.findViewById(R.id.txt_btn_remove));
        assertEquals(0, cart().getMyCartProductInfo().size());

        // The search screen is still live under details, so the second search runs in place and
        // must return exactly one row.
        EditText field = search.findViewById(R.id.edt_search_product);
        field.setText("bread");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        layout(results);
        assertEquals(1, results.getCount());
        assertEquals("Sourdough Bread", text(results.getChildAt(0).findViewById(R.id.txtShoppingTitle)));
    }

    @Test
    public void productCouponIsClippedInTheDetailsAndInItsOwnScreen() {
        token = login("ann@example.com", "1234").getUserToken();
        // Opens details directly with the first product from a search by code, passed with
        // position 0 as the search screen passes it.
        ProductSearchDetailsActivity details = start(ProductSearchDetailsActivity.class, new Intent().putExtra("position", 0)
                .putExtra("productSearch", api.searchProductInfoResponse(token, "U", "012345678912", new CommonPostRequest()).getBody().getProductInfo().get(0)));
        RecyclerView coupons = details.findViewById(R.id.couponList);
        tap(row(coupons, 0, R.id.txt_btn_add_to_card));
        assertEquals("502", cart().getMyCartInfo().get(0).getOfferId());
        // Tapping the row body opens the coupon's own screen for a result; its button reads remove
        // because the coupon was just clipped.
        tap(row(coupons, 0, R.id.detailsContainer));
        Intent open = shadowOf(details).getNextStartedActivityForResult().intent;
        SearchProductCouponDetailsActivity coupon = start(SearchProductCouponDetailsActivity.class, open);
        assertEquals(context.getString(R.string.remove_coupons), text(coupon, R.id.txtAddRemoveCoupon));
        tap(coupon.findViewById(R.id.txtAddRemoveCoupon));
        assertEquals(0, cart().getMyCartInfo().size());
        // The coupon starts clipped, so the three taps remove it, clip it and remove it again,
        // leaving it removed.
        tap(coupon.findViewById(R.id.txtAddRemoveCoupon));
        tap(coupon.findViewById(R.id.txtAddRemoveCoupon));
        coupon.onBackPressed();
        // Back sets the result intent; delivering it with the coupon details request code must
        // make details show the row's add button again.
        shadowOf(details).receiveResult(open, Utility.KEY_SHOPPING_COUPON_DETAILS_CODE, shadowOf(coupon).getResultIntent());
        assertEquals(View.VISIBLE, row(coupons, 0, R.id.txt_btn_add_to_card).getVisibility());
    }

    @Test
    public void quantityNeverGoesBelowOneAndTheListReloadsAfterSave() {
        token = login("ann@example.com", "1234").getUserToken();
        line("82", "0");
        ShoppingListActivity screen = list();
        // Tapping a product row opens product details for a result, with
        // KEY_SHOPPING_PRODUCT_DETAILS as the requestCode extra.
        tap(row(screen.findViewById(R.id.shoppingList), 0, R.id.shoppingContainer));
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Utility.KEY_SHOPPING_PRODUCT_DETAILS, open.getIntExtra("requestCode", 0));
        ProductSearchDetailsActivity details = start(ProductSearchDetailsActivity.class, open);
        // A decrement at quantity 1 keeps 1; after that, +1, +1 and -1 leave 2 to save.
        tap(details.findViewById(R.id.imgRemoveProductQuantity));
        assertEquals("1", text(details, R.id.txtQuantity));
        tap(details.findViewById(R.id.imgAddProductQuantity));
        tap(details.findViewById(R.id.imgAddProductQuantity));
        tap(details.findViewById(R.id.imgRemoveProductQuantity));
        tap(details.findViewById(R.id.txt_btn_save));
        // Save finishes details, and its result, delivered to the list, must reload the rows so
        // the title shows [2].
        assertTrue(details.isFinishing());
        shadowOf(screen).receiveResult(open, Utility.KEY_SHOPPING_PRODUCT_DETAILS, shadowOf(details).getResultIntent());
        idle();
        assertEquals("Brown Eggs, dozen [2]", text(row(screen.findViewById(R.id.shoppingList), 0, R.id.txtShoppingTitle)));
    }

    @Test
    public void clippedCouponDetailsFromTheListRemovesIt() {
        token = login("ann@example.com", "1234").getUserToken();
        clip("502");
        ShoppingListActivity screen = list();
        tap(row(screen.findViewById(R.id.shoppingList), 0, R.id.shoppingContainer));
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShoppingListDetailsActivity details = start(ShoppingListDetailsActivity.class, open);
        assertEquals("50¢ off Greek Yogurt", text(details, R.id.txtProductTitle));
        // One tap on the coupon's details screen removes it from the cart; the delivered result
        // brings the list total to 0.
        tap(details.findViewById(R.id.txtAddRemoveCoupon));
        assertEquals(0, cart().getMyCartInfo().size());
        shadowOf(screen).receiveResult(open, Utility.KEY_SHOPPING_LIST_CODE, shadowOf(details).getResultIntent());
        assertEquals("0", text(screen, R.id.txtTotalCart));
    }

    @Test
    public void checkoutTabShowsTheMemberNumberAndFallsBackToTheStoredMember() {
        ResponseLogin ann = login("ann@example.com", "1234");
        ShoppingListActivity screen = list();
        // txtProducts switches to the checkout tab, which shows the member number.
        tap(screen.findViewById(R.id.txtProducts));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkOutContainer).getVisibility());
        assertEquals("40000000001", text(screen, R.id.txtMemberNo));
        ann.setMemberNumber("40000000009");
        PrefUtils.setUser(context, ann);
        // The stored member number is changed and the stored token made invalid, so the second tap
        // must show the number from the stored user.
        PrefUtils.setPrefUserToken(context, "expired");
        tap(screen.findViewById(R.id.txtProducts));
        assertEquals("40000000009", text(screen, R.id.txtMemberNo));
    }

    @Test
    public void guestSeesOnlyTheLoginPanel() {
        // A guest with an empty stored user sees only the login panel, with the data hidden, and
        // the login link starts LoginActivity.
        PrefUtils.setPrefIsGuestUser(context, true);
        PrefUtils.setUser(context, new ResponseLogin());
        ShoppingListActivity screen = list();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layGuestUser).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linDataContainer).getVisibility());
        tap(screen.findViewById(R.id.txtLogin));
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    static String text(View view) {
        // Overload for views that text(Activity, int) cannot reach, such as rows inside lists.
        return ((android.widget.TextView) view).getText().toString();
    }
}
