/*
 * Lets a user bind a card reader to the logged-in account, either by picking a Bluetooth device
 * from a scan or by typing six digits for an audio reader. initData builds a PosBindController
 * with the scan listener and the bind callback, and onResume and onPause register and unregister
 * its device listener. startBluetoothScan checks location permissions, clears the shared result
 * list and scans; each device found is added to searchPosList, which the list adapter shows. A
 * list tap fills bindPosName and bindPosMac, the search button sends the bind, and the returned
 * key is loaded into the chosen Pos. handleMainKey then finishes the bind or rolls it back.
 */
package com.fenlarix.ldys.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.BluetoothListViewAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.bluetoothdevice.BluetoothPOS;
import com.fenlarix.ldys.bluetoothdevice.DeviceManager;
import com.fenlarix.ldys.bluetoothdevice.Pos;
import com.fenlarix.ldys.controller.IDeviceManagerController;
import com.fenlarix.ldys.controller.IPosBindController;
import com.fenlarix.ldys.controller.ITradeController;
import com.fenlarix.ldys.controller.impl.DeviceManagerController;
import com.fenlarix.ldys.controller.impl.PosBindController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.DeviceModel;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.ShowBean;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pos绑定页面
 */

public class PosBindActivity extends BaseActivity {

	@BindView(R.id.image_back)
	ImageView imageBack;
	@BindView(R.id.text_title)
	TextView textTitle;
	@BindView(R.id.tv_bluetooth)
	TextView tvBluetooth;
	@BindView(R.id.tv_audio)
	TextView tvAudio;
	@BindView(R.id.posSn_tv)
	TextView posSnTv;
	@BindView(R.id.merDetail_row11_lable_name)
	TextView merDetailRow11LableName;
	@BindView(R.id.pos_prefix)
	TextView posPrefix;
	@BindView(R.id.pos_sn_edittext)
	EditText posSnEdittext;
	@BindView(R.id.tipinfo_tv)
	TextView tipinfoTv;
	@BindView(R.id.bluetooth_line)
	ImageView bluetoothLine;
	@BindView(R.id.audio_line)
	ImageView audioLine;
	@BindView(R.id.postype)
	TextView postype;
	@BindView(R.id.search_btn)
	TextView searchBtn;
	@BindView(R.id.search_progressbar)
	ProgressBar searchProgressbar;
	@BindView(R.id.close_btn)
	ImageView closeBtn;
	@BindView(R.id.search_list)
	ListView searchList;
	@BindView(R.id.show_bluesetting)
	TextView showBluesetting;
	@BindView(R.id.reSearch_bind_ll)
	LinearLayout reSearch_bind_ll;

	/**
	 * Set only by a list tap, so in audio mode it holds whatever device was last picked, or null.
	 */
	private Pos pos;
	/**
	 * Name and MAC sent to bindDevice. In Bluetooth mode both must be non-empty before binding; in
	 * audio mode the name is rebuilt from the typed digits and the MAC is emptied.
	 */
	private String bindPosName = "";
	private String bindPosMac = "";
	String posSnBind = "";
	String macBind = "";
	String posTypeBind = "";
	/**
	 * Intent extra "bind"; when it equals "bind", onResume presses the search button
	 * automatically.
	 */
	String operation = "";
	@BindView(R.id.ll_bluetooth)
	LinearLayout llBluetooth;
	@BindView(R.id.ll_audio)
	RelativeLayout llAudio;
	@BindView(R.id.search_list_layout)
	RelativeLayout searchListLayout;
	@BindView(R.id.search_list_ll)
	RelativeLayout searchListLl;
	private BluetoothListViewAdapter posAdapter;       // POS列表适配器

	/**
	 * Each scan hit becomes a one-entry map whose "posSn" key holds the Pos object itself, not a
	 * string; the list tap casts it back.
	 */
	private HashMap<String, Object> scanDevice;

	/**
	 * Either "bluetooth" or "audio"; it decides how the bind press gathers the name and MAC.
	 */
	private String currPosType = "bluetooth";

	private IPosBindController iPosBindController;
	private LoginModel loginModel;

	private String flag;     // 为"0"时隐藏返回按钮

	/**
	 * Set false when the location request is denied, which stops onResume from pressing search
	 * again; a later grant sets it back to true.
	 */
	private boolean isGetPerssion = true;    // 是否获取定位权限判断标识

	private int screenWidth; // 屏幕宽

	private int screenHeight; // 屏幕高

	/**
	 * The adapter holds this same list object, so it is only cleared and added to, never replaced,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> searchPosList = new ArrayList<Map<String, Object>>();    // 扫描到的设备集合

	// 蓝牙监听
	ITradeController.BluetoothListener bluetoothListener = new ITradeController.BluetoothListener() {

		@Override
		public void onBtOpen() {
			Logger.i("蓝牙已打开");
		}

		@Override
		public void onBtClosed() {
			Logger.i("蓝牙已关闭");
		}

		// Keeps one row per device: a Pos is appended only if no entry already holds the same
		// object or one equal to it, so a reader discovered repeatedly adds nothing.
		@Override
		public void onFonudPOSDevice(Pos pos) {
			boolean found = false;
			for (Map<String, Object> device : searchPosList) {
				Object known = device.get("posSn");
				if (known == pos || (pos != null && pos.equals(known))) {
					found = true;
					break;
				}
			}
			if (!found) {   // 去掉扫描到的重复设备
				scanDevice = new HashMap<String, Object>();
				scanDevice.put("posSn", pos);
				searchPosList.add(scanDevice);
				posAdapter.notifyDataSetChanged();
			}
		}

		// Hides the spinner and shows the re-search row so the user can scan again.
		@Override
		public void onBtDiscoveryFinish() {
			searchProgressbar.setVisibility(View.GONE);
			ToastUtils.showShortToast(mContext, "蓝牙扫描结束");
			reSearch_bind_ll.setVisibility(View.VISIBLE);
		}
	};

	// 绑定设备回调
	IPosBindController.PosBindCallback posBindCallback = new IPosBindController.PosBindCallback() {

		@Override
		public void onBindDeviceSuccess(String mainKey) {
			Logger.i("mainkey = " + mainKey);

			try {
				DeviceManager manager = DeviceManager.getInstance(PosBindActivity.this);
				// Loads the returned key into the Pos chosen from the list. An exception is reported
				// as a failed key load, which restores the button and unbinds the device again.
				manager.loadMainKey(pos, mainKey);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.d("loadmiankey error");
				handleMainKey(false);
			}
		}

		// Restores the bind button that was disabled while the request ran; the selection is kept,
		// so the user can retry.
		@Override
		public void onBindDeviceFail(String errMsg) {
			searchBtn.setText("绑定设备");
			searchBtn.setClickable(true);
			ToastUtils.showShortToast(mContext, errMsg);
		}
	};

	IDeviceManagerController.DeviceManagerCallback deviceManagerCallback = new IDeviceManagerController.DeviceManagerCallback() {

		@Override
		public void onGetInfoSuccess(DeviceModel deviceModel) {

		}

		@Override
		public void onGetInfoFail(String responseInfo) {

		}

		@Override
		public void unBindDeviceSuccess() {

		}

		@Override
		public void unBindDeviceFail(String errMsg) {

		}
	};

	@Override
	protected int initContentView() {
		return R.layout.activity_pos_bind;
	}

	@Override
	protected void initData() {
		textTitle.setText("绑定刷卡器");
		iPosBindController = new PosBindController(this, bluetoothListener, posBindCallback);

		loginModel = (LoginModel) XApplication.getInstance().get("loginModel");

		flag = getIntent().getStringExtra("flag");
		operation = getIntent().getStringExtra("bind");

		if ("0".equals(flag)) {
			imageBack.setVisibility(View.GONE);
		}

		screenWidth = AppUtils.getScreenWidth(mContext);
		screenHeight = AppUtils.getScreenHeight(mContext);

		// The adapter reads the same list that the scan listener fills.
		posAdapter = new BluetoothListViewAdapter(mContext, searchPosList);
		searchList.setAdapter(posAdapter);
	}

	@Override
	protected void initListener() {
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Guards against a tap on a row whose index no longer exists, for example after a
				// rescan cleared the list.
				if (searchPosList.size() > position && searchPosList.get(position) != null) {

					Map<String, Object> device = searchPosList.get(position);
					pos = (Pos) device.get("posSn");
					// All three lookups read the same Pos. The MAC read assumes it is a
					// BluetoothPOS, and any other Pos subtype would throw ClassCastException.
					String posSn = "" + ((Pos)device.get("posSn")).getName();
					String mac = ((BluetoothPOS)device.get("posSn")).getBluetoothAddress();
					String posType = "";
					// Cleared first, so a name the length check below skips leaves nothing to bind
					// and the bind press asks for a selection.
					bindPosName = bindPosMac = "";

					// Names must be longer than six characters, which also keeps the substring(0,
					// 6) test below in range.
					if(!TextUtils.isEmpty(posSn) && posSn.length()>6) {
						// Tests run in order and the first match wins. "LHX1234" is DL01 because
						// of its leading L, "MPOS0001" is DH01, and "UM01ABC" is P8. An unmatched
						// name leaves posType empty and the type label unchanged.
						if (posSn.subSequence(0, 1).equals("L")) { //DL01
							posType = "DL01";
						} else if (posSn.indexOf("HUIX") != -1 || posSn.indexOf("HX") != -1) {  //HX01
							posType = "HX01";
						} else if (posSn.indexOf("JHLM60") != -1) { //JHL01
							posType = "JHL01";
						} else if (posSn.indexOf("OPOS") != -1) {  //QDBB01
							posType = "QDBB01";
						} else if (posSn.indexOf("QDPLUS") != -1) {  //QDBB02
							posType = "QDBB02";
						} else if (posSn.startsWith("MPOS") || posSn.startsWith("DPOS")) {  //DH01
							posType = "DH01";
						} else if (posSn.indexOf("Smart") != -1) { // YDLS01
							posType = "YDLS01";
						} else if ("D-YM18".equals(posSn.substring(0, 6))) { // YFB01
							posType = "YFB01";
						} else if (posSn.startsWith("DualSpp")) {  //DualSpp
							posType = "DualSpp";
						} else if( posSn.startsWith("UM01")) { 	// p8
							posType = "P8";
						} else if(posSn.startsWith("UM02")) {  // me30
							posType = "ME30";
						} else if(posSn.startsWith("UR01")) {  // p27
							posType = "P27";
						}

						if(!TextUtils.isEmpty(posType)) {
							postype.setText(posType);
						}

						if(!TextUtils.isEmpty(posSn)) {
							posSnTv.setText(posSn);
						}

						// These keep the last pick. A failed key load unbinds bindPosName, the number
						// the bind sent.
						posSnBind = posSn;
						macBind = mac;
						posTypeBind = posType;

						// Closes the scan dialog once a device is picked.
						searchListLl.setVisibility(View.GONE);
						// Only a device with a MAC becomes bindable; the button text switches so
						// that the next press sends the bind.
						if(!TextUtils.isEmpty(mac)) {
							searchBtn.setText("绑定设备");
							bindPosName = posSn;
							bindPosMac = mac;
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unRegisterPosListener in onPause, so device events are listened for only
		// between resume and pause.
		iPosBindController.registerPosListener();

		// With operation "bind", every resume presses search_btn. That searches while the button
		// reads 搜索设备 and binds once a picked device has made it read 绑定设备. After a denied location
		// request, isGetPerssion blocks the press.
		if (!TextUtils.isEmpty(operation) && operation.equals("bind")) {
			if(isGetPerssion) {
				searchBtn.performClick();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		iPosBindController.unRegisterPosListener();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both codes come from startBluetoothScan: 153 for fine location and 151 for coarse
		// location.
		switch (requestCode) {
			case 151:    // 权限请求回调处理，手动开启定位权限回调处理
			case 153:
				// On a grant, startBluetoothScan runs again and re-checks both permissions, so
				// after fine location is granted it may still request coarse location before it
				// scans.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.d("获取到了权限");

					// 用户授予了访问定位的权限
					isGetPerssion = true;
					startBluetoothScan();

				} else {

					isGetPerssion = false;
					searchListLl.setVisibility(View.GONE);

					// 用户拒绝了访问定位的权限
					ToastUtils.showLongToast(this, "蓝牙连接获取失败,请允许本应用定位权限!", 3);
				}
				break;
		}
	}

	@OnClick({R.id.image_back, R.id.tv_bluetooth, R.id.tv_audio, R.id.search_btn, R.id.close_btn, R.id.show_bluesetting})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_back:
				queryShanYinPre();
				finish();
				break;
			case R.id.tv_bluetooth:   // 蓝牙按钮

				// Switching to Bluetooth clears the typed digits and resets the button to search;
				// bindPosName and bindPosMac from an earlier pick are kept.
				currPosType = "bluetooth";
				posSnEdittext.setText("");
				tvBluetooth.setTextColor(0xff3772b1);
				tvAudio.setTextColor(0xff555555);
				bluetoothLine.setVisibility(View.VISIBLE);
				audioLine.setVisibility(View.INVISIBLE);
				llBluetooth.setVisibility(View.VISIBLE);
				llAudio.setVisibility(View.GONE);

                // The tip comes from the login's app-show rules. The loop does not stop at a
                // match, so the last BINDPOS entry sets the text, and with no such entry the tip
                // is left as it was.
                List<ShowBean> showBeanList = loginModel.getAppShow();
                if(showBeanList != null) {
                    for (int i = 0; i < showBeanList.size(); i++) {
                        ShowBean rule = showBeanList.get(i);
                        if ("BINDPOS".equals(rule.getCode())) {
                            tipinfoTv.setText(rule.getContent());
                        }
                    }
                }

                searchBtn.setText("搜索设备");
				break;
			case R.id.tv_audio:  // 音频按钮
				// Audio mode skips scanning: the button binds directly from the six typed
				// characters.
				currPosType = "audio";
				tvBluetooth.setTextColor(0xff555555);
				tvAudio.setTextColor(0xff3772b1);
				bluetoothLine.setVisibility(View.INVISIBLE);
				audioLine.setVisibility(View.VISIBLE);
				llBluetooth.setVisibility(View.GONE);
				llAudio.setVisibility(View.VISIBLE);
				tipinfoTv.setText("请输入设备编号后六位数字");
				searchBtn.setText("绑定设备");
				break;
			case R.id.search_btn:   // 搜索设备
				// The button's own text decides the action, so every place that sets that text
				// also chooses what the next press does.
				String sureText = searchBtn.getText() + "";
				if ("绑定设备".equals(sureText)) {   // 绑定操作

					if("bluetooth".equals(currPosType)) {
					    if(TextUtils.isEmpty(bindPosName) || TextUtils.isEmpty(bindPosMac)) {
					        ToastUtils.showShortToast(mContext, "请选择您要绑定的设备!");
					        break;
                        }
                    } else {
                        // The check counts characters, not digits. Typing 123456 gives bindPosName
                        // "B000000000123456", 16 characters long, and audio readers are bound with
                        // an empty MAC.
                        bindPosName = posSnEdittext.getText() + "";
                        if(TextUtils.isEmpty(bindPosName) || bindPosName.length() != 6) {
                            ToastUtils.showShortToast(mContext, "请输入设备编号后六位数字!");
                            break;
                        }

                        // posSn拼接规则：B + 9个0 + 6位输入数字
                        bindPosName = "B"+"000000000" + bindPosName;
                        bindPosMac = "";
                    }

					// The button stays disabled until onBindDeviceFail or a failed key load
					// restores it, so further presses cannot send a second bind meanwhile.
					iPosBindController.bindDevice(loginModel, bindPosName, bindPosMac);

					searchBtn.setText("请等待，绑定中．．．");
					searchBtn.setClickable(false);
				} else { // 搜索操作

					searchListLl.setVisibility(View.VISIBLE);

					// 对话框宽高设置
					ViewGroup.LayoutParams layoutParams = searchListLayout.getLayoutParams();
					// Sizes the scan dialog to 80% of the screen width and 60% of its height, for
					// example 864 x 1152 on a 1080 x 1920 screen; the int cast truncates.
					layoutParams.width = (int) (screenWidth * 0.8);
					layoutParams.height = (int) (screenHeight * 0.6);
					searchListLayout.setLayoutParams(layoutParams);

					startBluetoothScan();
				}

				break;
			case R.id.close_btn:   // 关闭搜索设备对话框
				searchListLl.setVisibility(View.GONE);
				break;
			case R.id.show_bluesetting:   // 重新搜索设备
				startBluetoothScan();
				break;
		}
	}

	// 开启蓝牙并扫描
	private void startBluetoothScan() {

		if (Build.VERSION.SDK_INT >= 6.0) {

			// 检查定位权限(6.0以上API没有定位权限扫描不到设备)
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Logger.d("没有获取位置权限, 开始请求权限");
				// Returns without scanning; onRequestPermissionsResult starts the scan again if
				// the user grants the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 153);  // 手动开启定位权限
				return;
			} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Logger.d("没有获取网络位置权限, 开始请求权限");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						151);
				return;
			}
		}

		// Each scan starts from an empty list so devices from an earlier scan disappear, and the
		// adapter is told at once.
		searchPosList.clear();
		posAdapter.notifyDataSetChanged();
		searchProgressbar.setVisibility(View.VISIBLE);
		reSearch_bind_ll.setVisibility(View.GONE);

		iPosBindController.scanBluetooth();
	}

	/**
	 * A null result throws on unboxing. On false, the status returns to WAIT_BIND, the button is
	 * restored, and bindPosName is unbound; that unbind's callbacks do nothing. On true, the login
	 * keeps the bound name and the screen moves on.
	 */
	public void handleMainKey(Boolean result) {
		if (! result) {
			loginModel.setInfoAuthStatus("WAIT_BIND");

			searchBtn.setText("绑定设备");
			searchBtn.setClickable(true);
			ToastUtils.showShortToast(this, "连接设备或者导入主密钥出错，绑定失败");

			// 绑定失败，解绑设备
			IDeviceManagerController iDeviceManagerController = new DeviceManagerController(this, deviceManagerCallback);
			iDeviceManagerController.unBindDevice(loginModel, bindPosName);
		} else {
			ToastUtils.showShortToast(mContext, "绑定成功");

			loginModel.setInfoAuthStatus("TRUE");
			loginModel.setPosSn(bindPosName);

			NavigationController.getInstance().jumpTo(DeviceManagerActivity.class, null);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same queryShanYinPre step as the back icon, then the default key handling
		// proceeds through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			queryShanYinPre();
		}
		return super.onKeyDown(keyCode, event);
	}
}
