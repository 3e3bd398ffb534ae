/*
 * Shows an alert with a single OK button whose press is passed back to the hosting activity, which
 * must implement InformationDialogListener or construction fails with a ClassCastException. The
 * message starts as a network-unavailable string and can be replaced on each call to show.
 */
package se.ralmevio.karlstad.infomate.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import se.ralmevio.karlstad.infomate.R;

public class InformationDialog extends Dialog {
	
	AlertDialog.Builder _builder;
	InformationDialogListener _listenerActivity;
	
	public interface InformationDialogListener {
        public void onDialogPositiveClick(InformationDialog dialog);
    }
	
	public InformationDialog(Activity activity ) {
		super(activity);
		
		try {
            _listenerActivity = (InformationDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement InformationDialogListener");
        }
		
        _builder = new AlertDialog.Builder(activity);
		_builder.setMessage(R.string.msg_network_not_available)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
	                	// Send the positive button event back to the host activity
	                	_listenerActivity.onDialogPositiveClick(InformationDialog.this);
	            }
	            
			});
		_builder.create();
	}
	
	/**
	 * Sets the given string resource as the message, then builds and displays a new AlertDialog
	 * from the shared builder.
	 */
	public void show( int stringResourceId ) {
		if( _builder!=null ) _builder.setMessage(stringResourceId);
		_builder.show();
	}
}
