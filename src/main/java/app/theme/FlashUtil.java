package app.theme;

import android.os.Handler;
import android.os.Looper;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.manager.MyCameraManager;
import com.welvelio.callshow.util.exception.NoCameraPermissionException;

/**
 * Blinks the torch through MyCameraManager while a call rings: on for interval ms, off for
 * interval ms, until stopFlash. One instance for the whole app.
 */
public class FlashUtil {

    private static FlashUtil instance;

    private MyCameraManager cameraManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean flashing;
    private boolean torchOn;
    private long interval;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            if (!flashing) {
                return;
            }
            if (torchOn) {
                turnOff();
            } else {
                turnOn();
            }
            handler.postDelayed(this, interval);
        }
    };

    private FlashUtil() {
    }

    public static synchronized FlashUtil getInstance() {
        if (instance == null) {
            instance = new FlashUtil();
        }
        return instance;
    }

    private MyCameraManager getCameraManager() {
        if (cameraManager == null) {
            cameraManager = new MyCameraManager(CallShowApplication.getInstance());
        }
        return cameraManager;
    }

    public boolean isFlashAvailable() {
        return getCameraManager().hasFlash();
    }

    public boolean isFlashing() {
        return flashing;
    }

    /**
     * Starts blinking with the torch switching every interval ms. A call while already blinking
     * only changes the interval.
     */
    public void startFlash(long interval) {
        this.interval = interval > 0 ? interval : 1;
        if (!flashing) {
            flashing = true;
            handler.post(blink);
        }
    }

    public void stopFlash() {
        flashing = false;
        handler.removeCallbacks(blink);
        turnOff();
    }

    /**
     * 0 stops blinking and switches the torch off; any other state switches it on and keeps it on.
     */
    public void setFlashState(int state) {
        if (state == 0) {
            stopFlash();
        } else {
            flashing = false;
            handler.removeCallbacks(blink);
            turnOn();
        }
    }

    private void turnOn() {
        try {
            getCameraManager().turnOnTorch();
            torchOn = true;
        } catch (NoCameraPermissionException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void turnOff() {
        if (cameraManager != null) {
            cameraManager.turnOffTorch();
        }
        torchOn = false;
    }
}
