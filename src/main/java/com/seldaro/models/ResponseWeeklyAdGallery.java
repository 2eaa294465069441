/*
 * Holds a weekly ad gallery: start and end dates, a gallery type, a list of gallery items and an
 * error record. The outer class and both nested classes implement Serializable, so the whole
 * result can be passed through Java serialization. Every value is a String, and the dates are not
 * parsed here.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseWeeklyAdGallery implements Serializable{

	public String getAdEndDate() {
		return AdEndDate;
	}

	public void setAdEndDate(String adEndDate) {
		AdEndDate = adEndDate;
	}

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public ArrayList<GalleryItems> getGalleryItems() {
		return GalleryItems;
	}

	public void setGalleryItems(ArrayList<GalleryItems> galleryItems) {
		GalleryItems = galleryItems;
	}

	public String getGalleryType() {
		return GalleryType;
	}

	public void setGalleryType(String galleryType) {
		GalleryType = galleryType;
	}

	public String getAdStartDate() {
		return AdStartDate;
	}

	public void setAdStartDate(String adStartDate) {
		AdStartDate = adStartDate;
	}

	/**
	 * Kept as raw text; no date format is enforced, so comparing two dates needs parsing first.
	 */
	private String AdEndDate;

	private ErrorMessage ErrorMessage;


	private ArrayList<GalleryItems> GalleryItems;

	
	/**
	 * The outer gallery type and each item's gallery type are separate fields, and setting one
	 * does not change the other.
	 */
	private String GalleryType, AdStartDate;
	
	public class ErrorMessage implements Serializable{
		public String getErrorCode() {
			return ErrorCode;
		}
		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}
		public String getOfflineMessage() {
			return OfflineMessage;
		}
		public void setOfflineMessage(String offlineMessage) {
			OfflineMessage = offlineMessage;
		}
		public String getErrorDetails() {
			return ErrorDetails;
		}
		public void setErrorDetails(String errorDetails) {
			ErrorDetails = errorDetails;
		}
		private String ErrorCode;
		private String OfflineMessage;
		private String ErrorDetails;
	}
	/**
	 * One gallery page, with its URL, type and page number.
	 */
	public class GalleryItems implements Serializable
	{
		public String getGalleryType() {
			return GalleryType;
		}
		public void setGalleryType(String galleryType) {
			GalleryType = galleryType;
		}
		public String getPageNumber() {
			return PageNumber;
		}
		public void setPageNumber(String pageNumber) {
			PageNumber = pageNumber;
		}
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		/**
		 * PageNumber is a String, so sorting by it as text puts "10" before "2"; it must be parsed
		 * for numeric order.
		 */
		private String URL, GalleryType;
		private String PageNumber;
		
	}
	
}
