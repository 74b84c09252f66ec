/*
 * Serializable holder of two int values, countdownSeconds and clickSeconds, with sample values 3
 * and 10; both read 0 when unset and cannot hold a fractional part.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

public class ShottingParamBean implements Serializable {
    /**
     * countdownSeconds : 3
     * clickSeconds : 10
     */

    private int countdownSeconds;
    private int clickSeconds;

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public int getClickSeconds() {
        return clickSeconds;
    }

    public void setClickSeconds(int clickSeconds) {
        this.clickSeconds = clickSeconds;
    }
}
