/*
 * Holds a list of client messages together with an error record. The outer class and both nested
 * classes implement Serializable, so a filled instance can be passed whole through Java
 * serialization.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseMessages implements Serializable
{
	private ErrorMessage ErrorMessage;
	/**
	 * Null until set; an empty list and a missing list are different states for callers.
	 */
	private ArrayList<Messages> GetClientMessages;
	
	public ArrayList<Messages> getGetClientMessages() {
		return GetClientMessages;
	}
	public void setGetClientMessages(ArrayList<Messages> getClientMessages) {
		GetClientMessages = getClientMessages;
	}
	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public class ErrorMessage implements Serializable
	{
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
	public class Messages implements Serializable
	{
		private String MessageId;
		/**
		 * Title, Details and isRead have package access, so code in this package can read or write
		 * them directly without the accessors.
		 */
		String Title;
	    String Details;
	    /**
	     * The read flag is kept as text, not a boolean.
	     */
	    String isRead;
		public String getMessageId() {
			return MessageId;
		}
		public void setMessageId(String messageId) {
			MessageId = messageId;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getDetails() {
			return Details;
		}
		public void setDetails(String details) {
			Details = details;
		}
		
		public String getIsRead() {
			return isRead;
		}
		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}
	}
	
}
