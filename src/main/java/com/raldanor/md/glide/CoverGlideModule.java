/*
 * Registers cover-loading components with Glide. Three model loaders turn String, CoverData and
 * CoverItem models into ByteBuffer data, and a fourth turns a String into a CoverSource. A
 * CoverSourceDecoder then turns a CoverSource into a Bitmap. The decoder wraps a Downsampler built
 * from the registry's header parsers, the display metrics and Glide's pools. applyOptions leaves
 * the builder unchanged.
 */
package com.raldanor.md.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;

import kc.CoverData;
import kc.CoverDataLoader;
import kc.CoverItem;
import kc.CoverItemLoader;
import kc.CoverSource;
import kc.CoverSourceDecoder;
import kc.CoverSourceLoader;
import kc.StringCoverLoader;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.bumptech.glide.provider.ResourceDecoderRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class CoverGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.i(registry, "registry");
        registry.g(String.class, ByteBuffer.class, new StringCoverLoader.Factory());
        registry.g(CoverData.class, ByteBuffer.class, new CoverDataLoader.Factory());
        registry.g(CoverItem.class, ByteBuffer.class, new CoverItemLoader.Factory());
        Object downsamplerOption = Downsampler.f;
        // Uses the same bitmap and array pools as the rest of Glide, so cover decodes draw on and
        // return buffers to those shared pools.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), context.getResources().getDisplayMetrics(), glide.bitmapPool, glide.arrayPool);
        registry.g(String.class, CoverSource.class, new CoverSourceLoader.Factory());
        BitmapPool bitmapPool = glide.bitmapPool;
        Intrinsics.d(bitmapPool, "glide.bitmapPool");
        CoverSourceDecoder decoder = new CoverSourceDecoder(context, bitmapPool, downsampler);
        ResourceDecoderRegistry decoderRegistry = registry.decoderRegistry;
        // Synchronizes on the decoder registry because its Bitmap bucket list is changed directly
        // here rather than through an append call.
        synchronized (decoderRegistry) {
            // Put the cover decoder ahead of the default bitmap decoders
            decoderRegistry.a("Bitmap").add(0, new ResourceDecoderRegistry.Entry(CoverSource.class, Bitmap.class, decoder));
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.i(context, "context");
    }
}
