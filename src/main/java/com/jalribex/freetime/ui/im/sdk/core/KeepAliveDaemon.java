package com.jalribex.freetime.ui.im.sdk.core;

/**
 * Tells the IM server every {@link #KEEP_ALIVE_INTERVAL} ms that the logged-in user is still
 * online at this client's address.
 */
public class KeepAliveDaemon {

    /** Time between two keep-alives; the server counts a user offline after three missed ones. */
    public static final long KEEP_ALIVE_INTERVAL = 30 * 1000;

    private static final KeepAliveDaemon instance = new KeepAliveDaemon();

    private Thread thread;

    public static KeepAliveDaemon getInstance() {
        return instance;
    }

    private KeepAliveDaemon() {
    }

    /** Starts sending keep-alives, unless it already does. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        Thread.sleep(KEEP_ALIVE_INTERVAL);
                        LocalUDPDataSender.sendKeepAlive();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "im-keep-alive");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
