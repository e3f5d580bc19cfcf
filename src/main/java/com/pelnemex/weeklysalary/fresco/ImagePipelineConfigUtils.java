/*
 * Builds a fresh Fresco ImagePipelineConfig on each call to getDefaultImagePipelineConfig. The
 * config has a memory cache sized to a quarter of the heap, separate small-image and main disk
 * caches with tiered size limits, RGB_565 bitmaps, and a memory-trim registry backed by a static
 * list. That list is reset on each call and seeded with a trimmable that clears the pipeline's
 * memory caches under memory pressure. It then grows as the pipeline registers its own trimmables,
 * and getMemoryTrimmable exposes it so outside code can drive trimming.
 */
package com.pelnemex.weeklysalary.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.ArrayList;

/**
 * ClassName:ImagePipelineConfigUtils
 */
public class ImagePipelineConfigUtils {
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipelineCacheDefault";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "ImagePipelineCacheSmall";
    /**
     * Replaced by a new list on every getDefaultImagePipelineConfig call, so trimmables registered
     * by an earlier config are dropped; it is null until the first call.
     */
    private static ArrayList<MemoryTrimmable> sMemoryTrimmable;

    /**
     * The disk tiers are in bytes: 20971520 is 20 × 1024 × 1024, 62914560 is 60 of that unit and
     * 104857600 is 100, so the caches allow 100, 60 or 20 MiB as free disk space shrinks.
     */
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20971520; // Size of very low disk space
    private static final int MAX_DISK_CACHE_LOW_SIZE = 62914560; // Size of low disk space
    private static final int MAX_DISK_CACHE_SIZE = 104857600; // Size of normal disk space

    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20971520; // Size of very low disk space
    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 62914560; // Size of low disk space

    /**
     * maxMemory returns a long, which is narrowed to int here; MAX_MEMORY_CACHE_SIZE takes a
     * quarter of it, so a 256 MiB heap yields a 64 MiB bitmap memory cache.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;


    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        sMemoryTrimmable = new ArrayList<>();
        // Entry counts and the single-entry size are left at Integer.MAX_VALUE, so only the byte
        // totals bound the cache and the eviction queue.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // Max total memory cache size (the MAX_MEMORY_CACHE_SIZE)
                Integer.MAX_VALUE, // Max entries in the cache
                MAX_MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
                Integer.MAX_VALUE, // Max length of eviction queue
                Integer.MAX_VALUE); // Max cache entry size

        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };

        //小图磁盘缓存
        DiskCacheConfig smallImageDiskCacheConfig =
                DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getApplicationContext().getCacheDir()) // 小图的缓存目录
                        .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE) // 普通情况的最大大小
                        .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE) // 磁盘紧缺时的最大大小
                        .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE) // 磁盘非常紧缺的最大大小
                        .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                        .build();

        //大图磁盘缓存
        DiskCacheConfig diskCacheConfig =
                DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getApplicationContext().getCacheDir()) // 默认图的缓存目录
                        .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE) // 普通情况的最大大小
                        .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE) // 磁盘紧缺时的最大大小
                        .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE) // 磁盘非常紧缺的最大大小
                        .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                        .build();

        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888 and drops
        // alpha, which halves bitmap memory.
        ImagePipelineConfig.Builder builder =
                ImagePipelineConfig.newBuilder(context)
                        .setDownsampleEnabled(true)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setBitmapMemoryCacheParamsSupplier(supplier)
                        .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                        .setResizeAndRotateEnabledForNetwork(true);

        // 内存紧张时清空内存缓存; MyApplication.onTrimMemory calls each trimmable in sMemoryTrimmable
        sMemoryTrimmable
                .add(new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {

                        // The branch tests the ratio value rather than the trim type, so any trim
                        // type whose suggested ratio equals one of the three listed also clears
                        // the memory caches; other ratios leave the caches alone.
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                        Log.e("onCreate:", " suggestedTrimRatio "+String.valueOf(suggestedTrimRatio));

                        if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio()
                                == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio()
                                == suggestedTrimRatio) {
                            // Reaches the pipeline through ImagePipelineFactory.getInstance, so
                            // Fresco must already be initialised when a trim runs.
                            ImagePipelineFactory.getInstance()
                                    .getImagePipeline()
                                    .clearMemoryCaches();
                        }
                    }
                });

        // This registry takes the place of the NoOp one set on the builder above, so trimmables
        // the pipeline registers go into sMemoryTrimmable alongside the clearing trimmable; the
        // list only ever grows.
        builder.setMemoryTrimmableRegistry(new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                sMemoryTrimmable.add(trimmable);
                Log.e("fresco_trim", "registerMemoryTrimmable size: "
                        + sMemoryTrimmable.size());
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {

            }
        });
        return builder.build();
    }

    /**
     * Returns the live static list rather than a copy, so callers see later registrations; it is
     * null before the first getDefaultImagePipelineConfig call.
     */
    public static ArrayList<MemoryTrimmable> getMemoryTrimmable() {
        return sMemoryTrimmable;
    }

}
