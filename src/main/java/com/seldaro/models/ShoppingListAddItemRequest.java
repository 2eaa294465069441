/*
 * Holds the values sent to add an item to a shopping list: the user token, a product id or a
 * user-typed item, and check flags. All six values are Strings with plain accessors and no
 * validation. Which of them are required is decided outside this class.
 */
package com.seldaro.models;

public class ShoppingListAddItemRequest {

	public String getUserAddedItem() {
		return UserAddedItem;
	}
	public void setUserAddedItem(String userAddedItem) {
		UserAddedItem = userAddedItem;
	}
	public String getIsCheckedFromMyCart() {
		return IsCheckedFromMyCart;
	}
	public void setIsCheckedFromMyCart(String isCheckedFromMyCart) {
		IsCheckedFromMyCart = isCheckedFromMyCart;
	}
	public String getSSNewsId() {
		return SSNewsId;
	}
	public void setSSNewsId(String sSNewsId) {
		SSNewsId = sSNewsId;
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
	/**
	 * All six fields are null until set; the class gives no defaults.
	 */
	private String UserAddedItem, IsCheckedFromMyCart, SSNewsId, UserToken, IsChecked, ProductId;
}
