/*
 * Shows the call-show and flash settings from PrefsStore and writes each change straight back.
 * ToolsBarActivity's onCreate runs setupView before initData, so the views exist when initData
 * loads the stored values into them and attaches listeners. The flash interval is shown on a seek
 * bar whose steps map back to milliseconds.
 */
package com.welvelio.callshow.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;

import app.theme.AppEventBus;
import app.theme.PrefsStore;

import javax.inject.Inject;

/**
 * 设置界面：来电秀开关、来电闪光开关和闪光间隔，保存在PrefsStore。
 */
public class SettingsActivity extends ToolsBarActivity {
    /** Flash interval range in ms, in steps of FLASH_INTERVAL_STEP. */
    private static final int FLASH_INTERVAL_MIN = 100;
    private static final int FLASH_INTERVAL_MAX = 2000;
    private static final int FLASH_INTERVAL_STEP = 100;

    @Inject
    public AppEventBus mEventBus;

    private SwitchCompat mSwCallShow;
    private SwitchCompat mSwCallFlash;
    private SeekBar mSbFlashInterval;
    private TextView mTvFlashInterval;

    @Override
    protected void setupView() {
        mSwCallShow = findViewById(R.id.sw_call_show);
        mSwCallFlash = findViewById(R.id.sw_call_flash);
        mSbFlashInterval = findViewById(R.id.sb_flash_interval);
        mTvFlashInterval = findViewById(R.id.tv_flash_interval);
    }

    @Override
    protected void initData() {
        // The saved state is applied before the listener is attached, so loading it does not write
        // it back.
        mSwCallShow.setChecked(PrefsStore.isCallShowEnabled());
        mSwCallShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.setCallShowEnabled(isChecked);
            }
        });

        mSwCallFlash.setChecked(PrefsStore.isCallFlashEnabled());
        mSwCallFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.setCallFlashEnabled(isChecked);
            }
        });

        // Clamps the stored value into 100 to 2000 ms first, so 50 becomes 100 and 5000 becomes
        // 2000, which keeps the progress in range.
        long interval = Math.max(FLASH_INTERVAL_MIN, Math.min(FLASH_INTERVAL_MAX, PrefsStore.getCallFlashInterval()));
        // (2000 - 100) / 100 gives 19 steps.
        mSbFlashInterval.setMax((FLASH_INTERVAL_MAX - FLASH_INTERVAL_MIN) / FLASH_INTERVAL_STEP);
        // Integer division drops partial steps: a stored 750 gives progress 6, while the text
        // still shows 750 until the bar moves.
        mSbFlashInterval.setProgress((int) (interval - FLASH_INTERVAL_MIN) / FLASH_INTERVAL_STEP);
        showFlashInterval(interval);
        mSbFlashInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to milliseconds, so progress 6 gives 100 + 6 * 100 = 700 ms.
                long value = FLASH_INTERVAL_MIN + (long) progress * FLASH_INTERVAL_STEP;
                showFlashInterval(value);
                // Only drags by the user are saved; progress changes made in code just update the
                // text.
                if (fromUser) {
                    PrefsStore.setCallFlashInterval(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void showFlashInterval(long interval) {
        mTvFlashInterval.setText(interval + " ms");
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
