/*
 * Listens to posted notifications and media sessions to find a way to answer a ringing call, and
 * answers it when event 16 arrives on the EventBus. Each posted notification is scanned for an
 * action whose title is one of a fixed list of answer labels, and that action's PendingIntent is
 * kept in answerIntent. On Lollipop and later, the controller of the telecom media session is kept
 * in telecomController. answerCall prefers the intent and falls back to a headset-hook key sent to
 * that controller. onCreate and onStartCommand both set up the bus subscription and session
 * tracking, guarded so that each is added once until onDestroy removes them.
 */
package com.welvelio.callshow.ui.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.welvelio.callshow.CallShowApplication;

import app.theme.BusEvent;
import app.theme.EventBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("OverrideAbstract")
public class NotificationService extends NotificationListenerService {

    /**
     * Controller of the com.android.server.telecom session; each session scan overwrites it, while
     * the change listener sets it only when it is still null.
     */
    private MediaController telecomController = null;
    /**
     * Intent of the last matching answer action seen. A notification without a match leaves it as
     * it is, and only a cancelled send clears it.
     */
    private PendingIntent answerIntent;
    private CompositeSubscription mCompositeSubscription;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;

    public NotificationService() {
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start: subscribeToRxBus returns early once it is subscribed, and
        // trackMediaSessions rescans each time.
        subscribeToRxBus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            trackMediaSessions();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        subscribeToRxBus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            trackMediaSessions();
        }
        super.onCreate();
    }

    private void findAnswerAction(StatusBarNotification sbn) {
        try {
            // Notification.actions exists only from KitKat on. Titles are compared ignoring case,
            // and each match overwrites answerIntent, so the last match in a notification wins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sbn.getNotification().actions != null) {
                for (Notification.Action action : sbn.getNotification().actions) {
                    if (action.title.toString().equalsIgnoreCase("接听") || action.title.toString().equalsIgnoreCase("Answer")
                            || action.title.toString().equalsIgnoreCase("\ufffd\ufffd\ufffd\ufffd") || action.title.toString().equalsIgnoreCase("?????")
                            || action.title.toString().equalsIgnoreCase("Antworten") || action.title.toString().equalsIgnoreCase("R\ufffd\ufffdpondre")
                            || action.title.toString().equalsIgnoreCase("Responda") || action.title.toString().equalsIgnoreCase("?????")
                            || action.title.toString().equalsIgnoreCase("Responder") || action.title.toString().equalsIgnoreCase("Risposta")
                            || action.title.toString().equalsIgnoreCase("Cevap") || action.title.toString().equalsIgnoreCase("Menjawab")) {
                        answerIntent = action.actionIntent;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from an action with no title, ends the scan of this
            // notification and is only printed.
            e.printStackTrace();
        }
    }

    private void subscribeToRxBus() {
        // onCreate and every start come here; one subscription is kept, so 16 answers once.
        if (mCompositeSubscription != null) return;
        addSubscribe(EventBus.getDefault().toObservable(BusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Only type 16 does anything; all other event types are ignored.
                        switch (((BusEvent) o).type) {
                            case 16:
                                answerCall();
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        ((Throwable) o).printStackTrace();
                    }
                }));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void trackMediaSessions() {
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) CallShowApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE);

            if (mediaSessionManager != null) {
                // getActiveSessions is given this listener's component, which the platform accepts
                // only while notification access is granted; otherwise the exception it throws is
                // caught below.
                List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(
                        new ComponentName(CallShowApplication.getInstance(), NotificationService.class));
                // Each rescan lets the last telecom controller among the active sessions replace
                // any earlier one, while a scan with no match keeps the old one.
                for (MediaController controller : mediaControllers) {
                    if ("com.android.server.telecom".equals(controller.getPackageName())) {
                        telecomController = controller;
                    }
                }

                // onCreate and every start come here; the session listener is added once.
                if (sessionsListener != null) return;
                sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        try {
                            for (MediaController controller : controllers) {
                                if ("com.android.server.telecom".equals(controller.getPackageName())) {
                                    // A session change only fills an empty slot; a controller
                                    // already held is kept.
                                    if (getTelecomController() == null) {
                                        setTelecomController(controller);
                                    }
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Registered with the same listener component, and removed again in onDestroy.
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener, new ComponentName(CallShowApplication.getInstance(), NotificationService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaController getTelecomController() {
        return telecomController;
    }

    public void setTelecomController(MediaController telecomController) {
        this.telecomController = telecomController;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        // Ends what onCreate and the starts set up, so a destroyed service no longer answers.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        if (sessionsListener != null) {
            ((MediaSessionManager) CallShowApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .removeOnActiveSessionsChangedListener(sessionsListener);
            sessionsListener = null;
        }
        super.onDestroy();
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Both overloads scan the notification, so whichever one the platform invokes records the
     * answer action.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        findAnswerAction(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        findAnswerAction(sbn);
    }

    /**
     * Removed notifications are not tracked, so answerIntent keeps the last action found.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {

    }

    private void answerCall() {
        // The notification's answer action is preferred. Otherwise, or when it was cancelled, a
        // headset-hook key goes to the telecom session, and with neither available nothing happens.
        if (answerIntent != null) {
            try {
                answerIntent.send();
            } catch (PendingIntent.CanceledException pce) {
                pce.printStackTrace();
                // A cancelled action is dropped, and the media session is tried instead.
                answerIntent = null;
                // This second call reaches the else branch, because answerIntent is now null, so
                // the method recurses at most once.
                answerCall();
            }
        } else {
            if (telecomController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a key-up event for KEYCODE_HEADSETHOOK is sent, and only on Lollipop or
                // later.
                telecomController.dispatchMediaButtonEvent(
                        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            }
        }
    }
}
