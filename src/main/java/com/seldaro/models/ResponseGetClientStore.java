/*
 * Holds the result code, the details text and the list of stores. A store's identity rests on its
 * ClientStoreId alone.
 */
package com.seldaro.models;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Store list of the store group, as GetClientStores returns it; cached whole in the store preference.
 */
public class ResponseGetClientStore {

	private ErrorMessage ErrorMessage;
	/**
	 * Null until filled. The getter returns this same list object, not a copy.
	 */
	private ArrayList<GetClientStores> GetClientStores;

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public ArrayList<GetClientStores> getGetClientStores() {
		return GetClientStores;
	}

	public class ErrorMessage {
		private String ErrorCode;
		private String ErrorDetails;

		public String getErrorCode() {
			return ErrorCode;
		}

		public String getErrorDetails() {
			return ErrorDetails;
		}
	}

	/**
	 * One store. Two stores are equal when their ClientStoreId is, so a probe that carries only
	 * the id finds the full entry with List.indexOf.
	 */
	public class GetClientStores {
		/**
		 * The only key for equals and hashCode, compared as an exact, case-sensitive String.
		 */
		private String ClientStoreId;
		private String ClientStoreName;
		private String AddressLine1;
		private String AddressLine2;
		private String City;
		private String ZipCode;
		private String StorePhoneNumber;
		private String StoreTimings;

		public String getClientStoreId() {
			return ClientStoreId;
		}

		/**
		 * The only setter, so a probe can be built with just an id. Because GetClientStores is an
		 * inner class, building one needs an enclosing ResponseGetClientStore. Changing the id
		 * changes equality and hash.
		 */
		public void setClientStoreId(String clientStoreId) {
			this.ClientStoreId = clientStoreId;
		}

		public String getClientStoreName() {
			return ClientStoreName;
		}

		public String getAddressLine1() {
			return AddressLine1;
		}

		public String getAddressLine2() {
			return AddressLine2;
		}

		public String getCity() {
			return City;
		}

		public String getZipCode() {
			return ZipCode;
		}

		public String getStorePhoneNumber() {
			return StorePhoneNumber;
		}

		public String getStoreTimings() {
			return StoreTimings;
		}

		@Override
		public boolean equals(Object o) {
			// Other fields are ignored: two entries with the same id but different names are
			// equal, and so are two entries with null ids.
			return o instanceof GetClientStores && Objects.equals(ClientStoreId, ((GetClientStores) o).ClientStoreId);
		}

		@Override
		public int hashCode() {
			// Consistent with equals; a null id hashes to 0.
			return Objects.hashCode(ClientStoreId);
		}
	}
}
