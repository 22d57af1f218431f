package com.bellara.wheel;

/**
 * Wheel clicked listener interface.
 * 
 * The onItemClicked() method is called when an item on the wheel is clicked.
 * 
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when an item on the wheel is clicked
	 * 
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
