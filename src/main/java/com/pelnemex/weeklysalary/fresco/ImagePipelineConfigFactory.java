/*
 * Builds one Fresco ImagePipelineConfig on the first request and caches it in a static field for
 * later calls. getImagePipelineConfig starts a builder with downsampling enabled and hands it to
 * configureCaches, which sets the bitmap memory limits and the main disk cache. It then passes the
 * builder to configureLoggingListeners and only after that calls build, so both helpers must run
 * before build. The memory limits depend on the API level, while the disk cache is the same in
 * both branches.
 */
package com.pelnemex.weeklysalary.fresco;

import android.content.Context;
import android.os.Build;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Sets;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.pelnemex.weeklysalary.config.Config;

/**
 * ClassName:ImagePipelineConfigFactory
 * Description 配置Fresco的工厂类
 */
public class ImagePipelineConfigFactory {
    /**最大缓存图片到内存的数量*/
    private static final int MAX_CACHE_ENTRIES = 56;
    /**淘汰队列及单张图片可占的最大字节数*/
    private static final int MAX_CACHE_EVICTION_SIZE = Config.MAX_MEMORY_CACHE_SIZE;
    /**
     * Caps the eviction queue at 10 entries, but only on API 21 and above; the older branch puts
     * no cap on entries.
     */
    private static final int MAX_CACHE_EVICTION_ENTRIES = 10;
    /**Ashmen最多缓存图片的数量*/
    private static final int MAX_CACHE_ASHM_ENTRIES = 128;

    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    /**
     * Set once by getImagePipelineConfig and returned unchanged afterwards, so the Context passed
     * on the first call decides the cache directory.
     */
    private static ImagePipelineConfig sImagePipelineConfig;
    private static ImagePipelineConfig sOkHttpImagePipelineConfig;

    /**
     * 获取imagePipelineConfig配置
     * 只为等于null的时候才进行配置，可以防止多次调用而重复配置，
     * 这样只会配置一次，提升性能
     * ImagePipelineConfig是创建ImagePipeline对象的基础
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if(sImagePipelineConfig == null){
            ImagePipelineConfig.Builder builder
                    = ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true);
            configureCaches(builder,context);
            configureLoggingListeners(builder);
            sImagePipelineConfig = builder.build();
        }
        return sImagePipelineConfig;
    }


    /**
     * 配置缓存路径和配置ImagePipelineConfig.Builder
     * @param context 为了拿到缓存路径，而传入的context
     */
    private static void configureCaches(ImagePipelineConfig.Builder builder, Context context) {
        // From API 21 on, memory cache entries are capped at 56 and the eviction queue at 10
        // entries; an entry or the queue may take up to the whole cache size in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {/**21以上*/
            // Built once here and returned by the supplier below on every call, so these limits
            // are fixed when the config is built and never recomputed.
            final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(Config.MAX_MEMORY_CACHE_SIZE,
                    MAX_CACHE_ENTRIES,
                    MAX_CACHE_EVICTION_SIZE,
                    MAX_CACHE_EVICTION_ENTRIES,
                    MAX_CACHE_EVICTION_SIZE);
            //内存缓存配置
            builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                @Override
                public MemoryCacheParams get() {
                    return bitmapCacheParams;
                }
            });
            //磁盘缓存配置
            builder.setMainDiskCacheConfig(
                    DiskCacheConfig.newBuilder(context)
                            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(Config.MAX_DISK_CACHE_SIZE)
                            .build());

        } else {
            // Below API 21 the entry counts are effectively unlimited through Integer.MAX_VALUE,
            // so only the byte totals from Config.MAX_MEMORY_CACHE_SIZE bound the cache and its
            // eviction queue.
            final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                    Config.MAX_MEMORY_CACHE_SIZE, // Max total memory cache size
                    Integer.MAX_VALUE,                     // Max entries in the cache
                    Config.MAX_MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
                    Integer.MAX_VALUE,                     // Max length of eviction queue
                    Integer.MAX_VALUE);                    // Max cache entry size
            builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                @Override
                public MemoryCacheParams get() {
                    return bitmapCacheParams;
                }
            });
            // Same disk cache as the newer branch: a folder named imagepipeline_cache under the
            // application cache directory, capped at Config.MAX_DISK_CACHE_SIZE bytes.
            builder.setMainDiskCacheConfig(
                    DiskCacheConfig.newBuilder(context)
                            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(Config.MAX_DISK_CACHE_SIZE)
                            .build());
        }
    }

    /**
     * Registers a single RequestLoggingListener, so every image request made through the built
     * pipeline reports its events to it.
     */
    private static void configureLoggingListeners(ImagePipelineConfig.Builder builder) {
        builder.setRequestListeners(Sets.<RequestListener>newHashSet(
                new RequestLoggingListener()
        ));
    }


}
