/*
 * Holds one shopping-list reply as plain mutable beans: a list of cart entries, a second list of
 * the same entry type, and an error block. Callers fill it through the setters and read it back
 * through the getters. No step checks or copies anything. The nested classes are inner, not
 * static, so each entry or error object is tied to one enclosing response. A MyCartInfo is made
 * with response.new MyCartInfo(), and serializing it also writes that response through the hidden
 * outer reference. Entry getters turn unset text into "" so screens can show it without null
 * checks.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This contains an array of MyCartInfo.
 * An array of MyCartInfo contains details of all items present in a cart.
 * </p>
*/
public class GetShoppingListResponse implements Serializable
{
   /**
    * Main list of cart entries. It shares its name with the nested type, but Java keeps fields and
    * types in separate namespaces, so both resolve. It stays null until setMyCartInfo is called,
    * and the getter does not default it.
    */
   private ArrayList<MyCartInfo> MyCartInfo;
   /**
    * A second list of the same MyCartInfo type, set and read on its own. Nothing here keeps it in
    * step with the first list, and it is null until set.
    */
   private ArrayList<MyCartInfo> MyCartProductInfo;
   /**
    * Error block for the reply. It is null unless a setter stores one, so callers check for null
    * before reading its code or details.
    */
   private ErrorMessage ErrorMessage;

   /**
    * The fully qualified element type names the nested class outright. It is the same type as the
    * field's element type, just written in full.
    */
   public ArrayList<com.seldaro.models.GetShoppingListResponse.MyCartInfo> getMyCartInfo()
   {
      return MyCartInfo;
   }

   /**
    * Keeps the caller's list object itself, so later changes the caller makes to that list show
    * through this response.
    */
   public void setMyCartInfo(ArrayList<com.seldaro.models.GetShoppingListResponse.MyCartInfo> MyCartInfo)
   {
      this.MyCartInfo=MyCartInfo;
   }

   /**
    * Returns the stored list itself, so callers who add or remove entries change this response's
    * contents.
    */
   public ArrayList<com.seldaro.models.GetShoppingListResponse.MyCartInfo> getMyCartProductInfo()
   {
      return MyCartProductInfo;
   }

   public void setMyCartProductInfo(ArrayList<com.seldaro.models.GetShoppingListResponse.MyCartInfo> MyCartProductInfo)
   {
      this.MyCartProductInfo=MyCartProductInfo;
   }

   public ErrorMessage getErrorMessage()
   {
      return ErrorMessage;
   }

   public void setErrorMessage(ErrorMessage ErrorMessage)
   {
      this.ErrorMessage=ErrorMessage;
   }

   /**
    * Inner error holder with three text parts. Unlike the entry getters, its getters return null
    * for any part never set, so a missing ErrorCode reads as null, not "".
    */
   public class ErrorMessage implements Serializable
   {
      private String ErrorCode;
      private String ErrorDetails;
      private String OfflineMessage;

      public String getErrorCode()
      {
         return ErrorCode;
      }

      public void setErrorCode(String ErrorCode)
      {
         this.ErrorCode=ErrorCode;
      }

      public String getErrorDetails()
      {
         return ErrorDetails;
      }

      public void setErrorDetails(String ErrorDetails)
      {
         this.ErrorDetails=ErrorDetails;
      }

      public String getOfflineMessage()
      {
         return OfflineMessage;
      }

      public void setOfflineMessage(String OfflineMessage)
      {
         this.OfflineMessage=OfflineMessage;
      }
   
   }

   /**
    * One cart entry, with every value except isProduct kept as a String. Flags such as IsChecked
    * and IsDiscountPercentage are text, so callers compare strings rather than booleans.
    */
   public class MyCartInfo implements Serializable
   {
      private String ExpiresOnDateString;
      private String Quantity;
      private String ValidFrom;
      private String AddToCart;
      private String Details;
      private String DiscountAmount;
      /**
       * A primitive, so it reads false until setProduct(true) is called. It has no null state,
       * unlike the text fields.
       */
      private boolean isProduct;
      private String MyCartId;
      private String PLUCode;
      private String UpsellProductId;
      private String SpecialPrice;
      private String CategoryId;
      private String CustomerId;
      private String IsDiscountPercentage;
      private String IsChecked;
      private String ProductName;
      private String UpsellPrice;
      private String DepartmentName;
      private String Amount;
      private String ExpiresOn;
      private String ProductCode;
      private String NewsCategoryId;
      private String RedeemOn;
      private String UpSellCount;
      private String Title;
      private String ProductId;
      private String NoDiscountCount;
      private String OfferId;
      private String UpSellProductCode;
      private String SalePrice;
      private String NCRPromotionCode;
      private String RedeemDate;
      private String IsInNCRImpressions;
      private String ImagePath;
      private String ProductImage;
      private String MyCartProductId;

      /**
       * The only text getter in this entry without the empty-string default, so an unset value
       * comes back as null here.
       */
      public String getExpiresOnDateString()
      {
         return ExpiresOnDateString;
   
      }
      public void setExpiresOnDateString(String ExpiresOnDateString)
      {
         this.ExpiresOnDateString=ExpiresOnDateString;
      }

      /**
       * An unset quantity reads as "". A caller that parses it with Integer.parseInt must handle
       * "", which throws NumberFormatException.
       */
      public String getQuantity()
      {
         return Quantity!=null?Quantity:"";

      }
      public void setQuantity(String Quantity)
      {
         this.Quantity=Quantity;
      }

      public String getValidFrom()
      {
         return ValidFrom!=null?ValidFrom:"";

      }
      public void setValidFrom(String ValidFrom)
      {
         this.ValidFrom=ValidFrom;
      }

      public String getAddToCart()
      {
         return AddToCart!=null?AddToCart:"";

      }

      public void setAddToCart(String AddToCart)
      {
         this.AddToCart=AddToCart;
      }

      public String getDetails()
      {
         return Details!=null?Details:"";
      }

      public void setDetails(String Details)
      {
         this.Details=Details;
      }

      public String getDiscountAmount()
      {
         return DiscountAmount!=null?DiscountAmount:"";
      }

      public void setDiscountAmount(String DiscountAmount)
      {
         this.DiscountAmount=DiscountAmount;
      }

      /**
       * The is/set naming, without "get", follows the bean convention for boolean properties.
       */
      public boolean isProduct()
      {
         return isProduct;
      }

      public void setProduct(boolean isProduct)
      {
         this.isProduct=isProduct;
      }

      public String getMyCartId()
      {
         return MyCartId!=null?MyCartId:"";
      }

      public void setMyCartId(String MyCartId)
      {
         this.MyCartId=MyCartId;
      }

      public String getPLUCode()
      {
         return PLUCode!=null?PLUCode:"";
      }

      public void setPLUCode(String PLUCode)
      {
         this.PLUCode=PLUCode;
      }

      public String getUpsellProductId()
      {
         return UpsellProductId!=null?UpsellProductId:"";
      }

      public void setUpsellProductId(String UpsellProductId)
      {
         this.UpsellProductId=UpsellProductId;
      }

      public String getSpecialPrice()
      {
         return SpecialPrice!=null?SpecialPrice:"";
      }

      public void setSpecialPrice(String SpecialPrice)
      {
         this.SpecialPrice=SpecialPrice;
      }

      public String getCategoryId()
      {
         return CategoryId!=null?CategoryId:"";
      }

      public void setCategoryId(String CategoryId)
      {
         this.CategoryId=CategoryId;
      }

      public String getCustomerId()
      {
         return CustomerId!=null?CustomerId:"";
      }

      public void setCustomerId(String CustomerId)
      {
         this.CustomerId=CustomerId;
      }

      public String getIsDiscountPercentage()
      {
         return IsDiscountPercentage!=null?IsDiscountPercentage:"";
      }

      public void setIsDiscountPercentage(String IsDiscountPercentage)
      {
         this.IsDiscountPercentage=IsDiscountPercentage;
      }

      public String getIsChecked()
      {
         return IsChecked!=null?IsChecked:"";
      }

      public void setIsChecked(String IsChecked)
      {
         this.IsChecked=IsChecked;
      }

      public String getProductName()
      {
         return ProductName!=null?ProductName:"";
      }

      public void setProductName(String ProductName)
      {
         this.ProductName=ProductName;
      }

      public String getUpsellPrice()
      {
         return UpsellPrice!=null?UpsellPrice:"";
      }

      public void setUpsellPrice(String UpsellPrice)
      {
         this.UpsellPrice=UpsellPrice;
      }

      public String getDepartmentName()
      {
         return DepartmentName!=null?DepartmentName:"";
      }

      public void setDepartmentName(String DepartmentName)
      {
         this.DepartmentName=DepartmentName;
      }

      public String getAmount()
      {
         return Amount!=null?Amount:"";
      }

      public void setAmount(String Amount)
      {
         this.Amount=Amount;
      }

      public String getExpiresOn()
      {
         return ExpiresOn!=null?ExpiresOn:"";
      }

      public void setExpiresOn(String ExpiresOn)
      {
         this.ExpiresOn=ExpiresOn;
      }

      public String getProductCode()
      {
         return ProductCode!=null?ProductCode:"";
      }

      public void setProductCode(String ProductCode)
      {
         this.ProductCode=ProductCode;
      }

      public String getNewsCategoryId()
      {
         return NewsCategoryId!=null?NewsCategoryId:"";
      }

      public void setNewsCategoryId(String NewsCategoryId)
      {
         this.NewsCategoryId=NewsCategoryId;
      }

      public String getRedeemOn()
      {
         return RedeemOn!=null?RedeemOn:"";
      }

      public void setRedeemOn(String RedeemOn)
      {
         this.RedeemOn=RedeemOn;
      }

      public String getUpSellCount()
      {
         return UpSellCount!=null?UpSellCount:"";
      }

      public void setUpSellCount(String UpSellCount)
      {
         this.UpSellCount=UpSellCount;
      }

      public String getTitle()
      {
         return Title!=null?Title:"";
      }

      public void setTitle(String Title)
      {
         this.Title=Title;
      }

      public String getProductId()
      {
         return ProductId!=null?ProductId:"";
      }

      public void setProductId(String ProductId)
      {
         this.ProductId=ProductId;
      }

      public String getNoDiscountCount()
      {
         return NoDiscountCount!=null?NoDiscountCount:"";
      }

      public void setNoDiscountCount(String NoDiscountCount)
      {
         this.NoDiscountCount=NoDiscountCount;
      }

      public String getOfferId()
      {
         return OfferId!=null?OfferId:"";
      }

      public void setOfferId(String OfferId)
      {
         this.OfferId=OfferId;
      }

      public String getUpSellProductCode()
      {
         return UpSellProductCode!=null?UpSellProductCode:"";
      }

      public void setUpSellProductCode(String UpSellProductCode)
      {
         this.UpSellProductCode=UpSellProductCode;
      }

      public String getSalePrice()
      {
         return SalePrice!=null?SalePrice:"";
      }

      public void setSalePrice(String SalePrice)
      {
         this.SalePrice=SalePrice;
      }

      public String getNCRPromotionCode()
      {
         return NCRPromotionCode!=null?NCRPromotionCode:"";
      }

      public void setNCRPromotionCode(String NCRPromotionCode)
      {
         this.NCRPromotionCode=NCRPromotionCode;
      }

      public String getRedeemDate()
      {
         return RedeemDate!=null?RedeemDate:"";
      }

      public void setRedeemDate(String RedeemDate)
      {
         this.RedeemDate=RedeemDate;
      }

      public String getIsInNCRImpressions()
      {
         return IsInNCRImpressions!=null?IsInNCRImpressions:"";
      }

      public void setIsInNCRImpressions(String IsInNCRImpressions)
      {
         this.IsInNCRImpressions=IsInNCRImpressions;
      }

      public String getImagePath()
      {
         return ImagePath!=null?ImagePath:"";
      }

      public void setImagePath(String ImagePath)
      {
         this.ImagePath=ImagePath;
      }

      public String getProductImage()
      {
         return ProductImage!=null?ProductImage:"";
      }

      public void setProductImage(String ProductImage)
      {
         this.ProductImage=ProductImage;
      }

      public String getMyCartProductId()
      {
         return MyCartProductId!=null?MyCartProductId:"";
      }

      public void setMyCartProductId(String MyCartProductId)
      {
         this.MyCartProductId=MyCartProductId;
      }
   
      /**
       * Two entries are equal when their product names match. No other field is compared, so
       * entries with different ids, prices or quantities but the same name count as equal. That
       * affects list lookups such as contains, indexOf and remove.
       */
      @Override
      public boolean equals(Object obj)
      {
          // instanceof is false for null, so equals(null) returns false without a cast.
          if (!(obj instanceof MyCartInfo))
             return false;
          MyCartInfo product =(MyCartInfo)obj;
          // Both sides go through getProductName, which gives "" for null. Two entries with no
          // name set are therefore equal, and an unnamed entry never equals a named one.
          return getProductName().equals(product.getProductName());
      }
   }
}
