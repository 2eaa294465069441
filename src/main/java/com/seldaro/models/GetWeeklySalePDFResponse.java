/*
 * Holds a weekly-sale PDF reply: a list of per-store PDF entries and an error block. Both are
 * stored and returned as the same objects callers pass in. Entries compare by store id, so list
 * lookups treat two entries for one store as the same.
 */
package com.seldaro.models;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Weekly Sale PDF service response for all the retailers
 */
public class GetWeeklySalePDFResponse
{
   private ArrayList<StoreWeeklyAdPDFFiles> StoreWeeklyAdPDFFiles;
   private ErrorMessage ErrorMessage;

   public ArrayList<StoreWeeklyAdPDFFiles> getStoreWeeklyAdPDFFiles()
   {
      return StoreWeeklyAdPDFFiles;

   }
   public void setStoreWeeklyAdPDFFiles(ArrayList<StoreWeeklyAdPDFFiles> StoreWeeklyAdPDFFiles)
   {
      this.StoreWeeklyAdPDFFiles=StoreWeeklyAdPDFFiles;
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
    * One store's PDF entry: the link to its weekly ad and the store it belongs to, both text and
    * null until set.
    */
   public class StoreWeeklyAdPDFFiles
   {
      private String WeeklyadURL;
      private String StoreId;

      public String getWeeklyadURL()
      {
         return WeeklyadURL;

      }
      public void setWeeklyadURL(String WeeklyadURL)
      {
         this.WeeklyadURL=WeeklyadURL;
      }
      public String getStoreId()
      {
         return StoreId;

      }
      public void setStoreId(String StoreId)
      {
         this.StoreId=StoreId;
      }

      /**
       * Equality looks only at the store id. Entries for store "12" with different URLs are equal,
       * and Objects.equals makes two entries with null ids equal as well.
       */
      @Override
      public boolean equals(Object obj)
      {
         if (!(obj instanceof StoreWeeklyAdPDFFiles))
            return false;
         StoreWeeklyAdPDFFiles adPDFFiles =(StoreWeeklyAdPDFFiles)obj;
         return Objects.equals(getStoreId(), adPDFFiles.getStoreId());
      }
   }

   /**
    * Error holder with only a code and details. Unlike the other replies, it has no offline
    * message.
    */
   public class ErrorMessage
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
}
