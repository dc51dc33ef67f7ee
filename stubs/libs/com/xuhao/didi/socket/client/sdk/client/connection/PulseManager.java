// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the pulse every pulse frequency; after MAX_LOST pulses without feed() the connection is
 * dropped as lost.
 */
public class PulseManager {
    /**
     * This is fixed here, whereas OkSocket sets it through the builder's setPulseFeedLoseTimes.
     */
    private static final int MAX_LOST = 5;
    private final ConnectionManager mManager;
    private IPulseSendable mSendable;
    private Timer mTimer;
    private volatile int mLostTimes;

    PulseManager(ConnectionManager manager) {
        mManager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        mSendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        mLostTimes = 0;
        long frequency = mManager.getOption().getPulseFrequency();
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mLostTimes++ < MAX_LOST) mManager.write(mSendable, true);
                else mManager.pulseLost();
            }
        }, frequency, frequency);
    }

    public void feed() {
        mLostTimes = 0;
    }

    synchronized void dead() {
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
    }
}
