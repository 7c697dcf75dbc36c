package com.calbetor.lib.base;

import android.app.Application;

import java.io.File;

import io.sentry.Sentry;
import io.sentry.SentryOptions;

/** Hands crash reporting on to io.sentry; reporting starts only once a DSN is given. */
public class SentryManger {
    private static Application application;

    /**
     * Only keeps the app for the cache directory; reporting does not start here.
     */
    public static void initSentry(Application app) {
        application = app;
    }

    /**
     * Each call initialises Sentry again with these options. Called before initSentry, it runs
     * without a cache directory.
     */
    public static void setSentryDsn(final String dsn, final String release) {
        Sentry.init(new Sentry.OptionsConfiguration<SentryOptions>() {
            @Override
            public void configure(SentryOptions options) {
                options.setDsn(dsn);
                options.setRelease(release);
                if (application != null) {
                    // Events that could not be sent wait here for the next start.
                    options.setCacheDirPath(new File(application.getCacheDir(), "sentry").getPath());
                }
            }
        });
    }

    public static void destroy() {
        Sentry.close();
    }
}
