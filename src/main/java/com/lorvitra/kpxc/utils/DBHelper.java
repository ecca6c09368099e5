/*
 * Creates, upgrades and wraps the app's local SQLite database. Android calls onCreate the first
 * time the file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onUpgrade drops one table and then reruns onCreate, so every statement in onCreate must work
 * whether or not the other tables already exist. Insert, Delete and ExecuteSQL each open a
 * writable handle, run one statement and close the handle. Query and QueryAll open a readable
 * handle and return a live Cursor without closing anything. Insert is the only method that stores
 * its handle in the db field, which closeDB later closes.
 */
package com.lorvitra.kpxc.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema and seed data live only in onCreate, so any change to tables or seed rows must go there.
 * DATABASE_VERSION must also be raised so that devices with an existing file run onUpgrade.
 */
public class DBHelper extends SQLiteOpenHelper {


    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it, for example
     * from 11 to 12, makes the next open call onUpgrade(db, 11, 12) on devices that already have
     * the database.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "LorvitraDB.db";
    /**
     * Set only by Insert and read only by closeDB. The other methods use local handles and leave
     * this field untouched.
     */
    private SQLiteDatabase db;

    public DBHelper(Context ctx) {

        // No CursorFactory is given, so queries return the default Cursor type.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs when the database file is first created and again from onUpgrade. Apart from
     * NewsMessage, tables are created only if missing, so the existing rows of MessageList survive
     * an upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // First NewsMessage definition. It only lives until the DROP further down, so its columns
        // (including ImgName) never reach the final schema.
        String create_sql = "CREATE TABLE IF NOT EXISTS NewsMessage(ID INTEGER PRIMARY KEY," +
                "MessageID INTEGER, NewsID INTEGER, NewsTitle VARCHAR,NewsPhoneUrl VARCHAR,NewsImageUrl VARCHAR,NewsCreateTime VARCHAR,No INTEGER,ImgName VARCHAR)";
        db.execSQL(create_sql);

        // ID is an INTEGER PRIMARY KEY, so SQLite fills it in automatically when an insert leaves
        // it out. onUpgrade drops this table first, so an upgrade always leaves it empty.
        create_sql = "CREATE TABLE IF NOT EXISTS GuestMessage(ID Integer Primary key,FromUserID Integer,FromUserName " +
                "varchar,FromPhoneNo varchar,ToUserID integer,ToUserName varchar,ToPhoneNo varchar,ApplyForTime " +
                "varchar,AccessTime varchar,Note varchar,ToBuildingID varchar,ToBuildingName varchar,ToCustomerID varchar,ToCustomerName varchar,Address " +
                "varchar,ApprovalState integer,ApprovalTime varchar,RefuseReason varchar,QRCodeUrl varchar,UpdateTime varchar)";
        db.execSQL(create_sql);

        // ID is a NOT NULL primary key whose default is null, so any insert must supply a distinct
        // ID string. Omitting it fails the constraint. This is the one table created here that
        // keeps its rows across upgrades.
        create_sql = "CREATE TABLE IF NOT EXISTS MessageList (ID VARCHAR(50) PRIMARY KEY  NOT NULL " +
                " DEFAULT (null) ,Title VARCHAR(200),MessageType VARCHAR(50) DEFAULT (null) ,CreateTime " +
                "DATETIME,Deleted VARCHAR(2),IsRead VARCHAR(2))";
        db.execSQL(create_sql);

        // Replace NewsMessage with the string-keyed schema
        create_sql = "DROP TABLE NewsMessage";
        db.execSQL(create_sql);
        // Replacement NewsMessage schema, with every ID-like column stored as text and no primary
        // key. Rows with the same ID are therefore accepted. Because this runs on every onCreate,
        // upgrades also empty this table.
        create_sql = "CREATE TABLE IF NOT EXISTS NewsMessage (ID VARCHAR(50) DEFAULT (null) ,No VARCHAR(50) DEFAULT (null)," +
                "MessageID VARCHAR(50) DEFAULT (null) ,NewsID VARCHAR(50) DEFAULT (null) ,NewsImageUrl VARCHAR(200)," +
                "NewsTitle VARCHAR(200) DEFAULT (null) ,NewsPhoneUrl VARCHAR(200),NewsCreateTime DATETIME DEFAULT (null) )";
        db.execSQL(create_sql);


        // AUTOINCREMENT stops SQLite from reusing IDs even after the delete below. The first
        // creation numbers the seeded rows 1 to 74, and a later reseed continues from 75, so code
        // must not rely on fixed IDs here.
        create_sql = "CREATE TABLE  IF NOT EXISTS [ConveniencePhone] ([ID] integer NOT NULL PRIMARY KEY AUTOINCREMENT, [MenuID] integer, [CompanyName] varchar, [PhoneNo] varchar)";
        db.execSQL(create_sql);

        // Menu has no primary key or unique constraint, so rerunning the inserts without the
        // deletes below would duplicate every category.
        create_sql = "CREATE TABLE IF NOT EXISTS [Menu] ([ID] integer, [ParentID] integer, [Level] integer, [Title] varchar, [Image] varchar, [Name] varchar)";
        db.execSQL(create_sql);

        // Reseed the convenience phone directory and its menu categories
        create_sql = "delete from ConveniencePhone";
        // Clears both lookup tables so that a run from onUpgrade leaves exactly the seed rows
        // below, not the old rows plus a second copy.
        db.execSQL(create_sql);
        create_sql = "delete from Menu";
        db.execSQL(create_sql);

        // Each phone row links to a category through MenuID, which matches Menu.ID 1 to 11
        // inserted further down. Category 2 gets 12 rows and category 7 gets 15, out of 74 rows in
        // total. PhoneNo is text, so numbers that start with 0 keep that leading digit.
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(1,'中国邮政速递物流','11183')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(1,'邮政业务','11185')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国工商银行','95588')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国建设银行','95533')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国银行','95566')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国交通银行','95559')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国农业银行','95599')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中信银行','95558')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国民生银行','95568')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国光大银行','95595')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'上海浦发银行','95528')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'福建兴业银行','95561')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'广东发展银行','95508')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(2,'中国邮政储蓄银行','95580')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(3,'太平洋保险','95500')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(3,'中国人寿保险','95519')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(3,'中国人民保险','95518')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(3,'中国平安保险','95511')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'德邦物流','4008305555')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'顺丰速运','4008111111')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'韵达快递','4008216789')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'申通快递','4008895543')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'宅急送','4006789000')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'天天快递','4001888888')";
        db.execSQL(create_sql);
        // This value starts with 0, which shows why PhoneNo must stay a varchar: stored as an
        // integer it would lose that digit.
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'圆通快递','02169777888')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'中通快递','4008270270')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(4,'EMS','11183')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(5,'京东商城','4006065500')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(5,'易迅','4008281878')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(5,'一号店','4000071111')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'华为','8008302118')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'索尼','4008109000')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'格力','4008365315')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'苹果','4006668800')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'夏普','4008981818')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'松下','4008100781')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(6,'飞利浦','4008800008')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'长安福特','4008877766')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'宝马','4008006666')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'捷豹','4008208955')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'斯柯达','4008201111')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'上海大众','4008201111')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'一汽大众','4008171888')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'奇瑞汽车','4008838888')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'东风本田','8008809899')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'东风雪铁龙','4008866688')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'别克','8008202020')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'雪佛兰','8008201912')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'凯迪拉克','8008201902')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'萨博','8008209593')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'华晨金杯','8008188333')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(7,'宇通客车','4006596666')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'中国消费者协会','12315')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'网络不良与垃圾信息举报','12377')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'中央组织部举报','12380')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'物价监督','12358')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'电信投诉','12300')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(8,'质量监督','12365')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'匪警','110')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'火警','119')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'急救','120')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'交通事故','122')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'水上求救','12395')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(9,'森林火警','95119')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'麦当劳','40085175717')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'肯德基','4008823823')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'必胜客','4008123123')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'真功夫','4006927927')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'途牛网','4007103636')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'艺龙网','4006161616')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'携程网','4008206666')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(10,'同城网','4007777777')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(11,'税务总局','01063417114')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [ConveniencePhone]([MenuID],[CompanyName],[PhoneNo])VALUES(11,'工商总局','01088650000')";
        db.execSQL(create_sql);

        // Inserts eleven categories, IDs 1 to 11, all with ParentID 13 and Level 4. The Image
        // column is left null. ConveniencePhone.MenuID values must stay within these IDs, or rows
        // point to no category.
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(1,13,4,'通讯邮政','CommunicationsPost')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(2,13,4,'银行客服','BankCustomerService')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(3,13,4,'保险客服','InsuranceCustomerService')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(4,13,4,'快递包裹','ExpressPackage')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(5,13,4,'商场网购','OnlineShoppingMall')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(6,13,4,'数码电子','DigitalElectronics')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(7,13,4,'汽车客服','AutomotiveCustomerService')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(8,13,4,'投诉举报','Complaint')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(9,13,4,'急救报警','EmergencyAlarm')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(10,13,4,'社会团体','SocialGroups')";
        db.execSQL(create_sql);
        create_sql = " INSERT INTO [Menu]([ID],[ParentID],[Level],[Title],[Name])VALUES(11,13,4,'行政办理','AdministrativeHandling')";
        db.execSQL(create_sql);

    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION, whatever the old version was.
     * It does not migrate data step by step: it discards GuestMessage and rebuilds through
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String drop_sql = "drop table GuestMessage";
        // Must come before onCreate, because onCreate's CREATE TABLE IF NOT EXISTS would otherwise
        // keep the old GuestMessage table and its rows.
        db.execSQL(drop_sql);
        // This rerun also drops and recreates NewsMessage and reseeds ConveniencePhone and Menu.
        // Of the tables created here, only MessageList keeps its previous contents.
        onCreate(db);
    }


    /**
     * Takes column names and values from values and writes one row into TableName. Android's
     * insert returns -1 on failure instead of throwing, and that result is not used here. The
     * catch therefore only handles exceptions thrown while opening or closing the database.
     */
    public void Insert(ContentValues values, String TableName) {
        try {
            // Stored in the field rather than a local so that closeDB can close the same handle
            // afterwards.
            db = getWritableDatabase();
            // Insert the new row
            db.insert(TableName, null, values);

            // Closes the handle right after the insert. An exception before this line skips it and
            // leaves the handle open.
            closeDB();
        } catch (Exception e) {
            // Exceptions are printed to standard output and not rethrown, so the caller cannot
            // tell whether the row was written.
            System.out.print(e);
        }
    }

    /**
     * sqlWhere may contain ? placeholders, filled in order from whereArgs. A null sqlWhere deletes
     * every row in tableName. Unlike Insert, nothing is caught, so errors reach the caller.
     */
    public void Delete(String tableName, String sqlWhere, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableName, sqlWhere, whereArgs);
        db.close();
    }

    /**
     * Runs a single statement that returns no rows, such as DDL or an UPDATE. execSQL runs one
     * statement per call. The handle is closed afterwards, and exceptions propagate to the caller.
     */
    public void ExecuteSQL(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Runs a SELECT whose ? placeholders are bound in order from SelectionArgs. A null array is
     * only valid when Sql has no placeholders.
     */
    public Cursor Query(String Sql, String[] SelectionArgs) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The database is not closed here, because closing it would make the returned Cursor
            // unusable. The caller owns the Cursor and must close it.
            cursor = db.rawQuery(Sql, SelectionArgs);
        } catch (Exception e) {
            System.out.print(e);
        }
        // Null when opening the database or compiling the query threw. Callers must check for null
        // before using the Cursor.
        return cursor;
    }

    /**
     * Same as Query but with no bound arguments, so Sql must contain any values inline and no ?
     * placeholders. It also returns null on failure, and the caller closes the Cursor.
     */
    public Cursor QueryAll(String Sql) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            cursor = db.rawQuery(Sql, null);
        } catch (Exception e) {
            System.out.print(e);
        }
        return cursor;
    }


    /**
     * Closes the handle last stored by Insert. Before any Insert call the field is still null, so
     * calling this first throws a NullPointerException.
     */
    public void closeDB() {
        this.db.close();
    }

}
