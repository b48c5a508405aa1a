/*
 * Uses the rear camera flash as a torch, choosing between two camera APIs by SDK level. On Android
 * M and later, the constructor picks a non-front camera through camera2, and the torch is toggled
 * with CameraManager.setTorchMode. Below M it drives the old Camera class, setting torch flash
 * mode and running a preview on a dummy texture. Construction with a non-null context must come
 * first. release, whether called directly or after a failed legacy flash change, returns the
 * object to the uninitialized state. Most failures are printed and swallowed rather than passed to
 * the caller.
 */
package com.welvelio.callshow.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvelio.callshow.util.exception.NoCameraPermissionException;

import java.util.List;

@SuppressWarnings("deprecation")
public class MyCameraManager {

    private Context context;
    private boolean isInitialized = false;
    /**
     * Legacy path only: becomes true once the dummy preview has started, so the preview is started
     * at most once until release.
     */
    private boolean torchOn = false;

    @Nullable
    private CameraManager cameraManager;
    @Nullable
    private String cameraId;
    /**
     * Set by initCamera for the chosen camera and returned by hasFlash on M and later.
     */
    private boolean flashAvailable = false;
    @Nullable
    private CameraDevice cameraDevice;

    @Nullable
    private Camera camera;

    /**
     * A null context leaves isInitialized false: turnOnTorch then throws, hasFlash returns false
     * and turnOffTorch does nothing. On the legacy path a failed Camera.open still counts as
     * initialized, and setFlashMode tries to open the camera again.
     */
    public MyCameraManager(Context context) {
        if(context != null)
        {
            this.context = context.getApplicationContext();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                initCamera();
            }
            else
            {
                try{
                    this.camera = Camera.open();
                }catch (Exception e){
                    this.camera = null;
                    e.printStackTrace();
                }
            }
            this.isInitialized = true;
        }

    }

    /**
     * On M and later only the references are dropped and the torch is not switched off here, so
     * call turnOffTorch first if it is lit. The legacy camera is stopped and released.
     */
    @SuppressLint("NewApi")
    public void release() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            this.cameraManager = null;
            this.cameraDevice = null;
        }
        else if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        this.context = null;
        this.isInitialized = false;
        this.torchOn = false;
    }

    public boolean hasFlash() {
        boolean result = false;
        if(isInitialized)
        {
            // Below M the answer comes from the system feature list, not from the camera that will
            // be used. On M and later it is the cached flashAvailable.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                FeatureInfo[] featuresInfo = context.getPackageManager().getSystemAvailableFeatures();
                for(FeatureInfo featureInfo : featuresInfo)
                {
                    if(PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name))
                    {
                        result = true;
                        break;
                    }
                }
            }
            else
            {
                result = this.flashAvailable;
            }
        }
        return result;
    }

    public void turnOffTorch() {
        if(isInitialized)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Failures from setTorchMode are printed and ignored.
                try{
                    this.cameraManager.setTorchMode(this.cameraId, false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else
            {
                setFlashMode(false);
            }
        }
    }

    public void turnOnTorch() throws NoCameraPermissionException {
        // Unlike turnOffTorch, calling this while uninitialized (null context, or after release)
        // throws RuntimeException.
        if(!isInitialized) throw  new RuntimeException("MyCameraManager not initialized");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            enableTorch();
        }
        else
        {
            try{
                setFlashMode(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the legacy camera lazily if the constructor could not, and returns early when the
     * requested mode is already set. Turning off sets FLASH_MODE_OFF but leaves the preview
     * running and torchOn true, so the next turn-on only changes the flash mode. Any exception
     * goes to the catch, which calls release, so a later turnOnTorch throws.
     */
    private void setFlashMode(boolean flashMode) {
        try{
            if (camera == null) {
                camera = Camera.open();
            }

            Camera.Parameters p = camera.getParameters();

            List<String> flashModes = p.getSupportedFlashModes();
            String flashParam = p.getFlashMode();

            if (flashMode) {
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashParam)) {
                    return;
                }
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    if(!this.torchOn)
                    {
                        // The preview runs on a throwaway SurfaceTexture, so the flash can light
                        // without a visible view.
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.startPreview();
                        torchOn = true;
                    }
                }
            } else {
                if (Camera.Parameters.FLASH_MODE_OFF.equals(flashParam)) {
                    return;
                }
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                }
            }
        }catch (Exception es){
            release();
            es.printStackTrace();
        }

    }

    private void initCamera() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try{
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (null != cameraManager) {
                    // The first non-front camera with a stream map and a flash wins; without one,
                    // the last such camera is kept, and flashAvailable describes it.
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                        // Skip front facing cameras.
                        Integer cameraDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                        if (null != cameraDirection && CameraCharacteristics.LENS_FACING_FRONT == cameraDirection) {
                            continue;
                        }
                        StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        if (null == map) {
                            continue;
                        }
                        // Set camera id and save for later
                        cameraId = id;
                        try {
                            // The characteristic is a Boolean, and unboxing a null result into the
                            // primitive field throws the NullPointerException caught below.
                            flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        } catch (@NonNull final NullPointerException ignored) {
                            /*
                             * No flash info reported; treat flash as unavailable.
                             */
                            flashAvailable = false;
                        }
                        if (flashAvailable) break;
                    }
                } else {
                    flashAvailable = false;
                }
            }catch (Exception e){
                // An exception from the camera service ends the scan, keeping whatever cameraId
                // and flashAvailable were set before it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the cameraId chosen in initCamera; any failure is printed and never reaches the caller
     * of turnOnTorch.
     */
    @SuppressLint("NewApi")
    private void enableTorch() {
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                cameraManager.setTorchMode(this.cameraId, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
