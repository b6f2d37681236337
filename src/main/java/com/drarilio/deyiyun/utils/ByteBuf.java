/*
 * Reads and writes little-endian binary records: shorts, ints, longs, byte arrays and strings with
 * a two-byte length prefix, and maps stored as a two-byte count followed by key and value pairs. A
 * new ByteBuf writes into a fixed 1024-byte buffer, and toByteArray returns what was written. A
 * ByteBuf wrapping an array reads from its start, with each read method undoing the matching
 * write.
 */
package com.drarilio.deyiyun.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

public class ByteBuf {
    /**
     * Writing past 1024 bytes throws BufferOverflowException, because the buffer does not grow.
     */
    ByteBuffer buffer = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);

    public ByteBuf() {}

    public ByteBuf(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte[] toByteArray() {
        byte[] data = new byte[buffer.position()];
        // rewind moves to 0 and get reads back data.length bytes, so the position ends where it
        // was and later writes still append.
        buffer.rewind();
        buffer.get(data, 0, data.length);
        return data;
    }

    public ByteBuf writeShort(short v) {
        buffer.putShort(v);
        return this;
    }

    public ByteBuf writeBytes(byte[] v) {
        // Lengths must fit in a short, so at most 32767 bytes.
        writeShort((short)v.length);
        buffer.put(v);
        return this;
    }

    public ByteBuf writeInt(int v) {
        buffer.putInt(v);
        return this;
    }

    public ByteBuf writeLong(long v) {
        buffer.putLong(v);
        return this;
    }

    public ByteBuf writeString(String v) {
        // Encoded with the platform default charset; readString decodes the same way.
        byte[] data = v.getBytes();
        return writeBytes(data);
    }

    public ByteBuf writeStringMap(TreeMap<Short, String> values) {
        writeShort((short) values.size());
        // A TreeMap yields entries in ascending key order, so equal maps always pack to the same
        // bytes.
        for (Map.Entry<Short, String> entry : values.entrySet()) {
            writeShort(entry.getKey());
            writeString(entry.getValue());
        }
        return this;
    }

    public ByteBuf writeIntMap(TreeMap<Short, Integer> values) {
        writeShort((short)values.size());
        for(Map.Entry<Short, Integer> entry : values.entrySet()) {
            writeShort(entry.getKey());
            writeInt(entry.getValue());
        }
        return this;
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public byte[] readBytes() {
        short v = readShort();
        byte[] data = new byte[v];
        buffer.get(data);
        return data;
    }

    public String readString() {
        byte[] data =readBytes();
        return new String(data);
    }

    public TreeMap readStringMap() {
        TreeMap<Short,String> data = new TreeMap<>();
        Short size = readShort();
        for (short i = 0; i < size; i++) {
            Short key = readShort();
            String value = readString();
            data.put(key, value);
        }
        return data;
    }

    public TreeMap<Short, Integer> readIntMap() {
        TreeMap<Short, Integer> data = new TreeMap<>();
        Short size = readShort();
        for (short i = 0; i <size; i++) {
            Short key = readShort();
            Integer value = readInt();
            data.put(key, value);
        }
        return data;
    }

}
