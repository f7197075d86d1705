/*
 * Downloads the order or waybill PDF for the order passed in the intent, turns its pages into JPEG
 * images and sends them one at a time to an Epson Wi‑Fi printer that the user picks from a search
 * list. onCreate binds the views, registers this activity with the shared print manager, starts
 * the PDF download and starts the first printer search. The download callback hands the local PDF
 * path to loadPdf, and the print button then asks the PDF loader for page images. onLoadCompleted
 * starts a worker thread that runs sendPages. SDK callbacks and that worker share searching,
 * selectedPrinter, pageIndex and pagesSending, and they update the status text through the
 * main-looper handler.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.artifex.mupdf.PDFImgLoad;
import com.epson.isv.eprinterdriver.Common.EpsCapability;
import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.IPrintListener;
import com.epson.isv.eprinterdriver.Ctrl.ISearchPrinterListener;
import com.epson.isv.eprinterdriver.Ctrl.PageAttribute;
import com.iss.lec.R;
import com.iss.lec.bluetoothprint.biz.entity.PrintDevice;
import com.iss.lec.bluetoothprint.biz.intf.EPSWifiPrintConfig;
import com.iss.lec.bluetoothprint.ui.PrintDeviceAdapter;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 爱普生Wifi打印机打印指定的PDF文件，支持多页 <p/>
 * <ul>
 * <li>页面打印完成时触发回调 {@linkplain #onPrintFinished(int)}</li>
 * <li>页面下页面时触发回调 {@linkplain #onPageFinished(int, int)}</li>
 * <li>打印过程中打印机暂停时触发 {@linkplain #onPrintPause(int, int, EpsStatus)}</li>
 * </ul>
 */
public class EPSWifiPrintActivity extends LecAppBaseActivity<Order> implements PDFImgLoad.LoadPDFImageCallBack,
        IPrintListener, ISearchPrinterListener {

    static {
        System.loadLibrary("jpeg-8c");
    }

    /**
     * Passed to every findPrinter call in this activity.
     */
    private static final int searchTimeoutSeconds = 5;
    private static final String TAG = EPSWifiPrintActivity.class.getSimpleName();
    /**
     * Return value of startPrint that makes sendPages stop and keep pageIndex, so that the next
     * print resumes at the same page.
     */
    private static final long printBusyCode = -100001;
    private Order order;
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> orderTask;
    @ViewInject(id = R.id.blue_lvDevices)
    private ListView deviceListView;
    @ViewInject(id = R.id.tv_print_status)
    private TextView statusText;
    @ViewInject(click = "refreshDevice", id = R.id.blue_get_paired_devs_btn)
    private Button refreshButton;
    @ViewInject(click = "doPrintEvent", id = R.id.btn_order_print)
    private Button printButton;
    @ViewInject(id = R.id.ra_color_more)
    private RadioButton colorMoreRadio;
    @ViewInject(id = R.id.ra_color_black)
    private RadioButton colorBlackRadio;
    /**
     * 0 when the colour radio is checked and 1 for black. sendPages applies it before each page.
     */
    private int colorMode = 0;
    // device properties
    private List<PrintDevice> devices = new ArrayList<>();
    private PrintDeviceAdapter deviceAdapter;

    /**
     * Bound to the main looper, so status text posted from the worker thread or from SDK callbacks
     * is set on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PDFImgLoad pdfLoader;
    private EPrintManager printManager;
    private EpsPrinter selectedPrinter;
    private boolean searching;
    /**
     * Set once a downloaded PDF path has been given to the loader. Until then doPrintEvent refuses
     * to print.
     */
    private boolean pdfReady = false;
    private CommonDialog statusDialog = null;
    private EPSetting epsSetting;
    private String printType = "airwaybill";
    /**
     * Index of the next page image to send. It is kept across busy returns and exceptions so
     * printing resumes there, and it goes back to 0 only after the last page is sent.
     */
    private int pageIndex = 0;
    /**
     * onCreate already starts a search, so the first onResume skips the refresh.
     */
    private boolean firstResume = true;
    // true while a worker thread is sending pages
    private final AtomicBoolean pagesSending = new AtomicBoolean(false);
    // page images converted from the PDF, kept for printing
    private ArrayList<String> pdfImagePaths;

    /**
     * Printers are told apart by location. A repeated find adds nothing, but the adapter is still
     * notified.
     */
    private void addPrinterIfAbsent(EpsPrinter printer) {
        if (!isPrinterAdded(printer.getLocation())) {
            PrintDevice device = new PrintDevice();
            device.epsPrinter = printer;
            devices.add(device);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier dialog. If the status allows the job to continue, both cancel and
     * continue are offered, otherwise only cancel. The caller must show the dialog itself.
     */
    private void showPrintStatusDialog(EpsStatus epsStatus) {
        if (null != statusDialog)
            dismissStatusDialog();
        String statusStr = epsStatus.toString();
        boolean isJobContinue = epsStatus.isJobContinue();

        statusDialog = new CommonDialog(this);
        statusDialog.setTitleText(statusStr);
        if (isJobContinue) {
            statusDialog.showDoubleButtons(R.string.cancel, R.string.str_continue);
            statusDialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    printManager.cancelPrint();
                }
            });
            statusDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    printManager.continuePrint();
                }
            });
        } else {
            statusDialog.showSingleButton(R.string.cancel);
            statusDialog.singleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    printManager.cancelPrint();
                }
            });
        }
    }

    private void showStatusResource(final boolean isError, final int resid) {
        showStatusMessage(isError, getString(resid));
    }

    /**
     * The default colour is set before red is applied, so red from an earlier error does not carry
     * over to a normal message.
     */
    private void showStatusMessage(final boolean isError, final String message) {
        handler.post(new Runnable() {
            public void run() {
                statusText.setTextColor(getResources().getColor(R.color.c_333333));
                if (isError) {
                    statusText.setTextColor(getResources().getColor(R.color.red));
                }
                statusText.setText(message);
            }
        });
    }

    /**
     * initPrinter creates a loader in onCreate, so normally only the path is changed here. A new
     * search is also started once the PDF is available.
     */
    private void loadPdf(String filePath) {
        if (pdfLoader != null) {
            pdfLoader.setFilePath(filePath);
        } else {
            pdfLoader = new PDFImgLoad(EPSWifiPrintActivity.this, filePath, EPSWifiPrintActivity.this);
        }
        pdfReady = true;
        printManager.findPrinter(searchTimeoutSeconds);
    }

    /**
     * printIP must not be null, because equals is called on it. A null device list is replaced
     * with an empty one.
     */
    private boolean isPrinterAdded(String printIP) {
        if (devices != null) {
            for (PrintDevice device : devices) {
                if (device.epsPrinter != null
                        && printIP.equals(device.epsPrinter.getLocation())) {
                    return true;
                }
            }
        } else {
            devices = new ArrayList<>();
            return false;
        }

        return false;
    }

    /**
     * Must run before loadOrder, which reads printType. "order" picks the order texts and any
     * other value picks the waybill texts; "airwaybill" is used when the extra is absent.
     */
    private void bindTitleViews() {

        String extraPrintType = getIntent().getStringExtra("printType");
        printType = extraPrintType != null ? extraPrintType : printType;
        if ("order".equals(printType)) {
            setTitleRes(R.string.order_print_order_pdf);
            printButton.setText(R.string.str_print_start_print_order);
        } else {
            printButton.setText(R.string.str_print_start_print_trans);
            setTitleRes(R.string.order_print_trans_pdf);
        }

        // 打印颜色
        colorMoreRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    colorMode = 0;
                }
            }
        });
        colorBlackRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    colorMode = 1;
                }
            }
        });

        // The adapter is given the devices list itself, so addPrinterIfAbsent only has to notify
        // it.
        deviceAdapter = new PrintDeviceAdapter(EPSWifiPrintActivity.this, devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new DeviceClickListener());
    }

    private void initPrinter() {
        EPSWifiPrintConfig.initEPS(this.getApplicationContext());
        // The manager comes from a shared instance. The listeners added here are removed in
        // onDestroy.
        printManager = EPrintManager.instance();
        printManager.addSearchListener(this);
        printManager.addPrintListener(this);

        pdfLoader = new PDFImgLoad(EPSWifiPrintActivity.this, EPSWifiPrintActivity.this);
    }

    /**
     * The order number is sent as orderId, and tempFlag depends on printType. Without an order
     * extra the activity logs and finishes.
     */
    private void loadOrder() {
        Serializable serializableOrder = getIntent().getSerializableExtra("order");
        if (null != serializableOrder) {
            order = (Order) serializableOrder;
            Order request = new Order();
            request.orderId = order.orderNo;
            request.reportType = printType;
            if ("order".equals(printType)) {
                request.tempFlag = "0";
            } else {
                request.tempFlag = "queryByOrderIdOrWaybill";
            }
            orderTask = new DriverBaseNetTask<>(this, new OrderResultCallback(), 113);
            orderTask.execute(new Order[]{request});
        } else {
            Logger.error(TAG, new String[]{"缺少必须参数Order "});
            finish();
        }
    }

    private void dismissStatusDialog() {
        if (statusDialog != null) {
            statusDialog.dismiss();
            // Cleared so that later checks see that no dialog is open.
            statusDialog = null;
        }
    }

    /**
     * Uses a new thread because sendPages sleeps between pages. Does nothing when no page
     * images exist.
     */
    private void printPagesAsync() {
        if (pdfImagePaths != null && pdfImagePaths.size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    sendPages();
                }
            }.start();
        }
    }

    private void stopSearch() {
        if (null != printManager) {
            printManager.cancelFindPrinter();
            System.gc();
        }
    }

    /**
     * Checks run in this order: search running, PDF not ready, no printer selected, printer busy.
     * If page images already exist, they are sent again from pageIndex; otherwise loading the
     * pages leads to onLoadCompleted, which starts sending.
     */
    public void doPrintEvent(View view) {
        if (searching) {
            showToast(R.string.str_print_is_searching_alert);
        } else if (!pdfReady) {
            showToast(R.string.str_print_download_error);
        } else if (selectedPrinter == null) {
            showToast(R.string.str_print_select_wifi_printer);
        } else if (EPrintManager.instance().isPrintBusy()) {
            showMessage(getString(R.string.print_setting_printstatus_busy));
        } else {
            showToast(R.string.print_status_begin_start);
            if (pdfImagePaths != null) {
                printPagesAsync();
            } else {
                pdfLoader.loadPDFPages();
            }
        }
    }


    public void sendPages() {
        // compareAndSet lets only one thread send pages; a second call while one is running
        // returns at once. Example with 3 pages: page 1 is sent and pageIndex becomes 1. If page 2
        // then returns the busy code, the method returns and the next print starts at page 2.
        // After page 3, pageIndex is 3, completion is shown and pageIndex is reset to 0.
        if (pdfImagePaths != null && pagesSending.compareAndSet(false, true)) {
            try {
                for (int i = pageIndex; i < pdfImagePaths.size(); i++) {
                    showStatusMessage(false,
                            getString(R.string.str_print_show_no_index, Integer.valueOf(i + 1)));
                    // The shared settings are set up once and reused. Total pages is 1 because
                    // each image is sent as its own startPrint job.
                    if (epsSetting == null) {
                        epsSetting = EPSetting.instance();
                        EpsCapability epsCapability = new EpsCapability();
                        PageAttribute pageAttribute = new PageAttribute(new Integer(0), new Integer(0), new Integer(2));
                        epsSetting.setSelPageAttri(pageAttribute);
                        epsSetting.setPrintDirection(new Integer(0));
                        epsSetting.setPaperSource(new Integer(0));
                        epsSetting.setBorderless(new Boolean(false));
                        epsSetting.setDuplexPrint(new Boolean(false));
                        epsSetting.setTotalPages(1);// 设置打印页数
                        epsSetting.setTemporaryImageFilePath(getCacheDir().getAbsolutePath() + "/temp.jpg");
                        //Set resolution
                        epsCapability.setResolution(new Integer(4));
                    }
                    // Applied for every page, so a colour change made between runs takes effect.
                    epsSetting.setColorMode(colorMode);

                    // 开始打印
                    String pdfImagePath = pdfImagePaths.get(i);
                    long ret = printManager.startPrint(pdfImagePath, EPrintManager.EPRINT_FILETYPE.JPEG);
                    if (ret == printBusyCode) {
                        Logger.debug("打印机正忙,等待下次打印开始。", new String[0]);
                        return;
                    } else {
                        // Runs on the worker thread after each page that was not refused as busy,
                        // waiting three seconds before the next page.
                        SystemClock.sleep(3 * 1000);
                        pageIndex++;
                    }

                }
                if (pageIndex >= pdfImagePaths.size()) {
                    showStatusResource(false, R.string.str_print_completed);// 打印完成
                    pageIndex = 0;
                }

            } catch (Exception e) {
                Logger.error(TAG, new String[]{"打印运单/订单 异常:" + e.getMessage()});
                showStatusMessage(true, getString(R.string.str_print_re_print_error));
            } finally {
                // Releases the guard on every exit, including the busy return.
                pagesSending.set(false);
            }
        }
    }

    @Override
    public void onCleaningTime(int seconds) {
        showStatusMessage(false, "onCleaningTime ...");
    }

    /**
     * bindTitleViews sets printType before loadOrder reads it, and initPrinter creates
     * printManager before findPrinter uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_wifi_print_setting);
        bindTitleViews();
        initPrinter();
        loadOrder();
        printManager.findPrinter(searchTimeoutSeconds);
    }

    /**
     * Cancels a pending download and unregisters from the shared manager, so its callbacks no
     * longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancel order task 
        if (orderTask != null) {
            orderTask.cancel();
        }
        if (printManager != null) {
            printManager.removeSearchListener(this);
            printManager.removePrintListener(this);
        }
    }

    @Override
    public void onFindPrinter(EpsPrinter printer) {
        addPrinterIfAbsent(printer);
    }

    @Override
    public void onLoadCompleted(ArrayList<String> pagePaths) {
        // Keeps the images so later prints reuse them instead of converting the PDF again.
        pdfImagePaths = pagePaths;
        printPagesAsync();
    }

    @Override
    public void onPageFinished(int pageNo, int totalPage) {
        Logger.info("onPageFinished>> ", new String[0]);
    }

    @Override
    public void onPreLoad() {
    }

    @Override
    public void onPrintAutoContinue() {
        showStatusMessage(false, "打印自动开始");
        dismissStatusDialog();
    }

    @Override
    public void onPrintBegin() {
    }

    /**
     * The default text is the printer error message, which both the error code and unknown codes
     * keep; those two cases are also shown in red. Success, user cancel and stop-button codes
     * select their own messages.
     */
    @Override
    public void onPrintFinished(int result) {
        System.gc();
        boolean isError = false;
        int resid = R.string.print_status_msg_pntret_printererror;
        switch (result) {
            case 131073:
                resid = R.string.print_status_msg_pntret_success;
                break;
            case 131074:
                isError = true;
                break;
            case 131075:
                resid = R.string.print_status_msg_pntret_usercancel;
                break;
            case 131076:
                resid = R.string.print_status_msg_pntret_stopbutton;
                break;
            default:
                isError = true;
                break;
        }

        showStatusResource(isError, resid);
    }

    @Override
    public void onPrintPause(int pageNo, int totalPages, EpsStatus status) {
        showStatusMessage(false, "打印机已休眠");
        // showPrintStatusDialog only builds the dialog, so it is shown here. A second pause
        // replaces the first dialog.
        showPrintStatusDialog(status);
        statusDialog.show();
    }

    @Override
    public void onPrintResume() {
        showStatusMessage(false, "打印机唤醒");
        dismissStatusDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!firstResume) {
            refreshDevice(null);
        }

        firstResume = false;
    }

    @Override
    public void onSearchBegin() {
        // While this flag is true, both printing and refreshing are refused with a toast.
        searching = true;
        showStatusMessage(false, getString(R.string.str_print_is_searching));
    }

    @Override
    public void onSearchFinished(int result) {
        System.gc();
        searching = false;
        if (devices != null && devices.size() > 0) {
            showStatusMessage(false, getString(R.string.str_print_search_completed));
        } else {
            showStatusMessage(false, getString(R.string.str_print_search_empty));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSearch();
    }


    /**
     * Clears the selection so the user picks again from the new results. The list is not cleared;
     * duplicates are filtered by location.
     */
    public void refreshDevice(View view) {
        if (null != printManager) {
            if (searching) {
                showToast(R.string.str_print_is_searching_alert);
            } else {
                selectedPrinter = null;
                printManager.findPrinter(searchTimeoutSeconds);
            }
        }
    }

    /**
     * onFinish shows the loading indicator and onResult hides it. A zero rcode with a non-empty
     * path starts loadPdf. An empty path leaves pdfReady false, and a null result is only logged.
     */
    private final class OrderResultCallback implements ResultListener<Order> {
        @Override
        public void onResult(ResultEntityV2<Order> result) {
            dismissLoading();
            orderTask = null;
            if (result != null && result.rcode != null && result.rcode == 0) {
                String filePath = result.pdfLocalPath;
                if (!TextUtils.isEmpty(filePath)) {
                    loadPdf(filePath);
                }
            } else {
                if (result != null) {
                    showToast(R.string.str_print_download_error);
                } else {
                    Logger.error(TAG, new String[]{"下载PDF 失败，或用户取消下载任务..."});
                }
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    }

    class DeviceClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes devices, the list the adapter shows. The chosen printer is also
            // stored in the shared settings used for printing.
            selectedPrinter = devices.get(position).epsPrinter;
            if (selectedPrinter != null) {
                EPSetting.instance().setSelEpsPrinter(selectedPrinter);
                showStatusMessage(false,
                        getString(R.string.str_print_connection_success, selectedPrinter.getModelName()));
            }
        }
    }
}
