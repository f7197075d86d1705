// Stand-in for the Epson Wi-Fi printer driver: what a printer can do for a job.
package com.epson.isv.eprinterdriver.Common;

public class EpsCapability {

    private Integer resolution;

    public void setResolution(Integer resolution) {
        this.resolution = resolution;
    }
}
