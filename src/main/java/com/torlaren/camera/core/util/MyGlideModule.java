/*
 * Glide app module with three settings. It swaps in HttpGlideUrlLoader for URL loading. It sizes
 * the memory cache, disk cache and bitmap pool from one computed figure. It makes RGB_565 without
 * hardware bitmaps the default for every request.
 */
package com.torlaren.camera.core.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.io.InputStream;

/**
 * Glide 配置: 网络图片加载组件、缓存大小与默认解码格式
 */
@GlideModule
public final class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {

    /**
     * 注册glide中的网络图片加载组件
     */
    @Override
    public void registerComponents(@NonNull Context context,
                  @NonNull com.bumptech.glide.Glide glide,
                  @NonNull Registry registry) {
        // replace drops any loaders already registered for GlideUrl to InputStream and keeps only
        // this factory.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Factory());
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        //缓存大小计算, 三种缓存使用同一大小
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        calculatorBuilder.setMemoryCacheScreens(2.0F);
        // One screen is width × height × 4 bytes, so a 1080×1920 display yields 2 × 8,294,400 =
        // 16,588,800 bytes before the calculator applies its memory cap.
        long cacheSize = calculatorBuilder.build().getMemoryCacheSize();

        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(cacheSize));
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide_cache", cacheSize));
        builder.setBitmapPool(new LruBitmapPool(cacheSize));

        //默认格式 RGB_565
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).disallowHardwareConfig());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning the manifest for older-style module entries.
        return false;
    }
}
