/*
 * Three int resource ids with getters only; nothing in the class sets them.
 */
package com.seldaro.models;

/**
 * A home-menu tile: string, drawable and colour resource ids.
 */
public class GetHomeList {

	private int Title;
	private int HomeIcon;
	private int BgColor;

	public int getTitle() {
		return Title;
	}

	public int getHomeIcon() {
		return HomeIcon;
	}

	public int getBgColor() {
		return BgColor;
	}
}
