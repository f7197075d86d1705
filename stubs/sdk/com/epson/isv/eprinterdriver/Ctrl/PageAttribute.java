// Stand-in for the Epson Wi-Fi printer driver: the paper of a print job.
package com.epson.isv.eprinterdriver.Ctrl;

public class PageAttribute {

    public final Integer paperSize;
    public final Integer paperType;
    public final Integer quality;

    public PageAttribute(Integer paperSize, Integer paperType, Integer quality) {
        this.paperSize = paperSize;
        this.paperType = paperType;
        this.quality = quality;
    }
}
