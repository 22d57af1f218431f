/*
 * Asks an AsyncTaskUI_SlideShow_SetPicture_Actions receiver to show a picture, passing the stored
 * int through when RunInUIThread runs.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_SlideShow_SetPicture extends AsyncTaskUI {

	private final AsyncTaskUI_SlideShow_SetPicture_Actions oAsyncTaskUI_SlideShow_SetPicture_Actions;
	/**
	 * The value is stored as iPictureID and handed unchanged, with no conversion, to a method
	 * whose parameter is named iPictureIndex.
	 */
	private final int iPictureID;

	public AsyncTaskUI_SlideShow_SetPicture(AsyncTaskUI_SlideShow_SetPicture_Actions oAsyncTaskUI_SlideShow_SetPicture_Actions,
			int iPictureID) {
		super("AsyncTaskUI_SlideShow_SetPicture");
		this.oAsyncTaskUI_SlideShow_SetPicture_Actions = oAsyncTaskUI_SlideShow_SetPicture_Actions;
		this.iPictureID = iPictureID;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oAsyncTaskUI_SlideShow_SetPicture_Actions.AsyncTaskUI_SlideShow_SetPicture_WithPictureIndex(iPictureID);
	}

	public interface AsyncTaskUI_SlideShow_SetPicture_Actions {

		public void AsyncTaskUI_SlideShow_SetPicture_WithPictureIndex(int iPictureIndex);
	}
}
