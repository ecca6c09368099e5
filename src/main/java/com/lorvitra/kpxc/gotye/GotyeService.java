/*
 * Background service that keeps the chat SDK logged in and turns incoming messages and group
 * invitations into status bar notifications. It initialises the SDK and registers a delegate on
 * creation, logs in on each start from intent extras or saved credentials, and starts itself again
 * when destroyed. Notifications are posted only while another app's package is on top.
 */
package com.lorvitra.kpxc.gotye;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.lorvitra.kpxc.HomePage;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.AppUtil;
import com.lorvitra.kpxc.utils.CommonUtil;

public class GotyeService extends Service
{
	
	public static final String ACTION_LOGIN = "gotyeim.login";
	private GotyeAPI api;

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

        api = GotyeAPI.getInstance();
        api.init(getBaseContext(), MyApplication.APPKEY);
        api.initIflySpeechRecognition();
        api.beginReceiveOfflineMessage();
        api.addListener(mDelegate);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
        // A null intent arrives when the system restarts a sticky service, so the saved login is
        // used instead.
        if (intent != null)
        {
            String action = intent.getAction();
            if (ACTION_LOGIN.equals(action))
            {
                String name = intent.getStringExtra("name");
                String pwd = intent.getStringExtra("pwd");
                api.login(name, pwd);
            }
        }
        else
        {
        	// 无Intent时使用已保存的登录信息登录
        	String user_id = CommonUtil.getLoginInfoToField(getApplicationContext(), "id");
        	String user_password = CommonUtil.getLoginInfoToField(getApplicationContext(), "password");
        	// A saved id of "none" means no login is stored, so no login is attempted.
        	if(!user_id.equals("none")){
        		api.login(user_id, user_password);
        	}
        }
            return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy()
	{
		Log.d("gotye_service", "onDestroy");
		// Removing this delegate first keeps the SDK from calling into the destroyed service; the
		// restarted instance registers its own in onCreate.
		GotyeAPI.getInstance().removeListener(mDelegate);
		// 销毁时重新启动Service
		Intent localIntent = new Intent();
		localIntent.setClass(this, GotyeService.class);
		startService(localIntent);
		super.onDestroy();
	}

	private void notify(String msg)
	{
        String currentPackageName = AppUtil.getTopAppPackage(GotyeService.this.getBaseContext());
        // No notification is shown while this app is in the foreground.
        if(!currentPackageName.equals(GotyeService.this.getPackageName()))
        {
    		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    		// Cancelling and then reposting with id 0 keeps a single notification that shows the
    		// latest message.
    		notificationManager.cancel(0);
    		Notification notification = new Notification(R.drawable.ic_launcher, msg, System.currentTimeMillis());
    		Intent notificationIntent = new Intent(GotyeService.this, HomePage.class);
    		notificationIntent.putExtra("notify", 1);
    		// FLAG_UPDATE_CURRENT makes an existing matching pending intent take this intent's
    		// extras, including notify set to 1.
    		PendingIntent contentIntent = PendingIntent.getActivity(GotyeService.this, 0, notificationIntent,
    				PendingIntent.FLAG_UPDATE_CURRENT);
    		notification.setLatestEventInfo(GotyeService.this, getString(R.string.app_name), msg, contentIntent);
    		notificationManager.notify(0, notification);
        }
	}

	private GotyeDelegate mDelegate = new GotyeDelegate()
	{
		@Override
		public void onReceiveMessage(GotyeMessage message)
		{
			String msg;
			// Builds a one-line preview by message type; for example, a text "hi" from user u1
			// gives "u1:hi". Every type not listed falls through to the group invitation wording.
			if (message.getType() == GotyeMessageType.GotyeMessageTypeText)
				msg = message.getSender().getName() + ":" + message.getText();
			else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage)
				msg = message.getSender().getName() + "发来了一条图片消息";
			else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio)
				msg = message.getSender().getName() + "发来了一条语音消息";
			else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData)
				msg = message.getSender().getName() + "发来了一条自定义消息";
			else
				msg = message.getSender().getName() + "发来了一条群邀请信息";

            GotyeService.this.notify(msg);
		}

		@Override
		public void onReceiveNotify(GotyeNotify notify)
		{
			// The group is shown inside the brackets by its name, or by its id when the name is
			// empty.
			String msg = notify.getSender().getName() + "邀请您加入群[";
			if (!TextUtils.isEmpty(notify.getFrom().getName()))
				msg += notify.getFrom().getName() + "]";
			else
				msg += notify.getFrom().getId() + "]";

            GotyeService.this.notify(msg);
		};
	};

}
