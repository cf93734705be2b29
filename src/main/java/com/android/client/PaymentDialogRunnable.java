/*
 * Shows a payment prompt for one bill, records the outcome in the shared AndroidSdk.bills map, and
 * tells the listener when it is non-null. Yes marks the bill as paid; Try Failure and No both
 * remove it and differ only in the callback they fire.
 */
package com.android.client;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PaymentDialogRunnable implements Runnable {
    final int bill;
    final PaymentSystemListener paymentListener;
    PaymentDialogRunnable(final int bill, final PaymentSystemListener paymentListener) {
        this.bill = bill;
        this.paymentListener = paymentListener;
    }
    @Override
    public void run() {
        // The activity held by the weak reference must still exist here, since the builder takes
        // its context.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(AndroidSdk.activityWeakReference.get());
        // Example: for bill 3, Yes stores 3 as true and calls onPaymentSuccess(3).
        // setCancelable(false) keeps the back key from closing the prompt without one of the three
        // choices.
        dialog.setTitle("Pay").setMessage("Pay : "+bill).setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidSdk.bills.put(bill, true);
                if(paymentListener!=null){
                    paymentListener.onPaymentSuccess(bill);
                }
            }
            
        }).setNeutralButton("Try Failure", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidSdk.bills.remove(bill);
                if(paymentListener!=null){
                    paymentListener.onPaymentFail(bill);
                }
            }
            
        }).setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidSdk.bills.remove(bill);
                if(paymentListener!=null){
                    paymentListener.onPaymentCanceled(bill);
                }
            }
        }).show();
    }
}
