/*
 * Holds one selectable category: a name, a price, two counts (num and setNum), two image
 * references, and checked and changed flags for the selection UI. Several to...String methods join
 * fields with commas. Which count (num or setNum) and which image (image or rawImage) appear
 * depends on the method, so each caller must use the method whose layout its reader parses.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

//category分类名称，image分类图片，setNum设置人数，price设置价格，isChecked是否选中
public class Category implements Serializable{
	private String category;
	private double price;
	private int num;
	private int setNum;
	private String image;
	/**
	 * rawImage defaults to an empty string while image defaults to null. The rawImage-based
	 * strings therefore begin with an empty first field, as in ",y,2.5,3", instead of
	 * "null,y,2.5,3".
	 */
	private String rawImage = "";//PNG类型的图片
	private boolean isChecked;
	private boolean isChanged;//职业价格的“选择”是否发生了变化

	public Category(){

	}
	/**
	 * Leaves category null and setNum 0. With image "a.jpg" and price 5, toString gives
	 * "a.jpg,null,5.0,0".
	 */
	public Category(double price, int num, String image) {
		this.price = price;
		this.num = num;
		this.image = image;
	}
	public Category(String category, double price, int num,String image,String rawImage) {
		this.category = category;
		this.price = price;
		this.num = num;
		this.image = image;
		this.rawImage = rawImage;
	}

	public boolean isChecked() {
		return isChecked;
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCategory() {
		return category;
	}

	public double getPrice() {
		return price;
	}

	public int getNum() {
		return num;
	}
	public int getSetNum() {
		return setNum;
	}

	public void setSetNum(int setNum) {
		this.setNum = setNum;
	}
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	//获取PNG类型的图片
	public String getRawImage() {
		return rawImage;
	}

	public void setRawImage(String rawImage) {
		this.rawImage = rawImage;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	@Override
	public String toString() {
		return image+","+category+","+price+","+setNum;

	}
	/**
	 * Leaves out price and uses num, giving image, category, num.
	 */
	public String toHunterString() {
		return image + "," + category + "," + num;
	}

	public String toPubString() {
		return image + "," + category + "," + price + "," + num;

	}

	/**
	 * Same layout as toPubString, with rawImage in place of image.
	 */
	public String toCategoryString() {
		return rawImage + "," + category + "," + price + "," + num;

	}

	/**
	 * Same layout as toString, with rawImage in place of image.
	 */
	public String toBuyString() {
		return rawImage + "," + category + "," + price + "," + setNum;
	}
}
