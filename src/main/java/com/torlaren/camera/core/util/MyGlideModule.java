package com.torlaren.camera.core.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.l;
import com.bumptech.glide.load.a.a.k;
import com.bumptech.glide.load.a.b.j;

import java.io.InputStream;

/**
 * Glide 配置: 网络图片加载组件、缓存大小与默认解码格式
 */
@GlideModule
public final class MyGlideModule extends com.bumptech.glide.b.a_2 {

    /**
     * 注册glide中的网络图片加载组件
     */
    @Override
    public void a(@NonNull Context context,
                  @NonNull com.bumptech.glide.c_2 glide,
                  @NonNull l registry) {
        // Registers the supplied loader factory for this model type producing InputStream data.
        registry.b(com.bumptech.glide.load.b.l.class, InputStream.class,
                new com.bumptech.glide.load.b.a.a_2.a_3());
    }

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.f_2 builder) {
        //缓存大小计算, 三种缓存使用同一大小
        j.a_2 calculatorBuilder = new j.a_2(context);
        // The multiplier must be set before the calculator is built; its one size is reused for
        // all three caches below, so changing 2.0 scales them together.
        calculatorBuilder.a(2.0F);
        long cacheSize = calculatorBuilder.a().c();

        builder.a(new com.bumptech.glide.load.a.b.h(cacheSize));
        builder.a(new com.bumptech.glide.load.a.b.g(context, "glide_cache", cacheSize));
        builder.a(new k(cacheSize));

        //默认格式 RGB_565
        builder.a(new com.bumptech.glide.d.f_2().a(com.bumptech.glide.load.b_2.PREFER_RGB_565).f());
    }

    @Override
    public boolean a() {
        return false;
    }
}
