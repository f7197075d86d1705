// Stand-in for the Epson Wi-Fi printer driver: the state a paused printer reports.
package com.epson.isv.eprinterdriver.Common;

public class EpsStatus {

    private final String message;
    private final boolean jobContinue;

    public EpsStatus(String message, boolean jobContinue) {
        this.message = message;
        this.jobContinue = jobContinue;
    }

    public boolean isJobContinue() {
        return jobContinue;
    }

    @Override
    public String toString() {
        return message;
    }
}
