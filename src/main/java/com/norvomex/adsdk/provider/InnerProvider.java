/*
 * Uses a ContentProvider's onCreate, which Android runs while the app process starts, to set up
 * the ads core before other app code runs. It installs a SettingsProvider backed by the
 * SettingsStore singleton, gives AdsCore the Application, and registers one LifecycleTracker per
 * application. The data methods do nothing and return 0 or null.
 */
package com.norvomex.adsdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.kit.ads.mediation.AdsCore;
import sdk.kit.ads.mediation.LifecycleTracker;
import sdk.kit.ads.settings.store.SettingsProvider;
import sdk.kit.ads.settings.store.SettingsStore;

public class InnerProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    try {
      SettingsStore settingsStore = SettingsStore.getInstance();
      if (settingsStore == null) {
        // A missing store aborts the rest of setup through the catch below, so no Application is
        // handed over and no tracker is registered.
        throw new NullPointerException();
      }
      AdsCore.Holder.instance.setSettingsProvider(new SettingsProvider(settingsStore));
      AdsCore core = AdsCore.Holder.instance;
      // Hand the application context to the SDK core.
      Application context = (Application) getContext();
      core.application = context;
      // Register the lifecycle callbacks only once per application instance.
      if (context != null && !core.registeredApps.contains(context.hashCode())) {
        // If getContext() is null, core.application is set to null and registration is skipped.
        core.registeredApps.add(context.hashCode());
        context.registerActivityLifecycleCallbacks(new LifecycleTracker(core));
      }
    } catch (Exception e) {
      // Any failure is only printed; steps done before it stay in effect, and onCreate still
      // returns true so the provider loads normally.
      e.printStackTrace();
    }

    return true;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                      @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    return null;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues contentValues,
                    @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }
}
