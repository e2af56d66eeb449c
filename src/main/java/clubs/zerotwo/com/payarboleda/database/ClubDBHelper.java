/*
 * Opens and maintains the app's local SQLite file, creating four tables from ClubDBContract names
 * and exposing SQL strings that other code runs on the opened database. SQLiteOpenHelper calls
 * onCreate for a fresh file, onUpgrade when the stored version is below DATABASE_VERSION and
 * onDowngrade when it is above. Both version paths drop every table and rebuild it, so stored rows
 * are lost on any version change. onOpen turns on foreign key enforcement for each writable
 * connection.
 */
package clubs.zerotwo.com.payarboleda.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClubDBHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes SQLiteOpenHelper run onUpgrade or onDowngrade on the next open,
     * which empties all four tables.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "clubszerotwo.db";


    /**
     * Bind a table name; count(*) yields 1 if that table exists and 0 if not, so binding "member"
     * after onCreate gives 1.
     */
    public static final String SQL_CHECK_TABLE_EXISTS= "SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ?";


    /* SQL CREATE TABLE STATEMENTS */
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Like TEXT_TYPE, these fragments begin with a space so they can be appended directly to a
     * column name: "name" + TEXT_TYPE gives "name TEXT".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = ",";
    private static final String NOT_NULL_TYPE = " NOT NULL";
    private static final String REFERENCES_TYPE = " REFERENCES ";
    private static final String ON_DELETE_CASCADE = " ON DELETE CASCADE";
    private static final String UNIQUE_TYPE = " UNIQUE";
    private static final String ON_CONFLICT_REPLACE_TYPE= " ON CONFLICT REPLACE";
    private static final String DEFAULT_0=" DEFAULT 0";



    /**
     * _ID is INTEGER PRIMARY KEY, so SQLite fills it from the rowid; the contract id column is
     * UNIQUE ON CONFLICT REPLACE, so inserting an entry whose id already exists first deletes the
     * old row.
     */
    private static final String SQL_CREATE_SPLASH_APP =
            "CREATE TABLE " + ClubDBContract.SplashTable.TABLE_NAME + " (" +
                    ClubDBContract.SplashTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.SplashTable.COLUMN_NAME_ID + TEXT_TYPE+UNIQUE_TYPE+" ON CONFLICT REPLACE"+COMMA_SEP+
                    ClubDBContract.SplashTable.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.SplashTable.COLUMN_NAME_URL + TEXT_TYPE +
                    " );";

    /**
     * Created without security_card; onCreate adds that column immediately afterwards.
     */
    private static final String SQL_CREATE_MEMBER =
            "CREATE TABLE " + ClubDBContract.MemberTable.TABLE_NAME + " (" +
                    ClubDBContract.MemberTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_BENEFICIARY_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_NUMBER_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_BAR_CODE_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_PHOTO_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_EMAIL + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_TYPE + TEXT_TYPE +
                    " );";

    private static final String SQL_CREATE_MEMBER_FAMILY =
            "CREATE TABLE " + ClubDBContract.MemberFamilyTable.TABLE_NAME + " (" +
                    ClubDBContract.MemberFamilyTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_FAMILY_ID + TEXT_TYPE +
                    " );";

    /**
     * Created without type_section and has_submodules; both come from the ALTER statements that
     * onCreate runs next.
     */
    private static final String SQL_CREATE_APP_MODULE =
            "CREATE TABLE " + ClubDBContract.AppModuleTable.TABLE_NAME + " (" +
                    ClubDBContract.AppModuleTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER + INTEGER_TYPE +
                    " );";

    /**
     * DEFAULT 0 gives type_section the value 0 for any row inserted without one.
     */
    private static final String SQL_ALTER_TABLE_APP_MODULE=
            "ALTER TABLE "+ClubDBContract.AppModuleTable.TABLE_NAME + " ADD COLUMN " +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION+INTEGER_TYPE+DEFAULT_0;


    private static final String SQL_ALTER_TABLE_SECURITY_CARD_MEMBER=
            "ALTER TABLE "+ClubDBContract.MemberTable.TABLE_NAME + " ADD COLUMN " +
                    ClubDBContract.MemberTable.COLUMN_SECURITY_CARD+" TEXT_TYPE ";

    private static final String SQL_ALTER_TABLE_ALLOW_SUBMODULE_MODULE=
            "ALTER TABLE "+ClubDBContract.AppModuleTable.TABLE_NAME + " ADD COLUMN " +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES + " TEXT_TYPE ";



    /**
     * IF EXISTS lets onUpgrade run without error even when a table is absent.
     */
    private static final String SQL_DELETE_SPLASH_APP =
            "DROP TABLE IF EXISTS " + ClubDBContract.SplashTable.TABLE_NAME;

    private static final String SQL_DELETE_MEMBER =
            "DROP TABLE IF EXISTS " + ClubDBContract.MemberTable.TABLE_NAME;

    private static final String SQL_DELETE_MEMBER_FAMILY =
            "DROP TABLE IF EXISTS " + ClubDBContract.MemberFamilyTable.TABLE_NAME;

    private static final String SQL_DELETE_APP_MODULE =
            "DROP TABLE IF EXISTS " + ClubDBContract.AppModuleTable.TABLE_NAME;


    /* SQL SELECT SENTENCES */
    public static final String SQL_SELECT_ALL_SPLASH=
            "SELECT "+ ClubDBContract.SplashTable.COLUMN_NAME_ID + COMMA_SEP+
                    ClubDBContract.SplashTable.COLUMN_NAME_NAME + COMMA_SEP+
                    ClubDBContract.SplashTable.COLUMN_NAME_URL+
                    " FROM "+ ClubDBContract.SplashTable.TABLE_NAME;


    /**
     * Has no WHERE clause, so it returns every member row; cursor columns follow this order, from
     * id_member at index 0 to security_card at index 8.
     */
    public static final String SQL_SELECT_MEMBER_BY_ID=
            "SELECT "+ ClubDBContract.MemberTable.COLUMN_MEMBER_ID + COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_MEMBER_EMAIL + COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_MEMBER_NAME + COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_BENEFICIARY_NAME + COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_PHOTO_NAME+ COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_BAR_CODE_NAME+ COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_NUMBER_NAME+ COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_MEMBER_TYPE+ COMMA_SEP+
                    ClubDBContract.MemberTable.COLUMN_SECURITY_CARD+
                    " FROM "+ ClubDBContract.MemberTable.TABLE_NAME;

    /**
     * Takes one bind argument, the member id, and returns one row for each family id stored under
     * that member.
     */
    public static final String SQL_SELECT_MEMBER_FAMILY_IDS=
            "SELECT "+ ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_FAMILY_ID +
                    " FROM "+ ClubDBContract.MemberFamilyTable.TABLE_NAME+
                    " WHERE "+ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_ID +"= ?";

    /**
     * Has no ORDER BY, so row order is not specified; columns come back as id, name, icon,
     * position, type_section, has_submodules.
     */
    public static final String SQL_SELECT_ALL_APP_MODULES=
            "SELECT "+ ClubDBContract.AppModuleTable.COLUMN_NAME_ID + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER+ COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION+ COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES+
                    " FROM "+ ClubDBContract.AppModuleTable.TABLE_NAME;

    /**
     * Needs two bind arguments and returns modules whose type_section equals either one, in
     * ascending position order; for example, "0" and "2" return sections 0 and 2, and the same
     * value passed twice selects a single section.
     */
    public static final String SQL_SELECT_APP_MODULES_TYPE=
            "SELECT "+ ClubDBContract.AppModuleTable.COLUMN_NAME_ID + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER+COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION+ COMMA_SEP+
                    ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES+
                    " FROM "+ ClubDBContract.AppModuleTable.TABLE_NAME+
                    " WHERE "+ ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + " = ?"+
                    " OR "+ ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + " = ?"+
                    " ORDER BY "+ ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER;


    /**
     * A null CursorFactory means the default SQLiteCursor is used.
     */
    public ClubDBHelper(Context context) {

        super(context, ClubDBHelper.DATABASE_NAME, null, ClubDBHelper.DATABASE_VERSION);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints

            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create tables.

        db.execSQL(SQL_CREATE_SPLASH_APP);
        db.execSQL(SQL_CREATE_MEMBER);
        db.execSQL(SQL_CREATE_MEMBER_FAMILY);
        db.execSQL(SQL_CREATE_APP_MODULE);
        // The ALTER statements must run after the CREATE statements they extend; together they
        // give a fresh database its final schema.
        db.execSQL(SQL_ALTER_TABLE_APP_MODULE);
        db.execSQL(SQL_ALTER_TABLE_SECURITY_CARD_MEMBER);
        db.execSQL(SQL_ALTER_TABLE_ALLOW_SUBMODULE_MODULE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // All four tables are dropped whatever oldVersion and newVersion are, so every stored row
        // is lost.
        db.execSQL(SQL_DELETE_SPLASH_APP);
        db.execSQL(SQL_DELETE_MEMBER);
        db.execSQL(SQL_DELETE_MEMBER_FAMILY);
        db.execSQL(SQL_DELETE_APP_MODULE);

        // onCreate must follow the drops, because its CREATE TABLE statements have no IF NOT
        // EXISTS and fail on a table that already exists.
        onCreate(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades to onUpgrade replaces SQLiteOpenHelper's default, which throws, with
        // the same drop-and-rebuild.
        onUpgrade(db, oldVersion, newVersion);
    }


}
