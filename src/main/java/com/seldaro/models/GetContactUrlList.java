/*
 * Carries one contact link. It has a no-argument constructor for parsers and a full one for
 * building links in code, and only sequenceNumber can change afterwards.
 */
package com.seldaro.models;

import java.util.Objects;

/**
 * A link of the contact page (title, URL, icon), ordered by its sequence number. Two links are
 * equal when their sequence numbers are, so a probe that carries only the number finds the link
 * with List.indexOf.
 */
public class GetContactUrlList {

	private String sectionTitle;
	private String url;
	/**
	 * Boxed, so a parsed link without a number stays null. Two links that both lack a number are
	 * equal.
	 */
	private Integer sequenceNumber;
	private String imageURL;

	public GetContactUrlList() {
	}

	public GetContactUrlList(String sectionTitle, String url, int sequenceNumber, String imageURL) {
		this.sectionTitle = sectionTitle;
		this.url = url;
		this.sequenceNumber = sequenceNumber;
		this.imageURL = imageURL;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public String getUrl() {
		return url;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * Changing the number changes equality and hash. A link must therefore not be renumbered while
	 * it sits in a HashSet or serves as a HashMap key.
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getImageURL() {
		return imageURL;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GetContactUrlList && Objects.equals(sequenceNumber, ((GetContactUrlList) o).sequenceNumber);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(sequenceNumber);
	}
}
