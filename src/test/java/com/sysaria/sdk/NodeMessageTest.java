/*
 * Plain JUnit tests of the NodeMessage wire format: writeBuffer writes a 16-byte header of four
 * big-endian ints (total length, seq, option, cmdId) and then the data, and an option of 1 marks
 * compressed data, which setDataOnDecoder expands back.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sysaria.sdk.external.api.webproxy.buff.IoBuffer;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

public class NodeMessageTest {

    /** A compressed message writes len/seq/option/cmdId big-endian then its data; the decoder restores the data. */
    @Test
    public void compressedMessageRoundTripsThroughTheBuffer() {
        byte[] payload = new byte[300];
        // A fixed seed gives the same payload on every run.
        new Random(7).nextBytes(payload);
        NodeMessage message = new NodeMessage();
        message.setSeq(7);
        message.setCmdId(0x0102);
        message.setDataAndCompress(payload);
        byte[] out = message.writeBuffer(new IoBuffer()).toByteArray();

        ByteBuffer header = ByteBuffer.wrap(out);
        // The length field counts the header too: 16 plus the compressed data length.
        assertEquals(16 + message.getData().length, out.length);
        assertEquals(out.length, header.getInt());
        assertEquals(7, header.getInt());
        assertEquals(1, header.getInt());
        assertEquals(0x0102, header.getInt());

        NodeMessage decoded = new NodeMessage();
        // The option must be set before decoding because it tells the decoder to expand; once
        // decoded, option reads 0.
        decoded.setOption(header.getInt(8));
        decoded.setDataOnDecoder(Arrays.copyOfRange(out, 16, out.length));
        assertArrayEquals(payload, decoded.getData());
        assertEquals(0, decoded.getOption());
    }

    /** No data writes a bare 16-byte header; uncompressed data passes the decoder as is; compressData sets the flag; empty input stays. */
    @Test
    public void codecEdgeCases() {
        byte[] out = new NodeMessage().writeBuffer(new IoBuffer()).toByteArray();
        assertEquals(16, out.length);
        assertEquals(16, ByteBuffer.wrap(out).getInt());

        byte[] raw = "plain".getBytes();
        NodeMessage plain = new NodeMessage();
        plain.setDataOnDecoder(raw);
        // With option 0 the decoder keeps the very same array instance.
        assertSame(raw, plain.getData());

        plain.compressData();
        assertEquals(1, plain.getOption());
        assertArrayEquals(raw, NodeMessage.uncompress(plain.getData()));
        // uncompress returns null for null input and an empty array for empty input.
        assertNull(NodeMessage.uncompress(null));
        assertEquals(0, NodeMessage.uncompress(new byte[0]).length);
    }
}
