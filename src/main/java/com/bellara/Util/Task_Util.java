package com.bellara.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

////////////////// Utility for using AsyncTask (doInBackground), progress updates to a progress dialog AND updates to progress bar
public abstract class Task_Util extends AsyncTask<Context, Void, Void>
{
	protected int mProgressStatus = 0;
	float fCurrentProgress = 0;
	final int iShowEvery = 10;					// Minimum progress step before a group update is published

	int iNumCalls, iPercent, iPercentFinal;		// Used by Progress_GroupInit() and the following Progress_GroupUpdate() calls

	protected Boolean bDoneTU = false;

	private Boolean bCrashed = false;

	// GROUPING:
	float fProgressEach;						// Percentage added by each Progress_GroupUpdate() call

	protected AlertDialog oProgressDialog;
	private final TextView oProgressBarDesc;
	public ProgressBar oProgressBar;
	private final String sTheadName;

	//////////////////////////////////////////////////////////////////////////////////////////
	public Task_Util(AlertDialog oProgressDialog, TextView oProgressBarDesc, ProgressBar oProgressBar, String sTheadName)
	{
		this.oProgressDialog = oProgressDialog;
		this.oProgressBarDesc = oProgressBarDesc;
		this.oProgressBar = oProgressBar;
		this.sTheadName = sTheadName;

		// Showing the dialog and changing the views here expect the constructor to run on the UI
		// thread.
		if (oProgressDialog != null)
			oProgressDialog.show();
		if (oProgressBarDesc != null)
		{
			oProgressBarDesc.setText(sTheadName);
			oProgressBarDesc.setVisibility(View.VISIBLE);
		}
		if (oProgressBar != null)
		{
			oProgressBar.setProgress(0);
			oProgressBar.setVisibility(View.VISIBLE);
		}
	}
	public Task_Util(String sName)
	{
		// With no dialog or bar, progress reaches only OnProgressUpdate.
		this(null, null, null, sName);
	}

	// Called on the UI thread for each published progress.
	protected abstract void OnProgressUpdate();

	///////////////////////////////////////////////////////////////////////////////////////
	// The background work of the derived task.
	protected abstract Void DoInBackground();

	@Override
	protected Void doInBackground(Context... params)
	{
		// The task stays in ThreadUtil's list while it runs. End is reached whether or not
		// DoInBackground threw.
		int iID = ThreadUtil.AddThread(this.sTheadName);
		try
		{
			DoInBackground();
		}
		catch (Throwable e)
		{
			// Set before publishing so that onProgressUpdate closes the dialog instead of calling
			// OnProgressUpdate.
			bCrashed = true;
			PublishProgress();
		}
		ThreadUtil.End(iID);

		return null;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	protected void PublishProgress()
	{
		try
		{
			// Any exception from publishing is ignored, so reporting never stops the work.
			this.publishProgress();
		} catch (Throwable e)
		{

		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	public void Start()
	{
		// AsyncTask runs an instance only once. Calling Start a second time throws
		// IllegalStateException.
		execute();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	public void Progress_Init(int iProgressStatus)
	{
		mProgressStatus = iProgressStatus;

		iPercent = mProgressStatus;
		iPercentFinal = mProgressStatus;

		PublishProgress();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	///  Group: spreads iPercent of progress over iNumCalls calls to Progress_GroupUpdate()
	public void Progress_GroupInit(int iNumCalls, int iPercent)
	{
		// Jumps to the previous group's end, even if its updates fell short of it.
		mProgressStatus = iPercentFinal;

		// Publish so the caller knows we are in some stage
		PublishProgress();

		this.iNumCalls = iNumCalls;		// Used for calculation only
		this.iPercent = iPercent;

		// Cap for this group, e.g. starting at 20 with iPercent 30 gives 50.
		iPercentFinal += iPercent;

		// E.g. 30 percent over 60 calls gives 0.5 per call. With iNumCalls 0 the step is infinite,
		// so the first update goes straight to the cap.
		fProgressEach = (float) iPercent / (float) iNumCalls;
		fCurrentProgress = mProgressStatus;
	}

	public void Progress_GroupAddPercentDone(int iPercent)
	{
		// A one-call group is published only if iPercent exceeds iShowEvery (10). A 5 percent step
		// waits for a later publish.
		Progress_GroupInit(1, iPercent);
		Progress_GroupUpdate();
	}

	// Call the Progress_GroupUpdate over and over until completed
	public void Progress_GroupUpdate()
	{
		fCurrentProgress += fProgressEach;
		// Publishes only after progress has grown by more than 10 points. At 0.5 per call that is
		// every 21st call. The fraction left over stays in fCurrentProgress.
		if (fCurrentProgress - (float) mProgressStatus > iShowEvery)
		{
			mProgressStatus = (int) fCurrentProgress;
			// Accumulated floats can pass the cap, so progress is clamped to the group's end.
			if (mProgressStatus > iPercentFinal)
			{
				mProgressStatus = iPercentFinal;
				fCurrentProgress = iPercentFinal;
			}
			PublishProgress();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	public void Progress_GroupDone()
	{
		// Snaps to the cap, so steps too small to publish still reach the group's end.
		mProgressStatus = iPercentFinal;

		PublishProgress();
	}

	//////////////////////////////////////////////////////////////////////////////////////
	protected void BackgroundFinalize()
	{
		mProgressStatus = 100;
		PublishProgress();

		try
		{
			// Gives the UI thread time to show 100 percent before the final update arrives with
			// bDoneTU set.
			Thread.sleep(100);
		} catch (InterruptedException ignored) {}

		bDoneTU = true;

		PublishProgress();			// Done!
	}

	public void SetDoneTU()
	{
		bDoneTU = true;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//	Runs on the UI thread: closes the dialog after a crash, otherwise forwards to OnProgressUpdate()
	@Override
	protected void onProgressUpdate(Void... v)
	{
		super.onProgressUpdate(v);

		// After a crash, every later publish only closes the dialog.
		if (bCrashed)
			CloseDialog();
		else
			OnProgressUpdate();
	}

	//	Put this in derived Task_Util.OnProgressUpdate()
	protected void Progress_Update()
	{
		// Called from a derived OnProgressUpdate, on the UI thread.
		if (oProgressBar != null)
			oProgressBar.setProgress(mProgressStatus);
	}

	/**
	 * INVISIBLE hides the views but keeps their layout space.
	 */
	public void CloseDialog()
	{
		if (oProgressDialog != null)
			oProgressDialog.cancel();
		if (oProgressBarDesc != null)
			oProgressBarDesc.setVisibility(View.INVISIBLE);
		if (oProgressBar != null)
			oProgressBar.setVisibility(View.INVISIBLE);
	}
}
