/*
 * Passes the six-digit code at the start of each incoming SMS to the listener set by bindListner.
 */
package com.evlato.gt.Fragments.pod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Log

public class OtpReciever : BroadcastReceiver() {
    companion object{
        /**
         * bindListner must run before any SMS arrives, or reading the unset lateinit throws.
         */
        public lateinit var mListner:OtpInterface
        public fun bindListner(listner:OtpInterface)
        {
            mListner = listner
        }
    }
    override fun onReceive(context:Context?, intent: Intent?) {
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
        for (smsMessage in messages)
        {
            val msg = smsMessage.messageBody ?: continue
            // the OTP is the first six characters of the message
            if (msg.length < 6 || !msg.substring(0,6).all { it in '0'..'9' }) continue
            var otp = msg.substring(0,6)
            Log.e("OTPMESSAGE","OTP received")
            mListner.OtpRecieved(otp)
        }
    }
}
