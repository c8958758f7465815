/*
 * Guides the user through two or three connection steps for the gamepad type passed in the intent,
 * then either opens the system Bluetooth settings or runs a one-tap pairing flow. The one-tap flow
 * runs a 10-second BLE scan driven by CountdownTask, receives batched results through
 * ScanListener, and checks each device's advertising bytes for a pairing flag. It then bonds the
 * device and connects it through the HID profile proxy that ProfileListener stores in
 * profileProxy. These helper classes read and write the package-private fields here, so those
 * fields are shared state. When the application reports a connection with ConnectState.state equal
 * to 1, the whole connect flow closes.
 */
package com.tormeren.android.tutorial.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motionelf.AppState;
import com.tormeren.common.ConnectState;
import com.tormeren.util.ToastUtil;
import com.game.motionelf.FZApplication;
import com.game.motionelf.GamepadConnectListener;
import com.game.motionelf.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Keeps the guide position (gamepadType, stepCount, stepIndex) next to the scan state (countdown,
 * handler, scan callback, adapter and proxy) that the helper classes reach directly.
 */
public class Activity_Gamepad_Connect_2 extends Activity implements View.OnClickListener,GamepadConnectListener{

	private ImageView backButton;
	private TextView nextButton;
	private TextView titleText; // 需要设置的标题
	private TextView descText; // 需要设置的副标题
	private TextView contentText; // 需要设置的引导内容
	private GifImageView gamepadImage; // GIF图片
	/**
	 * Stays -1 when the intent carries no "gamepad_type" extra, and then no step text is ever set.
	 */
	private int gamepadType; // 该类手柄的类型
	private int stepCount; // 连接步骤的总步骤数
	/**
	 * Runs from 1 to stepCount for known types; onClick moves it forward and onBackPressed moves
	 * it back.
	 */
	private int stepIndex; // 当前是第几步

	private GifDrawable weeThirdGif,x8FirstGif,x8SecondGif,x8ThirdGif; // 手柄引导图片类
	private GifDrawable apexFirstGif,apexSecondGif,apexThirdGif,wee2FirstGif,wee2SecondGif,wee2ThirdGif; // 手柄引导图片类
	private GifDrawable x9FirstGif,x9SecondGif; // 手柄引导图片类
	private GifDrawable q1FirstGif,q1SecondGif; // 手柄引导图片类
    private GifDrawable waspFirstGif,waspSecondGif,waspThirdGif;
	
	/**
	 * Built while the activity is constructed on the main thread, so the countdown ticks run there
	 * and can touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Reset to 10 by startScan and lowered by one each tick in CountdownTask.
	 */
	int countdown = 10; // 配置蓝牙的时间
	
	TextView scanTimeText;

	private View scanLayout;

	/**
	 * The same instance is both posted and removed, which lets handler.removeCallbacks in stopScan
	 * cancel a pending tick.
	 */
	Runnable countdownRunnable = new CountdownTask(this);
	/**
	 * The same callback instance goes to startScan and stopScan, because the scanner matches a
	 * stop request to its running scan by callback.
	 */
	private ScanCallback scanCallback = new ScanListener(this);
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Null until ProfileListener receives the proxy, so connectDevice and onDestroy both depend on
	 * that asynchronous delivery.
	 */
	BluetoothProfile profileProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} 
		setContentView(R.layout.activity_gamepad_connect_2);
		// Both the GIFs and the views must exist before showStep runs at the end of onCreate.
		loadGifs();
		bindViews();
		gamepadType = getIntent().getIntExtra("gamepad_type", -1);
		// 设置总步骤步数以及显示不同的内容
		switch (gamepadType) {

		// Types 1 and 5 have two steps and the rest have three; an unknown type leaves stepCount
		// and stepIndex at 0.
		case 1:
			stepCount = 2;
			stepIndex = 1;
			break;
		case 0:
			stepCount = 3;
			stepIndex = 1;
			break;
		case 2:
			stepCount = 3;
			stepIndex = 1;
			break;
		case 4:
			stepCount = 3;
			stepIndex = 1;
			break;
		case 5:
			stepCount = 2;
			stepIndex = 1;
			break;
		case 6:
			stepCount = 3;
			stepIndex = 1;
			break;
		case 3:
            stepCount = 3;
            stepIndex = 1;
            break;
		default:
			break;
		}
		// 初始化布局
		showStep(gamepadType, 1);
	}

	/**
	 * 显示第几步的内容
	 * 
	 * @param type
	 *            手柄类型
	 * @param step
	 *            第几步
	 */
	private void showStep(int type, int step) {
		// Picks the title, subtitle, content text and GIF for a (type, step) pair; an unmatched
		// pair leaves the views unchanged. Types 2, 4 and 6 share the same texts and differ only
		// in their GIFs, and type 2 reuses the second-type GIFs for steps 1 and 2.
		switch (type) {

		case 0:
			switch (step) {
			case 1:
				titleText.setText(getString(R.string.str_text_18));
				descText.setText(getString(R.string.str_text_20));
				contentText.setText(getString(R.string.str_text_21));
				gamepadImage.setImageDrawable(x8FirstGif);
				break;
			case 2:
				titleText.setText(getString(R.string.str_text_22));
				descText.setText(getString(R.string.str_text_24));
				contentText.setText(getString(R.string.str_text_25));
				gamepadImage.setImageDrawable(x8SecondGif);
				break;
			case 3:
				titleText.setText(getString(R.string.str_text_26));
				descText.setText(getString(R.string.str_text_28));
				contentText.setText(getString(R.string.str_text_71));
				gamepadImage.setImageDrawable(x8ThirdGif);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (step) {
			case 1:
				titleText.setText(R.string.str_text_17);
				descText.setText(R.string.str_text_20);
				contentText.setText(R.string.str_text_21);
				gamepadImage.setImageDrawable(wee2FirstGif);
				break;
			case 2:
				titleText.setText(R.string.str_text_22);
				descText.setText(R.string.str_text_33);
				contentText.setText(R.string.str_text_15);
				gamepadImage.setImageDrawable(wee2SecondGif);
				break;
			case 3:
				titleText.setText(R.string.str_text_26);
				descText.setText(R.string.str_text_27);
				contentText.setText(getString(R.string.str_text_71));
				gamepadImage.setImageDrawable(weeThirdGif);
				break;

			default:
				break;
			}
			break;
		case 3:
            switch (step) {
                case 1:
                    titleText.setText(getString(R.string.str_text_18));
                    descText.setText(getString(R.string.str_text_20));
                    contentText.setText(getString(R.string.str_text_21));
                    gamepadImage.setImageDrawable(apexFirstGif);
                    break;
                case 2:
                    titleText.setText(getString(R.string.str_text_23));
                    descText.setText(getString(R.string.str_text_32));
                    contentText.setText(getString(R.string.str_text_31));
                    gamepadImage.setImageDrawable(apexSecondGif);
                    break;
                case 3:
                    titleText.setText(getString(R.string.str_text_26));
                    descText.setText(getString(R.string.str_text_14));
                    contentText.setText(getString(R.string.str_text_71));
                    gamepadImage.setImageDrawable(apexThirdGif);
                    break;
                default:
                    break;
            }
		break;
		case 4:
			switch (step) {
			case 1:
				titleText.setText(R.string.str_text_17);
				descText.setText(R.string.str_text_20);
				contentText.setText(R.string.str_text_21);
				gamepadImage.setImageDrawable(wee2FirstGif);
				break;
			case 2:
				titleText.setText(R.string.str_text_22);
				descText.setText(R.string.str_text_33);
				contentText.setText(R.string.str_text_15);
				gamepadImage.setImageDrawable(wee2SecondGif);
				break;
			case 3:
				titleText.setText(R.string.str_text_26);
				descText.setText(R.string.str_text_27);
				contentText.setText(getString(R.string.str_text_71));
				gamepadImage.setImageDrawable(wee2ThirdGif);
				break;
			default:
				break;
			}
			break;

		case 1:
			switch (step) {
			case 1:
				titleText.setText(R.string.str_text_22);
				descText.setText(R.string.str_text_24);
				contentText.setText(R.string.str_text_25);
				gamepadImage.setImageDrawable(x9FirstGif);
				break;
			case 2:
				titleText.setText(R.string.str_text_26);
				descText.setText(R.string.str_text_28);
				contentText.setText(getString(R.string.str_text_71));
				gamepadImage.setImageDrawable(x9SecondGif);
				break;
			default:
				break;
			}

			break;

		case 5:
			switch (step) {
			case 1:
				titleText.setText(R.string.str_text_60);
				descText.setText(R.string.str_text_61);
				contentText.setText(R.string.str_text_68);
				gamepadImage.setImageDrawable(q1FirstGif);
				break;
			case 2:
				titleText.setText(R.string.str_text_62);
				descText.setText(R.string.str_text_63);
				contentText.setText(getString(R.string.str_text_71));
				gamepadImage.setImageDrawable(q1SecondGif);
				break;
			default:
				break;
			}


			break;

        case 6:
            switch (step) {
                case 1:
                    titleText.setText(R.string.str_text_17);
                    descText.setText(R.string.str_text_20);
                    contentText.setText(R.string.str_text_21);
                    gamepadImage.setImageDrawable(waspFirstGif);
                    break;
                case 2:
                    titleText.setText(R.string.str_text_22);
                    descText.setText(R.string.str_text_33);
                    contentText.setText(R.string.str_text_15);
                    gamepadImage.setImageDrawable(waspSecondGif);
                    break;
                case 3:
                    titleText.setText(R.string.str_text_26);
                    descText.setText(R.string.str_text_27);
                    contentText.setText(getString(R.string.str_text_71));
                    gamepadImage.setImageDrawable(waspThirdGif);
                    break;
                default:
                    break;
            }
            break;

		default:
			break;
		}

	}

	/**
	 * All drawables load inside one try block, so a failure leaves that field and every later one
	 * null. setImageDrawable(null) then shows no image for those steps.
	 */
	private void loadGifs(){
		try {
			wee2FirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_wee2_first);
			wee2SecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_wee2_second);
			wee2ThirdGif = new GifDrawable(getResources(), R.drawable.guide_pic_wee2_third);
			weeThirdGif = new GifDrawable(getResources(), R.drawable.guide_pic_wee_third);
            x8FirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_x8_first);
            x8SecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_x8_second);
            x8ThirdGif = new GifDrawable(getResources(), R.drawable.guide_pic_x8_third);
            apexFirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_apex_first);
            apexSecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_apex_second);
            apexThirdGif = new GifDrawable(getResources(), R.drawable.guide_pic_apex_third);
            x9FirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_x9_first);
            x9SecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_x9_second);
            q1FirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_q1_first);
            q1SecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_q1_second);
            waspFirstGif = new GifDrawable(getResources(), R.drawable.guide_pic_wasp_first);
            waspSecondGif = new GifDrawable(getResources(), R.drawable.guide_pic_wasp_second);
            waspThirdGif = new GifDrawable(getResources(), R.drawable.guide_pic_wasp_third);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back);
		nextButton = (TextView) findViewById(R.id.next);
		titleText = (TextView) findViewById(R.id.step_title);
		descText = (TextView) findViewById(R.id.step_desc);
		contentText = (TextView) findViewById(R.id.step_content);
		gamepadImage = (GifImageView) findViewById(R.id.image_gamepad);
		// set onclick listener
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		//一键配对
        contentText.setOnClickListener(this);
        scanLayout = findViewById(R.id.layout_scan);
        scanTimeText = (TextView) findViewById(R.id.scan_time);
	}

	@Override
	public void onClick(View v) {
		// Handles the back arrow, the next button and the one-tap content text.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.next:
			// Example: type 1 has stepCount 2. The first press moves to step 2 and sets the button
			// to str_text_16; the next press falls to the else branch and opens Bluetooth
			// settings.
			if (stepIndex < stepCount) {
				stepIndex += 1;
				showStep(gamepadType, stepIndex);
				if (stepIndex == stepCount) {
						nextButton.setText(getString(R.string.str_text_16));
				} else {
					nextButton.setText(getString(R.string.str_text_3));
				}

			} else {
				// After opening settings, the two earlier connect screens are closed through their
				// static instance references, so returning does not land back in the guide.
				startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
				if(Activity_Gamepad_Connect.instance != null)
				{
					Activity_Gamepad_Connect.instance.finish();
				}
				if(Activity_Gamepad_Connect_1.instance != null)
				{
					Activity_Gamepad_Connect_1.instance.finish();

				}
				finish();
			}

			break;
			
		case R.id.step_content:
            // Compares the displayed text with a fixed literal, so the scan starts only on the
            // step whose content shows that label.
            if(contentText.getText().toString().equals("一键连接"))	{
                contentText.setVisibility(View.GONE);
                scanLayout.setVisibility(View.VISIBLE);
                startScan();
            }
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers on every resume, so a connection reported while this screen is in front
		// reaches onGamepadConnected.
		FZApplication.getInstance().setConnectListener(this);
	}

	@Override
	protected void onDestroy() {
		if (profileProxy != null) {
			// Closes the proxy with the same profile id that startScan requested; nothing is
			// closed if the proxy never arrived.
			bluetoothAdapter.closeProfileProxy(4, profileProxy);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// At step 1, back leaves the activity; otherwise it steps back, restores the next-button
		// label and ends any running scan.
		if (stepIndex == 1) {
			finish();
		} else {
			stepIndex -= 1;
			showStep(gamepadType, stepIndex);
            nextButton.setText(R.string.str_text_3);
			stopScan();
		}
	}
 
	@Override
	public void onDataReceived(byte[] data) {
	}
	
    /**
     * 扫描成功返回信息
     * 
     */ 
	void handleScanResults(List<ScanResult> list) { 
		// An empty batch is ignored. Each device whose name starts with the prefix below stops the
		// scanner, but the loop keeps going, so every matching device in the batch is processed.
		if (list.size() > 0) { 
			List<ScanResult> dataList = new ArrayList<ScanResult>(); 
			for (ScanResult result : list) { 
				final BluetoothDevice device = result.getDevice();
				String deviceName = device.getName(); 
				if (deviceName != null && deviceName.toLowerCase().startsWith("feizhi")) { 
					BluetoothLeScannerCompat.getScanner().stopScan(scanCallback); 
						Log.e("GamepadConnect", "ScanResult mDeviceName:" + result.getDevice()
									.getName());
						Log.e("GamepadConnect", "ScanResult mDeviceAddress:" + result.getDevice()
									.getAddress());
						// getBytes() returns the raw advertising record, which isFastConnect scans
						// for the pairing flag.
						if (isFastConnect(result.getScanRecord().getBytes())){
							Log.e("GamepadConnect", "device.fast");
							 if(result.getDevice().createBond())
                             {
                                 //连接蓝牙
                                 stopScan();
                                 // Reached only when createBond returns true, meaning bonding has
                                 // started; if it returns false, nothing more happens for that
                                 // device.
                                 ToastUtil.show("正在连接中，请稍等...");
                                 // The boolean from connectDevice is ignored here.
                                 connectDevice(result.getDevice());
                                 
                             }
						}else{
							//不在配对状态
							ToastUtil.show("请长按手柄配对键进入快闪状态");
							stopScan();
						}
				} 
			} 
		}
	}
	
	/*
	 * 连接设备
	 */
	private boolean connectDevice(BluetoothDevice device) {
		// Looks up a public connect(BluetoothDevice) method on the proxy's runtime class by
		// reflection and invokes it. Any exception, including a null proxy, is printed and gives
		// false.
		boolean connected = false;
		try {
			Method connect = profileProxy.getClass().getMethod("connect", BluetoothDevice.class);
			
			connect.setAccessible(true);
			connected = (Boolean) connect.invoke(profileProxy, device);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return connected;
	}

	/**
	 * 初始化蓝牙适配器
	 * 
	 */
	public void initBluetoothAdapter() {
		// On API 17 and lower the default adapter is used; from API 18 it comes from
		// BluetoothManager. Any exception is swallowed and leaves bluetoothAdapter null.
		try {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
				if (bluetoothManager != null) {
					bluetoothAdapter = bluetoothManager.getAdapter();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 是否快闪
	 * 
	 * @param bytes
	 */
	public boolean isFastConnect(byte[] bytes) {
		// Finds the first byte equal to 0x01 and tests bit 0 or bit 1 of the byte after it, then
		// stops. Example: {0x02, 0x01, 0x06} gives true because 0x06 & 0x02 is set; {0x01, 0x04}
		// gives false. Null input gives false.
		boolean fast = false;
		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				byte b = bytes[i];
				if (b == (byte) 0x01) {
					i++; 
					if ((bytes[i] & 0x01) > 0 || (bytes[i] & 0x02) > 0) {
						fast = true;
					}
					break;
				}
			}
		}
		return fast;
	}
	
	/*
	 * 是否已有配对过的手柄
	 */
	private boolean hasBondedGamepad() {
		// Returns true as soon as any bonded device's name passes AppState.isGamepadName; a null
		// adapter or an empty set gives false.
		if(bluetoothAdapter != null) {
			Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices(); 
			if(set != null) { 
				if(set.size() > 0) {
					for(BluetoothDevice device : set) {
						if(device != null && AppState.isGamepadName(device.getName())) { 
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
    /**
     * 开始扫描 
     * 
     */
	private void startScan() { 
		// Bluetooth off: asks the user to enable it and resets the UI. No adapter: shows a toast.
		// An already bonded gamepad: refuses the scan. Otherwise it starts the countdown and the
		// scan.
		if (bluetoothAdapter == null) { 
			initBluetoothAdapter(); 
		} 
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) { 
			// 没有打开蓝牙 
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); 
			// The scan does not resume after the user enables Bluetooth; stopScan on the next line
			// restores the one-tap text so they can tap again.
			startActivity(intent); 
			stopScan(); 
		} else { 
			// The proxy is requested once, before the bonded check, so it comes even when the scan
			// is then refused. onDestroy closes it.
			if (bluetoothAdapter != null && profileProxy == null) {
				// 4: HID 输入设备 profile
				bluetoothAdapter.getProfileProxy(getApplicationContext(),new ProfileListener(this),4);
			}
			if (bluetoothAdapter == null) { 
				ToastUtil.show("您的设备不支持蓝牙！");
				stopScan(); 
			} else { 
				if (hasBondedGamepad()) { 
					ToastUtil.show("请先取消已配对的手柄");
					stopScan(); 
				} else { 
					// The runnable is posted with no delay, so the first tick shows 9 at once;
					// ticks then reach 0 about nine seconds later, when the scan stops.
					countdown = 10; 
					scanTimeText.setText(countdown + "S"); 
					//开始计时
					handler.post(countdownRunnable); 
					BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
					// With a report delay of 1000 ms, results arrive grouped through
					// onBatchScanResults about once a second instead of one by one.
					ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
							.setReportDelay(1000L).setUseHardwareBatchingIfSupported(false)
							.build();
					// An empty filter list means no filters, so every advertiser is reported and
					// handleScanResults filters by name.
					scanner.startScan(new ArrayList<>(), settings, scanCallback); 
				} 
			} 
		} 
	} 
  
    /**
     * 停止扫描 
     * 
     */
	final void stopScan() { 
        //一键配对
        contentText.setVisibility(View.VISIBLE);
        // Restores the one-tap text, hides the timer, cancels the pending tick and stops the
        // scanner; many exit paths call it, including the countdown reaching zero.
        scanLayout.setVisibility(View.GONE);
		handler.removeCallbacks(countdownRunnable); 
		BluetoothLeScannerCompat.getScanner().stopScan(scanCallback); 
	}

	@Override
	public void onGamepadConnected() {
		// Only state 1 closes the flow; any other value leaves all three screens open.
		if(ConnectState.state==1){
			if(Activity_Gamepad_Connect.instance != null) {
				Activity_Gamepad_Connect.instance.finish();
			}
			
			if(Activity_Gamepad_Connect_1.instance!= null) {
				Activity_Gamepad_Connect_1.instance.finish();
			}
			finish();
		}
	}
}
