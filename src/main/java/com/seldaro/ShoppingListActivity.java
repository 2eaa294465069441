/*
 * Shows a member's shopping list of offers and products, a second tab with the member number and
 * card barcode, and an in-place product search whose results can be added to or removed from the
 * list. GetMyCartDetailsAsync replaces myCartInfos with the server's data and feeds
 * ShoppingListAdapter1. Both adapters call back through AddToCardShoppingProductInterface, whose
 * methods build requests and start the other async tasks. Those tasks change the shared
 * myCartInfos, currentAddedItem and txtTotalCart only after the server reports success. List mode
 * and search mode are switched by view visibility, and later code reads addToCardContainer's
 * visibility to tell which mode is active.
 */
package com.seldaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.MultiAddSearchProductListAdapter;
import com.seldaro.adapter.ShoppingListAdapter1;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetMyCardAndSaveAmountDetails;
import com.seldaro.models.GetShoppingListResponse;
import com.seldaro.models.RequestAddedProductQuantity;
import com.seldaro.models.SearchProductInfoResponse;
import com.seldaro.models.ShoppingListAddItemRequest;
import com.seldaro.view.SimpleDividerItemDecoration;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class ShoppingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public static handle that initializeUIControl points at the most recently created instance
     * of this screen; the shown code never sets it back to null.
     */
    public static Context ShoppingListActivityContextStatic;
    RecyclerView shoppingList;
    LinearLayout addToCardContainer;
    RelativeLayout addItemViaSearchContainer, clearContainer, layGuestUser, relShoppingListContainer, relAddItemContainer, relDataContainer;
    LinearLayout tabContainer;
    ScrollView checkOutContainer;
    ListView productSearchList;
    ImageView imageDivider, imgBarcode;
    /**
     * Set to 0 when the list tab (txtCoupons) is chosen and to 1 when the card tab (txtProducts)
     * is chosen.
     */
    int selectedTab = 0;
    /**
     * Read once from the "IsHome" intent extra, defaulting to false; onResume copies it into the
     * inherited isHomeScreenOpen flag each time the screen returns.
     */
    boolean IsHome;
    /**
     * currentAddedItem is the count shown in txtTotalCart: each list load resets it to the list
     * size and each successful removal lowers it by one. deleteCurrentItem is the index that
     * clear-all passes to deleteProduct; nothing here changes it from 0, so clear-all always
     * deletes the first row.
     */
    int currentAddedItem = 0, deleteCurrentItem = 0;
    TextView txtAllProductClearList, txtSearchCancel, txtLogin, txtName, txtMemberNo, txtTotalCart, txt_btn_add;
    TextView txtCoupons, txtProducts;
    EditText edt_search_product;
    /**
     * Rows behind the shopping list adapter; each successful load replaces the object entirely,
     * and the positions passed to the first four callbacks index into it.
     */
    ArrayList<GetShoppingListResponse.MyCartInfo> myCartInfos;
    ShoppingListAdapter1 shoppingListAdapter;
    MultiAddSearchProductListAdapter searchProductListAdapter;
    /**
     * Results of the last in-screen search, behind productSearchList; the positions passed to the
     * two search callbacks index into this list.
     */
    ArrayList<SearchProductInfoResponse.ProductInfo> productSeachInfoArrayList;
    LinearLayout linDataContainer;
    View firstDivider, secondDivider;
    /**
     * Callback object handed to both adapters; it is installed in initializeUIControl before any
     * adapter exists.
     */
    AddToCardShoppingProductInterface addToCardShoppingProductInterface;
    ImageView clearEditSearchText;
    /**
     * Set when a search result is added or removed; when search mode is cancelled it forces a list
     * reload so the list reflects those changes, and it also gates the IsInCart update on search
     * rows.
     */
    boolean isProductChangeViaSearch;
    /**
     * True while a clear-all runs; every failure path, error reply and offline reply sets it back
     * to false, which stops the chain of deletes.
     */
    boolean isClearAllItem;
    ImageView txtBack;
    Context context;
    ImageView ic_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the inherited frameLayout instead of through setContentView, so the
        // base screen keeps its toolbar, drawer, menu and search bar around this content.
        getLayoutInflater().inflate(R.layout.activity_shopping_list, frameLayout);
        initializeUIControl();
    }

    /**
     * Binds the views, shows either the guest prompt or the member layout, starts the first list
     * load, installs the adapter callbacks and wires the search field. The load begun by
     * performClick answers on the main thread only after this method returns, so the callback
     * object set further down already exists by the time the adapter is built.
     */
    private void initializeUIControl() {
        context = this;
        ShoppingListActivityContextStatic = this;
        myCartInfos = new ArrayList<>();

        txtToolbarTitle.setText("SELECT ITEM");
        txtToolbarTitle.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first lookup only hides the view with id txtAllProductClearList2; the field is then
        // rebound to txtAllProductClearList_, and that second view is the one every later
        // visibility change and the click listener act on.
        txtAllProductClearList = (TextView) findViewById(R.id.txtAllProductClearList2);
        txtAllProductClearList.setVisibility(View.GONE);
        txtAllProductClearList = (TextView) findViewById(R.id.txtAllProductClearList_);
        // The clear-list label is shrunk to 7pt only when Spanish is supported and the stored
        // locale is the Spanish one.
        if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            txtAllProductClearList.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7f);
        }
        txtTotalCart = (TextView) findViewById(R.id.txtTotalCart);
        firstDivider = findViewById(R.id.firstDivider);
        secondDivider = findViewById(R.id.secondDivider);
        addToCardContainer = (LinearLayout) findViewById(R.id.addToCardContainer);
        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
        tabContainer.setVisibility(View.VISIBLE);
        imageDivider = (ImageView) findViewById(R.id.imageDivider);
        checkOutContainer = (ScrollView) findViewById(R.id.checkOutContainer);

        txt_btn_add = (TextView) findViewById(R.id.txt_btn_add);
        txt_btn_add.setOnClickListener(this);

        txtSearchCancel = (TextView) findViewById(R.id.txtSearchCancel);
        txtSearchCancel.setVisibility(View.GONE);
        clearEditSearchText = (ImageView) findViewById(R.id.clearEditSearchText);
        clearEditSearchText.setVisibility(View.GONE);
        clearEditSearchText.setOnClickListener(this);

        ic_scan = (ImageView) findViewById(R.id.ic_scan);
        ic_scan.setOnClickListener(this);
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txtBack.setVisibility(View.GONE);
        txtSearchCancel.setOnClickListener(this);
        productSearchList = (ListView) findViewById(R.id.productSearchList);
        productSearchList.setVisibility(View.GONE);

        addItemViaSearchContainer = (RelativeLayout) findViewById(R.id.addItemViaSearchContainer);

        edt_search_product = (EditText) findViewById(R.id.edt_search_product);

        txtCoupons = (TextView) findViewById(R.id.txtCoupons);
        txtProducts = (TextView) findViewById(R.id.txtProducts);
        shoppingList = (RecyclerView) findViewById(R.id.shoppingList);
        txtCoupons.setOnClickListener(this);
        txtProducts.setOnClickListener(this);
        relShoppingListContainer = (RelativeLayout) findViewById(R.id.relShoppingListContainer);
        relAddItemContainer = (RelativeLayout) findViewById(R.id.relAddItemContainer);
        relDataContainer = (RelativeLayout) findViewById(R.id.relDataContainer);
        layGuestUser = (RelativeLayout) findViewById(R.id.layGuestUser);
        clearContainer = (RelativeLayout) findViewById(R.id.clearContainer);
        linDataContainer = (LinearLayout) findViewById(R.id.linDataContainer);
        // Guests see layGuestUser with its login link, and the clear bar, data area and list
        // container stay hidden; members get the reverse.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            layGuestUser.setVisibility(View.VISIBLE);
            clearContainer.setVisibility(View.GONE);
            linDataContainer.setVisibility(View.GONE);
            addToCardContainer.setVisibility(View.GONE);
        } else {
            layGuestUser.setVisibility(View.GONE);
            clearContainer.setVisibility(View.VISIBLE);
            linDataContainer.setVisibility(View.VISIBLE);
            addToCardContainer.setVisibility(View.VISIBLE);
        }
        txtLogin = (TextView) findViewById(R.id.txtLogin);
        txtLogin.setOnClickListener(this);

        txtName = (TextView) findViewById(R.id.txtName);
        txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);
        imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
        imgBarcode.setScaleType(ImageView.ScaleType.FIT_XY);
        // The name comes from the stored user profile, first and last name joined by one space.
        txtName.setText(PrefUtils.getUser(context).getFirstName() + " " + PrefUtils.getUser(context).getLastName());
        txtName.getText().toString().toUpperCase();
        // Only members load data: whatever the FromDetailsScreen extra holds, the click on the
        // list tab starts GetMyCartDetailsAsync(0). Guests never reach the server from this
        // screen.
        try {
            if (!PrefUtils.getPrefIsGuestUser(context)) {
                if (getIntent().getIntExtra("FromDetailsScreen", 0) == 1) {
                    txtCoupons.performClick();
                } else {
                    txtCoupons.performClick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAddToCardShoppingProductInterface(new AddToCardShoppingProductInterface() {
            @Override
            public void addToCard(int position) {
                // Marks a row as checked. An offer row sends ProductId "0", its offer id as
                // SSNewsId and IsCheckedFromMyCart "1"; a product row sends its product id,
                // SSNewsId "0" and IsCheckedFromMyCart "0". The request carries "1", but on
                // success the row itself is given the string "true".
                Utility.trackEvent(getClass().getSimpleName(), "product " + myCartInfos.get(position).getTitle() + " is checked true", "product is checked in cart");
                ShoppingListAddItemRequest shoppingListAddItemRequest = new ShoppingListAddItemRequest();
                if (!myCartInfos.get(position).isProduct()) {
                    shoppingListAddItemRequest.setProductId("0");
                    shoppingListAddItemRequest.setSSNewsId(myCartInfos.get(position).getOfferId());
                    shoppingListAddItemRequest.setUserAddedItem(myCartInfos.get(position).getProductName());
                    shoppingListAddItemRequest.setIsChecked("1");
                    shoppingListAddItemRequest.setUserToken(PrefUtils.getPrefUserToken(context));
                    shoppingListAddItemRequest.setIsCheckedFromMyCart("1");
                } else {
                    shoppingListAddItemRequest.setProductId(myCartInfos.get(position).getProductId());
                    shoppingListAddItemRequest.setSSNewsId("0");
                    shoppingListAddItemRequest.setUserAddedItem(myCartInfos.get(position).getProductName());
                    shoppingListAddItemRequest.setIsChecked("1");
                    shoppingListAddItemRequest.setUserToken(PrefUtils.getPrefUserToken(context));
                    shoppingListAddItemRequest.setIsCheckedFromMyCart("0");
                }
                new AddOrRemoveInCardAsync(position, "true", shoppingListAddItemRequest).execute();
            }

            @Override
            public void removeToCard(int position) {
                // Mirror of addToCard with IsChecked "0"; on success the row's isChecked becomes
                // the string "false".
                Utility.trackEvent(getClass().getSimpleName(), "product " + myCartInfos.get(position).getTitle() + " is unchecked", "product is unchecked in cart");
                ShoppingListAddItemRequest shoppingListAddItemRequest = new ShoppingListAddItemRequest();
                if (!myCartInfos.get(position).isProduct()) {
                    shoppingListAddItemRequest.setProductId("0");
                    shoppingListAddItemRequest.setSSNewsId(myCartInfos.get(position).getOfferId());
                    shoppingListAddItemRequest.setUserAddedItem(myCartInfos.get(position).getProductName());
                    shoppingListAddItemRequest.setIsChecked("0");
                    shoppingListAddItemRequest.setUserToken(PrefUtils.getPrefUserToken(context));
                    shoppingListAddItemRequest.setIsCheckedFromMyCart("1");
                } else {
                    shoppingListAddItemRequest.setProductId(myCartInfos.get(position).getProductId());
                    shoppingListAddItemRequest.setSSNewsId("0");
                    shoppingListAddItemRequest.setUserAddedItem(myCartInfos.get(position).getProductName());
                    shoppingListAddItemRequest.setIsChecked("0");
                    shoppingListAddItemRequest.setUserToken(PrefUtils.getPrefUserToken(context));
                    shoppingListAddItemRequest.setIsCheckedFromMyCart("0");
                }
                new AddOrRemoveInCardAsync(position, "false", shoppingListAddItemRequest).execute();
            }

            @Override
            public void deleteProduct(int position) {
                // Offer rows are removed through RemoveToCardAsync using their offer id; if that
                // id is null or empty, no request is sent and the row stays in the list.
                if (!myCartInfos.get(position).isProduct()) {
                    GetShoppingListResponse.MyCartInfo myCartInfo = myCartInfos.get(position);
                    Utility.trackEvent(getClass().getSimpleName(), "product " + myCartInfo.getTitle() + " is removed", "product is removed");
                    if (myCartInfo.getOfferId() != null && !myCartInfo.getOfferId().equalsIgnoreCase("")) {
                        new RemoveToCardAsync(position, myCartInfo.getOfferId()).execute();
                    }
                } else {
                    // Product rows are removed by a quantity request with
                    // IsRemoveProductFromMyCart "1". Each missing checked flag, quantity or
                    // cart-row id is sent as "0", and the row's list index is passed so that
                    // onSuccess can drop that row.
                    GetShoppingListResponse.MyCartInfo myCartInfo = myCartInfos.get(position);
                    Utility.trackEvent(getClass().getSimpleName(), "product " + myCartInfo.getTitle() + " is removed", "product is removed");
                    RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                    if (myCartInfo.getIsChecked() != null && !myCartInfo.getIsChecked().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setIsChecked(myCartInfo.getIsChecked());
                    } else {
                        requestAddedProductQuantity.setIsChecked("0");
                    }
                    requestAddedProductQuantity.setProductId(myCartInfo.getProductId());
                    if (myCartInfo.getQuantity() != null && !myCartInfo.getQuantity().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setQuantity(myCartInfo.getQuantity());
                    } else {
                        requestAddedProductQuantity.setQuantity("0");
                    }
                    requestAddedProductQuantity.setUserAddedItem("0");
                    if (myCartInfo.getMyCartProductId() != null && !myCartInfo.getMyCartProductId().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setMyCartProductId(myCartInfo.getMyCartProductId());
                    } else {
                        requestAddedProductQuantity.setMyCartProductId("0");
                    }
                    requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                    requestAddedProductQuantity.setIsRemoveProductFromMyCart("1");
                    new SearchProductAddRemoveQuantity(requestAddedProductQuantity, position).execute();
                }
            }

            @Override
            public void productDetails(int position) {
                Utility.trackEvent(getClass().getSimpleName(), "Go to details page", "open details page");
                if (!myCartInfos.get(position).isProduct()) {
                    Intent intent = new Intent(context, ShoppingListDetailsActivity.class);
                    intent.putExtra("Details", myCartInfos.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("requestCode", Utility.KEY_SHOPPING_LIST_CODE);
                    startActivityForResult(intent, Utility.KEY_SHOPPING_LIST_CODE);
                } else {
                    SearchProductInfoResponse searchProductInfoResponse = new SearchProductInfoResponse();
                    SearchProductInfoResponse.ProductInfo productInfo = searchProductInfoResponse.new ProductInfo();
                    productInfo.setProductImage(myCartInfos.get(position).getProductImage());
                    productInfo.setQuantity(myCartInfos.get(position).getQuantity());
                    productInfo.setIsCouponsAvailable("");
                    productInfo.setProductName(myCartInfos.get(position).getProductName());
                    productInfo.setProductId(myCartInfos.get(position).getProductId());
                    productInfo.setIsInCart("true");
                    productInfo.setProductUPC("");
                    productInfo.setIsChecked(myCartInfos.get(position).getIsChecked());
                    productInfo.setMyCartProductId(myCartInfos.get(position).getMyCartProductId());
                    Intent intent = new Intent(context, ProductSearchDetailsActivity.class);
                    intent.putExtra("productSearch", productInfo);
                    intent.putExtra("position", position);
                    intent.putExtra("requestCode", Utility.KEY_SHOPPING_PRODUCT_DETAILS);
                    startActivityForResult(intent, Utility.KEY_SHOPPING_PRODUCT_DETAILS);
                }
            }

            @Override
            public void addSearchProductInCart(int position) {
                // The flag is set before the guard, so it stays set even when no search results
                // exist and no request is sent.
                isProductChangeViaSearch = true;
                if (productSeachInfoArrayList != null && productSeachInfoArrayList.size() > 0) {
                    SearchProductInfoResponse.ProductInfo productInfo = productSeachInfoArrayList.get(position);
                    Utility.trackEvent(getClass().getSimpleName(), "Add search product in cart id is: " + productInfo.getProductId(), "searched product is added in cart");
                    RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                    if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setIsChecked(productInfo.getIsChecked());
                    } else {
                        requestAddedProductQuantity.setIsChecked("0");
                    }
                    requestAddedProductQuantity.setProductId(productInfo.getProductId());
                    // The quantity is always "1" here, and the three-argument constructor's false
                    // tells onSuccess to mark the search row as in cart.
                    requestAddedProductQuantity.setQuantity("1");
                    requestAddedProductQuantity.setUserAddedItem("0");
                    if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setMyCartProductId(productInfo.getMyCartProductId());
                    } else {
                        requestAddedProductQuantity.setMyCartProductId("0");
                    }
                    requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                    requestAddedProductQuantity.setIsRemoveProductFromMyCart("0");
                    new SearchProductAddRemoveQuantity(requestAddedProductQuantity, position, false).execute();
                }
            }

            @Override
            public void removeSearchProductWhichIsAddInCart(int position) {
                // Same request as addSearchProductInCart except that IsRemoveProductFromMyCart is
                // "1", and true makes onSuccess mark the search row as not in cart.
                isProductChangeViaSearch = true;
                if (productSeachInfoArrayList != null && productSeachInfoArrayList.size() > 0) {
                    SearchProductInfoResponse.ProductInfo productInfo = productSeachInfoArrayList.get(position);
                    Utility.trackEvent(getClass().getSimpleName(), "remove search product in cart id is: " + productInfo.getProductId(), "searched product is removed in cart");
                    RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                    if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setIsChecked(productInfo.getIsChecked());
                    } else {
                        requestAddedProductQuantity.setIsChecked("0");
                    }
                    requestAddedProductQuantity.setProductId(productInfo.getProductId());
                    requestAddedProductQuantity.setQuantity("1");
                    requestAddedProductQuantity.setUserAddedItem("0");
                    if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                        requestAddedProductQuantity.setMyCartProductId(productInfo.getMyCartProductId());
                    } else {
                        requestAddedProductQuantity.setMyCartProductId("0");
                    }
                    requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                    requestAddedProductQuantity.setIsRemoveProductFromMyCart("1");
                    new SearchProductAddRemoveQuantity(requestAddedProductQuantity, position, true).execute();
                }
            }
        });

        edt_search_product.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the text only in search mode, when addToCardContainer is
                // hidden; in list mode typing leaves the icon as it is.
                if (addToCardContainer.getVisibility() == View.GONE) {
                    if(edt_search_product.getText().toString().length()>0){
                        clearEditSearchText.setVisibility(View.VISIBLE);
                    }else {
                        clearEditSearchText.setVisibility(View.GONE);
                    }
                }
            }
        });
        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key always switches the screen into search mode, even when the text
                // is under three characters; searchToProduct then only sets the error and sends
                // nothing. Returning true consumes the key so the keyboard does not act on it
                // further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    ic_scan.setVisibility(View.GONE);
                    txtBack.setVisibility(View.VISIBLE);
                    menu.setVisibility(View.GONE);
                    txtSearchCancel.setVisibility(View.VISIBLE);
                    clearEditSearchText.setVisibility(View.VISIBLE);
                    txt_btn_add.setVisibility(View.GONE);
                    addToCardContainer.setVisibility(View.GONE);
                    productSearchList.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.GONE);
                    txtAllProductClearList.setVisibility(View.GONE);
                    // The top margin of frameLayout drops to 0 while searching; cancelling search
                    // restores it to the action bar height.
                    ViewGroup.MarginLayoutParams coursesLayoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                    coursesLayoutParams.setMargins(0, 0, 0, 0);
                    frameLayout.setLayoutParams(coursesLayoutParams);
                    searchToProduct(edt_search_product.getText().toString().trim(), 1);
                    return true;
                }
                return false;
            }
        });
        // At this point myCartInfos is still the empty list created above, since the load has not
        // answered yet, so the clear link stays hidden until a load succeeds.
        if (myCartInfos.size() == 0) {
            txtAllProductClearList.setVisibility(View.GONE);
        }

        txtAllProductClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createConfirmDialogWhenClearList(context);
            }
        });
    }

    /**
     * Requires at least three characters, otherwise it only sets an error on the field. codeValue
     * 1 runs a server search; any other value, which here is 0 from the add button, adds the text
     * directly as a user-typed item. Scanner results skip this method and go straight to
     * CheckIsUPCOrText with code 2.
     */
    public void searchToProduct(String searchString, int codeValue) {
        if (searchString.length() >= 3) {
            hideKeyboard();
            if (codeValue == 1) {
                Utility.trackEvent(getClass().getSimpleName(), "search product for: " + searchString, "search product");
                CheckIsUPCOrText(searchString, codeValue);
            } else {
                // The field is emptied before the request is built; searchString already holds the
                // text, so the request is unaffected.
                edt_search_product.setText("");
                Utility.trackEvent(getClass().getSimpleName(), "Direct Add product : " + searchString, "direct add product");
                RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                requestAddedProductQuantity.setIsChecked("0");
                requestAddedProductQuantity.setProductId("0");
                requestAddedProductQuantity.setQuantity("1");
                // The probe row carries only a name, and indexOf compares with MyCartInfo's
                // equals. If a matching row with a quantity is found, the request asks for that
                // quantity plus one, so "2" becomes "3"; otherwise the quantity stays "1".
                GetShoppingListResponse getShoppingListResponse = new GetShoppingListResponse();
                GetShoppingListResponse.MyCartInfo myCartInfo = getShoppingListResponse.new MyCartInfo();
                myCartInfo.setProductName(searchString);
                if (myCartInfos != null && myCartInfos.size() > 0) {
                    int indexvalue = myCartInfos.indexOf(myCartInfo);
                    if (indexvalue != -1 && !TextUtils.isEmpty(myCartInfos.get(indexvalue).getQuantity())) {
                        requestAddedProductQuantity.setQuantity(String.valueOf(Integer.valueOf(Integer.parseInt(myCartInfos.get(indexvalue).getQuantity()) + 1)));
                    }
                }
                requestAddedProductQuantity.setUserAddedItem(searchString);
                requestAddedProductQuantity.setMyCartProductId("0");
                requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                requestAddedProductQuantity.setIsRemoveProductFromMyCart("0");
                // Position -1 marks a new item with no row to remove, so onSuccess reloads the
                // whole list through the list tab.
                new SearchProductAddRemoveQuantity(requestAddedProductQuantity, -1).execute();
            }
        } else {
            edt_search_product.setError(context.getString(R.string.enter_minimum_3_character));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the search text and any error, asks for the keyboard to stay up so typing can
            // continue, and hides the clear icon itself.
            case R.id.clearEditSearchText: {
                Utility.trackEvent(getClass().getSimpleName(), "Clear product search text", "Clear product search text");
                edt_search_product.setText("");
                edt_search_product.setError(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_search_product, InputMethodManager.SHOW_IMPLICIT);
                clearEditSearchText.setVisibility(View.GONE);
            }
            break;
            // Resets the shared Utility.isCouponSearch flag, then starts a scan with
            // CustomScannerActivity and rotation allowed; the result comes back through
            // onActivityResult.
            case R.id.ic_scan:
                Utility.trackEvent(getClass().getSimpleName(), "start scanner", "start scanner");
                Utility.isCouponSearch = false;
                IntentIntegrator intentIntegrator = new IntentIntegrator(ShoppingListActivity.this);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setCaptureActivity(CustomScannerActivity.class);
                intentIntegrator.initiateScan();
                break;
            // The back arrow behaves exactly like the cancel button.
            case R.id.txtBack:
                txtSearchCancel.performClick();
                break;
            // Selecting the list tab recolours the tabs, hides the card panel and clears the
            // pending-reload flag before reloading. An offline or error reply sets that flag
            // again, so onResume can retry.
            case R.id.txtCoupons:
                Utility.trackEvent(getClass().getSimpleName(), "Select shopping list", "Select shopping list");
                selectedTab = 0;
                txtCoupons.setTextColor(getResources().getColor(R.color.light_green));
                txtProducts.setTextColor(getResources().getColor(R.color.black));
                firstDivider.setBackgroundColor(getResources().getColor(R.color.light_green));
                secondDivider.setBackgroundColor(getResources().getColor(R.color.gray));
                checkOutContainer.setVisibility(View.GONE);
                Utility.isCouponChangedNouUpdateShopping = false;
                new GetMyCartDetailsAsync(0).execute();
                break;
            // The card tab hides the list, its container and the clear link, shows
            // checkOutContainer and fetches the member number and barcode.
            case R.id.txtProducts:
                Utility.trackEvent(getClass().getSimpleName(), "Select my cart", "Select my cart");
                selectedTab = 1;
                txtCoupons.setTextColor(getResources().getColor(R.color.black));
                txtProducts.setTextColor(getResources().getColor(R.color.light_green));
                firstDivider.setBackgroundColor(getResources().getColor(R.color.gray));
                secondDivider.setBackgroundColor(getResources().getColor(R.color.light_green));
                shoppingList.setVisibility(View.GONE);
                addToCardContainer.setVisibility(View.GONE);
                imageDivider.setVisibility(View.GONE);
                checkOutContainer.setVisibility(View.VISIBLE);
                txtAllProductClearList.setVisibility(View.GONE);
                new GetMyCardAndSaveAmountInfoAsync().execute();
                break;
            // This screen finishes, and the login screen starts in a fresh task because the
            // clear-task and new-task flags drop every screen below it.
            case R.id.txtLogin:
                finish();
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                break;
            // Leaves search mode: unlocks the drawer, clears the text and the results, restores
            // list-mode views and shows the clear link only if the list has rows.
            case R.id.txtSearchCancel:
                Utility.trackEvent(getClass().getSimpleName(), "Cancel product search", "Cancel product search");
                hideKeyboard();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                edt_search_product.setText("");
                edt_search_product.setError(null);
                if (productSeachInfoArrayList != null && productSeachInfoArrayList.size() > 0) {
                    productSeachInfoArrayList.clear();
                    searchProductListAdapter.notifyDataSetChanged();
                }
                ic_scan.setVisibility(View.VISIBLE);
                menu.setVisibility(View.VISIBLE);
                txtBack.setVisibility(View.GONE);
                txtSearchCancel.setVisibility(View.GONE);
                clearEditSearchText.setVisibility(View.GONE);
                txt_btn_add.setVisibility(View.VISIBLE);
                addToCardContainer.setVisibility(View.VISIBLE);
                productSearchList.setVisibility(View.GONE);
                tabContainer.setVisibility(View.VISIBLE);
                if (myCartInfos.size() > 0) {
                    txtAllProductClearList.setVisibility(View.VISIBLE);
                } else {
                    txtAllProductClearList.setVisibility(View.GONE);
                }
                // The top margin goes back to the theme's actionBarSize in pixels; if the
                // attribute cannot be resolved, the margin stays 0.
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                ViewGroup.MarginLayoutParams coursesLayoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                coursesLayoutParams.setMargins(0, actionBarHeight, 0, 0);
                frameLayout.setLayoutParams(coursesLayoutParams);
                // A reload happens only if a search result was added or removed during this
                // search, and the flag is reset first so the next cancel does not reload again.
                if (isProductChangeViaSearch) {
                    isProductChangeViaSearch = false;
                    txtCoupons.performClick();
                }
                break;
            // The add button adds the typed text directly as an item, through code 0.
            case R.id.txt_btn_add:
                searchToProduct(edt_search_product.getText().toString().trim(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen tab a green background with white text and the other a white background
     * with green text. mutate() gives each drawable its own state, so tinting it leaves other
     * users of the same resource untouched. The casts require both resources to inflate to
     * GradientDrawable.
     */
    private void changeBackground(int selectedTabs) {
        Drawable coupons_bg = context.getResources().getDrawable(R.drawable.selected_shooping_option).mutate();
        // Context.getColor exists only from API 23; older devices use the Resources form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (selectedTabs == 0) {
                ((GradientDrawable) coupons_bg).setColor(context.getColor(R.color.app_green));
            } else {
                ((GradientDrawable) coupons_bg).setColor(context.getColor(R.color.white));
            }
        } else {
            if (selectedTabs == 0) {
                ((GradientDrawable) coupons_bg).setColor(context.getResources().getColor(R.color.app_green));
            } else {
                ((GradientDrawable) coupons_bg).setColor(context.getResources().getColor(R.color.white));
            }
        }

        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            txtCoupons.setBackground(coupons_bg);
        } else {
            txtCoupons.setBackgroundDrawable(coupons_bg);
        }
        Drawable products_bg = context.getResources().getDrawable(R.drawable.not_selected_shooping_option).mutate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (selectedTabs == 0) {
                ((GradientDrawable) products_bg).setColor(context.getColor(R.color.white));
            } else {
                ((GradientDrawable) products_bg).setColor(context.getColor(R.color.app_green));
            }
        } else {
            if (selectedTabs == 0) {
                ((GradientDrawable) products_bg).setColor(context.getResources().getColor(R.color.white));
            } else {
                ((GradientDrawable) products_bg).setColor(context.getResources().getColor(R.color.app_green));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            txtProducts.setBackground(products_bg);
        } else {
            txtProducts.setBackgroundDrawable(coupons_bg);
        }
        if (selectedTabs == 0) {
            txtCoupons.setTextColor(getResources().getColor(R.color.white));
            txtProducts.setTextColor(getResources().getColor(R.color.app_green));
        } else {
            txtCoupons.setTextColor(getResources().getColor(R.color.app_green));
            txtProducts.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setAddToCardShoppingProductInterface(AddToCardShoppingProductInterface addToCardShoppingProductInterface) {
        this.addToCardShoppingProductInterface = addToCardShoppingProductInterface;
    }

    private void hideKeyboard() {
        // The window token of the search field is used, so the keyboard is hidden whichever view
        // currently has focus in that window.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
    }

    /**
     * Text made only of digits is sent as type "U" with any spaces taken out, so "012345" goes as
     * a UPC; anything else, such as "milk 2", goes as type "N". codeValue passes through unchanged
     * and later decides where the results appear.
     */
    private void CheckIsUPCOrText(String searchString, final int codeValue) {
        if (searchString.matches("[0-9]+")) {
            new SearchToProductAsync(searchString.trim().replace(" ", ""), "U", codeValue).execute();
        } else {
            new SearchToProductAsync(searchString.trim(), "N", codeValue).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for any request that was not a scan, so other results
        // fall through to the checks further down.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        IntentResult data1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (data1 != null) {
            if (data1.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + data1.getContents(), Toast.LENGTH_LONG).show();
                // A non-empty scan is put into the search field with the cursor after it and
                // searched with code 2, which on success opens ProductSearchActivity instead of
                // the in-screen list.
                String upcCode = data1.getContents();
                if (!TextUtils.isEmpty(upcCode)) {
                    edt_search_product.setText(upcCode);
                    edt_search_product.setSelection(upcCode.length());
                    CheckIsUPCOrText(upcCode, 2);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Offer details return "isAddRemoveToCard". When it is "false", the row at the returned
        // position is dropped locally and the count lowered without asking the server again, so
        // that position must still index the same row in myCartInfos.
        if (requestCode == Utility.KEY_SHOPPING_LIST_CODE && resultCode == Utility.KEY_SHOPPING_LIST_CODE) {
            String isAddToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            if (isAddToCard.equalsIgnoreCase("false")) {
                if (currentAddedItem >= 0) {
                    currentAddedItem--;
                }
                txtTotalCart.setText(String.valueOf(currentAddedItem));
                myCartInfos.remove(position);
                shoppingListAdapter.notifyDataSetChanged();
                if (myCartInfos.size() > 0) {
                    txtAllProductClearList.setVisibility(View.VISIBLE);
                } else {
                    txtAllProductClearList.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS && resultCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS) {
            // Whatever the product details screen reports, the list is reloaded in full through
            // the list tab.
            Integer position = data.getIntExtra("position", -1);
            String isAddToCard = data.getStringExtra("action");
            String quantity = data.getStringExtra("quantity");
            String productId = data.getStringExtra("ProductId");
            boolean isCouponChange = data.getBooleanExtra("isCouponChange", false);
            txtCoupons.performClick();
        }
    }

    /**
     * Asks for confirmation before adding the typed search text as a user-added item with quantity
     * 1. Position -1 makes a successful add reload the list. The casts require an Activity
     * context, and the dialog is not shown while that activity is finishing.
     */
    private void createInfoDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // Dims what lies behind the dialog to 20 percent while keeping the dialog's own window
        // background transparent.
        wlp.dimAmount = (float) 0.2;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_add_product);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(message);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                requestAddedProductQuantity.setIsChecked("0");
                requestAddedProductQuantity.setProductId("0");
                requestAddedProductQuantity.setQuantity("1");
                requestAddedProductQuantity.setUserAddedItem(edt_search_product.getText().toString());
                requestAddedProductQuantity.setMyCartProductId("0");
                requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                requestAddedProductQuantity.setIsRemoveProductFromMyCart("0");
                new SearchProductAddRemoveQuantity(requestAddedProductQuantity, -1).execute();
            }
        });

        if (!dialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Posts one add, remove or quantity change for a cart product and applies the result either to
     * the shopping list or to the search results, depending on which mode is visible when the
     * answer arrives.
     */
    public class SearchProductAddRemoveQuantity extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestAddedProductQuantity requestAddedProductQuantity;
        Dialog progressbarfull;
        /**
         * Index into myCartInfos in list mode or into productSeachInfoArrayList in search mode; -1
         * means a newly added item, so nothing is removed.
         */
        int position;
        /**
         * Only the three-argument constructor sets it; the two-argument one leaves it false, so
         * search rows would be marked as in cart.
         */
        boolean isRemoveFromCart;

        public SearchProductAddRemoveQuantity(RequestAddedProductQuantity requestAddedProductQuantity, int position) {
            this.position = position;
            this.requestAddedProductQuantity = requestAddedProductQuantity;
        }

        public SearchProductAddRemoveQuantity(RequestAddedProductQuantity requestAddedProductQuantity, int position, boolean isRemoveFromCart) {
            this.position = position;
            this.requestAddedProductQuantity = requestAddedProductQuantity;
            this.isRemoveFromCart = isRemoveFromCart;
        }

        /**
         * A transparent, undimmed, non-cancelable dialog blocks input until the reply arrives.
         * requestWindowFeature must be called before setContentView, since Android rejects it once
         * content is added.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... arg) {
            return PetesFreshApiService.getInstance()
                    .SearchProductAddRemoveQuantity(requestAddedProductQuantity);
        }

        /**
         * Any network failure ends a running clear-all, and the message from Utility.showError is
         * shown only when it returns one.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            isClearAllItem = false;
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // A non-empty offline message, other than the literal text "null", takes priority over
            // the error code; ErrorCode "1" means success.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                isClearAllItem = false;
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // addToCardContainer is visible only in list mode: both search mode and the card
                // tab hide it, and search callbacks run only in search mode.
                if (addToCardContainer.getVisibility() == View.VISIBLE) {
                    if (position != -1) {
                        if (myCartInfos.size() > 0) {
                            if (currentAddedItem >= 0) {
                                currentAddedItem--;
                            }
                            txtTotalCart.setText(String.valueOf(currentAddedItem));
                            myCartInfos.remove(position);

                        }
                    }
                    shoppingListAdapter.notifyDataSetChanged();
                    if (myCartInfos.size() == 0) {
                        txtAllProductClearList.setVisibility(View.GONE);
                    }
                    // Continues clear-all. Each successful delete asks for index 0 again, so three
                    // rows take three requests, 3 → 2 → 1 → 0, and the chain ends when the list is
                    // empty.
                    if (isClearAllItem) {
                        if (myCartInfos.size() > 0) {
                            addToCardShoppingProductInterface.deleteProduct(deleteCurrentItem);
                        } else {
                            isClearAllItem = false;
                            txtAllProductClearList.setVisibility(View.GONE);
                        }
                    }
                    // A direct add has no row, so the list is reloaded to show the new item and
                    // the server's count.
                    if (position == -1) {
                        txtCoupons.performClick();
                    }
                } else {
                    // In search mode only the IsInCart flag of the search row changes, so the
                    // adapter can redraw its add or remove state; the shopping list is reloaded
                    // later when search is cancelled.
                    if (isProductChangeViaSearch) {
                        if (isRemoveFromCart) {
                            productSeachInfoArrayList.get(position).setIsInCart("false");
                        } else {
                            productSeachInfoArrayList.get(position).setIsInCart("true");
                        }
                        searchProductListAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Any other error code ends a running clear-all and shows the server's details
                // when present.
                isClearAllItem = false;
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Searches products by UPC ("U") or by name ("N"). requestCode 2 sends the results to
     * ProductSearchActivity, and any other code fills the in-screen search list.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, SearchProductInfoResponse> {
        String searchText;
        Dialog progressbarfull;
        String productType;
        int requestCode;

        public SearchToProductAsync(String searchText, String productType, int requestCode) {
            this.searchText = searchText;
            this.productType = productType;
            this.requestCode = requestCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<SearchProductInfoResponse> doInBackground(Void... arg) {
            // An empty CommonPostRequest goes as the body; the token, type and search text are
            // passed as separate arguments.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance()
                    .searchProductInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(SearchProductInfoResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Unlike the other calls on this screen, success here is ErrorCode "0".
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                if (requestCode == 2) {
                    Intent intent = new Intent(context, ProductSearchActivity.class);
                    intent.putExtra("searchText", searchText);
                    // The results are stored through PrefUtils instead of being put in the intent;
                    // only the search text travels as an extra.
                    PrefUtils.setPrefFilterResult(context, response.getProductInfo());
                    startActivity(intent);
                } else {
                    // Each search builds a fresh adapter around the new list, so earlier IsInCart
                    // changes are not carried over. If the reply has no list, the field becomes
                    // null and the old adapter stays on screen.
                    productSeachInfoArrayList = response.getProductInfo();
                    if (productSeachInfoArrayList != null) {
                        searchProductListAdapter = new MultiAddSearchProductListAdapter(context, productSeachInfoArrayList, addToCardShoppingProductInterface);
                        productSearchList.setAdapter(searchProductListAdapter);
                    }
                }
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Row callbacks used by both adapters. The first four take positions in myCartInfos and the
     * last two take positions in productSeachInfoArrayList.
     */
    public interface AddToCardShoppingProductInterface {
        void addToCard(int position);

        void removeToCard(int position);

        void deleteProduct(int position);

        void productDetails(int position);

        void addSearchProductInCart(int position);

        void removeSearchProductWhichIsAddInCart(int position);
    }

    /**
     * Sends one check or uncheck for a list row; isSelected holds "true" or "false" and is copied
     * onto that row only after the server reports success.
     */
    public class AddOrRemoveInCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        ShoppingListAddItemRequest shoppingListAddItemRequest;
        int position;
        String isSelected;

        public AddOrRemoveInCardAsync(int position, String isSelected, ShoppingListAddItemRequest shoppingListAddItemRequest) {
            this.position = position;
            this.isSelected = isSelected;
            this.shoppingListAddItemRequest = shoppingListAddItemRequest;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... arg) {
            // shoppingListAddOrRemoveItem on the API service singleton does the network work off
            // the main thread; the callbacks below run after it returns.
            return PetesFreshApiService.getInstance()
                    .shoppingListAddOrRemoveItem(shoppingListAddItemRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Only ErrorCode "1" updates the row; any other reply leaves the list unchanged and
            // shows the server's details when present.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                myCartInfos.get(position).setIsChecked(isSelected);
                shoppingListAdapter.notifyDataSetChanged();

            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Removes an offer row through the offer-removal endpoint; productId holds the offer id that
     * deleteProduct passes in.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId;

        public RemoveToCardAsync(int position, String productId) {
            this.position = position;
            this.productId = productId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... arg) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance()
                    .removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Any failure ends a running clear-all, so the remaining rows stay in the list.
            isClearAllItem = false;
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // On success the row is dropped, the count lowered and the next clear-all step
            // started, the same as the product path; unlike that path there is no list-mode check,
            // since only list rows can start this task.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (myCartInfos.size() > 0) {
                    if (currentAddedItem >= 0) {
                        currentAddedItem--;
                    }
                    txtTotalCart.setText(String.valueOf(currentAddedItem));
                    myCartInfos.remove(position);
                }
                shoppingListAdapter.notifyDataSetChanged();
                if (myCartInfos.size() == 0) {
                    txtAllProductClearList.setVisibility(View.GONE);
                }
                if (isClearAllItem) {
                    if (myCartInfos.size() > 0) {
                        addToCardShoppingProductInterface.deleteProduct(deleteCurrentItem);
                    } else {
                        isClearAllItem = false;
                        txtAllProductClearList.setVisibility(View.GONE);
                    }
                }
            } else {
                isClearAllItem = false;
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the member number and barcode for the card tab; both a failure and an error reply fall
     * back to the values saved in the stored user profile.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... arg) {
            return PetesFreshApiService.getInstance()
                    .GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // A failure shows no dialog; the screen just shows the saved member number and the
            // saved barcode image when a path exists.
            txtMemberNo.setText(PrefUtils.getUser(context).getMemberNumber());
            if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null &&
                    !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
            }

        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // ErrorCode "1" means success; the barcode is bound only when the reply has a
            // non-empty URL, so an empty one leaves the last image in place.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtMemberNo.setText(response.getMemberNumber());
                if (response.getBarCodeUrl() != null && !response.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.bindImage(context, response.getBarCodeUrl(), imgBarcode);
                }
            } else {
                txtMemberNo.setText(PrefUtils.getUser(context).getMemberNumber());
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null &&
                        !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                }
            }

        }
    }

    /**
     * Loads the whole shopping list and rebuilds myCartInfos with offers first and products after
     * them. code picks which reply list becomes the base, and this screen always passes 0.
     */
    public class GetMyCartDetailsAsync extends BaseRestAsyncTask<Void, GetShoppingListResponse> {
        Dialog progressbarfull;
        int code;

        public GetMyCartDetailsAsync(int code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetShoppingListResponse> doInBackground(Void... arg) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // GetMyCartDetails on the API service singleton is sent the token with an empty
            // request body.
            return PetesFreshApiService.getInstance()
                    .GetMyCartDetails(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }

        }

        @Override
        public void onSuccess(GetShoppingListResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Offline and error replies set isCouponChangedNouUpdateShopping, so onResume tries
            // the load again.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                Utility.isCouponChangedNouUpdateShopping = true;
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                shoppingList.setVisibility(View.VISIBLE);
                currentAddedItem = 0;
                if (code == 0) {
                    // With code 0 the offer rows become the base list, and the loop then appends
                    // every product row, so 2 offers and 3 products give 5 rows and a count of 5.
                    myCartInfos = response.getMyCartInfo();
                } else {
                    myCartInfos = response.getMyCartProductInfo();
                }
                for (int i = 0; i < response.getMyCartProductInfo().size(); i++) {
                    // Product rows are marked as products; the callbacks treat every row whose
                    // isProduct is false as an offer.
                    response.getMyCartProductInfo().get(i).setProduct(true);
                    myCartInfos.add(response.getMyCartProductInfo().get(i));
                }
                currentAddedItem = myCartInfos.size();
                if (myCartInfos.size() > 0) {
                    txtAllProductClearList.setVisibility(View.VISIBLE);
                } else {
                    txtAllProductClearList.setVisibility(View.GONE);
                }
                txtTotalCart.setText(String.valueOf(currentAddedItem));
                // The adapter, layout manager, divider and swipe mode are set up only on the first
                // load, since each addItemDecoration call would stack another divider. Later loads
                // hand the adapter the new list object through refreshData, because myCartInfos
                // now refers to a different list.
                if (shoppingListAdapter == null) {
                    shoppingListAdapter = new ShoppingListAdapter1(context, myCartInfos, addToCardShoppingProductInterface);

                    shoppingList.setLayoutManager(new LinearLayoutManager(context));
                    shoppingList.addItemDecoration(new SimpleDividerItemDecoration(context));

                    // Multiple mode in the swipe library lets several rows stay swiped open at the
                    // same time.
                    shoppingListAdapter.setMode(Attributes.Mode.Multiple);
                    shoppingList.setAdapter(shoppingListAdapter);

                } else {
                    shoppingListAdapter.refreshData(myCartInfos);
                }
                addToCardContainer.setVisibility(View.VISIBLE);
                imageDivider.setVisibility(View.GONE);
            } else {
                Utility.isCouponChangedNouUpdateShopping = true;
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs each scroll state change under the tag "ListView"; onScrolled adds nothing beyond the
     * base call.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the base screen whether this screen was opened as the home screen, every time it
        // returns to the foreground.
        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }

        // When Utility.currentSelectTab is 2, the user is a member and a reload is pending, the
        // flag is cleared first and then the list tab is clicked, so one pending change causes one
        // reload.
        if (Utility.currentSelectTab == 2) {
            if (!PrefUtils.getPrefIsGuestUser(context)) {
                if (Utility.isCouponChangedNouUpdateShopping) {
                    Utility.isCouponChangedNouUpdateShopping = false;
                    txtCoupons.performClick();
                }
            }
        }
    }

    /**
     * Asks before clearing the whole list; confirming starts the one-by-one delete chain, which
     * stops at the first failure.
     */
    private void createConfirmDialogWhenClearList(Context context) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.dimAmount = (float) 0.2;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The logout dialog layout is reused; only its message text is changed to the clear-list
        // question.
        dialog.setContentView(R.layout.custom_dialog_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(R.string.confirmation_clear_list);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Items are deleted one by one; each successful delete triggers the next one
                if (myCartInfos.size() > 0) {
                    // The flag must be set before the first delete, because each success handler
                    // checks it to decide whether to start the next one.
                    isClearAllItem = true;
                    addToCardShoppingProductInterface.deleteProduct(deleteCurrentItem);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The context must be an Activity for the cast, and the dialog is not shown once that
        // activity is finishing.
        if (!dialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }
}
