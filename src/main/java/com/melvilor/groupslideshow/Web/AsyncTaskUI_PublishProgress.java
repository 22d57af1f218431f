/*
 * Finishes a web-request dialog on the UI side. On success the dialog is cancelled; on error the
 * OK button appears with the error message in red.
 */
package com.melvilor.groupslideshow.Web;

import android.graphics.Color;
import android.view.View;

import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_PublishProgress extends AsyncTaskUI
{
	private final Dialog_WebRequest	oDialog_WebRequest;

	public AsyncTaskUI_PublishProgress(Dialog_WebRequest oDialog_WebRequest)
	{
		super("AsyncTaskUI_DirLoad");
		this.oDialog_WebRequest = oDialog_WebRequest;
		Ready();
	}

	@Override
	public void RunInUIThread()
	{
		if (!oDialog_WebRequest.CmdError())
		{
			oDialog_WebRequest.oDialog.cancel();
		}
		else
		{
			oDialog_WebRequest.oButtonOK.setVisibility(View.VISIBLE);
			oDialog_WebRequest.oStatus1.setText(oDialog_WebRequest.ErrorMsg());
			oDialog_WebRequest.oStatus1.setTextColor(Color.RED);
			// The second status line is shown only when the dialog asks for a try-again hint.
			if (oDialog_WebRequest.bShowTryAgainLater)
			{
				oDialog_WebRequest.oStatus2.setText("Please try again later.");
				oDialog_WebRequest.oStatus2.setVisibility(View.VISIBLE);
			}
		}
	}
}
