/*
 * Holds a product-search coupon reply: a list of CouponsInfo entries and an error block. Callers
 * fill it with the setters, and the getters return the same objects. CouponsInfo keeps every value
 * as a String and maps null to "" in each getter, so screens can bind any field directly. The
 * nested classes are inner, so an entry is made with response.new CouponsInfo() and serializing it
 * also writes its enclosing response. The list itself and the error block are returned as stored,
 * so either can be null.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This contains an array of CouponsInfo.
 * An array of CouponsInfo are copies of coupon items.
 * </p>
*/

public class ProductSearchCouponDetailsResponse implements Serializable
{
   /**
    * Coupon entries in the order set. It is null until setCouponsInfo is called, and the getter
    * does not default it to an empty list.
    */
   private ArrayList<CouponsInfo> CouponsInfo;
   private ErrorMessage ErrorMessage;

   /**
    * The element type is the nested CouponsInfo, written out in full. The returned list is the
    * stored object itself, not a copy.
    */
   public ArrayList<com.seldaro.models.ProductSearchCouponDetailsResponse.CouponsInfo> getCouponsInfo()
   {
      return CouponsInfo;
   }

   public void setCouponsInfo(ArrayList<com.seldaro.models.ProductSearchCouponDetailsResponse.CouponsInfo> CouponsInfo)
   {
      this.CouponsInfo=CouponsInfo;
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
    * Error holder with only a code and details. Its getters return null for parts never set.
    */
   public class ErrorMessage implements Serializable
   {
      private String ErrorCode;
      private String ErrorDetails;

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
   
   }
   /**
    * One coupon entry. Dates, amounts, counts and yes/no flags are all text, so a caller that
    * needs a number or boolean must parse it. Every getter here gives "" instead of null, so
    * parsing unset values needs a guard. For example, Double.parseDouble("") throws
    * NumberFormatException.
    */
   public class CouponsInfo implements Serializable
   {
      private String NoOfDaysLeftString;
      private String ExpiresOnDateString;
      private String CouponId;
      private String Details;
      private String SSNewsId;
      private String IsWeeklyCoupons;
      private String DiscountAmount;
      private String PLUCode;
      private String ProductCategoryId;
      private String SendNotification;
      private String SpecialPrice;
      private String IsDiscountPercentage;
      private String ProductName;
      private String NewsCategoryDescription;
      private String IsInCart;
      private String DepartmentName;
      private String Amount;
      private String ExpiresOn;
      private String IsRedeem;
      private String NewsCategoryId;
      private String IsFeatured;
      private String CustomerName;
      private String Title;
      /**
       * Unlike its neighbours, this field is lower-case. Its getter and setter still use the
       * ProductId form.
       */
      private String productId;
      private String ValidFromDate;
      private String CustomerID;
      private String NCRPromotionCode;
      private String RedeemDate;
      private String IsInNCRImpressions;
      private String ImagePath;

      /**
       * An unset value reads as "". The getter leaves the stored field unchanged, so it stays
       * null.
       */
      public String getNoOfDaysLeftString()
      {
         return NoOfDaysLeftString!=null?NoOfDaysLeftString:"";

      }
      public void setNoOfDaysLeftString(String NoOfDaysLeftString)
      {
         this.NoOfDaysLeftString=NoOfDaysLeftString;
      }

      public String getExpiresOnDateString()
      {
         return ExpiresOnDateString!=null?ExpiresOnDateString:"";

      }
      public void setExpiresOnDateString(String ExpiresOnDateString)
      {
         this.ExpiresOnDateString=ExpiresOnDateString;
      }

      public String getCouponId()
      {
         return CouponId!=null?CouponId:"";

      }
      public void setCouponId(String CouponId)
      {
         this.CouponId=CouponId;
      }

      public String getDetails()
      {
         return Details!=null?Details:"";

      }
      public void setDetails(String Details)
      {
         this.Details=Details;
      }

      public String getSSNewsId()
      {
         return SSNewsId!=null?SSNewsId:"";

      }
      public void setSSNewsId(String SSNewsId)
      {
         this.SSNewsId=SSNewsId;
      }

      public String getIsWeeklyCoupons()
      {
         return IsWeeklyCoupons!=null?IsWeeklyCoupons:"";

      }
      public void setIsWeeklyCoupons(String IsWeeklyCoupons)
      {
         this.IsWeeklyCoupons=IsWeeklyCoupons;
      }

      public String getDiscountAmount()
      {
         return DiscountAmount!=null?DiscountAmount:"";

      }
      public void setDiscountAmount(String DiscountAmount)
      {
         this.DiscountAmount=DiscountAmount;
      }

      public String getPLUCode()
      {
         return PLUCode!=null?PLUCode:"";

      }
      public void setPLUCode(String PLUCode)
      {
         this.PLUCode=PLUCode;
      }

      public String getProductCategoryId()
      {
         return ProductCategoryId!=null?ProductCategoryId:"";

      }
      public void setProductCategoryId(String ProductCategoryId)
      {
         this.ProductCategoryId=ProductCategoryId;
      }

      public String getSendNotification()
      {
         return SendNotification!=null?SendNotification:"";

      }
      public void setSendNotification(String SendNotification)
      {
         this.SendNotification=SendNotification;
      }

      public String getSpecialPrice()
      {
         return SpecialPrice!=null?SpecialPrice:"";

      }
      public void setSpecialPrice(String SpecialPrice)
      {
         this.SpecialPrice=SpecialPrice;
      }

      public String getIsDiscountPercentage()
      {
         return IsDiscountPercentage!=null?IsDiscountPercentage:"";

      }
      public void setIsDiscountPercentage(String IsDiscountPercentage)
      {
         this.IsDiscountPercentage=IsDiscountPercentage;
      }

      public String getProductName()
      {
         return ProductName!=null?ProductName:"";

      }
      public void setProductName(String ProductName)
      {
         this.ProductName=ProductName;
      }

      public String getNewsCategoryDescription()
      {
         return NewsCategoryDescription!=null?NewsCategoryDescription:"";

      }
      public void setNewsCategoryDescription(String NewsCategoryDescription)
      {
         this.NewsCategoryDescription=NewsCategoryDescription;
      }

      /**
       * Flag kept as text. Callers compare the string, and an unset flag reads as "", which
       * matches neither a true nor a false value.
       */
      public String getIsInCart()
      {
         return IsInCart!=null?IsInCart:"";

      }
      public void setIsInCart(String IsInCart)
      {
         this.IsInCart=IsInCart;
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

      /**
       * Another text flag. An unset value gives "", just like the other getters in this entry.
       */
      public String getIsRedeem()
      {
         return IsRedeem!=null?IsRedeem:"";

      }
      public void setIsRedeem(String IsRedeem)
      {
         this.IsRedeem=IsRedeem;
      }

      public String getNewsCategoryId()
      {
         return NewsCategoryId!=null?NewsCategoryId:"";

      }
      public void setNewsCategoryId(String NewsCategoryId)
      {
         this.NewsCategoryId=NewsCategoryId;
      }

      public String getIsFeatured()
      {
         return IsFeatured!=null?IsFeatured:"";

      }
      public void setIsFeatured(String IsFeatured)
      {
         this.IsFeatured=IsFeatured;
      }

      public String getCustomerName()
      {
         return CustomerName!=null?CustomerName:"";

      }
      public void setCustomerName(String CustomerName)
      {
         this.CustomerName=CustomerName;
      }

      public String getTitle()
      {
         return Title!=null?Title:"";

      }
      public void setTitle(String Title)
      {
         this.Title=Title;
      }

      /**
       * Reads the lower-case productId field, with null turned into "".
       */
      public String getProductId()
      {
         return productId!=null?productId:"";

      }
      public void setProductId(String productId)
      {
         this.productId=productId;
      }

      public String getValidFromDate()
      {
         return ValidFromDate!=null?ValidFromDate:"";

      }
      public void setValidFromDate(String ValidFromDate)
      {
         this.ValidFromDate=ValidFromDate;
      }

      /**
       * Spelled CustomerID here, while the cart entry in the shopping-list response uses
       * CustomerId. Code copying between the two must use each class's own accessor name.
       */
      public String getCustomerID()
      {
         return CustomerID!=null?CustomerID:"";

      }
      public void setCustomerID(String CustomerID)
      {
         this.CustomerID=CustomerID;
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

      /**
       * Last of the defaulted getters. An image path never set gives "", so a caller loading an
       * image should check for empty text first.
       */
      public String getImagePath()
      {
         return ImagePath!=null?ImagePath:"";

      }
      public void setImagePath(String ImagePath)
      {
         this.ImagePath=ImagePath;
      }

   }
}
