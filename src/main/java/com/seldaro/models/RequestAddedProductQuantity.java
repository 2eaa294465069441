/*
 * Carries one change to a cart line: which product and cart entry, the new quantity, and text
 * flags for the checked, removal and user-added state. Fields are plain Strings behind getters and
 * setters with no validation, so unset fields stay null.
 */
package com.seldaro.models;

public class RequestAddedProductQuantity {

    private String UserToken;
    private String ProductId;
    private String MyCartProductId;
    /**
     * Quantity is text, not a number, so a value such as "3" is passed on as written, and any
     * parsing or range check, zero or negative included, happens elsewhere.
     */
    private String Quantity;
    private String IsChecked;
    private String IsRemoveProductFromMyCart;
    private String UserAddedItem;

    public String getUserAddedItem() {
        return UserAddedItem;
    }

    public void setUserAddedItem(String userAddedItem) {
        UserAddedItem = userAddedItem;
    }

    public String getIsRemoveProductFromMyCart() {
        return IsRemoveProductFromMyCart;
    }

    public void setIsRemoveProductFromMyCart(String isRemoveProductFromMyCart) {
        IsRemoveProductFromMyCart = isRemoveProductFromMyCart;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getMyCartProductId() {
        return MyCartProductId;
    }

    public void setMyCartProductId(String myCartProductId) {
        MyCartProductId = myCartProductId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }
}
