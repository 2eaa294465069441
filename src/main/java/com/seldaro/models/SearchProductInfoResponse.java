/*
 * Holds a product search result: a list of product entries and an error record. Both nested
 * classes and the outer class implement Serializable, so results can be passed as a whole. Each
 * product keeps its flags and quantity as Strings, which callers must read as text.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchProductInfoResponse implements Serializable{

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}
	
	public ArrayList<ProductInfo> getProductInfo() {
		return ProductInfo;
	}
	public void setProductInfo(ArrayList<ProductInfo> productInfo) {
		this.ProductInfo = productInfo;
	}

	private ErrorMessage ErrorMessage;
	/**
	 * Null until set; the class never creates an empty list.
	 */
	private ArrayList<ProductInfo> ProductInfo;
	
	/**
	 * Error code and details as Strings.
	 */
	public class ErrorMessage implements Serializable{
		public String getErrorCode() {
			return ErrorCode;
		}
		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}
		public String getErrorDetails() {
			return ErrorDetails;
		}
		public void setErrorDetails(String errorDetails) {
			ErrorDetails = errorDetails;
		}
		private String ErrorCode;
		private String ErrorDetails;
	}
	
	/**
	 * Non-static inner class, so each product is tied to an enclosing response instance.
	 */
	public class ProductInfo implements Serializable
	{
		/**
		 * IsChecked, IsInCart and IsCouponsAvailable are text flags, and Quantity is text too.
		 * None of them is converted here.
		 */
		private String ProductId,ProductName, ProductImage, IsChecked, IsInCart, IsCouponsAvailable, Quantity, MyCartProductId,ProductUPC;
		/**
		 * Returns the stored text unchanged, possibly null.
		 */
		public String getIsChecked() {
			return IsChecked;
		}
		public void setIsChecked(String isChecked) {
			IsChecked = isChecked;
		}
		public String getMyCartProductId() {
			return MyCartProductId;
		}
		public void setMyCartProductId(String myCartProductId) {
			MyCartProductId = myCartProductId;
		}
		public String getProductImage() {
			return ProductImage;
		}
		public void setProductImage(String productImage) {
			ProductImage = productImage;
		}
		/**
		 * Parse before doing arithmetic; for example, "2" plus "3" as Strings gives "23".
		 */
		public String getQuantity() {
			return Quantity;
		}
		public void setQuantity(String quantity) {
			Quantity = quantity;
		}
		public String getIsCouponsAvailable() {
			return IsCouponsAvailable;
		}
		public void setIsCouponsAvailable(String isCouponsAvailable) {
			IsCouponsAvailable = isCouponsAvailable;
		}
		public String getProductName() {
			return ProductName;
		}
		public void setProductName(String productName) {
			ProductName = productName;
		}
		public String getProductId() {
			return ProductId;
		}
		public void setProductId(String productId) {
			ProductId = productId;
		}
		public String getIsInCart() {
			return IsInCart;
		}
		public void setIsInCart(String isInCart) {
			IsInCart = isInCart;
		}
		/**
		 * Kept as a String, so leading zeros in a UPC survive.
		 */
		public String getProductUPC() {
			return ProductUPC;
		}
		public void setProductUPC(String productUPC) {
			ProductUPC = productUPC;
		}
		
	}
	
}
