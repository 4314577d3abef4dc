package com.garsazo.lovetest.test;

/**
 * What a grid cell shows of one test. owned is 1 or 0; result is the saved result, -1 while the
 * test is not completed.
 */
public class TestDetails {

	private String testID;
	private String title;
	private String description;
	private String category;
	private int price;
	private int owned;
	private int result = -1;

	public TestDetails(String testID, String title, String description, String category, int price, int owned) {
		this.testID = testID;
		this.title = title;
		this.description = description;
		this.category = category;
		this.price = price;
		this.owned = owned;
	}

	public String getTestID() {
		return testID;
	}

	public String getTitle() {
		return title;
	}

	public int getPrice() {
		return price;
	}

	public int getOwned() {
		return owned;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
