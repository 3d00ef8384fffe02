/*
 * Holds three lists of Goods, one each for topPart, middlePart and hotsalePart. Each list stays
 * null until its setter runs, and the getters return the stored lists.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class HomeContent {
	
	private List<Goods> topPart;
	private List<Goods> middlePart;
	private List<Goods> hotsalePart;

	public List<Goods> getTopPart() {
		return topPart;
	}

	public void setTopPart(List<Goods> topPart) {
		this.topPart = topPart;
	}

	public List<Goods> getMiddlePart() {
		return middlePart;
	}

	public void setMiddlePart(List<Goods> middlePart) {
		this.middlePart = middlePart;
	}

	public List<Goods> getHotsalePart() {
		return hotsalePart;
	}

	public void setHotsalePart(List<Goods> hotsalePart) {
		this.hotsalePart = hotsalePart;
	}
	
	
}
