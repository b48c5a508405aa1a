package com.welvelio.callshow.dagger.moulde;

import android.app.Service;

import dagger.Module;

/**
 * Module for ServiceComponent; it holds the service it was made for.
 */
@Module
public class ServiceModule {
    private Service mService;

    public ServiceModule(Service service) {
        mService = service;
    }
}
