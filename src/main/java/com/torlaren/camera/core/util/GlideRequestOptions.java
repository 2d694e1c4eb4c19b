package com.torlaren.camera.core.util;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

/**
 * Narrows the return type of Glide's RequestOptions builder methods so chained calls keep yielding
 * GlideRequestOptions. Each override delegates to the base method and casts its result. The cast
 * holds because the base methods return either this object or, after autoClone, a copy made by
 * clone, which keeps the runtime class. Options must be set before lock, since a locked instance
 * rejects further changes.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Returns this instead of the base result, so no cast is needed; lock changes state and
        // keeps the same object.
        super.lock();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalCenterCrop() {
        // Optional transformations apply only to resource types that have a matching
        // transformation and are skipped for others, unlike centerCrop below.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to 0..1; for example, 0.5 asks for half of the
        // target size.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of using the view's measured size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Values set on other override this object's values, and the result keeps this subtype.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions signature(@NonNull Key transformation) {
        return (GlideRequestOptions) super.signature(transformation);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The unchecked warning is suppressed because the base method returns its generic self
        // type.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // After this call, each modifying call runs on a clone, so callers must keep using the
        // returned object.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Returns an unlocked copy that can be changed even if this instance is locked; unlike
        // most overrides here, it is not marked NonNull.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps out of hardware memory so their pixels stay readable;
        // MyGlideModule also sets this on its defaults.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions dontAnimate() {
        // Turns off transition animations for requests that use these options.
        return (GlideRequestOptions) super.dontAnimate();
    }
}
