/*
 * Contract for a bottom dialog: its listeners receive the dialog and can call cancelCustom on it.
 */
package com.dallanex.upay.customview.bottomdialog;

public interface BottomDialogInterface {
    
	public interface OnCancelListener {
		public void onCancel(BottomDialogInterface dialog);
    }

    public interface OnClickListener {
        
    	public void onClick(BottomDialogInterface dialog, int which);
    }
	
	// API必须实现
	void cancelCustom();
	
}
