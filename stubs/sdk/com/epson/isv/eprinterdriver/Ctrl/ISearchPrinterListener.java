// Stand-in for the Epson Wi-Fi printer driver: hears how a printer search goes.
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

public interface ISearchPrinterListener {

    void onFindPrinter(EpsPrinter printer);

    void onSearchBegin();

    void onSearchFinished(int result);
}
