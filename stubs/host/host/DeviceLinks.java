// Stand-in for the links to the converters: their LAN Wi-Fi modules (TCP, raw RTU frames) and the vendor's cloud relay (framed JSON), on localhost.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceLinks {

    private final VendorServer server;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    /** The apps connected to the relay, each with the lock its frames are written under. */
    private final List<OutputStream> apps = new CopyOnWriteArrayList<>();
    /** The converters that have joined the cloud, by serial number. */
    private final Map<String, Converter> cloud = new ConcurrentHashMap<>();
    private final int relayPort;

    /** Starts the relay on a free port; the server keeps the devices' on-line record. */
    public DeviceLinks(VendorServer server) throws IOException {
        this.server = server;
        relayPort = listen(InetAddress.getLoopbackAddress(), 0, this::relay);
    }

    public int relayPort() {
        return relayPort;
    }

    /** A LAN Wi-Fi module at a loopback address (port 0 takes a free one) that passes RTU frames to the converters on its RS485 bus; returns its port. */
    public int lan(String address, int port, Converter... bus) throws IOException {
        return listen(InetAddress.getByName(address), port, socket -> lan(socket, bus));
    }

    /** The converter's module has joined the cloud: the relay reaches it by its name and tells the apps. */
    public void online(Converter converter) {
        cloud.put(converter.name, converter);
        notify(converter.name, true);
    }

    public void offline(Converter converter) {
        cloud.remove(converter.name);
        notify(converter.name, false);
    }

    public void stop() {
        for (ServerSocket listener : listeners) {
            close(listener);
        }
        for (Socket socket : sockets) {
            close(socket);
        }
    }

    private interface Session {
        void run(Socket socket) throws IOException;
    }

    private int listen(InetAddress address, int port, Session session) throws IOException {
        ServerSocket listener = new ServerSocket(port, 50, address);
        listener.setReuseAddress(true);
        listeners.add(listener);
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    sockets.add(socket);
                    Thread thread = new Thread(() -> {
                        try {
                            session.run(socket);
                        } catch (IOException ignored) {
                        } finally {
                            sockets.remove(socket);
                            close(socket);
                        }
                    }, "device-link");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException ignored) {
                }
            }
        }, "device-listen-" + listener.getLocalPort());
        accept.setDaemon(true);
        accept.start();
        return listener.getLocalPort();
    }

    /** Requests are 8-byte frames; bytes that start no frame with a good CRC (such as what a new connection sends first) are passed over. */
    private static void lan(Socket socket, Converter... bus) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0; ) {
            pending.write(buffer, 0, n);
            byte[] bytes = pending.toByteArray();
            int at = 0;
            while (bytes.length - at >= 8) {
                byte[] frame = Arrays.copyOfRange(bytes, at, at + 8);
                if (!Converter.crcOk(frame)) {
                    at++;
                    continue;
                }
                at += 8;
                byte[] reply = null;
                for (Converter converter : bus) {
                    reply = reply != null ? reply : converter.answer(frame);
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
            pending.reset();
            pending.write(bytes, at, bytes.length - at);
        }
    }

    /** Frames both ways: 7F7F7F7F, the body's length least significant byte first, then the JSON body. */
    private void relay(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        apps.add(out);
        try {
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                byte[] body = new byte[ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                in.readFully(body);
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply = relay(request);
                if (reply != null) {
                    reply.add("id", request.get("id"));
                    send(out, reply);
                }
            }
        } finally {
            apps.remove(out);
        }
    }

    private JsonObject relay(JsonObject request) {
        String type = request.get("reqType").getAsString();
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        Converter converter = data.has("serialNo") ? cloud.get(data.get("serialNo").getAsString()) : null;
        JsonObject reply = new JsonObject();
        switch (type) {
            case "heartbeat":
                reply.addProperty("code", 0);
                reply.addProperty("msg", "alive");
                return reply;
            case "login":
            case "logout":
                reply.addProperty("code", converter != null || type.equals("logout") ? 0 : 1);
                reply.addProperty("msg", converter != null || type.equals("logout") ? "ok" : "device offline");
                return reply;
            case "execute":
                if (converter == null) {
                    reply.addProperty("code", 1);
                    reply.addProperty("msg", "device offline");
                    return reply;
                }
                byte[] answer = converter.answer(hex(data.get("command").getAsString()));
                if (answer == null) {
                    return null;
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "ok");
                reply.addProperty("data", hex(answer));
                return reply;
            default:
                reply.addProperty("code", 1);
                reply.addProperty("msg", "unknown request: " + type);
                return reply;
        }
    }

    private void notify(String serial, boolean online) {
        server.online(serial, online);
        JsonObject notice = new JsonObject();
        notice.addProperty("req_type", "notify");
        JsonObject data = new JsonObject();
        data.addProperty("serialNo", serial);
        data.addProperty("status", online ? "online" : "offline");
        notice.add("data", data);
        for (OutputStream app : apps) {
            try {
                send(app, notice);
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(OutputStream out, JsonObject message) throws IOException {
        byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put(new byte[]{0x7F, 0x7F, 0x7F, 0x7F}).putInt(body.length).put(body);
        synchronized (out) {
            out.write(frame.array());
            out.flush();
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
