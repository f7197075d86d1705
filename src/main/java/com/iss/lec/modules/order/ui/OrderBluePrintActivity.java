/*
 * Lets the user pick a paired Bluetooth imaging-class printer, connect to it, and print one label
 * for each numbered piece of the goods waiting to be printed. onCreate reads the order from the
 * intent and may shorten its addresses and remark. It then builds the label queue from the static
 * pendingGoods and the contact fields, and closes the screen when pendingGoods is null. The device
 * list is rebuilt from bonded devices on each refresh and grows through discovery broadcasts.
 * Tapping a device connects on a background thread. The print button starts or stops a worker
 * thread that runs the queue from printIndex; the printing flag and the printThread identity
 * decide when an older loop must exit.
 */
package com.iss.lec.modules.order.ui;

import POSAPI.POSBluetoothAPI;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.bluetoothprint.biz.entity.GoodsPrintTemp;
import com.iss.lec.bluetoothprint.biz.entity.PrintDevice;
import com.iss.lec.bluetoothprint.biz.impl.BralarexBTPintImpl;
import com.iss.lec.bluetoothprint.biz.intf.BToothPrintFactory;
import com.iss.lec.bluetoothprint.biz.intf.IBToothPrintInf;
import com.iss.lec.bluetoothprint.ui.PrintDeviceAdapter;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.image.ImageUtils;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 打印设置
 */
public class OrderBluePrintActivity extends LecAppBaseActivity {

    /**
     * 货物名称最大长度
     */
    private static final int MAX_GOODS_NAME_LENGTH = 45;
    /**
     * logo图片名称
     */
    private static final String LOGO_FILE = "print_logo.png";

    /**
     * 待打印对象
     */
    public static Goods pendingGoods;

    /**
     * Applied in onCreate only when withRemarks is true, and only to strings longer than the
     * limit; for example, a send address "ABCDEFGHIJ" becomes "ABCDEF".
     */
    private static final int MAX_REMARK_LENGTH = 18;
    private static final int MAX_ADDRESS_LENGTH = 6;
    private static final String TAG = OrderBluePrintActivity.class.getSimpleName();
    /**
     * One label per piece number, built by buildPrintTemps; it stays null when there is no order
     * or no pending goods.
     */
    private ArrayList<GoodsPrintTemp> printTemps;
    private POSBluetoothAPI bluetoothApi;
    /**
     * Assigned on the connection worker thread in DeviceClickListener and read by the print thread
     * and UI handlers; null until the first connection attempt.
     */
    private IBToothPrintInf printer;
    @ViewInject(id = R.id.tv_print_status)
    private TextView statusText;
    @ViewInject(click = "refreshDevice", id = R.id.blue_get_paired_devs_btn)
    private Button pairedDevicesButton;
    @ViewInject(id = R.id.blue_lvDevices)
    private ListView deviceList;
    private PrintDeviceAdapter deviceAdapter;
    /**
     * 当前连接的设备信息
     */
    private String connectedAddress = null;
    /**
     * Backing list shared with deviceAdapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<PrintDevice> devices = new ArrayList<PrintDevice>();

    /**
     * Bound to the main looper so worker threads can post status text changes to the UI.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 蓝牙扫描事件广播接收
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get the action
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice blueToothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Discovered devices go through the same class filter and MAC de-duplication as
                // bonded ones.
                addFoundDevice(blueToothDevice);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };
    @ViewInject(click = "printGoods", id = R.id.btn_order_print)
    private Button printButton;
    private Order order;


    /**
     * Read from the "orderRemarks" extra; it turns on the address and remark truncation and is
     * passed to printGoodsSign for every label.
     */
    private boolean withRemarks;
    /**
     * 运送地址
     */
    private String sendAddr = "";

    /**
     * 收货地址
     */
    private String receiverAddr = "";

    /**
     * 发货人名称
     */
    private String shipperName = "";

    /**
     * 发货人电话
     */
    private String shipperTel = "";

    /**
     * 收货人名称
     */
    private String receiverName = "";
    /**
     * 收货人电话
     */
    private String receiverTel = "";
    /**
     * 打印日期
     */
    private String dateStr = "";

    /**
     * Index of the next label to print; it advances only after a label goes through, so a stop or
     * failure lets the next start resume at the same label, and it resets to 0 only after a full
     * run.
     */
    private int printIndex = 0;


    /**
     * Cleared by printGoods to request a stop; the queue loop checks it before each label.
     */
    private boolean printing = false;

    /**
     * Volatile so the queue loop sees the latest value when it compares against its own thread;
     * starting a new run replaces it, which makes any older loop exit at its next check.
     */
    private volatile Thread printThread;

    /**
     * 添加已发现设备
     */
    private void addFoundDevice(final BluetoothDevice blueToothDevice) {
        // Only devices whose major class is IMAGING and whose MAC is not already listed are added;
        // the adapter is notified even when nothing was added.
        int majorClass = blueToothDevice.getBluetoothClass().getMajorDeviceClass();
        if (!containsDevice(blueToothDevice.getAddress())
                && (majorClass == BluetoothClass.Device.Major.IMAGING)) {
            PrintDevice device = new PrintDevice();
            device.blueToothDevice = blueToothDevice;
            devices.add(device);
        }

        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves the string resource on the calling thread, then hands off to showStatus.
     */
    private void showStatusRes(boolean error, final int res) {
        showStatus(error, getString(res));
    }

    private void showStatus(final boolean error, final String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The colour is reset to the normal colour first, because the same TextView may
                // still be red from an earlier error.
                statusText.setTextColor(getResources().getColor(
                        R.color.c_333333));
                if (error) {
                    statusText.setTextColor(getResources().getColor(R.color.red));
                }
                statusText.setText(status);
            }
        });

    }

    /**
     * For example, a 50-character name keeps its first 45 characters; null, empty or short names
     * are returned unchanged.
     */
    private String truncate(String str) {
        String result = str;
        if (!TextUtils.isEmpty(str) && str.length() > MAX_GOODS_NAME_LENGTH) {
            result = str.substring(0, MAX_GOODS_NAME_LENGTH);
        }
        return result;
    }

    private void setPrintButtonText(final int res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                printButton.setText(res);
            }
        });
    }

    /**
     * 是否已发现对应设备
     *
     * @param address 设备mac
     */
    private boolean containsDevice(String address) {
        // Returns false for an empty list; a null list is replaced by a new empty one before
        // returning false.
        if (devices != null) {
            for (PrintDevice device : devices) {
                // Compares with address.equals, so the address passed in must not be null.
                if (device.blueToothDevice != null
                        && address.equals(device.blueToothDevice.getAddress())) {
                    return true;
                }
            }
        } else {
            devices = new ArrayList<PrintDevice>();
        }

        return false;
    }


    private void initPrintData() {
        // The date is set before the labels are built, so every label carries the same date.
        dateStr = DateUtils.formatDate(new Date(System.currentTimeMillis()),
                "yyyy年MM月dd日");

        // Without an order, the contact fields stay empty strings and printTemps stays null.
        if (order != null) {
            fillContacts();
            buildPrintTemps();
        }
    }

    /**
     * 设置基本信息
     */
    private void fillContacts() {
        // Contacts are filled only when both quotation and sourceGoods exist. The addresses come
        // from the order itself, while names and phones come from the source goods' receiver and
        // shipper, with an empty value replaced by R.string.empty.
        if (order.quotation != null
                && order.quotation.sourceGoods != null) {
            sendAddr = order.sendAddress;
            receiverAddr = order.receiverAddress;
            Address receiverAddr = order.quotation.sourceGoods.receiver;
            if (receiverAddr != null) {
                receiverName = TextUtils.isEmpty(receiverAddr.contactName) ? getString(R.string.empty) : receiverAddr.contactName;
                receiverTel = TextUtils.isEmpty(receiverAddr.contactPhone) ? getString(R.string.empty) : receiverAddr.contactPhone;
            }

            Address shipperAddr = order.quotation.sourceGoods.shipper;
            if (shipperAddr != null) {
                shipperName = TextUtils.isEmpty(shipperAddr.contactName) ? getString(R.string.empty) : shipperAddr.contactName;
                shipperTel = TextUtils.isEmpty(shipperAddr.contactPhone) ? getString(R.string.empty) : shipperAddr.contactPhone;
            }
        }
    }

    /**
     * 生成打印队列
     */
    private void buildPrintTemps() {
        // This runs after fillContacts, because every label copies the address and contact
        // fields that method fills in. When pendingGoods is null, printTemps is left unset.
        if (pendingGoods != null) {
            printTemps = new ArrayList<>();
            Goods goodsTemp = pendingGoods;
            // A null startCount or endCount counts as 0.
            int start = goodsTemp != null && goodsTemp.startCount != null ? goodsTemp.startCount : 0;
            int end = goodsTemp != null && goodsTemp.endCount != null ? goodsTemp.endCount : 0;
            // Both bounds must be non-zero; for example, start 3 and end 5 give three labels with
            // startIndex 3, 4 and 5, each carrying the goods' total count. If either bound is
            // zero, the list stays empty and is only logged.
            if (start != 0 && end != 0) { // 有编码打印
                for (int i = start; i <= end; i++) {
                    GoodsPrintTemp print = new GoodsPrintTemp();
                    print.startAddr = sendAddr;
                    print.endAddr = receiverAddr;
                    print.linker = shipperName;
                    print.name = truncate(goodsTemp.name);
                    print.linkerTel = shipperTel;
                    print.receiverLinker = receiverName;
                    print.receiverTel = receiverTel;
                    print.dateStr = dateStr;
                    print.orderNo = order.orderNo;
                    print.remark = order.remark;
                    print.totalCount = goodsTemp.count; // 该计划中货物总数
                    print.startIndex = i;
                    printTemps.add(print);
                }

            } else { // 无编码打印
                Logger.error("start or end is 0");
            }
        }
    }

    /**
     * 运行打印队列
     */
    private synchronized void runPrintQueue() {
        try {
            // Being synchronized, a second queue thread waits for the first to finish, then starts
            // from whatever printIndex that run left behind.
            for (int i = printIndex; i < printTemps.size(); i++) {
                // A cleared flag or a replaced printThread ends this loop before the next label,
                // leaving printIndex at the unprinted label.
                if (!printing || printThread != Thread.currentThread()) { // 停止打印
                    showStatusRes(true, R.string.str_print_stop_hit);
                    return;
                }

                GoodsPrintTemp temp = printTemps.get(i);
                showStatus(false, getResources().getString(R.string.str_print_show_process, String.valueOf(i + 1)));
                // 打印码单之前设置logo
                temp.printLogo = ImageUtils.getImageFromAssets(this, LOGO_FILE);
                // A false return from printGoodsSign ends the run without advancing printIndex, so
                // the same label is tried first on the next start.
                if (printer != null
                        && !printer
                        .printGoodsSign(temp, withRemarks)) {
                    showStatusRes(true, R.string.str_print_re_print_error);
                    return;
                }
                // One-second pause between labels before moving on.
                SystemClock.sleep(1000);
                printIndex++;
            }

            // The thread identity check stops a superseded thread from resetting the shared flag,
            // button and index after a newer run has begun.
            if (printIndex >= printTemps.size() && printThread == Thread.currentThread()) {
                printing = false;
                setPrintButtonText(R.string.str_print_start_print);
                showStatusRes(false, R.string.str_print_completed);
                printIndex = 0;
            }

        } catch (Exception e) {
            // Any exception clears printing and queries the printer status, but printIndex is kept
            // so a restart resumes at the failed label.
            Logger.error(TAG, "doPrintGoodSingle 打印队列" + e.getMessage());
            showStatusRes(true, R.string.str_print_re_print_error);
            printing = false;
            showPrintStatus();
        }

    }

    /**
     * 断开打印连接
     */
    private void disconnectPrinter() {
        // Errors while disconnecting are only logged; connectedAddress is cleared in every case,
        // so the next tap on the same device connects again.
        if (printer != null) {
            try {
                printer.disConnection();
            } catch (Exception e) {
                Logger.error("disconnectionPrint exception:" + e.getMessage());
            }
        }
        connectedAddress = null;
        Logger.info("已断开与打印机连接.");
    }


    /**
     * 打印机查询状态
     */
    private void showPrintStatus() {
        // A non-empty status string is shown; an empty or failed query clears connectedAddress, so
        // the device is treated as disconnected.
        if (printer != null) {
            String res = null;
            try {
                res = printer.getPrintStatus();
            } catch (Exception e) {
                Logger.error("showPrintStatus exception:" + e.getMessage());
            }
            if (!TextUtils.isEmpty(res)) {
                final String status = res;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(status);
                    }
                });
            } else {
                connectedAddress = null;
                showMessage(res);
            }
        }
    }

    /**
     * 切纸
     */
    private void cutPaper() {
        try {
            if (printer == null || !printer.getIsConnection()) {
                connectedAddress = null;
                showStatusRes(true, R.string.str_print_to_connect_one_device);
            } else if (!printer.cutPaper()) {
                connectedAddress = null;
                Logger.error("Failed to Cut Paper.");
            }
        } catch (Exception e) {
            Logger.error("cutPaper exception:" + e.getMessage());
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Activity results are passed on only when the printer is an BralarexBTPintImpl. Any
            // exception from that call is printed and swallowed.
            if (printer instanceof BralarexBTPintImpl) {
                ((BralarexBTPintImpl) printer).printer.a().a(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_goods_print_setting);
        // The extra is used only when it is an Order; otherwise order stays null and no labels are
        // built.
        final Serializable orderExtra = getIntent().getSerializableExtra("order");
        withRemarks = getIntent().getBooleanExtra("orderRemarks", false);

        if (orderExtra != null && orderExtra instanceof Order) {
            order = (Order) orderExtra;
            // Truncation changes the deserialized order in place, before initPrintData copies the
            // values into the labels.
            if (order != null && withRemarks) {
                if (order.sendAddress != null && order.sendAddress.length() > MAX_ADDRESS_LENGTH) {
                    order.sendAddress = order.sendAddress.substring(0, MAX_ADDRESS_LENGTH);
                }

                if (order.receiverAddress != null && order.receiverAddress.length() > MAX_ADDRESS_LENGTH) {
                    order.receiverAddress = order.receiverAddress.substring(0, MAX_ADDRESS_LENGTH);
                }

                if (order.remark != null && order.remark.length() > MAX_REMARK_LENGTH) {
                    order.remark = order.remark.substring(0, MAX_REMARK_LENGTH);
                }

            }

            initPrintData();
        }

        // pendingGoods is static and must be set by the caller before this screen starts; finish()
        // does not return, so the rest of onCreate still runs.
        if (pendingGoods == null) {
            Logger.error("未设置打印数据，关闭页面。");
            finish();
        }

        setTitleRes(R.string.order_print_goods_single);
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // This receiver is unregistered in onDestroy.
        registerReceiver(discoveryReceiver, filter);

        bluetoothApi = POSBluetoothAPI.getInstance(this);
        // The device list adapter and click listener are set up only when Bluetooth is supported.
        if (!bluetoothApi.isBTSupport()) {
            showToast(R.string.str_print_device_no_bluetooth);

        } else {
            deviceAdapter = new PrintDeviceAdapter(this, devices);
            deviceList.setAdapter(deviceAdapter);
            deviceList.setOnItemClickListener(new DeviceClickListener());
            //如果蓝牙未开，弹出提示
            if (bluetoothApi.getState() == BluetoothAdapter.STATE_OFF && !bluetoothApi.openBluetooth()) {
                showToast(R.string.str_print_device_no_bluetooth);
            }
            //刷新设备
            if (bluetoothApi.getState() == BluetoothAdapter.STATE_ON) {
                refreshDevice(null);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregister broadcast listeners
            unregisterReceiver(discoveryReceiver);
            disconnectPrinter();
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the list of
        // bonded devices stays current.
        refreshDevice(null);
    }

    /**
     * 打印单件货物
     */
    public void printGoods(View view) {
        try {
            // Checks run in order: connection first, then print data, then start or stop of the
            // queue.
            if (printer == null || !printer.getIsConnection()) { //未连接蓝牙打印机
                connectedAddress = null;
                showStatusRes(true, R.string.str_print_to_connect_one_device);

            } else if (order == null || pendingGoods == null) { //未选择需要打印的货物

            } else if (printing) { // 停止打印
                // Stopping only clears the flag; the running thread notices before its next label
                // and shows the stop message.
                printing = false;
                printButton.setText(R.string.str_print_start_print);
            } else {// 打印
                printing = true;
                printButton.setText(R.string.str_print_stop_print);
                // Each start makes a new thread and assigns it before start(), so the loop's
                // identity check matches it.
                printThread = new Thread() {
                    @Override
                    public void run() {
                        runPrintQueue();//打印队列
                    }
                };
                printThread.start();
            }
        } catch (Exception e) {
            Logger.error(TAG, "printGoods Exception:" + e.getMessage());
        }
    }


    /**
     * 刷新设备列表，列出已配对设备
     * 如果未扫描的设备，则显示;
     * 已扫描设备中，移除重复的设备
     */
    public void refreshDevice(View view) {
        //1、开启蓝牙
        bluetoothApi.cancelDiscovery();
        //如果蓝牙未开，则关闭提醒
        if (bluetoothApi.getState() == BluetoothAdapter.STATE_OFF && !bluetoothApi.openBluetooth()) {
            // This toast appears only when Bluetooth is off and the request to turn it on fails.
            showToast(R.string.str_print_device_no_bluetooth);
        } else {
            // The list is cleared and rebuilt from bonded devices only, so devices found earlier
            // by discovery disappear until they are found again.
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            //2、获取本地已配对设备
            Set<BluetoothDevice> pairedDevices = bluetoothApi.getBondedDevices();
            if (pairedDevices != null && pairedDevices.size() > 0) {
                for (BluetoothDevice devie : pairedDevices) {
                    addFoundDevice(devie);
                }
            }
        }
    }

    class DeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {
            // Cancel discovery because it's costly and we're about to
            // connect
            showStatusRes(false, R.string.str_print_connecting);
            // The connection runs off the UI thread; status updates reach the UI through
            // mainHandler.
            new Thread() {
                @Override
                public void run() {
                    if (bluetoothApi.isDiscovery()) {
                        bluetoothApi.cancelDiscovery();
                    }
                    final PrintDevice device = devices.get(position);
                    String address = device.blueToothDevice.getAddress();
                    final String deviceName = device.blueToothDevice.getName();


                    // Tapping the device that is already connected only shows its status again.
                    if (address.equals(connectedAddress)) {
                        showStatus(false, getString(R.string.str_print_connect_one_device, deviceName));

                    } else {
                        try {
                            // The old connection is closed and there is a 500 ms pause; then the
                            // factory picks the implementation from the device name.
                            disconnectPrinter(); // 连接之前先关闭之前的连接
                            Thread.sleep(500);
                            printer = BToothPrintFactory
                                    .createPrintProcessor(deviceName,
                                            OrderBluePrintActivity.this);
                            if (printer != null
                                    && printer.connectionDevice(address)) {//打印连接
                                // connectedAddress is set only when connectionDevice returns true,
                                // and it is cleared on failure.
                                connectedAddress = address;
                                showStatus(false, getString(R.string.str_print_connect_one_device, deviceName));
                            } else {
                                connectedAddress = null;
                                showStatusRes(true, R.string.str_print_connection_error);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Logger.error(TAG, "连接打印机异常" + exception.getMessage());
                        }

                    }

                }
            }.start();

        }

    }

}
