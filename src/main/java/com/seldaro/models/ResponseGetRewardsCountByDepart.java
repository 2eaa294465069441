/*
 * Holds a reply that pairs an error block with a list of reward counts per department, and callers
 * check the error code before reading the list. Every value, counts included, stays a string. The
 * capitalised field names have to match the reply's keys, since only deserialization fills them.
 */
package com.seldaro.models;

import java.util.ArrayList;

/**
 * Number of rewards in each department. Success is ErrorCode "0".
 */
public class ResponseGetRewardsCountByDepart {

	/**
	 * The field shares its type's name: in expressions the name means the field, and in
	 * declarations it means the nested type.
	 */
	private ErrorMessage ErrorMessage;
	private ArrayList<RewardCountsByDepartment> RewardCountsByDepartment;

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public ArrayList<RewardCountsByDepartment> getRewardCountsByDepartment() {
		return RewardCountsByDepartment;
	}

	/**
	 * As an inner, non-static class, an instance can only exist with an enclosing
	 * ResponseGetRewardsCountByDepart.
	 */
	public class ErrorMessage {
		private String ErrorCode;
		private String ErrorDetails;
		private String OfflineMessage;

		public String getErrorCode() {
			return ErrorCode;
		}

		public String getErrorDetails() {
			return ErrorDetails;
		}

		public String getOfflineMessage() {
			return OfflineMessage;
		}
	}

	public class RewardCountsByDepartment {
		private String DepartmentId;
		private String DepartmentName;
		/**
		 * The count is held as text, so a caller that needs a number has to parse it.
		 */
		private String NoOfRewards;
		private String DepartmentImageUrl;

		public String getDepartmentId() {
			return DepartmentId;
		}

		public String getDepartmentName() {
			return DepartmentName;
		}

		public String getNoOfRewards() {
			return NoOfRewards;
		}

		public String getDepartmentImageUrl() {
			return DepartmentImageUrl;
		}
	}
}
