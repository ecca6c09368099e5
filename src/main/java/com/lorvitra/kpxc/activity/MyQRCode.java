/*
 * Shows the signed-in user's QR code for one building as a single-row list. onActivityCreated
 * reads the login id and phone number, then a worker thread asks the web service for the user's
 * buildings and customers and posts a message to mHandler. On the UI thread, mHandler fills the
 * building names, picks the first building and calls LoadItemToView. That method calls
 * createQrCode, which builds or advances a code string kept in SharedPreferences, encrypts it and
 * renders it as a bitmap, then binds the bitmap and the names to the list. Pull-to-refresh and the
 * building picker both lead back into LoadItemToView.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.lorvitra.kpxc.NavMain_MyBuilding;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.Building;
import com.lorvitra.kpxc.entity.Customer;
import com.lorvitra.kpxc.utils.AesUtil;
import com.lorvitra.kpxc.utils.BitmapUtil;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.MyListView;
import com.lorvitra.kpxc.utils.ParsingXml;
import com.lorvitra.kpxc.utils.ProgressDialogUtil;
import com.lorvitra.kpxc.utils.TimeUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi") public class MyQRCode extends Fragment implements View.OnClickListener {
	private MyListView viewGuestReserve;
	private SimpleAdapter listItemAdapter;
	private String userID, phoneNo;
	
	// 建筑物名称与Id
	private String buildingName, buildingId;
	private String companyName;
	
	/**
	 * Raw web service reply: "-1" is treated as a network failure, and only a reply containing
	 * "List" is parsed.
	 */
	private String xmlBuilding;
	public String message;
	/**
	 * Names in the same order as listBuildings, so a dialog index maps straight to a building;
	 * stays null until message 1 arrives, which is why the picker and the refresh task check it.
	 */
	public String[] buildings;
	
	/**
	 * Last rendered code image; if encryption or rendering throws, it keeps its previous value.
	 */
	public Bitmap bitmap;
	private List<Building> listBuildings;
	private List<Customer> listCustomers;
	
	/**
	 * Message codes: 1 means the lists are loaded, 2 means a load failure, 3 means a refresh
	 * request that should advance the code.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// An empty building list skips loading the view; only the progress dialog is
					// closed.
					if (listBuildings.size() > 0) {
						buildings = new String[listBuildings.size()];
						for(int i = 0; i < listBuildings.size(); i++){
							Building building = listBuildings.get(i);
							
							buildings[i] = building.getName();
						}
						
						// Defaults to the first building, which matches the picker's preselected
						// index 0.
						buildingId = listBuildings.get(0).getId();
						
						LoadItemToView(false);
					}
					ProgressDialogUtil.dismiss();
					break;
				case 2:
					TipsUtil.showShortMessage(getActivity(), getString(R.string.NetWorkMessage));
					ProgressDialogUtil.dismiss();
					// A failed load closes the host activity, not just this fragment.
					getActivity().finish();
					break;
				case 3:
					LoadItemToView(true);
					
					ProgressDialogUtil.dismiss();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.building_myqrcode, container, false); 
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//进度条
    	ProgressDialogUtil.showProgress(getActivity(), "正在加载，请稍后...");
    	//本地用户ID
		userID = CommonUtil.getLoginInfoToField(getActivity(), "id");
		phoneNo = CommonUtil.getLoginInfoToField(getActivity(), "phoneNo");

		//返回
		getView().findViewById(R.id.back).setOnClickListener(this);
		//切换建筑物
		getView().findViewById(R.id.change_building).setOnClickListener(this);
		
		// Looked up through the activity rather than through getView, so the list must be part of
		// the activity's view tree by this point.
		viewGuestReserve = (MyListView) getActivity().findViewById(R.id.myqrcode_mylistview);
		
		//根据手机号获取所属单位和建筑物信息
    	new Thread(new Runnable() {
			@Override
			public void run() {
				String[] keys = new String[]{"phoneNo"};
				String[] values = new String[]{phoneNo};
				// Runs on the worker thread because it is a network call; the parsed lists are
				// assigned before the message is sent, so the handler sees them.
				xmlBuilding = CommonUtil.callWebService(getActivity().getApplicationContext(), "GetCustomersAndBuildingsByPhoneNo", keys, values);
				
				if("-1".equals(xmlBuilding)){
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else{
					// A reply without "List" is handled the same as "-1".
					if(xmlBuilding.contains("List")){
						listBuildings = ParsingXml.parseXmlToBuilding(xmlBuilding);
						listCustomers = ParsingXml.parseXmlToCustomer(xmlBuilding);	
						
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else{
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					}
				}
			}
		}).start();
		
		// 下拉刷新
		viewGuestReserve.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Holds the refresh indicator for one second before completing it and
							// regenerating the code.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						viewGuestReserve.onRefreshComplete();
						
						//重新生成二维码
				    	AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}
				}.execute(new Void[] { null, null, null });
			}
		});
	}
	
	//把值加载到View里
	private void LoadItemToView(Boolean refresh) {
		//创建二维码
		createQrCode(refresh);
		// There is no break here, so if several buildings share the id, the last match sets
		// buildingName.
		for(Building item : listBuildings){
			if (item.getId().equals(buildingId)) {
				buildingName = item.getName();
			}
		}
		// The first customer tied to the chosen building gives the company; with no match,
		// companyName keeps its previous value.
		for(Customer item : listCustomers){
			if(buildingId.equals(item.getBuildingId())){
				companyName = item.getName();
				break;
			}
		}
    	
		//创建列表数据
        List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // createQrCode has already run above, so bitmap holds the current code when it is put in
        // the map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phoneNo", phoneNo);
        map.put("building", buildingName);
        map.put("company", companyName);
        map.put("updateTime", TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        map.put("qrCode", bitmap);
        listItem.add(map);
        
        //定义Map字段与KEY绑定
        String[] from = {"phoneNo", "building", "company", "updateTime", "qrCode"};
        
        //用SimpleAdapter绑定视图
        listItemAdapter = new SimpleAdapter(getActivity(), listItem, R.layout.building_myqrcode_info, from, new int[]{R.id.tQRCodePhoneNo, R.id.tQRCodeBuilding, R.id.tQRCodeCompany, R.id.lQRCodeUpdateTime, R.id.myQRCode});
        listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {   
            @Override  
            public boolean setViewValue(View view, Object data,   
                    String textRepresentation) {   
                // Only Bitmap values bound to an ImageView are handled here; returning false lets
                // SimpleAdapter bind the text fields itself.
                if(view instanceof ImageView && data instanceof Bitmap){   
                    ImageView i = (ImageView)view;   
                    i.setImageBitmap((Bitmap) data);   
                return true;   
                 }   
                return false;   
            }   

        });
        viewGuestReserve.setAdapter(listItemAdapter);
        listItemAdapter.notifyDataSetChanged();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// Closes the activity through a static reference held by NavMain_MyBuilding.
				NavMain_MyBuilding.mNavMain_MyBuildingActivity.finish();
				break;
			case R.id.change_building:
				//判断该访客是否在某栋建筑内登记过
				if (buildings != null && buildings.length > 0) {
					new AlertDialog.Builder(getActivity())
					.setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(buildings, 0, new DialogInterface.OnClickListener() {
						//记录当前选择
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes listBuildings directly because buildings was filled in
							// the same order.
							buildingId = listBuildings.get(which).getId();
							
							LoadItemToView(false);
							
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消",null)
					.show();
				} else {
					TipsUtil.showMessage(getActivity(), "您未在任何大楼内登记");
				}
				break;
		}
	}
	/**
	 * Does no work itself; it only posts message 3 so that LoadItemToView(true) runs on the UI
	 * thread, and only once buildings have been loaded.
	 */
	class AsyncLoadInfo extends AsyncTask<String, ImageView, String> {
		@Override
		protected String doInBackground(String... arg) {
			if (buildings != null && buildings.length > 0) {
				Message message = new Message();
				message.what = 3;
				mHandler.sendMessage(message);
			}
			return "";
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	public void createQrCode(Boolean refresh) {
		String no = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// Preferences file named by building id plus user id, so each user and building pair keeps
		// its own code.
		String qrCode = CommonUtil.getSpToField(getActivity(), buildingId + userID, "qrCode");
		
		// Any stored value that is not exactly 30 characters is discarded and rebuilt.
		if(qrCode.length() != 30) qrCode = "none";
		
		if(qrCode.equals("none")){
			// Layout is building id, 10-digit yyyyMMddHH, "A", user id and a suffix character; the
			// offsets below assume an 8-character building id. Without refresh, a valid stored
			// code is reused unchanged.
			qrCode = buildingId + TimeUtil.getCurrentDate("yyyyMMddHH") + "A" + userID + "0";
		} else {
			//判断QRCode已生成时长
			if(refresh){
				// Reads the hour stamp back out of the stored code to measure how old it is.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String year = qrCode.substring(8, 12);
				String month = qrCode.substring(12, 14);
				String day = qrCode.substring(14, 16);
				String hour = qrCode.substring(16, 18);
				Date date;
				try {
					date = sdf.parse(year + "-" + month + "-" + day + " " + hour + ":00:00");
					Date curDate = sdf.parse(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
			        long diff = curDate.getTime() - date.getTime();
			        long days = diff / (1000 * 60 * 60 * 24);
			        // Example: a code stamped 90 minutes ago gives days 0 and hours 1, so it is
			        // rebuilt; at 30 minutes, both are 0 and the suffix advances. A negative
			        // difference also takes the suffix branch.
			        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			        
			        if(hours <= 0 && days <= 0){
			        	//同一小时内刷新时末位依次递增，到Z为止
			        	String endStr = qrCode.substring(qrCode.length() - 1);
			        	if(endStr.equals("Z")){
			        		TipsUtil.showShortMessage(getActivity(), "刷新太频繁，请稍后再试");
			        	} else{
			        		// Moves the suffix to the next character in no, for example "0" to "1"
			        		// and "9" to "A"; at "Z" the code is left unchanged, which limits it
			        		// to 36 codes per hour.
			        		qrCode = qrCode.substring(0, qrCode.length() - 1) + no.substring(no.indexOf(endStr, 0) + 1, no.indexOf(endStr, 0) + 2);
			        	}
			        } else{
			        	// A new hour starts again with suffix "0".
			        	qrCode = buildingId + TimeUtil.getCurrentDate("yyyyMMddHH") + "A" + userID + "0";
			        }
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			// The encrypted string, not the plain code, is drawn into a 250x250 image.
			bitmap = BitmapUtil.createImage(AesUtil.encrypt(qrCode, "AES_KEY_16_CHARS"), 250, 250);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//提交数据
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(buildingId + userID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("qrCode", qrCode);
		editor.commit();
	}
}
