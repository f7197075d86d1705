// Stand-in for the Zebra legacy Android printer API: file operations on a printer.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface FileOperations {

    void sendFile(String fileName) throws ZebraPrinterConnectionException;

    String[] listFileNames() throws ZebraPrinterConnectionException, ZebraIllegalArgumentException;

    String[] listFileNamesMatching(String[] wildcards) throws ZebraPrinterConnectionException, ZebraIllegalArgumentException;
}
