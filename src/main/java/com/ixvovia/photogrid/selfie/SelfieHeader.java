/*
 * Holds the fields of the fixed 96-byte file header and converts them to and from bytes in
 * ByteBuffer's default big-endian order. The layout is two marker bytes, a version byte, a
 * header-size byte, width and height as ints, kind as a short, dataSize as an int, then zero
 * padding.
 */
package com.ixvovia.photogrid.selfie;

import java.nio.ByteBuffer;

public class SelfieHeader {
    public final byte[] magic = {'L', 'S'};
    private int width;
    private int height;
    private int kind;
    private int dataSize;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void parse(byte[] data) throws IllegalAccessException {
        ByteBuffer buff = ByteBuffer.wrap(data);
        byte[] fileMagic = new byte[2];
        buff.get(fileMagic);
        if (magic[0] != fileMagic[0] || magic[1] != fileMagic[1]) throw new IllegalAccessException("File is not selfie file");

        // Version and header size are skipped without checks; toBytes always writes 1 and 96.
        buff.get(); // version
        buff.get(); // header size

        width = buff.getInt();
        height = buff.getInt();

        // kind travels as a 16-bit short, so parse sign-extends it and toBytes keeps only its low
        // 16 bits.
        kind = buff.getShort();
        dataSize = buff.getInt();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public byte[] toBytes() {
        ByteBuffer buff = ByteBuffer.allocate(96);

        buff.put(magic);
        buff.put((byte) 1);
        buff.put((byte) 96);

        buff.putInt(width);
        buff.putInt(height);
        buff.putShort((short) kind);
        buff.putInt(dataSize);
        // The fields take 18 bytes, and 78 zero bytes fill the rest of the 96.
        for (int i = 0; i < 78; i++) {
            buff.put((byte) 0);
        }
        return buff.array();
    }
}
