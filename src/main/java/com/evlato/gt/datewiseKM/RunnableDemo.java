/*
 * Shows a spinner dialog, started from a background thread: the thread runs run(), which reposts
 * itself to the main looper, so the dialog is built and shown only on the main thread. The context
 * must be able to host a dialog. The progressBar field holds only the dialog from the latest
 * main-thread run.
 */
package com.evlato.gt.datewiseKM;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * start() creates and starts at most one thread per instance; later calls only print. run() shows
 * a non-cancelable spinner dialog on the main thread.
 */
public class RunnableDemo implements Runnable {
    private Thread t;
    private String threadName;
   public Context context;
   public ProgressDialog progressBar;
    public RunnableDemo(String name, Context context1) {
        threadName = name;
        context=context1;
        System.out.println("Creating " + threadName);
    }
    @Override
    public void run() {
        // On the worker thread this only posts; the posted run() then passes this check and builds
        // the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        progressBar = new ProgressDialog(context);
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
    public void start ()
    {
        System.out.println("Starting " +  threadName );
        if (t == null)
        {
            // The new thread runs this same instance's run() under the given name.
            t = new Thread (this, threadName);
            t.start ();
        }
    }
}
