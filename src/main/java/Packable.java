/*
 * The contract for message bodies that serialize themselves. Connection.write calls writeTo while
 * sending, and the reader thread calls readFrom with the reply body under the same code.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Packable {
    void writeTo(int code, DataOutputStream stream) throws Exception;

    void readFrom(int code, DataInputStream stream) throws Exception;
}
