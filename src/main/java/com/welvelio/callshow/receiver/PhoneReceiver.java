/*
 * Logs call activity. An outgoing-call broadcast logs the dialed number taken from the intent. Any
 * other broadcast registers the static listener with the telephony service for call-state changes.
 * That listener then prints hang-up, answer or ringing, and shows the caller's number only when
 * ringing.
 */
package com.welvelio.callshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断当前的广播是否是打出的电话广播
        System.out.println("action"+intent.getAction());
        // Compared against ACTION_NEW_OUTGOING_CALL. Every other action falls through to listener
        // registration.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("PhoneReceiver","call OUT:"+number);
        } else {
            // 用于获取手机通话服务
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //设置一个监听器
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    // One for all receiver instances, so listening again replaces it instead of adding another.
    static final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.d("PhoneReceiver","call OUT:"+phoneNumber);
            super.onCallStateChanged(state, phoneNumber);
            // States other than the three below are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    System.out.println("挂断");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only the ringing state prints the incoming number.
                    System.out.println("响铃:来电号码" + phoneNumber);
                    //输出来电号码
                    break;
            }
        }
    };
}
