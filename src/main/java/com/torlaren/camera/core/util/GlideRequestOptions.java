package com.torlaren.camera.core.util;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.j;
import com.bumptech.glide.load.a.s;
import com.bumptech.glide.load.c.a.m;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n;

/**
 * Each override calls the base method and casts the result so chained calls keep this type; the
 * casts hold only while the base methods return this object or a copy of it.
 */
public final class GlideRequestOptions extends com.bumptech.glide.d.f_2 implements Cloneable {
    @Override
    @NonNull
    public GlideRequestOptions H() {
        // Unlike the other overrides, this discards the base result and returns this.
        super.H();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions I() {
        return (GlideRequestOptions) super.I();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions J() {
        return (GlideRequestOptions) super.J();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions K() {
        return (GlideRequestOptions) super.K();
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is a lint annotation only; nothing here checks it.
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull com.bumptech.glide.d.a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull j priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull s strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.b_2 decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull m strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull l transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions a(@NonNull n<Y> option, @NonNull Y value) {
        // The unchecked suppression covers passing a generic option value through to the base.
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.s<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so this cast holds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }
}
