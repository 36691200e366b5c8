/*
 * Reads and writes a container made of one fixed 96-byte SelfieHeader followed by a payload whose
 * length the header gives. readData takes the header and the payload from the same stream and
 * keeps both in fields. toBytes needs both to be set, by readData or the setters, and joins them
 * into one array.
 */
package com.ixvovia.photogrid.selfie;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class SelfieFile {
    private SelfieHeader header;
    private byte[] data;

    /**
     * Reads exactly one 96-byte header block from the stream. Returns null when the stream is null,
     * ends early, does not start with the magic marker or the read throws.
     */
    public SelfieHeader readHeader(InputStream in) {
        SelfieHeader head = null;
        if (in == null) return head;
        try {
            byte[] headerBytes = new byte[96];
            // On a short stream readFully throws EOFException, an IOException, so head stays null;
            // a marker mismatch makes parse throw IllegalAccessException instead.
            new DataInputStream(in).readFully(headerBytes);

            head = new SelfieHeader();
            head.parse(headerBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            head = null;
        }
        return head;
    }

    public void setHeader(SelfieHeader header) {
        this.header = header;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void readData(InputStream in) {
        try {
            header = readHeader(in);
            // A missing header or a negative size leaves data as it was.
            if (header == null || header.getDataSize() < 0) return;
            int remaining = header.getDataSize();
            ByteArrayOutputStream result = new ByteArrayOutputStream(Math.min(remaining, 1024 * 1024));
            byte[] buff = new byte[1024 * 1024];
            int readLength;
            // Reads in chunks of at most 1 MiB and stops early at end of stream, so a short
            // payload yields fewer bytes than getDataSize.
            while (remaining > 0 && (readLength = in.read(buff, 0, Math.min(buff.length, remaining))) != -1) {
                result.write(buff, 0, readLength);
                remaining -= readLength;
            }
            data = result.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        }
    }

    public byte[] toBytes() throws IllegalAccessException {
        if (header == null) throw new IllegalAccessException("please init file head");
        if (data == null) throw new IllegalAccessException("Please fill data first");
        // The header always serializes to 96 bytes, so the buffer fits it exactly plus the
        // payload.
        ByteBuffer result = ByteBuffer.allocate(96 + data.length);
        result.put(header.toBytes());
        result.put(data);
        return result.array();
    }

}
