/*
 * Holds a weekly-ad settings reply: one settings block and one error block. Both start as null and
 * are read back exactly as stored. The nested classes are inner, so creating one needs an existing
 * response, as in response.new WeeklyAdSettings(). No getter here defaults null text to "".
 */
package com.seldaro.models;

/**
 * Common weekly add service response for all the retailers
 */
public class GetWeeklyAddSettingsResponse
{
   private WeeklyAdSettings WeeklyAdSettings;
   private ErrorMessage ErrorMessage;

   public WeeklyAdSettings getWeeklyAdSettings()
   {
      return WeeklyAdSettings;

   }
   public void setWeeklyAdSettings(WeeklyAdSettings WeeklyAdSettings)
   {
      this.WeeklyAdSettings=WeeklyAdSettings;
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
    * One settings record: an access token, two custom text fields, a merchant id, an ad type and a
    * default store id. All are plain strings returned as stored, with null when unset.
    */
   public class WeeklyAdSettings
   {
      private String AccessToken;
      private String CustomField1;
      private String CustomField2;
      private String MerchantID;
      private String WeeklyAdType;
      private String DefaultStoreID;

      public String getAccessToken()
      {
         return AccessToken;

   }
   /**
    * Uneven indentation aside, this and the following accessors up to getDefaultStoreID belong to
    * WeeklyAdSettings, because its closing brace comes after them.
    */
   public void setAccessToken(String AccessToken)
   {
      this.AccessToken=AccessToken;
   }
   public String getCustomField1()
   {
      return CustomField1;

   }
   public void setCustomField1(String CustomField1)
   {
      this.CustomField1=CustomField1;
   }
   public String getCustomField2()
   {
      return CustomField2;

   }
   public void setCustomField2(String CustomField2)
   {
      this.CustomField2=CustomField2;
   }
   public String getMerchantID()
   {
      return MerchantID;

   }
   public void setMerchantID(String MerchantID)
   {
      this.MerchantID=MerchantID;
   }
   public String getWeeklyAdType()
   {
      return WeeklyAdType;

   }
   public void setWeeklyAdType(String WeeklyAdType)
   {
      this.WeeklyAdType=WeeklyAdType;
   }

   public String getDefaultStoreID()
   {
      return DefaultStoreID;

   }
   public void setDefaultStoreID(String DefaultStoreID)
   {
      this.DefaultStoreID=DefaultStoreID;
   }
   }

   /**
    * Inner error holder with offline text, details and code. A part never set reads as null.
    */
   public class ErrorMessage
   {
      private String OfflineMessage;
      private String ErrorDetails;
      private String ErrorCode;

      public String getOfflineMessage()
      {
         return OfflineMessage;
   
      }
      public void setOfflineMessage(String OfflineMessage)
      {
         this.OfflineMessage=OfflineMessage;
      }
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

   

}
