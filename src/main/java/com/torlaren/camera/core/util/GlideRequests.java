package com.torlaren.camera.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager whose builder factories return GlideRequest, so callers get the typed builder.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle connectivityMonitor, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, connectivityMonitor, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> b() {
        return (GlideRequest)super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> c() {
        return (GlideRequest)super.c();
    }

    @Override
    protected void a(@NonNull RequestOptions requestOptions) {
        // Options that are not already GlideRequestOptions are wrapped in a new
        // GlideRequestOptions first, so super always receives that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().a(requestOptions));
        }

    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest)super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Constructed here rather than through super, so the result is a GlideRequest by
        // construction and needs no cast.
        return new GlideRequest<>(this.d, this, resourceClass, this.e);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> a(@Nullable Uri drawable) {
        return (GlideRequest)super.a(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> a(@Nullable String model) {
        return (GlideRequest)super.a(model);
    }
}
