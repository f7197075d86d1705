// Stand-in for the Epson Wi-Fi printer driver: the settings of the next print job, and the chosen printer.
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

public class EPSetting {

    private static EPSetting instance;

    /**
     * Only selEpsPrinter is ever read back; the other settings are stored but never used by this
     * stub's print job, unlike the Epson driver, where they shape the job.
     */
    private PageAttribute pageAttribute;
    private Integer printDirection;
    private Integer paperSource;
    private Boolean borderless;
    private Boolean duplexPrint;
    private int totalPages;
    private String temporaryImageFilePath;
    private int colorMode;
    private EpsPrinter selEpsPrinter;

    public static synchronized EPSetting instance() {
        if (instance == null) {
            instance = new EPSetting();
        }
        return instance;
    }

    public void setSelPageAttri(PageAttribute pageAttribute) {
        this.pageAttribute = pageAttribute;
    }

    public void setPrintDirection(Integer printDirection) {
        this.printDirection = printDirection;
    }

    public void setPaperSource(Integer paperSource) {
        this.paperSource = paperSource;
    }

    public void setBorderless(Boolean borderless) {
        this.borderless = borderless;
    }

    public void setDuplexPrint(Boolean duplexPrint) {
        this.duplexPrint = duplexPrint;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTemporaryImageFilePath(String temporaryImageFilePath) {
        this.temporaryImageFilePath = temporaryImageFilePath;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public void setSelEpsPrinter(EpsPrinter selEpsPrinter) {
        this.selEpsPrinter = selEpsPrinter;
    }

    public EpsPrinter getSelEpsPrinter() {
        return selEpsPrinter;
    }
}
