/*
 * Tests the app's socket helpers byte by byte against a ServerSocket on the loopback address, with
 * the accepted Socket acting as the far side. One test checks the cloud request frame, and checks
 * that replies reach a listener only through their JSON id, and only once. The other checks that
 * the LAN reader, built from the Wi-Fi connection info saved in HomeViewModel, splits one burst of
 * bytes into its separate replies. Queues pass data from the socket threads to the test thread,
 * and every poll has a timeout so a failure cannot hang the run.
 */
package com.weldeto.converter.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallevo.base.modbus.ByteArrayWriter;
import com.tallevo.base.modbus.ByteUtil;
import com.weldeto.converter.net.bean.socket.OKExecuteSocketBean;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketHelper;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's sockets against a TCP server on localhost that stands in for the cloud socket and the LAN device. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewModelSocketTest {

    @Test
    public void cloudReplyReachesOnlyTheListenerWithItsId() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection the helper opens. try-with-resources closes the server even when an assertion
        // fails.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            OKSocketHelper helper = new OKSocketHelper(new ConnectionInfo("127.0.0.1", server.getLocalPort()), HomeViewModel.getNetOkSocketOptions());
            helper.initSocket();
            // accept blocks until the connection started by initSocket arrives, so it has to come
            // after initSocket.
            Socket device = server.accept();
            OKExecuteSocketBean bean = new OKExecuteSocketBean();
            bean.reqType = "execute";
            BlockingQueue<String> replies = new LinkedBlockingQueue<>();
            // The listener is built with bean.id, and that id is what ties it to replies carrying
            // the same id.
            helper.sendData(bean, new OKSocketHelper.OnSocketResponseListener(bean.id) {
                @Override
                public void onSocketResponse(ConnectionInfo info, String action, OriginalData data) {
                    replies.add(new String(data.getBodyBytes()));
                }
            });

            // The request frame: 7F 7F 7F 7F, the JSON length least significant byte first, the JSON.
            DataInputStream in = new DataInputStream(device.getInputStream());
            byte[] head = new byte[8];
            in.readFully(head);
            assertEquals("7F7F7F7F", ByteUtil.toHexString(head, "").substring(0, 8));
            // The second four bytes are read little-endian as the body length. For example, 1A 00
            // 00 00 gives 26, and exactly 26 bytes are read next.
            byte[] body = new byte[ByteBuffer.wrap(head, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(body);
            JSONObject request = new JSONObject(new String(body));
            assertEquals(bean.id, request.getInt("id"));
            assertEquals("execute", request.getString("reqType"));

            String other = "{\"id\":" + (bean.id + 1) + ",\"code\":0,\"data\":\"other\"}";
            String mine = "{\"id\":" + bean.id + ",\"code\":0,\"data\":\"0103020001\"}";
            // The reply for the other id is written first, so a listener that took any reply would
            // receive it before its own.
            device.getOutputStream().write(frame(other));
            device.getOutputStream().write(frame(mine));
            device.getOutputStream().write(frame(mine));
            // The five-second poll gives the socket thread time to hand the reply over.
            assertEquals(mine, replies.poll(5, TimeUnit.SECONDS));
            assertNull(replies.poll(300, TimeUnit.MILLISECONDS)); // neither the other id nor a second reply
            helper.disconnect();
        }
    }

    @Test
    public void lanReaderFramesReadAndWriteReplies() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The connection info is saved before the helper is fetched, so the helper connects to
            // this server's port.
            HomeViewModel.saveWifiDeviceInfo(new ConnectionInfo("127.0.0.1", server.getLocalPort()));
            OKSocketHelper helper = HomeViewModel.getWifiOKSocketHelper(true);
            BlockingQueue<String> frames = new LinkedBlockingQueue<>();
            // The receiver is set before initSocket, so no reply can arrive before anything is
            // listening.
            helper.setSocketReceiver(new SocketActionAdapter() {
                @Override
                public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                    // joined as MessageController joins them before onDataResp
                    ByteArrayWriter writer = new ByteArrayWriter();
                    writer.writeBytes(data.getHeadBytes(), data.getHeadBytes().length);
                    writer.writeBytes(data.getBodyBytes(), data.getBodyBytes().length);
                    frames.add(ByteUtil.toHexString(writer.toByteArray(), ""));
                }
            });
            helper.initSocket();
            Socket device = server.accept();
            // A 03 reply with two registers, one with 72 (its byte count 0x90 is 144) and a 06 echo, arriving in one piece.
            String seventyTwo = "010390" + "00".repeat(144) + "BB13";
            // All three frames go out in a single write, so the reader must find the boundaries
            // itself. Each poll below must return exactly one frame, in order.
            device.getOutputStream().write(ByteUtil.hexStringToByteArray("010304000A0014DA3E" + seventyTwo + "01060001000259CB"));
            // Each queued string is head plus body, so it holds a whole frame. The 72-register
            // reply shows that the byte count 0x90 is read as 144, not as a negative byte.
            assertEquals("010304000A0014DA3E", frames.poll(5, TimeUnit.SECONDS));
            assertEquals(seventyTwo, frames.poll(5, TimeUnit.SECONDS));
            assertEquals("01060001000259CB", frames.poll(5, TimeUnit.SECONDS));
            helper.disconnect();
        }
    }

    /**
     * Builds a reply in the request's framing: four bytes of 127 (7F), the body length written by
     * writeInt32Reversal to match the little-endian read above, then the JSON bytes. A 26-byte
     * body gives 7F7F7F7F 1A000000 followed by the body.
     */
    private static byte[] frame(String json) {
        byte[] bytes = json.getBytes();
        ByteArrayWriter writer = new ByteArrayWriter();
        for (int i = 0; i < 4; i++) writer.writeInt8(127);
        writer.writeInt32Reversal(bytes.length);
        writer.writeBytes(bytes, bytes.length);
        return writer.toByteArray();
    }
}
