/*
 * Calls SdkUtils.initWebContext with the Application as soon as Android creates this provider at
 * process start. Every query, insert, update, delete and getType call is a no-op that returns 0 or
 * null.
 */
package com.norvomex.adsdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.kit.ads.SdkUtils;

public class InnerWebProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    try {
      SdkUtils.initWebContext((Application) getContext());
    } catch (Throwable e) {
      // Catches Throwable, not just Exception, so even an Error thrown during web setup is printed
      // and app start continues; onCreate returns true either way.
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
