/*
 * Speaks a framed protocol over a socket. Each message is a 2-byte code, a 2-byte unsigned body
 * length and then the body. send serializes the body into a buffer first and registers a Packable
 * body as the reader of the reply that has the same code. The background thread started by open
 * loops in run: it reads each frame, takes the reader for that code or a fallback, parses the body
 * bytes and repaints. The readers table is shared between the calling thread and the reader
 * thread.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class Connection implements Runnable {
    private StreamConnection socket;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * Maps an Integer code to the Packable waiting for that code's reply; a second send with the
     * same code replaces the earlier reader.
     */
    private Hashtable readers = new Hashtable();

    public void open(String address) throws IOException {
        socket = (StreamConnection) Connector.open("socket://" + address);
        in = socket.openDataInputStream();
        out = socket.openDataOutputStream();
        // The reader thread starts only after both streams exist, because run reads from in
        // straight away.
        new Thread(this).start();
    }

    public void close() throws IOException {
        socket.close();
    }

    /**
     * Synchronized so that frames sent from different threads cannot interleave on the output
     * stream.
     */
    public synchronized void send(Object body, int code) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The body is buffered first because its length has to be written before it.
            write(body, code, new DataOutputStream(bytes));
            if (body instanceof Packable) {
                readers.put(new Integer(code), body);
            }
            out.writeShort(code);
            // The length field holds 16 bits, and the receiver reads it as unsigned, so it can
            // report at most 65535 body bytes.
            out.writeShort(bytes.size());
            out.write(bytes.toByteArray());
            out.flush();
        } catch (Exception e) {
            AppMain.messageLog.showMessage(e.toString(), 0xff0000);
        }
    }

    /**
     * Writes no count or type tags. An int[] of 3 values becomes 12 bytes, and Object[] {Integer
     * 5, "ab"} becomes 4 bytes plus a 2-byte length and 2 bytes, 8 in total. Null and any other
     * type write nothing.
     */
    private static void write(Object body, int code, DataOutputStream stream) throws Exception {
        if (body instanceof Integer) {
            stream.writeInt(((Integer) body).intValue());
        } else if (body instanceof Short) {
            stream.writeShort(((Short) body).shortValue());
        } else if (body instanceof Byte) {
            stream.writeByte(((Byte) body).byteValue());
        } else if (body instanceof int[]) {
            int[] values = (int[]) body;
            for (int i = 0; i < values.length; i++) {
                stream.writeInt(values[i]);
            }
        } else if (body instanceof String) {
            stream.writeUTF((String) body);
        } else if (body instanceof Object[]) {
            Object[] values = (Object[]) body;
            for (int i = 0; i < values.length; i++) {
                write(values[i], code, stream);
            }
        } else if (body instanceof Packable) {
            ((Packable) body).writeTo(code, stream);
        }
    }

    public void run() {
        try {
            while (true) {
                int code = in.readShort();
                // readFully blocks until the whole body has arrived, so the stream stays lined up
                // on frame boundaries.
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                // The reader is removed, not just read, so each registered reader handles a single
                // reply.
                Packable reader = (Packable) readers.remove(new Integer(code));
                // Codes that nobody is waiting for still get parsed: four codes use a fresh
                // Friend(0) and two use a fresh ItemEntry. Frames with any other code are read and
                // dropped.
                if (reader == null && (code == 24 || code == 26 || code == 102 || code == 105)) {
                    reader = new Friend(0);
                } else if (reader == null && (code == 107 || code == 108)) {
                    reader = new ItemEntry();
                }
                if (reader != null) {
                    try {
                        reader.readFrom(code, new DataInputStream(new ByteArrayInputStream(body)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Repaints after every frame, whether or not a reader ran.
                Tribe.mainScreen.repaint();
            }
        } catch (IOException e) {
            AppMain.messageLog.showMessage(e.toString(), 0xff0000);
        }
    }
}
