/*
 * Shows a pull-to-refresh list of news cards built from two local SQLite tables, MessageList and
 * NewsMessage, which are filled from a web service. When the screen is created, and on each pull,
 * a worker thread calls the service and posts what 1 (no usable reply) or 2 (XML received) to
 * mHandler, which runs on the main thread. Case 2 stores the XML rows and rebuilds the whole card
 * list. Case 1 pages three older messages from the database onto the top of the list.
 * minCreateTime is the shared cursor: both loaders set it to the oldest CreateTime they read, and
 * the next request and query start from it.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.MessageList;
import com.lorvitra.kpxc.utils.Card_BaseCard;
import com.lorvitra.kpxc.utils.Card_Card;
import com.lorvitra.kpxc.utils.Card_CardAdapter;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.DBHelper;
import com.lorvitra.kpxc.utils.MyListView;
import com.lorvitra.kpxc.utils.ParsingXml;
import com.lorvitra.kpxc.utils.TimeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class News extends Activity {
	/**
	 * Backing list shared with mAdapter. It is changed only in GetDataFromDataTable and
	 * ParseXmlToMessage, which are both reached through mHandler on the main thread.
	 */
	List<Card_Card> mCards = new ArrayList<Card_Card>();
	private MyListView mListView;		//声明一个视图用来显示数据
	private Card_CardAdapter mAdapter;		//声明一个适配器
	/**
	 * Paging cursor held as a timestamp string from TimeUtil. It starts at the current time, and
	 * each load resets it to the oldest CreateTime it read. It goes unquoted into SQL, and is sent
	 * back as the "time" parameter of GetMessageByTime after being converted to a date-time.
	 */
	private String minCreateTime;
	/**
	 * Static, and replaced with a new helper over the application context on each onCreate.
	 */
	private static DBHelper dbHelper;
	/**
	 * Last web service reply. Worker threads write it, and mHandler case 2 reads it when the
	 * message is handled.
	 */
	private String news = "";
	/**
	 * Messages read by ParseXmlToMessage, cleared and refilled on each call. It is public and
	 * static, so code outside this activity can reach it.
	 */
	public static List<MessageList> mlList = new ArrayList<MessageList>();
	/**
	 * Sets up the custom title bar and binds mAdapter to mCards, then starts the first load on a
	 * worker thread. The list stays empty until mHandler receives the result.
	 */
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.news_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.common_titlebar);
		
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("新闻");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News.this.finish();
				// This calls the onBackPressed override below, which calls finish again and then
				// runs the default back handling.
				News.this.onBackPressed();

			}
		});	
		// Starting the cursor at the current time means the first local query takes the newest
		// rows older than now.
		minCreateTime = TimeUtil.dateTimeToTimeStamp(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		mListView = (MyListView) findViewById(R.id.ListView);		//获取在布局中声明的ListView
		mAdapter = new Card_CardAdapter(this, mCards);				//新建一个适配器
		mListView.setAdapter(mAdapter);			//为ListView绑定适配器
		dbHelper = new DBHelper(this.getApplicationContext()); 
		Toast.makeText(this, "正在加载，请稍后....", Toast.LENGTH_SHORT).show();
		// The network call runs off the main thread, and its outcome is handed back through
		// mHandler because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] parameter = { "messageType" };
				String[] parameterValue = { "0,1" };
				news = CommonUtil.callWebService(News.this.getApplicationContext(),
						"GetInitMessage", parameter, parameterValue);
				// A null reply or "-1" means there is no usable reply. what 1 falls back to the
				// local database, and what 2 parses the reply.
				if (news == null || news.equals("-1")) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				}
			}
		}).start();
		// Each pull waits two seconds in the background. Then, on the main thread, it ends the
		// refresh and starts AsyncLoadInfo, which queries the service with minCreateTime.
		mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// With transcript mode disabled, the list does not scroll itself to the
						// bottom when items are added.
						mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
						mListView.onRefreshComplete();			// 下拉刷新一定要记得写上
						
						AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}
				}.execute(new Void[] { null, null, null });
			}
		});
	}

	/**
	 * 处理消息提示
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// Runs on the main thread because the handler is created in a field initializer while the
		// activity is constructed there. Any other what value is ignored.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				GetDataFromDataTable();
				break;
			case 2:
				ParseXmlToMessage(news);
				break;
			}
		}
	};
	/**
	 * 从本地数据库得到一带数据
	 */
	public void GetDataFromDataTable() {
		// 从本地数据库中加载数据

		List<MessageList> mList = new ArrayList<MessageList>();

		// The inner query takes the three newest rows below minCreateTime, and the outer query
		// sorts them oldest first. Example: CreateTime 10, 20, 30, 40 with minCreateTime 35 gives
		// 10, 20, 30, and minCreateTime becomes 10, so the next call pages below that.
		Cursor curMessageList = dbHelper
				.QueryAll("select * from (select * from MessageList where CreateTime < "
						+ minCreateTime
						+ " order by CreateTime desc LIMIT 3) order by CreateTime");
		int i = 0;
		while (curMessageList.moveToNext()) {
			if (i == 0) { // 只给最小时间赋值一次
				minCreateTime = curMessageList.getString(curMessageList
						.getColumnIndex("CreateTime"));
			}
			i+=1;
			MessageList messageList = new MessageList();
			messageList.setId(curMessageList.getString(curMessageList
					.getColumnIndex("ID")));
			messageList.setCreateTime(curMessageList.getString(curMessageList
					.getColumnIndex("CreateTime")));
			messageList.setDeleted(curMessageList.getString(curMessageList
					.getColumnIndex("Deleted")));
			messageList.setIsRead(curMessageList.getString(curMessageList
					.getColumnIndex("IsRead")));
			messageList.setMessageType(curMessageList
					.getString(curMessageList.getColumnIndex("MessageType")));
			messageList.setTitle(curMessageList.getString(curMessageList
					.getColumnIndex("Title")));
			mList.add(messageList);
		}
		curMessageList.close();
		// When no older rows exist, the list and the cursor stay as they were.
		if (mList.size() > 0) {
			int top = 0; // 更早的卡片依次插到列表顶部，保持由旧到新
			for (MessageList ml : mList) {
				Card_Card card = new Card_Card();
				// The MessageID is wrapped in single quotes, with any quote inside doubled, so it
				// stays one SQL string literal. Rows come back ordered by No.
				Cursor cur = dbHelper
						.QueryAll("select * from NewsMessage where MessageID = '"
								+ String.valueOf(ml.getId()).replace("'", "''") + "' order by No");
				// 判断是否为空
				if (cur.getCount() != 0)
				{// 对数据进行处理
					// For type "0", every row builds a fresh card, so only the last row in No
					// order is kept, as a single-image card.
					if (ml.getMessageType().equals("0")) // 为单条新闻时
					{
						while (cur.moveToNext()) {
							card = new Card_Card(
									null,
									cur.getString(cur.getColumnIndex("NewsTitle")),
									cur.getString(cur
											.getColumnIndex("NewsCreateTime")),
									cur.getString(cur
											.getColumnIndex("NewsPhoneUrl")),
									cur.getString(cur
											.getColumnIndex("NewsImageUrl")));
							card.type = 0;// 单图
							// The card's createTime comes from the message row, not from the news
							// row.
							card.createTime = ml.getCreateTime();
						}
					}// 如果数据有多组数据时
					else {
							// For any other type, the row whose No is "1" starts a type 1 card,
							// and each other row is appended to the current card as a
							// Card_BaseCard.
							while (cur.moveToNext()) {
								if (cur.getString(cur.getColumnIndex("No"))
										.equals("1")) {
									card = new Card_Card(
											null,
											cur.getString(cur
													.getColumnIndex("NewsTitle")),
											cur.getString(cur
													.getColumnIndex("NewsCreateTime")),
											cur.getString(cur
													.getColumnIndex("NewsPhoneUrl")),
											cur.getString(cur
													.getColumnIndex("NewsImageUrl")));
									card.type = 1;
									card.createTime = ml.getCreateTime();
								} else {
									Card_BaseCard mBaseCard = new Card_BaseCard(
											null,
											cur.getString(cur
													.getColumnIndex("NewsTitle")),
											cur.getString(cur
													.getColumnIndex("NewsCreateTime")),
											cur.getString(cur
													.getColumnIndex("NewsPhoneUrl")),
											cur.getString(cur
													.getColumnIndex("NewsImageUrl")));
									card.AppendCard(mBaseCard);
								}
							}

					}
					// 描述不为空时才添加卡片
					if (card.getDescription() !=null) {
						// top++ inserts the batch, which is already oldest first, at indices 0, 1,
						// 2 above the existing cards. Example: [D, E] plus A, B, C gives [A, B, C,
						// D, E].
						mCards.add(top++, card);
					}
					
				}
				cur.close();
							
			}
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			// Scrolls to position 4 when the list reports more than three items, otherwise to
			// position 3.
			if(mListView.getCount() > 3)
			{
				mListView.setSelection(4);
			}
			else
			{
				mListView.setSelection(3);
			}
			
		}
	}

	/**
	 * Stores the XML reply into MessageList and NewsMessage, then rebuilds mCards from the
	 * database. Cards can therefore also come from rows saved by earlier replies.
	 */
	public void ParseXmlToMessage(String xml) {
		// The list is rebuilt from scratch here. GetDataFromDataTable adds the older cards at the top
		// of mCards instead.
		mCards.clear();
		// An empty or null reply returns right after the clear, before any database work.
		if (xml == null || xml.length() == 0) {
			return;
		}
		// 解析xml流 并且添加到数据库
		// 创建工厂
		try
		{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// 禁止外部实体和DOCTYPE
		documentBuilderFactory.setExpandEntityReferences(false);
		try {
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时沿用默认设置
		}

		// 将字符串转化为InputStream
		InputStream inStream = ParsingXml.StringToInputStream(xml);
		// 得到解析器
		DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
		// 得到文档
		Document dom = builder.parse(inStream);
		org.w3c.dom.Element root = dom.getDocumentElement();

		// Only List elements named MessageList or NewsMessage are used. Each child element is one
		// table row, with its columns as attributes.
		NodeList nl = root.getElementsByTagName("List");
		for (int i = 0; i < nl.getLength(); i++) {
			// 得到子节点
			org.w3c.dom.Element el = (org.w3c.dom.Element) nl.item(i);
			// 判断List的名称
			if (el.getAttribute("Name").equals("MessageList")) {
				NodeList items = el.getChildNodes();
				for (int l = 0; l < items.getLength(); l++) {
					org.w3c.dom.Element elItem = (org.w3c.dom.Element) items
							.item(l);
					ContentValues values = new ContentValues();
					// The row with this ID is deleted and then inserted again, so the copy from
					// this reply takes the place of any stored row with the same ID.
					dbHelper.Delete("MessageList", "ID = ?",
							new String[] { elItem.getAttribute("ID") });
					values.put("ID", elItem.getAttribute("ID"));
					values.put("Title", elItem.getAttribute("Title"));
					values.put("MessageType",
							elItem.getAttribute("MessageType"));
					// CreateTime is stored as a TimeUtil timestamp so that it can be compared with
					// minCreateTime in the queries.
					values.put("CreateTime", TimeUtil.dateTimeToTimeStamp(elItem
									.getAttribute("CreateTime")));
					values.put("Deleted", elItem.getAttribute("Deleted"));
					dbHelper.Insert(values, "MessageList");
				}
			}

			// 判断List的名称
			else if (el.getAttribute("Name").equals("NewsMessage")) {
				NodeList items = el.getChildNodes();
				for (int l = 0; l < items.getLength(); l++) {
					org.w3c.dom.Element elItem = (org.w3c.dom.Element) items
							.item(l);
					ContentValues values = new ContentValues();
					dbHelper.Delete("NewsMessage", "ID = ?",
							new String[] { elItem.getAttribute("ID") });
					values.put("ID", elItem.getAttribute("ID"));
					values.put("MessageID",
							elItem.getAttribute("MessageID"));
					values.put("NewsID",
							elItem.getAttribute("NewsID"));
					values.put("NewsImageUrl", elItem.getAttribute("NewsImageUrl"));
					values.put("NewsTitle",
							elItem.getAttribute("NewsTitle"));
					values.put("NewsPhoneUrl", elItem
							.getAttribute("NewsPhoneUrl"));
					values.put("NewsCreateTime", TimeUtil.dateTimeToTimeStamp(elItem
									.getAttribute("NewsCreateTime")));
					// No is stored as received, and the card loops compare it with "1" as a
					// string.
					values.put("No", elItem.getAttribute("No"));
					dbHelper.Insert(values, "NewsMessage");
				}
			}
		}
		}
		catch(Exception  e)
		{
			
		}
		// Any exception in parsing or storage is caught above and ignored. The cards are still
		// rebuilt from whatever the database holds.
		mlList.clear();
		// The query joins the three newest rows below minCreateTime with every row at or above it,
		// and the final ORDER BY sorts them all oldest first. Example: rows 10 to 50 in steps of
		// 10 with minCreateTime 35 give 10, 20, 30 plus 40, 50, and minCreateTime becomes 10.
		Cursor curMessageList = dbHelper
				.QueryAll("select * from (select * from MessageList where CreateTime < "
						+ minCreateTime
						+ " order by CreateTime desc LIMIT 3) union ALL select * from MessageList where CreateTime >= "
						+ minCreateTime + " order by CreateTime ");
		int i = 0;
		while (curMessageList.moveToNext()) {
			if (i == 0) { // 只给最小时间赋值一次
				minCreateTime = curMessageList.getString(curMessageList
						.getColumnIndex("CreateTime"));
			}
			i+=1;
			MessageList messageList = new MessageList();
			messageList.setId(curMessageList.getString(curMessageList
					.getColumnIndex("ID")));
			messageList.setCreateTime(curMessageList.getString(curMessageList
					.getColumnIndex("CreateTime")));
			messageList.setDeleted(curMessageList.getString(curMessageList
					.getColumnIndex("Deleted")));
			messageList.setIsRead(curMessageList.getString(curMessageList
					.getColumnIndex("IsRead")));
			messageList.setMessageType(curMessageList
					.getString(curMessageList.getColumnIndex("MessageType")));
			messageList.setTitle(curMessageList.getString(curMessageList
					.getColumnIndex("Title")));
			mlList.add(messageList);
		}
		curMessageList.close();
		 if (mlList.size() > 0)
         {
			 // Builds cards the same way as GetDataFromDataTable, but appends them to the cleared
			 // list in ascending CreateTime order.
			 for (MessageList ml : mlList)
             {
                 Card_Card card = new Card_Card();
                 Cursor cur = dbHelper.QueryAll("select * from NewsMessage where MessageID = '"
                         + String.valueOf(ml.getId()).replace("'", "''") + "' order by No");
                 // 判断是否为空
                 if (cur.getCount() != 0)
                 {// 对数据进行处理
                     if (ml.getMessageType().equals("0")) // 为单条新闻时
                     {
                         while (cur.moveToNext()) {
                             card = new Card_Card(
                                     null,
                                     cur.getString(cur.getColumnIndex("NewsTitle")),
                                     cur.getString(cur
                                             .getColumnIndex("NewsCreateTime")),
                                     cur.getString(cur
                                             .getColumnIndex("NewsPhoneUrl")),
                                     cur.getString(cur
                                             .getColumnIndex("NewsImageUrl")));
                             card.type = 0;// 单图
                             card.createTime = ml.getCreateTime();
                         }
                     }// 如果数据有多组数据时
                     else {
                             while (cur.moveToNext()) {
                                 if (cur.getString(cur.getColumnIndex("No"))
                                         .equals("1")) {
                                     card = new Card_Card(
                                             null,
                                             cur.getString(cur
                                                     .getColumnIndex("NewsTitle")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsCreateTime")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsPhoneUrl")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsImageUrl")));
                                     card.type = 1;
                                     card.createTime = ml.getCreateTime();
                                 } else {
                                     Card_BaseCard mBaseCard = new Card_BaseCard(
                                             null,
                                             cur.getString(cur
                                                     .getColumnIndex("NewsTitle")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsCreateTime")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsPhoneUrl")),
                                             cur.getString(cur
                                                     .getColumnIndex("NewsImageUrl")));
                                     card.AppendCard(mBaseCard);
                                 }
                             }

                     }
                     // 描述不为空时才添加卡片
                     if (card.getDescription() !=null) {
                         mCards.add(card);
                     }
                 }
                 cur.close();
             }
			 mAdapter.notifyDataSetChanged();
			 mListView.onRefreshComplete();
			 if(mListView.getCount() > 3)
	        {
				 mListView.setSelection(4);
	        }
	        else
	        {
	        	mListView.setSelection(3);
	        }
		}
		
	}

	/**
	 * 异步加载更多
	 * 
	 */
	class AsyncLoadInfo extends AsyncTask<String, ImageView, String> {
		/**
		 * Only starts a worker thread and returns "" at once, so the task finishes before the
		 * service call does. The result arrives through mHandler, as with the first load.
		 */
		protected String doInBackground(String... arg0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] parameter = { "time", "messageType" };
					// minCreateTime is converted back into a date-time string for the service.
					String[] parameterValue = {
							TimeUtil.timeStampToDateTime(minCreateTime), "0,1" };
					news = CommonUtil.callWebService(
							News.this.getApplicationContext(),
							"GetMessageByTime", parameter, parameterValue);
					if (news == null || news.equals("-1")) {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					}
				}
			}).start();
			return "";
		}
	}

	@Override
	public void onBackPressed() {
		News.this.finish();
		super.onBackPressed();
	}


}
