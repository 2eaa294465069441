/*
 * Fixed after construction: both values are set once in the constructor and then only read.
 */
package com.seldaro.models;

/**
 * A row of the navigation drawer: its label and icon.
 */
public class NavigationDrawerItem {

	private String itemName;
	private int iconId;

	public NavigationDrawerItem(String itemName, int iconId) {
		this.itemName = itemName;
		this.iconId = iconId;
	}

	public String getItemName() {
		return itemName;
	}

	public int getIconId() {
		return iconId;
	}
}
