// Stand-in for the Zebra printer SDK: a ZPL printer on a connection; each call writes its ZPL there, and the printer's file memory is what was stored through this object.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.CompressedBitmapOutputStreamZpl;
import com.zebra.sdk.graphics.internal.DitheredImageProvider;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getCurrentStatus here asks the printer nothing and reports ready exactly while the connection is
 * open, whereas the SDK reads the status back from the printer; file names, stored formats and
 * their ^FN fields come only from the map that storeImage fills and from each ^DF format that
 * sendFileContents finds in the file it sends.
 */
class ZplPrinter implements ZebraPrinter {

    private static final Pattern STORED_FORMAT = Pattern.compile("\\^DF([^^]+)\\^FS.*?\\^XZ", Pattern.DOTALL);
    private static final Pattern VARIABLE_FIELD = Pattern.compile("\\^FN(\\d+)(?:\"([^\"]*)\")?");

    private final Connection connection;
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    ZplPrinter(Connection connection) {
        this.connection = connection;
    }

    private void send(String zpl) throws ConnectionException {
        connection.write(zpl.getBytes(StandardCharsets.UTF_8));
    }

    /** The image as ^GFA/~DG data: "total,rowBytes,hex". */
    private String graphicData(ZebraImageInternal image, int width, int height) throws ConnectionException {
        if (width > 0 && height > 0) {
            image.scaleImage(width, height);
        }
        int rowBytes = (image.getWidth() + 7) / 8;
        ByteArrayOutputStream hex = new ByteArrayOutputStream();
        try {
            DitheredImageProvider.getDitheredImage(image, new CompressedBitmapOutputStreamZpl(hex));
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
        return rowBytes * image.getHeight() + "," + rowBytes + "," + hex.toString();
    }

    @Override
    public PrinterLanguage getPrinterControlLanguage() {
        return PrinterLanguage.ZPL;
    }

    @Override
    public PrinterStatus getCurrentStatus() {
        return new PrinterStatus(connection.isConnected());
    }

    @Override
    public void sendFileContents(String filePath) throws ConnectionException {
        byte[] contents;
        try {
            contents = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
        connection.write(contents);
        Matcher format = STORED_FORMAT.matcher(new String(contents, StandardCharsets.UTF_8));
        while (format.find()) {
            files.put(format.group(1), format.group().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public String[] retrieveFileNames() {
        return files.keySet().toArray(new String[0]);
    }

    @Override
    public String[] retrieveFileNames(String[] extensions) {
        List<String> names = new ArrayList<String>();
        for (String name : files.keySet()) {
            for (String extension : extensions) {
                if (name.toUpperCase().endsWith("." + extension.toUpperCase())) {
                    names.add(name);
                    break;
                }
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public void printImage(ZebraImageInternal image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException {
        String data = graphicData(image, width, height);
        String field = "^FO" + x + "," + y + "^GFA," + data.substring(0, data.indexOf(',')) + "," + data + "^FS";
        send(insideFormat ? field : "^XA" + field + "^XZ");
    }

    @Override
    public void printImage(String printerFileName, int x, int y) throws ConnectionException {
        printImage(printerFileName, x, y, 0, 0, false);
    }

    /** A stored image prints at the size it was stored with, so width and height are not used. */
    @Override
    public void printImage(String printerFileName, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException {
        String field = "^FO" + x + "," + y + "^XG" + printerFileName + ",1,1^FS";
        send(insideFormat ? field : "^XA" + field + "^XZ");
    }

    @Override
    public void storeImage(String printerFileName, ZebraImageInternal image, int width, int height)
            throws ConnectionException {
        String command = "~DG" + printerFileName + "," + graphicData(image, width, height);
        send(command);
        files.put(printerFileName, command.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void calibrate() throws ConnectionException {
        send("~JC");
    }

    @Override
    public void sendCommand(String command) throws ConnectionException {
        send(command);
    }

    @Override
    public void restoreDefaults() throws ConnectionException {
        send("^XA^JUF^XZ");
    }

    @Override
    public void printConfigurationLabel() throws ConnectionException {
        send("~WC");
    }

    @Override
    public void reset() throws ConnectionException {
        send("~JR");
    }

    private static String recallFormat(String formatName, Map<Integer, String> data) {
        StringBuilder zpl = new StringBuilder("^XA^XF").append(formatName).append("^FS");
        for (Map.Entry<Integer, String> field : data.entrySet()) {
            zpl.append("^FN").append(field.getKey()).append("^FD").append(field.getValue()).append("^FS");
        }
        return zpl.append("^XZ").toString();
    }

    private static Map<Integer, String> numbered(String[] data) {
        Map<Integer, String> fields = new TreeMap<Integer, String>();
        for (int i = 0; i < data.length; i++) {
            fields.put(i + 1, data[i]);
        }
        return fields;
    }

    @Override
    public void printStoredFormat(String formatName, Map<Integer, String> data) throws ConnectionException {
        send(recallFormat(formatName, data));
    }

    @Override
    public void printStoredFormat(String formatName, Map<Integer, String> data, String encoding)
            throws ConnectionException, UnsupportedEncodingException {
        connection.write(recallFormat(formatName, data).getBytes(encoding));
    }

    @Override
    public void printStoredFormat(String formatName, String[] data) throws ConnectionException {
        printStoredFormat(formatName, numbered(data));
    }

    @Override
    public void printStoredFormat(String formatName, String[] data, String encoding)
            throws ConnectionException, UnsupportedEncodingException {
        printStoredFormat(formatName, numbered(data), encoding);
    }

    @Override
    public byte[] retrieveFormatFromPrinter(String formatName) throws ConnectionException {
        byte[] format = files.get(formatName);
        if (format == null) {
            throw new ConnectionException("no format " + formatName + " on the printer");
        }
        return format;
    }

    @Override
    public FieldDescriptionData[] getVariableFields(String formatName) {
        List<FieldDescriptionData> fields = new ArrayList<FieldDescriptionData>();
        byte[] format = files.get(formatName);
        if (format != null) {
            Matcher field = VARIABLE_FIELD.matcher(new String(format, StandardCharsets.UTF_8));
            while (field.find()) {
                fields.add(new FieldDescriptionData(Integer.parseInt(field.group(1)), field.group(2)));
            }
        }
        return fields.toArray(new FieldDescriptionData[0]);
    }
}
