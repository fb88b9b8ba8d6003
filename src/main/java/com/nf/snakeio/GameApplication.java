package com.nf.snakeio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/** The app: gives WorkManager its configuration when the notification workers first ask for it. */
public class GameApplication extends Application implements Configuration.Provider {
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Builds the default configuration each time WorkManager asks, with nothing changed.
        return new Configuration.Builder().build();
    }
}
