package com.ixtania.easycourier.partner.view;

import android.view.View;

/**
 * This interface defines a type which will handle click events on the RecyclerView.
 */
public interface RecyclerViewClickListener {

	/**
	 * Receives the clicked view, its adapter position and the touch coordinates.
	 */
	void onClick(View view, int position, float x, float y);

}
