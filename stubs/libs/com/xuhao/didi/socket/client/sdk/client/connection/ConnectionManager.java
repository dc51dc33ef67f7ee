// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One TCP connection. Connecting and writing run in order on one worker thread, reading on its own
 * thread; listeners are called on those threads. A connection that was up and is lost (read or
 * write error, unfed pulses) is retried every RECONNECT_DELAY ms until disconnect() or success.
 */
public class ConnectionManager implements IConnectionManager {
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int RECONNECT_DELAY = 3000;
    private final ConnectionInfo mInfo;
    private final List<ISocketActionListener> mReceivers = new CopyOnWriteArrayList<>();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final PulseManager mPulseManager = new PulseManager(this);
    private OkSocketOptions mOptions = new OkSocketOptions.Builder().build();
    private volatile Socket mSocket;
    private boolean mConnecting;
    private boolean mManual;
    private boolean mLost;

    public ConnectionManager(ConnectionInfo info) {
        mInfo = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        mOptions = options;
        return this;
    }

    OkSocketOptions getOption() {
        return mOptions;
    }

    @Override
    public IConnectionManager registerReceiver(ISocketActionListener receiver) {
        mReceivers.add(receiver);
        return this;
    }

    @Override
    public synchronized void connect() {
        mManual = false;
        if (mConnecting || mSocket != null) return;
        mConnecting = true;
        mWorker.execute(this::open);
    }

    @Override
    public boolean isConnect() {
        return mSocket != null;
    }

    @Override
    public void disconnect() {
        Socket socket;
        synchronized (this) {
            mManual = true;
            mLost = false;
            socket = mSocket;
            mSocket = null;
        }
        if (socket == null) return;
        close(socket);
        for (ISocketActionListener r : mReceivers) r.onSocketDisconnection(mInfo, "action_disconnection", null);
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        write(sendable, false);
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return mPulseManager;
    }

    private void open() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), CONNECT_TIMEOUT);
        } catch (IOException e) {
            synchronized (this) {
                mConnecting = false;
            }
            for (ISocketActionListener r : mReceivers) r.onSocketConnectionFailed(mInfo, "action_connection_failed", e);
            if (mLost) reconnectLater();
            return;
        }
        synchronized (this) {
            mConnecting = false;
            mLost = false;
            mSocket = socket;
        }
        for (ISocketActionListener r : mReceivers) r.onSocketConnectionSuccess(mInfo, "action_connection_success");
        new Thread(() -> read(socket), "OkSocket-read").start();
    }

    private void read(Socket socket) {
        for (ISocketActionListener r : mReceivers) r.onSocketIOThreadStart("action_read_thread_start");
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                IReaderProtocol protocol = mOptions.getReaderProtocol();
                byte[] head;
                byte[] body;
                // OkSocket always reads with a protocol, using a default four-byte length header
                // when none is set, so this raw-read branch is stub-only.
                if (protocol == null) {
                    // Without a protocol each read hands on whatever has arrived.
                    byte[] buffer = new byte[1024];
                    int count = in.read(buffer);
                    if (count < 0) throw new EOFException();
                    head = new byte[0];
                    body = Arrays.copyOf(buffer, count);
                } else {
                    head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    // Unlike OkSocket, which checks the body length against a maximum read size
                    // option, this stub accepts any length the protocol returns.
                    body = new byte[protocol.getBodyLength(head, mOptions.getReadByteOrder())];
                    in.readFully(body);
                }
                OriginalData data = new OriginalData(head, body);
                for (ISocketActionListener r : mReceivers) r.onSocketReadResponse(mInfo, "action_read_response", data);
            }
        } catch (Exception e) {
            for (ISocketActionListener r : mReceivers) r.onSocketIOThreadShutdown("action_read_thread_shutdown", e);
            lost(socket, e);
        }
    }

    void write(ISendable sendable, boolean pulse) {
        mWorker.execute(() -> {
            Socket socket = mSocket;
            if (socket == null) return;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(sendable.parse());
                out.flush();
            } catch (IOException e) {
                lost(socket, e);
                return;
            }
            for (ISocketActionListener r : mReceivers) {
                if (pulse) r.onPulseSend(mInfo, (IPulseSendable) sendable);
                else r.onSocketWriteResponse(mInfo, "action_write_complete", sendable);
            }
        });
    }

    void lost(Socket socket, Exception e) {
        synchronized (this) {
            if (socket == null || mSocket != socket) return;
            mSocket = null;
            mLost = true;
        }
        close(socket);
        for (ISocketActionListener r : mReceivers) r.onSocketDisconnection(mInfo, "action_disconnection", e);
        reconnectLater();
    }

    void pulseLost() {
        lost(mSocket, new IOException("pulse lost"));
    }

    private void close(Socket socket) {
        mPulseManager.dead();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void reconnectLater() {
        mWorker.execute(() -> {
            try {
                Thread.sleep(RECONNECT_DELAY);
            } catch (InterruptedException ignored) {
            }
            synchronized (this) {
                if (mManual || !mLost) return;
            }
            connect();
        });
    }
}
