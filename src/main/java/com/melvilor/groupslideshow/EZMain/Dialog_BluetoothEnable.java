/*
 * Shows a full-width, non-dismissable dialog that asks whether to make Bluetooth discoverable. The
 * result comes back through Dialog_BluetoothEnable_OnDone, along with the state of the
 * don't-show-again box. The enable button reports true. The not-now button and the Back key both
 * report false. Every path closes the dialog before calling the listener.
 */
package com.melvilor.groupslideshow.EZMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.melvilor.sharelib.ShareLib;

//**************************************************************************************************************************//
//** Dialog_BluetoothEnable
//**************************************************************************************************************************//
public class Dialog_BluetoothEnable {

    /**
     * All the work is done in the constructor, and the instance is not kept; callers only get
     * results through oListener.
     */
    public static void Run(Activity oActivity, LayoutInflater inflater, boolean bBluetoothEnabled, Dialog_BluetoothEnable_Actions oListener) {
        new Dialog_BluetoothEnable(oActivity, inflater, bBluetoothEnabled, oListener);
    }

    private Dialog_BluetoothEnable(Activity oActivity, LayoutInflater inflater, boolean bBluetoothEnabled, final Dialog_BluetoothEnable_Actions oListener) {
        final AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
        final View oView = inflater.inflate(R.layout.ez_bluetooth_dialog, null);
        oAlertBox.setView(oView);

        TextView oTVBTAuto = (TextView) oView.findViewById(R.id.EZBluetoothDialog_TextView_BTTurnedOnAuto);
        final Button oBtnEnableDiscovery = (Button) oView.findViewById(R.id.EZBluetoothDialog_Button_EnableBTDiscovery);
        final Button oBtnDiscoveryNotNow = (Button) oView.findViewById(R.id.EZBluetoothDialog_Button_BTDiscoveryNotNow);

        final CheckBox oCkDontShowAgain = (CheckBox) oView.findViewById(R.id.EZBluetoothDialog_Checkbox_DontShowAgain);

        // show() runs before the window layout is set, because the width is applied to the window
        // the dialog has just created.
        final AlertDialog oDialog = oAlertBox.show();

        // The dialog is made as wide as the screen in pixels, and tapping outside it does not
        // close it, so the user has to choose one of the buttons or press Back.
        oDialog.getWindow().setLayout(ShareLib.oUtilSize.ScreenPixelWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        oDialog.setCanceledOnTouchOutside(false);

        // The note that Bluetooth was turned on automatically is hidden when Bluetooth was already
        // enabled.
        if(bBluetoothEnabled)
            oTVBTAuto.setVisibility(View.GONE);

        oBtnEnableDiscovery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                oDialog.cancel();
                // The checkbox is read at click time, so whatever state it has when the user
                // leaves is what gets reported.
                oListener.Dialog_BluetoothEnable_OnDone(true, oCkDontShowAgain.isChecked());
            }
        });

        oBtnDiscoveryNotNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                oDialog.cancel();
                oListener.Dialog_BluetoothEnable_OnDone(false, oCkDontShowAgain.isChecked());
            }
        });

        // Back key acts like "not now"
        oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                // Acting only on the uncanceled key-up means one press of Back reports once, not
                // on both down and up. All other keys are passed on.
                if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
                    oDialog.cancel();
                    oListener.Dialog_BluetoothEnable_OnDone(false, oCkDontShowAgain.isChecked());
                    return true;
                }
                return false;
            }
        });
    } //** End: constructor

    //**********************************************************************************************************************//
    //** Dialog_BluetoothEnable_Actions
    //**********************************************************************************************************************//
    public interface Dialog_BluetoothEnable_Actions{
        void Dialog_BluetoothEnable_OnDone(boolean bEnableDiscovery, boolean bDontShowAgain);
        void Dialog_BluetoothEnable_Cancelled();
    } //** End: Dialog_BluetoothEnable_Actions
}//** End: class Dialog_BluetoothEnable
