// Stand-in for the game's server, which can't be had here. It knows no game rules and keeps no
// state: it prints every packet the client sends and answers from a script.
// Run: java stubs/GameServer.java PORT SCRIPT
// Script lines: "push CODE FIELDS..." are sent in order when a client connects; "on CODE send
// CODE2 FIELDS..." is sent each time the client sends CODE. FIELDS are b:N (byte), s:N (short),
// i:N (int) and u:TEXT (UTF, "_" for a space). A packet is [code short][length short][body].
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public class GameServer {
    public static void main(String[] args) throws IOException {
        List<String> script = Files.readAllLines(Path.of(args[1]));
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client, script)).start();
        }
    }

    static void serve(Socket client, List<String> script) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            for (String line : script) {
                if (line.startsWith("push ")) {
                    send(out, line.substring(5).trim().split(" +"));
                }
            }
            while (true) {
                int code = in.readShort();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                StringBuilder text = new StringBuilder().append(code);
                for (byte b : body) {
                    text.append(String.format(" %02x", b));
                }
                System.out.println(text);
                for (String line : script) {
                    String[] words = line.trim().split(" +");
                    if (words.length > 3 && words[0].equals("on") && words[1].equals(String.valueOf(code))) {
                        send(out, Arrays.copyOfRange(words, 3, words.length));
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("closed: " + e);
        }
    }

    static void send(DataOutputStream out, String[] words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        for (int i = 1; i < words.length; i++) {
            String value = words[i].substring(2);
            switch (words[i].charAt(0)) {
                case 'b' -> body.writeByte(Integer.parseInt(value));
                case 's' -> body.writeShort(Integer.parseInt(value));
                case 'i' -> body.writeInt(Integer.parseInt(value));
                case 'u' -> body.writeUTF(value.replace('_', ' '));
                default -> throw new IOException("bad field " + words[i]);
            }
        }
        out.writeShort(Integer.parseInt(words[0]));
        out.writeShort(bytes.size());
        out.write(bytes.toByteArray());
        out.flush();
    }
}
