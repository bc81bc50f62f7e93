package com.ralvelio.jqkpro.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame: a command byte and a payload. writer() and reader() each return one shared stream, so
 * fields are appended or read one after another, and the read position is kept when the message is
 * handed on. On the wire: command byte, 4-byte payload length, payload.
 */
public class Message {
    /**
     * Kept outside the payload; writeTo sends it ahead of the length.
     */
    public final byte command;
    /**
     * os and dos are set only for outgoing messages, data only for received ones.
     */
    private ByteArrayOutputStream os;
    private DataOutputStream dos;
    private byte[] data;
    private DataInputStream dis;

    /** A message to send; fields go through writer(). */
    public Message(byte command) {
        this.command = command;
        os = new ByteArrayOutputStream();
        dos = new DataOutputStream(os);
    }

    /** A received message; fields come from reader(). */
    public Message(byte command, byte[] payload) {
        this.command = command;
        data = payload;
    }

    public DataOutputStream writer() {
        return dos;
    }

    public DataInputStream reader() {
        // Made once, on first use, so each read carries on where the last one stopped.
        if (dis == null) {
            dis = new DataInputStream(new ByteArrayInputStream(getData()));
        }
        return dis;
    }

    public byte[] getData() {
        // For an outgoing message this is a fresh copy of the bytes written so far; a reader made
        // earlier misses later writes.
        return os != null ? os.toByteArray() : data;
    }

    /** Writes the frame (command, length, payload) and flushes. */
    public void writeTo(DataOutputStream out) throws IOException {
        byte[] d = getData();
        out.writeByte(command);
        // A 3-byte payload gives 8 bytes: 1 command, a 4-byte big-endian length, then 3 payload
        // bytes.
        out.writeInt(d.length);
        out.write(d);
        out.flush();
    }

    /** Reads one frame; blocks until it is complete. */
    public static Message readFrom(DataInputStream in) throws IOException {
        byte cmd = in.readByte();
        // A negative length throws before the payload is read.
        byte[] d = new byte[in.readInt()];
        // Blocks until all bytes arrive; an early end of stream throws EOFException.
        in.readFully(d);
        return new Message(cmd, d);
    }
}
