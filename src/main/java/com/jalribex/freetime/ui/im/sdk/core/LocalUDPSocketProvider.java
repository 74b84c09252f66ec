package com.jalribex.freetime.ui.im.sdk.core;

import com.jalribex.freetime.ui.im.sdk.conf.ConfigEntity;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Holds this client's one UDP socket, connected to the IM server, and starts its reader.
 */
public class LocalUDPSocketProvider {

    private static final LocalUDPSocketProvider instance = new LocalUDPSocketProvider();

    private DatagramSocket localUDPSocket;

    public static LocalUDPSocketProvider getInstance() {
        return instance;
    }

    private LocalUDPSocketProvider() {
    }

    /**
     * The socket to the IM server, opened (and its reader started) on first use. It resolves the
     * server's host name, so call it off the main thread.
     */
    public synchronized DatagramSocket getLocalUDPSocket() throws IOException {
        if (localUDPSocket == null || localUDPSocket.isClosed()) {
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.connect(InetAddress.getByName(ConfigEntity.serverHost), ConfigEntity.serverUDPPort);
            } catch (IOException | RuntimeException e) {
                socket.close();
                throw e;
            }
            localUDPSocket = socket;
            LocalUDPDataReceiver.getInstance().startup(socket);
        }
        return localUDPSocket;
    }

    /** The open socket, or null when none is open. */
    public synchronized DatagramSocket getOpenedSocket() {
        return localUDPSocket != null && !localUDPSocket.isClosed() ? localUDPSocket : null;
    }

    /** Hands the open socket to the caller, who closes it; the next use opens a new one. */
    public synchronized DatagramSocket detach() {
        DatagramSocket socket = getOpenedSocket();
        localUDPSocket = null;
        return socket;
    }
}
