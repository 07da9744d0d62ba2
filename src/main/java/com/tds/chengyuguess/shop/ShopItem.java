/*
 * Holds one shop entry's yuanbao and tip as plain strings, both null until set.
 */
package com.tds.chengyuguess.shop;

public class ShopItem {
	private String yuanbao;
	private String tip;
	public String getYuanbao() {
		return yuanbao;
	}
	public void setYuanbao(String yuanbao) {
		this.yuanbao = yuanbao;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
}
