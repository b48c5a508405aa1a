/*
 * Runs in the background and reacts to phone calls: a PhoneStateListener follows call states, and
 * a PhoneReceiver is also registered for phone-state and outgoing-call broadcasts. When a call
 * rings, its number is looked up in the blocked-number store. A match is silenced and ended;
 * otherwise, if the phone still rings, the CallShowView overlay and an optional flash start. Going
 * off-hook dismisses them. Ending a call that was shown ringing or went off-hook opens
 * UnHookCallActivity and posts event 18 three seconds later. callState, isOutgoing, phoneNumber,
 * answerTime and lastEventTime carry one call across these callbacks, and a contacts observer
 * keeps the application's contact list reloaded.
 */
package com.welvelio.callshow.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.receiver.PhoneReceiver;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.view.callshow.CallShowView;
import com.welvelio.callshow.util.Firebase;

import app.theme.BlockedNumber;
import app.theme.AppComponent;
import app.theme.ServiceComponentImpl;
import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.RxUtil;
import app.theme.PrefsStore;
import app.theme.CallActions;
import app.theme.FlashUtil;
import app.theme.RingerUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CallShowService extends Service {

    private TelephonyManager telephonyManager;
    private PhoneStateCallListener phoneListener;
    /**
     * State from the previous callback, starting at idle; OFFHOOK reads it to tell dialled calls,
     * and IDLE reads it to tell missed ones.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean isOutgoing;
    private String phoneNumber;

    /**
     * lastEventTime is stamped when an incoming call is shown and when a call ends, and the
     * contacts observer ignores changes for 10 s after it; answerTime stays 0 until the call goes
     * off-hook.
     */
    private long lastEventTime, answerTime;
    /**
     * Holds the ring time while a call rings, then the elapsed time once IDLE ends a tracked call:
     * ringing at 1 000 and idle at 31 000 leaves 30 000.
     */
    public static long callStartMillis;
    /**
     * Time the most recent ring began; ending the call leaves it unchanged.
     */
    public static long ringStartMillis = 0;
    private CallShowView callShowView;
    private boolean serviceRunning;

    private FlashUtil mFlashUtil;
    @Inject
    public GreenDaoHelper greenDaoHelper;
    private Handler mHandler = new Handler();
    private CompositeSubscription mCompositeSubscription;

    private PhoneReceiver phoneReceiver;

    public CallShowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //开始服务的时候就监听电话事件
        serviceRunning = true;
        listenPhoneState();
        injectDependencies();
        createForegroundNotification();
        registerContactObserver();
        mFlashUtil = FlashUtil.getInstance();
        phoneReceiver = new PhoneReceiver();
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // The phone-state and outgoing-call broadcasts go to PhoneReceiver, separately from the
        // listener above, and onDestroy unregisters it.
        registerReceiver(phoneReceiver, phoneFilter);
    }

    private void createForegroundNotification() {
        // Only on Android O and later does the service create a notification channel and go to the
        // foreground, under id 1 with a notification built without content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "channel_1", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "1").build();
            startForeground(1, notification);
        }
    }

    private void injectDependencies() {
        // The application component injects first when it is present; then the service component,
        // built on that same component and a ServiceModule for this service, injects again.
        AppComponent applicationComponent = getApplicationComponent();
        if (applicationComponent != null) {
            applicationComponent.inject(this);
        }
        ServiceComponentImpl.builder()
                .setAppComponent(getApplicationComponent())
                .setServiceModule(new ServiceModule(this))
                .build()
                .inject(this);
    }

    /**
     * Both branches read the static component. The else branch first casts getApplication, and a
     * failed cast is printed and leaves null.
     */
    public AppComponent getApplicationComponent() {
        AppComponent applicationComponent = null;
        if (CallShowApplication.getInstance() != null) {
            applicationComponent = CallShowApplication.getApplicationComponent();
        } else {
            try {
                CallShowApplication application = (CallShowApplication) getApplication();
                applicationComponent = CallShowApplication.getApplicationComponent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationComponent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and all its registrations again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver, the call-state listener, the subscriptions, the contacts observer
        // and the flash that onCreate and the calls set up.
        unregisterReceiver(phoneReceiver);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        serviceRunning = false;
        getContentResolver().unregisterContentObserver(contactObserver);
        if (mFlashUtil != null) {
            mFlashUtil.stopFlash();
        }
    }

    private ContentObserver contactObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Example: a call ended at 100 000 ms; a contacts change at 104 000 is ignored, and
            // one at 112 000 reloads contacts.
            if (System.currentTimeMillis() - lastEventTime < 10 * 1000) {
                return;
            }
            reloadContacts();
        }
    };

    private void registerContactObserver() {
        // true also reports changes to URIs under the contacts URI, and the list is loaded once
        // right away.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        reloadContacts();
    }

    private void createCallShowView() {
        // Each shown call gets a new view, which replaces the previous reference.
        callShowView = new CallShowView(getApplicationContext());
    }

    private void listenPhoneState() {
        phoneListener = new PhoneStateCallListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Lookup results arrive through RxUtil.applySchedulers. The error handler is empty, so a
     * failed lookup neither blocks the call nor shows it.
     */
    private void queryContacts(String phoneNumber) {
        addSubscribe(greenDaoHelper.searchByNumber(phoneNumber)
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        List<BlockedNumber> blockedNumbers = (List<BlockedNumber>) o;
                        // A blocked number has its ringer, media and vibration silenced before the
                        // call is ended. callState is not set to ringing here, so when it was
                        // idle, the IDLE that follows opens no activity.
                        if (blockedNumbers != null && blockedNumbers.size() > 0) {
                            RingerUtils.silenceRinger(CallShowService.this);
                            RingerUtils.silenceMedia(CallShowService.this);
                            RingerUtils.silenceVibration(CallShowService.this);
                            CallActions.endCall(CallShowService.this);
                        } else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                            // Only while the call still rings: a lookup that returns after it was
                            // answered or ended shows nothing.
                            isOutgoing = false;
                            showIncomingCall(phoneNumber, false);
                            callState = TelephonyManager.CALL_STATE_RINGING;
                        }
                    }
                }));
    }

    private void showIncomingCall(String phoneNumber, boolean isOutgoing) {
        Firebase.getInstance(CallShowService.this).logActionEvent("来电服务", "来电秀展示界面");
        createCallShowView();
        // Registering again also reloads contacts, and the lastEventTime set just after holds off
        // the observer for 10 s.
        registerContactObserver();
        answerTime = 0;
        lastEventTime = System.currentTimeMillis();
        // Outgoing calls skip the overlay and the flash; the only caller in this class passes
        // false.
        if (!isOutgoing) {
            showCallShow(phoneNumber);
            // Flash runs only when PrefsStore enables it and the flash is available, at the stored
            // interval, until going off-hook or the end of the call stops it.
            if (PrefsStore.isCallFlashEnabled()) {
                if (mFlashUtil == null) {
                    mFlashUtil = FlashUtil.getInstance();
                }
                if (mFlashUtil.isFlashAvailable()) {
                    mFlashUtil.startFlash(PrefsStore.getCallFlashInterval());
                }
            }
        }
    }

    private void onOffHook() {
        answerTime = System.currentTimeMillis();
        if (mFlashUtil != null)
            mFlashUtil.stopFlash();
    }

    private void onCallEnded(String phoneNumber, boolean missed, boolean isOutgoing) {
        lastEventTime = System.currentTimeMillis();
        long duration = lastEventTime - answerTime;
        if (mFlashUtil != null)
            mFlashUtil.stopFlash();

        // Event 18 is posted three seconds after the call ends, through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new BusEvent(18));
            }
        }, 3000);

        // missed is true when the state went from RINGING straight to IDLE, and that launches
        // the activity with "UN_HOOK". Calls that were off-hook launch it with "OFF_HOOK".
        if (missed) {
            startUnhookActivity(0, phoneNumber);
        } else {
            startUnhookActivity(1, phoneNumber);
        }

        finishCall(phoneNumber, missed, isOutgoing);
    }

    private void startUnhookActivity(int unhook, String phoneNumber) {
        // The launch time is stored in PrefsStore before the activity starts.
        PrefsStore.setIntervalShowTime(System.currentTimeMillis());
        Intent activityIntent = new Intent(CallShowService.this, UnHookCallActivity.class);
        if (unhook == 0) {
            activityIntent.putExtra("flag", "UN_HOOK");
        } else {
            activityIntent.putExtra("flag", "OFF_HOOK");
        }
        activityIntent.putExtra("number", phoneNumber);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK clears
        // any existing task the activity would join.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activityIntent);
    }

    private void showCallShow(String phoneNumber) {
        // Dismissing first keeps one overlay at a time; a new overlay shows only when call show is
        // enabled and a view exists.
        dismissCallShow();
        if (PrefsStore.isCallShowEnabled()) {
            if (callShowView != null) {
                Firebase.getInstance(CallShowService.this).logActionEvent("来电服务", "新来电秀界面_真正展示");
                callShowView.show(phoneNumber);
            }
        }
    }

    private void finishCall(String phoneNumber, boolean missed, boolean isOutgoing) {
        dismissCallShow();
        // Duration is 0 for a call never answered, and outgoing calls lose 3 000 ms: answered at
        // 10 000 and ended at 40 000 gives 30 000, or 27 000 if outgoing.
        long duration = answerTime == 0 ? 0 : lastEventTime - answerTime;
        if (isOutgoing) {
            duration -= 3000L;
        }

        if (!PrefsStore.isCallShowEnabled()) {
            return;
        }
    }

    private void dismissCallShow() {
        if (mFlashUtil != null)
            mFlashUtil.setFlashState(0);

        if (callShowView != null) {
            callShowView.dismiss();
        }
    }

    final class PhoneStateCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int status, String incomingNumber) {
            super.onCallStateChanged(status, incomingNumber);
            Log.e("CallShowService", "onCallStateChanged: " + incomingNumber);
            // RINGING takes its number as it comes (empty when withheld). IDLE and OFFHOOK come
            // without the number, so the ringing number is kept for them.
            if (status == TelephonyManager.CALL_STATE_RINGING || !TextUtils.isEmpty(incomingNumber)) phoneNumber = incomingNumber;

            switch (status) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Going off-hook from idle marks a dialled call; going off-hook from ringing
                    // marks an answered one.
                    isOutgoing = callState != TelephonyManager.CALL_STATE_RINGING;
                    dismissCallShow();
                    onOffHook();
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Only a change out of ringing or off-hook ends a call, so repeated IDLE
                    // callbacks are ignored.
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        callStartMillis = System.currentTimeMillis() - callStartMillis;
                        onCallEnded(phoneNumber, callState == TelephonyManager.CALL_STATE_RINGING, isOutgoing);
                    }
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    ringStartMillis = callStartMillis = System.currentTimeMillis();
                    // NotificationService is started on each ring, so its answer handling is
                    // running while the call rings.
                    startService(new Intent(CallShowService.this, NotificationService.class));
                    queryContacts(phoneNumber);
                    break;
            }
        }
    }

    protected void addSubscribe(Subscription subscription) {
        // The composite is created on first use and unsubscribed in onDestroy.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    private void reloadContacts() {
        // Contacts load on the executor, and mHandler hands the result to the application on the
        // main thread. If loading fails, the previous contacts stay.
        CallShowApplication.getScheduleExecutor().execute(() -> {
            try {
                List contacts = CallActions.loadContacts(getApplicationContext());
                mHandler.post(() -> {
                    CallShowApplication.getInstance().setContacts(contacts);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
