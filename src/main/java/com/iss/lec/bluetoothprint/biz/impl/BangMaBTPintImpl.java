/*
 * Drives a ZPL label printer over an insecure Bluetooth connection through the Zebra SDK. Text and
 * barcode fields are buffered in printContent as ZPL commands, placed by a line counter;
 * printEmptyText must run first to start the buffer with PRINT_HEADER, or printText and
 * printBarCode return false. cutPaper then writes the buffer, and printBitmap streams a graphic
 * field followed by ^XZ. In ZPL a format runs from ^XA to ^XZ, and only printBitmap sends ^XZ, so
 * printGoodsSign keeps the order text, cutPaper, bitmap.
 */
package com.iss.lec.bluetoothprint.biz.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.bralarex.sdk.barcodeprinter.BarcodePrinterGeneralException;
import com.bralarex.sdk.barcodeprinter.BarcodePrinterIllegalArgumentException;
import com.iss.lec.bluetoothprint.R;
import com.iss.lec.bluetoothprint.biz.entity.GoodsPrintTemp;
import com.iss.lec.bluetoothprint.biz.intf.AbstractBToothPrint;
import com.zebra.sdk.comm.BluetoothConnectionInsecure;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.CompressedBitmapOutputStreamZpl;
import com.zebra.sdk.graphics.internal.DitheredImageProvider;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.internal.PrinterConnectionOutputStream;
import com.zebra.sdk.util.internal.ZPLUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BangMaBTPintImpl extends AbstractBToothPrint {

	private static final String TAG = BangMaBTPintImpl.class.getSimpleName();
	
	/**
	 * 1-based text line counter that getPrintY turns into a y position; printText advances it,
	 * printBarCode does not, and the constructor, printEmptyText and cutPaper reset it to 1.
	 */
	private int printLineIndex;

	public static final int BANG_MA_PRINT_IMAGE_WIDTH = 450;
	public static final int BANG_MA_PRINT_IMAGE_HEIGHT = 60;

	/** 打印机每字体大小. */
	private static final int BANG_MA_FONT_SIZE = 23;
	/** 打印条形码高度. */
	private static final int BANG_MA_CODE_BAR_HEIGHT = 50;

	/** 打印起始位置. */
	private static final int BAR_CODE_IMG_START_X = 50;
	/** 打印起始位置. */
	private static final int BAR_CODE_IMG_START_Y = 20;

	public BangMaBTPintImpl(Context ctx) {
		super(ctx);
		this.printLineIndex = 1;
	}

	/** 打印文本指令. */
	private static final String PRINT_TEXT_TEMP = "^FO%d,%d^A1N,%d,%d^FD%s^FS";
	/** 打印开始信号，初始化宏. */
	private static final String PRINT_HEADER = "^XA^CW1,E:HANS.ttf^FS^CI28";
	/** 打印条形码指令. */
	private static final String PRINT_BAR_CODE = "^FO%d,%d^BCN,%d,Y,N,N^FD%s^FS";
	/** 打印图片模板. */
	private static final String PRINT_IMG_TEMP = "^FO%d,%d^GFA,%d,%d,%d,";
	/** 打印初始化. */
	private static final String PRINT_FOOT_CODE = "^CI0";
	/** 打印内容结束. */
	private static final String PRINT_END_CODE = "^XZ";

	/** 打印内容缓存. */
	private StringBuffer printContent;

	/** 条码打印机. */
	private ZebraPrinter printer;

	/**
	 * Created on each connectionDevice call and kept even when open fails; the print methods only
	 * check that it is non-null.
	 */
	private Connection printerConnection;

	/**
	 * 获取具体打印的高度.
	 *
	 * @return 具体打印的高度
	 */
	private int getPrintY() {
		return (printLineIndex - 1) * BANG_MA_FONT_SIZE + 100;
	}

	@Override
	public boolean connectionDevice(String deviceAddress) throws ConnectionException {
		boolean isConnected = true;
		printer = null;
		try {
			printerConnection = new BluetoothConnectionInsecure(deviceAddress);
			// Looper.prepare throws if the calling thread already has a Looper, so it is only
			// called when there is none yet.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			// If open throws, the catch closes the connection, isConnected below is false, printer
			// stays null and the method returns false.
			printerConnection.open();
		} catch (ConnectionException e) {
			this.disConnection();
		}
		if (printerConnection.isConnected()) {
			try {
				// Queries the printer for its control language; either exception leaves printer
				// null so the check below reports failure.
				printer = ZebraPrinterFactory.getInstance(printerConnection);
			} catch (ConnectionException e) {
				printer = null;
				this.disConnection();
			} catch (ZebraPrinterLanguageUnknownException e) {
				printer = null;
				this.disConnection();
			}
		}
		if (printer == null) {
			this.disConnection();
			isConnected = false;
		}
		return isConnected;
	}

	@Override
	public void disConnection() throws ConnectionException {
		try {
			if (printerConnection != null) {
				printerConnection.close();
			}
		} catch (ConnectionException e) {
			Log.e(TAG, "disConnection()，打印异常" + e.getMessage());
			throw e;
		} 

	}

	@Override
	public boolean getIsConnection() {
		boolean isConnection = false;
		if (printerConnection != null) {
			return printerConnection.isConnected();
		}
		return isConnection;
	}

	@Override
	public String getPrintStatus() throws ConnectionException {
		String printStatusStr = ctx.getString(R.string.str_print_to_connect_one_device);
		if (printerConnection != null && printerConnection.isConnected()) {
			ZebraPrinterLinkOs linkOsPrinter = ZebraPrinterFactory.createLinkOsPrinter(printer);
			PrinterStatus printerStatus = (linkOsPrinter != null) ? linkOsPrinter
					.getCurrentStatus() : printer.getCurrentStatus();
			// Are we good to print?
			boolean isOk = (printerStatus != null ? printerStatus.isReadyToPrint : false);
			if (isOk) {
				printStatusStr = ctx.getString(R.string.str_print_connection_complete);
			}
		}
		return printStatusStr;
	}

	/**
	 * 描述:打印文字.
	 *
	 * @param msg 打印文件内容
	 * @return 是否打印成功
	 */
	@Override
	public boolean printText(String msg) {
		boolean isSuccess = false;
		if (printContent != null) {
			String data = String.format(PRINT_TEXT_TEMP, this.BAR_CODE_IMG_START_X, this.getPrintY(),
					this.BANG_MA_FONT_SIZE, this.BANG_MA_FONT_SIZE, msg);
			printContent.append(data);
			printLineIndex = printLineIndex + 1;
			isSuccess = true;
		}
		return isSuccess;

	}

	/**
	 * 描述:打印空间换行.
	 *
	 * @return 是否打印正常
	 */
	@Override
	public boolean printEmptyText() {
		// 每次打印从头开始打印
		printLineIndex = 1;
		// Replaces any unsent buffer, so call it once per label before adding text or barcodes.
		printContent = new StringBuffer();
		printContent.append(PRINT_HEADER);
		return true;
	}

	/**
	 * 描述:打印货物标签：先发送文字内容，再打印图片.
	 *
	 * @param temp 打印内容
	 * @param printFlag 传给文字打印的参数
	 * @return 是否打印成功
	 */
	@Override
	public boolean printGoodsSign(GoodsPrintTemp temp, boolean printFlag) throws BarcodePrinterGeneralException,
			BarcodePrinterIllegalArgumentException, ConnectionException, UnsupportedEncodingException {
		// Throws instead of returning false; cutPaper must send the buffered text before
		// printBitmap streams the image and the closing ^XZ.
		doPrintTextInfos(temp, printFlag);
		cutPaper();
		printBitmap(temp.printLogo);
		return true;
	}

	/**
	 * 描述:打印条形码.
	 *
	 * @param codeStr
	 *            条形码内容
	 * @return 是否打印成功
	 */
	@Override
	public boolean printBarCode(String codeStr) {
		boolean isSuccess = false;
		if (printContent != null) {
			// ^BCN is Code 128 in normal orientation, 50 dots high, with the readable line below
			// and no check digit; it uses the current y without advancing printLineIndex.
			String data = String.format(PRINT_BAR_CODE, this.BAR_CODE_IMG_START_X, this.getPrintY(),
					this.BANG_MA_CODE_BAR_HEIGHT, codeStr);
			printContent.append(data);
			isSuccess = true;
		}
		return isSuccess;
	}

	/** 暂不支持. */
	@Override
	public boolean printQrCode(String qrCodeStr) {
		return false;
	}

	/** 打印图片. */
	@Override
	public boolean printBitmap(Bitmap bitmap) throws ConnectionException {
		boolean isSuccess = false;
		// Needs only the connection, not printContent.
		if (printerConnection != null) {

			ZebraImageInternal zebraImage_bw = new ZebraImageAndroid(bitmap);
			zebraImage_bw.scaleImage(this.BANG_MA_PRINT_IMAGE_WIDTH, this.BANG_MA_PRINT_IMAGE_HEIGHT);
			int width = zebraImage_bw.getWidth();
			// One bit per dot, rows rounded up to whole bytes: width 450 gives 457 / 8 = 57 bytes,
			// height 60 gives 3420 total, so the header reads ^GFA,3420,3420,57, with the data
			// following the comma.
			int widthBytes = (width + 7) / 8;
			int height = zebraImage_bw.getHeight();
			int totalBytes = widthBytes * height;
			String imgHeadCode = String.format(PRINT_IMG_TEMP, this.BAR_CODE_IMG_START_X, this.BAR_CODE_IMG_START_Y,
					totalBytes, totalBytes, widthBytes);
			String asciiHexHeader = ZPLUtilities.replaceAllWithInternalCharacters(imgHeadCode);
			printerConnection.write(asciiHexHeader.getBytes());
			PrinterConnectionOutputStream zebraRawOut = new PrinterConnectionOutputStream(printerConnection);
			// The dithered, compressed image goes straight onto the connection after the header,
			// so the header counts must match the scaled image.
			CompressedBitmapOutputStreamZpl compressedOut = new CompressedBitmapOutputStreamZpl(zebraRawOut);
			try {
				DitheredImageProvider.getDitheredImage(zebraImage_bw, compressedOut);
				// Closing flushes the streams; an IOException becomes a ConnectionException and
				// the ^XZ below is then not sent.
				compressedOut.close();
				zebraRawOut.close();
				isSuccess = true;
			} catch (IOException e1) {
				throw new ConnectionException(e1.getMessage());
			}
			String endImage = ZPLUtilities.decorateWithFormatPrefix(PRINT_END_CODE);
			printerConnection.write((endImage).getBytes());
		}
		return isSuccess;

	}

	/**
	 * 描述:切纸.
	 *
	 * @return 是否成功
	 * @throws ConnectionException
	 *             异常
	 */
	@Override
	public boolean cutPaper() throws ConnectionException {
		// Sends the buffered label rather than a cut command; ^CI0 is appended first, and
		// printContent is not cleared here.
		boolean isSuccess = false;
		// 打印内容
		if (printerConnection != null && printContent != null) {
			try {
				// 编码
				printContent.append(PRINT_FOOT_CODE);
				printerConnection.write(printContent.toString().getBytes());
				isSuccess = true;
				printLineIndex = 1;
			} catch (ConnectionException e1) {
				Log.e(TAG, "cutPaper error:" + e1.getMessage());
				e1.printStackTrace();
				// On a write failure the connection is closed and the error rethrown; the finally
				// block resets the line counter either way.
				this.disConnection();
				throw e1;
			} finally {
				printLineIndex = 1;
			}
		}
		return isSuccess;
	}
	
}
