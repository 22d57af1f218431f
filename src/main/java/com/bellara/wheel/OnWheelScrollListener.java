package com.bellara.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when user
 * starts scrolling the wheel.
 * <br>
 * <p>The onScrollingFinished() method is called when the scroll is
 * finished, e.g. when wheel is completely stopped.
 */
@SuppressWarnings("unused")
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     */
    void onScrollingFinished(WheelView wheel);
}
