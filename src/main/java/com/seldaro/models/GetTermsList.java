/*
 * Holds a terms-and-conditions reply as a list of Terms, each a title and a link, plus an optional
 * error block. Both fields start as null and are set through the setters. The getters return them
 * as stored.
 */
package com.seldaro.models;

import java.util.ArrayList;

/**
 * Returns terms and conditions list from get terms and conditions list API
*/
public class GetTermsList
{
   private ErrorMessage ErrorMessage;
   private ArrayList<Terms> Terms;

   public ErrorMessage getErrorMessage()
   {
      return ErrorMessage;
   }

   public void setErrorMessage(ErrorMessage ErrorMessage)
   {
      this.ErrorMessage=ErrorMessage;
   }

   public ArrayList<Terms> getTerms()
   {
      return Terms;
   }

   public void setTerms(ArrayList<Terms> Terms)
   {
      this.Terms=Terms;
   }

   /**
    * Inner error holder with code, details and offline text. Its getters return null for parts
    * never set.
    */
   public class ErrorMessage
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
      public String getOfflineMessage()
      {
         return OfflineMessage;
   
      }
      public void setOfflineMessage(String OfflineMessage)
      {
         this.OfflineMessage=OfflineMessage;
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
    * One terms entry: a display title and its URL, both kept as text. Nothing checks the URL's
    * form.
    */
   public class Terms
   {
      private String URL;
      private String Title;
      public String getURL()
      {
         return URL;
   
      }
      public void setURL(String URL)
      {
         this.URL=URL;
      }
      public String getTitle()
      {
         return Title;
   
      }
      public void setTitle(String Title)
      {
         this.Title=Title;
      }
   
   }

}
