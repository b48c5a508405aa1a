/*
 * Gives out objects that live as long as the application: the context passed from
 * CallShowApplication, the shared EventBus and SettingsManager instances, and one GreenDaoHelper
 * and one CallBlockerManager, each built on that same context.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.Module;
import dagger.Provides;

import app.theme.EventBus;
import app.theme.SettingsManager;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * 这个Module用于在ApplicationComponent中提供带有Application生命周期的实例
 */

@Module
public class ApplicationModule {
    /**
     * The Application passed from CallShowApplication, so it lives as long as the process.
     */
    private Context mContext;

    public ApplicationModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    @Named("AppContext")
    public Context provideAppContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    public SettingsManager provideSettingsManager() {
        return SettingsManager.getInstance();
    }

    @Provides
    @Singleton
    public GreenDaoHelper provideGreenDaoHelper() {
        return new GreenDaoHelper(mContext);
    }

    @Provides
    @Singleton
    public CallBlockerManager provideCallBlockerManager() {
        return new CallBlockerManager(mContext);
    }

}
