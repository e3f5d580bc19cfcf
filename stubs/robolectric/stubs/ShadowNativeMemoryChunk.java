/* Stand-in for Fresco's native memory (the native methods of com.facebook.imagepipeline.memory.NativeMemoryChunk,
 * which live in the device's libimagepipeline.so) under Robolectric: there is no native code on the JVM, so each
 * chunk is a Java byte array, found by the address that nativeAllocate handed out (addresses may be offset into
 * a chunk, as NativeMemoryChunk adds its offsets to the pointer). Registered in src/test/resources/robolectric.properties. */
package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> CHUNKS = new TreeMap<>();
    private static long nextAddress = 0x10000L;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = nextAddress;
        // Chunks start zeroed here, unlike the native malloc, which leaves their contents
        // undefined.
        CHUNKS.put(address, new byte[size]);
        // A gap after each chunk, so that an address past a chunk's end belongs to no chunk.
        nextAddress += size + 4096L;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> target = chunk(to);
        Map.Entry<Long, byte[]> source = chunk(from);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()),
                target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }

    private static Map.Entry<Long, byte[]> chunk(long address) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        // Unlike native code, which dereferences any address unchecked, this throws on an address
        // in no chunk.
        if (chunk == null || address - chunk.getKey() > chunk.getValue().length) {
            throw new IllegalArgumentException("no native memory at " + address);
        }
        return chunk;
    }
}
