/*
 * Speaks the text of a TextView word by word through a supplied TextToSpeech engine. Build creates
 * the task, and setTextView and setTTextToSpeech must both be called before execute: onPreExecute
 * splits the view's text on single spaces on the UI thread, then doInBackground queues each word
 * in order.
 */
package com.evlato.gt.Utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.TextView;

public class TTS_UI extends AsyncTask<Void, Void, Void> {

    private static Context context;
    private TextToSpeech textToSpeech;
    private TextView textView;
    private String[] list;

    /**
     * Stores the context in a static field, so every instance shares the one from the most recent
     * Build call.
     */
    public static TTS_UI Build(Context context) {
        TTS_UI.context = context;
        return new TTS_UI();
    }

    @Override
    protected Void doInBackground(Void... strings) {
        for (String str : list) {
            LogUtils.debug("list", list.toString());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the word itself serves as the utterance id; QUEUE_ADD
                // appends, so words play in text order.
                textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, null, str);
            } else {
                textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, null);
            }
            // The listener is replaced on each pass and its callbacks do nothing.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {

                }

                @Override
                public void onError(String utteranceId) {

                }
            });
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String string = textView.getText().toString();
        // Splitting on one space means double spaces yield empty strings, which are also queued
        // for speech.
        list = string.split(" ");
    }

    public TTS_UI setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public TTS_UI setTTextToSpeech(TextToSpeech text) {
        this.textToSpeech = text;
        return this;
    }

}
