package com.bellara.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a View for each item, whereas WheelAdapter supplies only text. Both getItem and
 * getEmptyItem take a convertView for reuse, which may be null or of an unsuitable type. Data
 * changes are reported through the DataSetObservers registered here, and an observer stays
 * registered until it is passed to unregisterDataSetObserver.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, we will create a new one.
     * @param parent      the parent that this view will eventually be attached to
     * @return that corresponds to the data at the specified position.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view
     *
     * @param convertView the old view to reuse if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, we will create a new one.
     * @param parent      the parent that this view will eventually be attached to
     * @return that corresponds to the data at the specified position.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object to notify when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
