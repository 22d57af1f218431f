/*
 * Shows a dialog with three radio buttons for the slide-show-wide connection default, checked to
 * match the value stored in Config. Pressing OK, or releasing the Back key, reads the checked
 * button through Done(), saves it with Config.ConnectionDefault_Set, notifies the listener and
 * then closes the dialog. The constructor is private, so callers go through Run(), and the
 * instance lives on only through the listeners it registers.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionSlideShowDefault;
import com.melvilor.groupslideshow.R;

public class Dialog_ConnectionDefaults
{
    /**
     * Set in the constructor after the dialog is shown; Done() reads them, so it must not run
     * before they are assigned.
     */
    private RadioButton oRBConnectionAutoConnect;
    private RadioButton oRBConnectionAutoDeny;
    private RadioButton oRBConnectionPrompt;

    private Dialog_ConnectionDefaults_Actions oListener;

    //----------------------------------
    public static void Run( Activity oActivity, LayoutInflater inflater,
                            Dialog_ConnectionDefaults_Actions oListener )
    {
        new Dialog_ConnectionDefaults(oActivity, inflater, oListener );
    }
     //----------------------------------
    private void Done()
    {
        // If no button is checked, AUTO_CONNECT is saved.
        Enum_ConnectionSlideShowDefault eConnectionSlideShowDefault = Enum_ConnectionSlideShowDefault.AUTO_CONNECT;
        if (oRBConnectionAutoConnect.isChecked())
        {
            eConnectionSlideShowDefault = Enum_ConnectionSlideShowDefault.AUTO_CONNECT;
        }
        else if(oRBConnectionAutoDeny.isChecked())
        {
            eConnectionSlideShowDefault = Enum_ConnectionSlideShowDefault.AUTO_DENY;
        }
        else if(oRBConnectionPrompt.isChecked())
        {
            eConnectionSlideShowDefault = Enum_ConnectionSlideShowDefault.PROMPT_FOR_EACH;
        }
        // Saving comes before notifying, so a listener that reads Config sees the new value.
        Config.ConnectionDefault_Set( eConnectionSlideShowDefault);
        oListener.Dialog_ConnectionDefaults_OnDone();
    }
    //----------------------------------
    private Dialog_ConnectionDefaults( Activity oActivity,
                                       LayoutInflater inflater,
                                       Dialog_ConnectionDefaults_Actions oListener)
    {
        this.oListener = oListener;
        AlertDialog.Builder oAlertBox = new AlertDialog.Builder( oActivity );

        View oView =inflater.inflate(R.layout.dialog_connection_defaults, null);
        oAlertBox.setView(oView);
        final AlertDialog oDialog = oAlertBox.show() ;
        oDialog.setOnKeyListener(   new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    boolean bHandled = true;

                    // Acting only on a key release that was not canceled means one Back press
                    // saves exactly once. Other keys and the Back press itself return false and go
                    // to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled())
                    {
                        Done();
                        // Done() runs before cancel, so the choice is saved even though Back
                        // closes the dialog.
                        dialog.cancel();
                    }
                    else
                    {
                        bHandled = false;
                    }

                    return bHandled;
                }
            }
            );
        oRBConnectionAutoConnect = (RadioButton) oView.findViewById(R.id.DialogConnectionDefaults_RadioButton_AutoConnect);
        oRBConnectionAutoDeny = (RadioButton) oView.findViewById(R.id.DialogConnectionDefaults_RadioButton_AutoDeny);
        oRBConnectionPrompt = (RadioButton) oView.findViewById(R.id.DialogConnectionDefaults_RadioButton_Prompt);

        Enum_ConnectionSlideShowDefault eConnectionSlideShowDefault = Config.ConnectionDefault_Get();

        Button oButtonOK = (Button) oView.findViewById(R.id.DialogConnectionOptions_Button_OK);
        // At most one button ends up checked; a stored value outside these three leaves none
        // checked, and Done() then falls back to AUTO_CONNECT.
        oRBConnectionAutoConnect.setChecked(eConnectionSlideShowDefault == Enum_ConnectionSlideShowDefault.AUTO_CONNECT);
        oRBConnectionAutoDeny.setChecked(eConnectionSlideShowDefault == Enum_ConnectionSlideShowDefault.AUTO_DENY);
        oRBConnectionPrompt.setChecked(  eConnectionSlideShowDefault == Enum_ConnectionSlideShowDefault.PROMPT_FOR_EACH);
        oButtonOK.setOnClickListener(new View.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(View v)
                                         {
                                             // OK follows the same save, notify, close order as
                                             // the Back key.
                                             Done();
                                             oDialog.cancel();
                                         }
                                     }
        );
    }
    //==================================================
    public interface Dialog_ConnectionDefaults_Actions
    {
        /**
         * Called after the new default has been saved to Config.
         */
        void Dialog_ConnectionDefaults_OnDone();
    }
}
