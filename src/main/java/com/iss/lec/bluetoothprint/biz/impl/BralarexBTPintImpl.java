/*
 * Drives a Bralarex printer through its SDK, handing each element straight to the SDK's printer
 * object instead of buffering. curParent is initialised before the constructor body runs, although
 * declared later, so the constructor can pass it to the printer. connectionDevice attaches a
 * Bluetooth connection built from the Activity and registers stateListener, whose callbacks are
 * the only source of getIsConnection and getPrintStatus. Elements are placed from a fixed start X
 * and the line counter that printEmptyText resets.
 */
package com.iss.lec.bluetoothprint.biz.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bralarex.sdk.barcodeprinter.BarcodePrinterConnectionException;
import com.bralarex.sdk.barcodeprinter.BarcodePrinterGeneralException;
import com.bralarex.sdk.barcodeprinter.BarcodePrinterIllegalArgumentException;
import com.bralarex.sdk.barcodeprinter.a;
import com.bralarex.sdk.barcodeprinter.connection.ConnectionState;
import com.bralarex.sdk.barcodeprinter.connection.a_2;
import com.bralarex.sdk.barcodeprinter.connection.d;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZBarCodeType;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZFont;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZOrient;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZQRCodeErrCorrect;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZQRCodeModel;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.PPLZStorage;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.b;
import com.bralarex.sdk.barcodeprinter.util.Encoding;
import com.iss.lec.bluetoothprint.biz.intf.AbstractBToothPrint;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BralarexBTPintImpl extends AbstractBToothPrint {

	/**
	 * Set only by stateListener, so it stays false until a Connected callback arrives.
	 */
	private boolean isConnectioned;

	private String statusStr;

	/** 打印机每行间隔字体大小. */
	private static final int FONT_SIZE = 24;
	private static final int PRINT_IMAGE_HEIGHT = 80;
	/** 打印起始位置. */
	private static final int PRINT_PAGE_START_X = 50;

	public BralarexBTPintImpl(Context ctx) {
		super(ctx);
		printer = new a<>();
		printer.a(curParent);
	}

	/**
	 * 描述:BRALAREX BT打印机.
	 */
	public a<d, b> printer = null;
	/** 当前打印行. */
	private int printLineIndex;

	/**
	 * A Connected state stores a status string and sets the flag; every other state stores just
	 * its name and clears the flag.
	 */
	private a_2 stateListener = new a_2() {

		@Override
		public void onStateChanged(ConnectionState state) {
			if (state == ConnectionState.Connected) {
				statusStr = "Printer connection is " + state.name() + "Connected: "
						+ printer.a().toString();
				isConnectioned = true;
			} else {
				statusStr = state.name();
				isConnectioned = false;
			}
		}
	};

	private b curParent = new b();

	/**
	 * 获取具体打印的高度.
	 *
	 * @return 具体打印的高度
	 */
	private int getPrintY() {
		// printEmptyText starts each label at line 1, so the first line lands at y = 100. The start
		// X doubles as the top margin.
		return (printLineIndex - 1) * FONT_SIZE + PRINT_PAGE_START_X * 2;
	}

	/**
	 * 描述:连接设备.
	 *
	 * @param deviceAddress
	 *            设备
	 * @return 是否连接成功
	 * @throws BarcodePrinterConnectionException
	 *             异常
	 * @throws IOException
	 *             异常
	 */
	@Override
	public boolean connectionDevice(String deviceAddress) throws BarcodePrinterConnectionException, IOException {
		// deviceAddress is not used; ctx must be an Activity, else nothing happens and false is
		// returned. True means the connection was attached, not that it is connected; the state
		// arrives later through stateListener.
		boolean isSuccess = false;
		if (printer != null && ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			printer.a(
					new com.bralarex.sdk.barcodeprinter.connection.bluetooth.a(activity));
			printer.a().g();
			if (printer.a() != null) {
				printer.a().a(stateListener);
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 描述:断开连接.
	 */
	@Override
	public void disConnection() {
		printer.a().disconnect();
	}

	/**
	 * 描述:获取连接状态.
	 *
	 * @return 当前状态
	 */
	@Override
	public boolean getIsConnection() {
		return this.isConnectioned;
	}

	/**
	 * 描述:获取打印状态信息.
	 *
	 * @return 当前蓝牙打印机设备状态
	 */
	@Override
	public String getPrintStatus() {
		// Null until stateListener first fires.
		return statusStr;
	}

	/**
	 * 描述:打印文字.
	 *
	 * @param msg
	 *            打印文件内容
	 * @return 是否打印成功
	 * @throws UnsupportedEncodingException
	 *             异常
	 * @throws BarcodePrinterIllegalArgumentException
	 *             异常
	 * @throws BarcodePrinterGeneralException
	 *             异常
	 */
	@Override
	public boolean printText(String msg) throws BarcodePrinterGeneralException, BarcodePrinterIllegalArgumentException,
			UnsupportedEncodingException {
		boolean isSuccess = false;
		if (printer != null) {
			byte[] data = com.bralarex.sdk.barcodeprinter.util.Encoding.UTF_8.getBytes(msg);
			printer.b().j().a(PRINT_PAGE_START_X, this.getPrintY(), PPLZOrient.Clockwise_0_Degrees,
					PPLZFont.Font_Zero, 400, FONT_SIZE, data, 0);
			printer.b().i().a(400);
			// The next text line moves down 24 dots.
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
		// Nothing is sent to the printer; only the counter is reset, and false is returned.
		return false;
	}

	/**
	 * 描述:打印条形码.
	 *
	 * @param codeStr
	 *            条形码内容
	 * @return 是否打印成功
	 * @throws UnsupportedEncodingException
	 *             异常
	 * @throws BarcodePrinterIllegalArgumentException
	 *             异常
	 * @throws BarcodePrinterGeneralException
	 *             异常
	 */
	@Override
	public boolean printBarCode(String codeStr) throws BarcodePrinterGeneralException,
			BarcodePrinterIllegalArgumentException, UnsupportedEncodingException {
		boolean isSuccess = false;
		if (printer != null) {
			byte[] data = com.bralarex.sdk.barcodeprinter.util.Encoding.UTF_8.getBytes(codeStr);
			// Code 128 at the current line's y; printLineIndex is not advanced.
			printer.b().e().a(PRINT_PAGE_START_X, this.getPrintY(), PPLZOrient.Clockwise_0_Degrees, 5,
					13, 50, PPLZBarCodeType.Code_128, 1, data, 'Y', 'N', 'N', 'N', 'N');
			printer.b().i().a(500);
			isSuccess = true;
		}
		return isSuccess;

	}

	/** 打印二维码. */
	@Override
	public boolean printQrCode(String qrCodeStr) throws BarcodePrinterGeneralException,
			BarcodePrinterIllegalArgumentException, UnsupportedEncodingException {
		boolean isSuccess = false;
		if (printer != null) {
			byte[] data = Encoding.UTF_8.getBytes(qrCodeStr);
			// Placed at fixed x and y of 50, independent of the line counter.
			printer.b().e().a(PRINT_PAGE_START_X, PRINT_PAGE_START_X, PPLZQRCodeModel.Model_2,
					3, PPLZQRCodeErrCorrect.Standard, data, 1);
			printer.b().i().a(200);
			isSuccess = true;
		}
		return isSuccess;
	}

	/** 打印图片. */
	@Override
	public boolean printBitmap(Bitmap bitmapImage) throws BarcodePrinterGeneralException,
			BarcodePrinterIllegalArgumentException {
		boolean isSuccess = false;
		if (printer != null) {
			printer.b().i().a(400);
			// The image is stored under the name "graphic" and recalled by that name on the next
			// line, so both names must match.
			printer.b().g().a(bitmapImage, PPLZStorage.Dram, "graphic");
			printer.b().g().a(50, 80, PPLZStorage.Dram, "graphic", 1, 1);
			if(bitmapImage != null) {
				// The caller's bitmap is recycled, so it cannot be drawn or printed again.
				bitmapImage.recycle();
			}
			isSuccess = true;
		}
		return isSuccess;

	}

	/**
	 * 描述:切纸.
	 *
	 * @return 是否成功
	 */
	@Override
	public boolean cutPaper() {
		// Unlike the other methods, any exception is caught and logged, and false is returned
		// instead.
		boolean execute = false;
		try {
			if (printer != null) {
				printer.b().h().a();
				execute = true;
			}
		} catch (Exception e) {
			Log.e("BralarexBTPintImpl", null, e);
		}
		return execute;
	}

}
