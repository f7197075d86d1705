// Stand-in for the Epson Wi-Fi printer driver: a search finds one printer, the sink named by system property "printer.sink" (a file path, appended to, or "tcp:PORT" for 127.0.0.1:PORT), and a job writes the page file it is given to the chosen printer's sink as it is, before startPrint returns; listeners hear back on the main thread of the context given to init.
package com.epson.isv.eprinterdriver.Ctrl;

import android.content.Context;
import android.os.Handler;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EPrintManager {

    public enum EPRINT_FILETYPE {
        JPEG
    }

    private static final String SINK = "printer.sink";
    private static final long BUSY = -100001;
    private static final int PRINT_DONE = 131073;
    private static final int PRINT_ERROR = 131074;

    private static EPrintManager instance;

    private Handler mainHandler;
    private final List<ISearchPrinterListener> searchListeners = new ArrayList<ISearchPrinterListener>();
    private final List<IPrintListener> printListeners = new ArrayList<IPrintListener>();
    private Runnable search;
    private volatile boolean printing;

    public static synchronized EPrintManager instance() {
        if (instance == null) {
            instance = new EPrintManager();
        }
        return instance;
    }

    public void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void addSearchListener(ISearchPrinterListener listener) {
        if (!searchListeners.contains(listener)) {
            searchListeners.add(listener);
        }
    }

    public void addPrintListener(IPrintListener listener) {
        if (!printListeners.contains(listener)) {
            printListeners.add(listener);
        }
    }

    public void removeSearchListener(ISearchPrinterListener listener) {
        searchListeners.remove(listener);
    }

    public void removePrintListener(IPrintListener listener) {
        printListeners.remove(listener);
    }

    /**
     * The one printer answers at once, so the search ends without waiting out the timeout. A new
     * search replaces one not yet run.
     */
    public void findPrinter(int timeoutSeconds) {
        cancelFindPrinter();
        final String sink = System.getProperty(SINK);
        search = new Runnable() {
            @Override
            public void run() {
                search = null;
                for (ISearchPrinterListener listener : new ArrayList<ISearchPrinterListener>(searchListeners)) {
                    listener.onSearchBegin();
                    if (sink != null) {
                        listener.onFindPrinter(new EpsPrinter(sink, "Wi-Fi printer"));
                    }
                    listener.onSearchFinished(0);
                }
            }
        };
        mainHandler.post(search);
    }

    public void cancelFindPrinter() {
        if (search != null) {
            mainHandler.removeCallbacks(search);
            search = null;
        }
    }

    public boolean isPrintBusy() {
        return printing;
    }

    /**
     * Sends the file to the chosen printer before it returns (the app calls it off the main thread), and reports the
     * job to the print listeners; gives -100001 while another job runs, else 0.
     */
    public long startPrint(final String filePath, EPRINT_FILETYPE fileType) {
        synchronized (this) {
            if (printing) {
                return BUSY;
            }
            printing = true;
        }
        notifyPrint(new PrintEvent() {
            public void send(IPrintListener listener) {
                listener.onPrintBegin();
            }
        });
        int result = PRINT_DONE;
        try {
            writeToSink(EPSetting.instance().getSelEpsPrinter().getLocation(), Files.readAllBytes(new File(filePath).toPath()));
            notifyPrint(new PrintEvent() {
                public void send(IPrintListener listener) {
                    listener.onPageFinished(1, 1);
                }
            });
        } catch (IOException e) {
            result = PRINT_ERROR;
        }
        printing = false;
        final int finished = result;
        notifyPrint(new PrintEvent() {
            public void send(IPrintListener listener) {
                listener.onPrintFinished(finished);
            }
        });
        return 0;
    }

    /** A page goes out whole within startPrint, so no job is left to cancel. */
    public void cancelPrint() {
    }

    /** The stand-in never pauses a job, so there is nothing to continue. */
    public void continuePrint() {
    }

    private static void writeToSink(String sink, byte[] data) throws IOException {
        OutputStream out = sink.startsWith("tcp:")
                ? new Socket("127.0.0.1", Integer.parseInt(sink.substring(4))).getOutputStream()
                : new FileOutputStream(sink, true);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private interface PrintEvent {
        void send(IPrintListener listener);
    }

    private void notifyPrint(final PrintEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IPrintListener listener : new ArrayList<IPrintListener>(printListeners)) {
                    event.send(listener);
                }
            }
        });
    }
}
