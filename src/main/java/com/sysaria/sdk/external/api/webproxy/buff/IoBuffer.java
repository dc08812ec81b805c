/*
 * Collects bytes and big-endian ints in a backing array that grows on demand; ensure runs before
 * every write, and toByteArray copies out only the written prefix.
 */
package com.sysaria.sdk.external.api.webproxy.buff;

import java.util.Arrays;

/**
 * 可增长的字节缓冲，按大端序写入；NodeMessage.writeBuffer 用它编码消息。
 */
public class IoBuffer {
    private byte[] buf = new byte[64];
    private int size;

    public void put(byte[] data) {
        ensure(data.length);
        System.arraycopy(data, 0, buf, size, data.length);
        size += data.length;
    }

    public void putInt(int value) {
        ensure(4);
        buf[size++] = (byte) (value >>> 24);
        buf[size++] = (byte) (value >>> 16);
        buf[size++] = (byte) (value >>> 8);
        buf[size++] = (byte) value;
    }

    /**
     * 已写入的字节。
     */
    public byte[] toByteArray() {
        return Arrays.copyOf(buf, size);
    }

    /**
     * Grows to at least double the length: with 64 bytes, size 62 and 4 more needed, the new
     * length is max(128, 66) = 128.
     */
    private void ensure(int extra) {
        if (size + extra > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, size + extra));
        }
    }
}
