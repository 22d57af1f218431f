/*
 * Shows a dialog for editing or deleting one saved previous connection. Run builds an instance
 * whose constructor inflates the layout, fills it from the row and wires the OK button and the
 * Back key. Both paths call Done. Done saves the entered name to the table unless OK was pressed
 * with the delete box checked, then reports the row and the delete flag to the listener. The
 * dialog never deletes the row itself; that is left to the listener.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_PrevConnection;
import com.melvilor.groupslideshow.R;

public class Dialog_PrevConnection {

    /**
     * The instance is not returned or stored; the dialog's button and key listeners keep it
     * reachable while the dialog is shown.
     */
    static public void Run (
        Activity oActivity,
        Row_PrevConnection oRow_PrevConnection,
        Dialog_PrevConnection_Actions oListener) {

        new Dialog_PrevConnection(oActivity,
                    oActivity.getLayoutInflater(),
                    oRow_PrevConnection,
                    oListener);
    }

    private Dialog_PrevConnection_Actions oListener;
    /**
     * bOK is true for the OK button and false for Back. Only OK with the box checked skips the
     * save, so Back always saves the edited name and never deletes.
     */
    private void Done (boolean bOK) {

        boolean bDelete = (bOK && oCkDeleteOnOK.isChecked());

        if (!bDelete) {

            String sDisplayNameEntered = oEditTextUserName.getText().toString();

            String sYourName = "";
            // A blank name, or one equal to the server's actual name, is stored as "". For
            // example, server "Lab" with "Lab" entered stores "", while "Ann" entered stores
            // "Ann".
            if (!sDisplayNameEntered.equals("") && !sDisplayNameEntered.equals(oRow_PrevConnection.sServerActualName)) {
                sYourName = sDisplayNameEntered;
            }

            oRow_PrevConnection.sYourName = sYourName;

            Application_GroupSlideShow.oTablePrevConnection.Update(oRow_PrevConnection);
        }

        // The listener runs after the table update, so a reload it does will see the new name.
        oListener.Dialog_PrevConnection_OnDone(oRow_PrevConnection, bDelete);
    }

    private Dialog_PrevConnection (
            Activity oActivity,
            LayoutInflater inflater,
            Row_PrevConnection oRow_PrevConnection,
            Dialog_PrevConnection_Actions oListener) {


        this.oListener = oListener;
        this.oRow_PrevConnection = oRow_PrevConnection;

        AlertDialog.Builder oAlertBox =  new AlertDialog.Builder(oActivity);
        final View oView = inflater.inflate(R.layout.dialog_prev_connection, null);

        oAlertBox.setView(oView);

        final AlertDialog oDialog = oAlertBox.show();

        oDialog.setOnKeyListener(
            new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean bHandled = true;

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Only a non-cancelled key-up runs Done and returns true, so Done runs
                        // once before the dialog closes. Key-down and other keys return false and
                        // fall through to default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            Done(false);
                            dialog.cancel();
                        } else {
                            bHandled = false;
                        }
                    } else {
                        bHandled = false;
                    }

                    return bHandled;
                }
            });

        oEditTextUserName = (EditText) oView.findViewById(R.id.DialogPrevConnection_TextView_UserName);
        oTVServerName = (TextView) oView.findViewById(R.id.DialogPrevConnection_TextView_ServerName);
        oTVConnectCode = (TextView) oView.findViewById(R.id.DialogPrevConnection_TextView_ConnectCode);
        oButtonOK = (Button) oView.findViewById(R.id.DialogPrevConnection_Button_OK);
        oCkDeleteOnOK = (CheckBox) oView.findViewById(R.id.DialogPrevConnection_CheckBox_DeleteOnOK);

        // Prefilled with DisplayName. If the text is left equal to the server name, Done stores
        // "".
        oEditTextUserName.setText(oRow_PrevConnection.DisplayName());
        oTVServerName.setText(oRow_PrevConnection.sServerActualName);
        oTVConnectCode.setText(oRow_PrevConnection.sConnectCode);

        oButtonOK.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    // Done must run before cancel so the listener sees the result while the row is
                    // still current.
                    Done(true);
                    oDialog.cancel();
                }
            });
    }

    private Row_PrevConnection oRow_PrevConnection;
    private EditText oEditTextUserName;
    private TextView oTVServerName;
    private TextView oTVConnectCode;
    private Button oButtonOK;
    private CheckBox oCkDeleteOnOK;

    /**
     * The implementer deletes the row itself when bDeleted is true; otherwise the row is already
     * saved.
     */
    public static interface Dialog_PrevConnection_Actions {

        public void Dialog_PrevConnection_OnDone (Row_PrevConnection oRow_PrevConnection, boolean bDeleted);
    }
}
