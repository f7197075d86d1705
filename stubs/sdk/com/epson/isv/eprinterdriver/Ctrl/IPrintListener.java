// Stand-in for the Epson Wi-Fi printer driver: hears how a print job goes.
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsStatus;

public interface IPrintListener {

    void onCleaningTime(int seconds);

    void onPageFinished(int pageNo, int totalPages);

    void onPrintAutoContinue();

    void onPrintBegin();

    void onPrintFinished(int result);

    void onPrintPause(int pageNo, int totalPages, EpsStatus status);

    void onPrintResume();
}
