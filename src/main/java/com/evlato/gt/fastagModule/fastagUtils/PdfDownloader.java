/*
 * Streams an HTTP response body into a local file in one static, blocking call, and reports
 * failure only through the log.
 */
package com.evlato.gt.fastagModule.fastagUtils;

import android.content.Context;

import com.evlato.gt.Utilities.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves what a URL answers (a statement PDF or sheet) into a file; called off the UI thread.
 */
public class PdfDownloader {

    private static final int MEGABYTE = 1024 * 1024;

    public static void downloadFile(String fileUrl, File directory, Context context) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            urlConnection.connect();
            try (InputStream inputStream = urlConnection.getInputStream();
                 OutputStream outputStream = new FileOutputStream(directory)) {
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength;
            // Copies up to one megabyte per read until read returns -1 at end of stream.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bufferLength);
            }
            }
        } catch (Exception e) {
            // HTTP error codes also end here, since getInputStream throws for them; the caller
            // gets no signal.
            LogUtils.debug("PdfDownloader", "downloadFile() error " + e.getMessage());
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }
}
