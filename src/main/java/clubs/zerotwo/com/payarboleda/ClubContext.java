/*
 * Keeps the app's local state in three stores: a SQLite database opened through ClubDBHelper for
 * splashes, app modules and member rows; the private SharedPreferences file "USER_PREFERENCES_KEY"
 * for login data, club configuration, labels, flags and the access token; and plain fields for the
 * current reservation, news config and poll id, which last only as long as the instance. The
 * database is opened lazily: each database method checks the handle and calls openDB with mContext
 * when it is null, so callers need not open it first. Every list write clears the old rows and
 * then inserts the new ones. Login data is written by loginUser and writeMemberInfo and cleared by
 * logoutUser, while writeInfoClub fills the configuration that the many getters read back with
 * their own defaults.
 */
package clubs.zerotwo.com.payarboleda;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.database.ClubDBHelper;
import clubs.zerotwo.com.payarboleda.net.TokenHelper;
import clubs.zerotwo.com.payarboleda.view.ClubColorHolder;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubInformation;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSplashApp;
import clubs.zerotwo.com.payarboleda.wrappers.ClubToken;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.payarboleda.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationStrategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the shared entry point for persisted and in-memory app state. Preference values survive
 * restarts, and the database rows survive as well. The reservation, service, news config and poll
 * id fields are lost whenever the instance is discarded.
 */
public class ClubContext {

    /**
     * Created by openDB and closed by close; it stays null until the first database access.
     */
    private ClubDBHelper dbHelper;

    /**
     * Built once in the constructor from the same context; writeColorApp forwards to it.
     */
    private ClubColorHolder mClubColorHolder;

    /**
     * Stays null until openDB succeeds. Every database method tests it and reopens through
     * mContext, which does nothing when mContext is null.
     */
    private SQLiteDatabase database;

    /**
     * Used for every preference access and for lazy database opening. When it is null, most
     * getters return their initial value, which is null, "" or false depending on the method,
     * instead of reading preferences.
     */
    private Context mContext;

    /**
     * Replaced only through setmCurrentReservation, which cleans the service of the strategy being
     * replaced before storing the new one.
     */
    private ClubReservationStrategy mCurrentReservation;

    /**
     * Kept separate from mCurrentReservation; neither setmCurrentReservation nor logoutUser resets
     * it.
     */
    private ClubReservation mCurrentService;

    /**
     * Held in memory only; logoutUser sets it back to null.
     */
    private ClubNewsConfig newsConfig;

    /**
     * Held in memory only; unlike the poll dialog flag, it is not written to preferences and
     * logout does not clear it.
     */
    private String currentIdPoll;

    /**
     * Does not touch the database, which stays closed until the first method that needs it.
     */
    public ClubContext(Context context) {
        super();
        mContext = context;
        mClubColorHolder = new ClubColorHolder(context);

        // Runs last, after mContext and the color holder are set, so any call TokenHelper makes
        // back on this instance can already read preferences.
        TokenHelper.init(this);
    }

    /**
     * paint app with selected color of club
     */
    public void writeColorApp(int initialColor) {
        // Only repaints through the holder; nothing is saved here. The persisted color is the
        // "COLOR_APP_KEY" value that writeInfoClub stores and getColorApp reads.
        mClubColorHolder.changeBackgroundColor(initialColor);
    }

    /**
     * Builds a new helper on every call and asks it for a writable database. On SQLException the
     * helper is closed and the database field keeps its previous value, which is null on a first
     * attempt.
     */
    public void openDB(Context context) {
        try {
            dbHelper = new ClubDBHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            dbHelper.close();
        }
    }

    /**
     * Does nothing when openDB was never called, because dbHelper is still null.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Counts the entries in sqlite_master whose type is 'table' and whose name equals
     * whereArgs[0]. It returns true only for a count of exactly 1: for example {"splash"} gives 1
     * and true once the table exists, and 0 and false before that.
     */
    private boolean existTable(String[] whereArgs) {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        String select = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ?";
        // The table name is bound as a parameter, so whereArgs must hold exactly one element to
        // match the single placeholder.
        Cursor cursor = database.rawQuery(select, whereArgs);
        try {
            cursor.moveToFirst();
            if (cursor.getInt(0) != 1) {
                return false;
            }
        } finally {
            // The finally block closes the cursor on the early false return as well as on the true
            // path.
            cursor.close();
        }
        return true;
    }


    /**
     * The initial true is returned only when mContext is null. With a context, a key that was
     * never written reads as false.
     */
    public boolean isShowNotificationMessage() {
        boolean showNotifications = true;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            showNotifications = sharedPreferences.getBoolean("SHOW_MESSAGE_NOTIFICATION", false);
        }
        return showNotifications;
    }

    /**
     * commit writes synchronously, so the next isShowNotificationMessage call already sees the new
     * value.
     */
    public void setShowNotificationMessage(boolean show) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("SHOW_MESSAGE_NOTIFICATION", show);
            editor.commit();
        }
    }

    /**
     * Returns the phone that writeInfoClub stores under "PHONE_CLUB", or null before that or
     * without a context.
     */
    public String getEmergencyPhoneClub() {
        String phoneClub = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            phoneClub = sharedPreferences.getString("PHONE_CLUB", null);
        }
        return phoneClub;
    }

    /**
     * Reads through the context that is passed in, not mContext. It falls back to "#000000" until
     * writeInfoClub has stored a color.
     */
    public String getColorApp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        String colorApp = sharedPreferences.getString("COLOR_APP_KEY", "#000000");
        return colorApp;
    }

    /**
     * Returns null until writeInfoClub has stored "LOGO_APP_KEY"; it uses the passed context like
     * getColorApp.
     */
    public String getLogoApp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        String logoApp = sharedPreferences.getString("LOGO_APP_KEY", null);
        return logoApp;
    }

    /**
     * metod to write app splashes
     */
    public void writeSplash(List<ClubSplashApp> list) {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }
        // A null list leaves the stored splashes untouched. Any non-null list, even an empty one,
        // first clears the splash table.
        if (list != null) {
            deleteSplash();

            try {
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so the loop moves on. Only an exception thrown inside the loop reaches the
                // catch, and it stops the remaining inserts while keeping the rows already
                // written.
                for (ClubSplashApp info : list) {
                    ContentValues values = new ContentValues();

                    values.put("id", info.id);
                    values.put("name", info.name);
                    // The photo field is stored in the column "url"; getSplashes reads that column
                    // back into photo.
                    values.put("url", info.photo);

                    //We insert the record in the DB
                    database.insert("splash", null, values);
                }
            } catch (Exception e) {
                System.out.println("Error insert splashes" + e);
            }
        }
    }

    /**
     * Synchronized on this instance. The existTable check lets the delete run before the splash
     * table exists without execSQL failing on a missing table.
     */
    private synchronized void deleteSplash() {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        if (existTable(new String[]{"splash"})) {
            //Delete all stored splashes
            String statement = "delete from splash";
            database.execSQL(statement);
        }
    }

    /**
     * Called only from the public writeAppModules, so both module sections are wiped together
     * before either is rewritten.
     */
    private synchronized void deleteModulesApp() {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        if (existTable(new String[]{"app_module"})) {
            //Delete all stored app modules
            String statement = "delete from app_module";
            database.execSQL(statement);
        }
    }

    /**
     * Clears both the member table and the member_family link table. Each table is checked on its
     * own, so one may be missing while the other is still cleared. writeMemberInfo runs this
     * before inserting, and logoutUser runs it first.
     */
    public synchronized void deleteMember() {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        if (existTable(new String[]{"member"})) {
            //Delete all information related to the user
            String statement = "delete from member";
            database.execSQL(statement);
        }

        if (existTable(new String[]{"member_family"})) {
            //Delete all information related to the user
            String statement = "delete from member_family";
            database.execSQL(statement);
        }
    }

    /**
     * Returns an empty list when the table has no rows and null only if rawQuery gave no cursor.
     * There is no ORDER BY, so the row order is whatever SQLite returns.
     */
    private List<ClubSplashApp> getSplashes() {
        List<ClubSplashApp> res = null;
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        String sql = "SELECT id,name,url FROM splash";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            res = new ArrayList<ClubSplashApp>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ClubSplashApp info = new ClubSplashApp();
                        info.id = cursor.getString(0);
                        info.name = cursor.getString(1);
                        info.photo = cursor.getString(2);
                        res.add(info);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Rotates through the stored splashes with a counter kept in "CURRENT_SPLASH_KEY". Example
     * with 3 splashes: a stored 2 returns item 2 and saves 3; on the next call 3 is not below 3,
     * so it wraps to index 0, returns item 0 and saves 1. It returns null when there are no
     * splashes or no context.
     */
    public ClubSplashApp getNextSplash() {
        ClubSplashApp splash = null;
        List<ClubSplashApp> splashApps = getSplashes();
        if (splashApps != null && splashApps.size() != 0 && mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int index = sharedPreferences.getInt("CURRENT_SPLASH_KEY", 0);
            // Wrap around when the stored index is past the end of the list
            if (index >= splashApps.size()) {
                index = 0;
            }
            // The saved value may equal the list size; the wrap check above absorbs that on the
            // next call, so the counter never has to be trimmed here.
            editor.putInt("CURRENT_SPLASH_KEY", index + 1);
            editor.commit();
            splash = splashApps.get(index);
        }
        return splash;
    }

    /**
     * Stores the credentials and club id through the passed context. isLoginUser checks only the
     * email, and getCurrentIdClub reads the club id back.
     */
    public void loginUser(Context context, String email, String pwd, String idClub) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("EMAIL_PREFERENCES_KEY", email);
        editor.putString("PWD_PREFERENCES_KEY", pwd);
        editor.putString("CLUB_ID_PREFERENCES_KEY", idClub);
        editor.commit();
    }

    /**
     * Clears the member tables first, which may open the database through mContext, and then
     * clears the login keys. SharedPreferences treats putString with null as removing the key, so
     * afterwards getUserType returns "Socio", getCurrentIdClub returns ClubConstants.ID_CLUB and
     * getIdDBMember returns null. Club configuration, the token keys, the current reservation and
     * the poll id are left as they were.
     */
    public void logoutUser(Context context) {
        deleteMember();
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("EMAIL_PREFERENCES_KEY", null);
        editor.putString("PWD_PREFERENCES_KEY", null);
        editor.putBoolean("IS_CHANGED_PASSWORD", false);
        editor.putBoolean("IS_CHANGED_SECOND_PASSWORD", false);
        editor.putString("CLUB_ID_PREFERENCES_KEY", null);
        editor.putString("TYPE_CURRENT_USER", null);
        editor.putString("ID_CURRENT_USER", null);
        editor.putString("FIREBASE_TOKEN", null);
        editor.commit();
        // Only the news config is reset in memory; the other in-memory fields keep their values
        // across a logout.
        newsConfig = null;
    }

    /**
     * Returns the name of the user id parameter rather than the id itself. A stored type equal to
     * "Empleado", ignoring case, gives "IDUsuario"; any other type, including the default "Socio"
     * when none is stored, gives "IDSocio". Without a context it returns null.
     */
    public String getKeyParamWSUserId() {
        String userId = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            String type = sharedPreferences.getString("TYPE_CURRENT_USER", "Socio");
            userId = "IDSocio";
            if (type.equalsIgnoreCase("Empleado")) {
                userId = "IDUsuario";
            }
        }

        return userId;
    }

    /**
     * The value comes from member.userType in writeMemberInfo. When that field was null the key is
     * removed, so "Socio" is returned again.
     */
    public String getUserType() {
        String userType = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            userType = sharedPreferences.getString("TYPE_CURRENT_USER", "Socio");
        }
        return userType;
    }

    /**
     * Treats a missing email and an empty email the same way, as not logged in; the password is
     * not checked.
     */
    public boolean isLoginUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("EMAIL_PREFERENCES_KEY", null);
        return !TextUtils.isEmpty(email);
    }

    public String getEmailUser(Context context) {
        String email = null;
        if (context!=null) {
            email = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE).getString("EMAIL_PREFERENCES_KEY", null);
        }
        return email;
    }

    /**
     * Returns the password exactly as loginUser stored it, or null once logoutUser has removed it.
     */
    public String getPwdUser(Context context) {
        String pwd = null;
        if (context!=null) {
            pwd = context.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE).getString("PWD_PREFERENCES_KEY", null);
        }
        return pwd;
    }

    public void writeMemberInfo(ClubMember member) {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }
        // A null member does nothing. Otherwise both member tables are cleared before the new rows
        // go in, so only one member tree is stored at a time.
        if (member != null) {
            deleteMember();

            try {
                ContentValues values = new ContentValues();
                values.put("email", member.email);
                values.put("member_name", member.memberName);
                values.put("beneficiary", member.beneficiaryName);
                values.put("number", member.number);
                values.put("photo", member.photoUrl);
                values.put("bar_code", member.barCodeUrl);
                values.put("id_member", member.idMember);
                values.put("type_member", member.labelMemberType);
                values.put("security_card", member.securityPhoto);

                //We insert the record in the DB
                database.insert("member", null, values);

                if (member.mFamilyMembers != null && member.mFamilyMembers.size() > 0) {
                    // For each family member this writes a link row from the main id to the family
                    // id and a full row in the same member table. getMemberInfo follows those
                    // links to rebuild the list. Only one level is written; a family member's own
                    // mFamilyMembers are ignored.
                    for (ClubMember cl : member.mFamilyMembers) {

                        ContentValues valuesFamily = new ContentValues();
                        valuesFamily.put("id_member", member.idMember);
                        valuesFamily.put("id_member_family", cl.idMember);
                        //We insert the record in the DB
                        database.insert("member_family", null, valuesFamily);

                        ContentValues familyMember = new ContentValues();
                        familyMember.put("email", cl.email);
                        familyMember.put("member_name", cl.memberName);
                        familyMember.put("beneficiary", cl.beneficiaryName);
                        familyMember.put("number", cl.number);
                        familyMember.put("photo", cl.photoUrl);
                        familyMember.put("bar_code", cl.barCodeUrl);
                        familyMember.put("id_member", cl.idMember);
                        familyMember.put("type_member", cl.labelMemberType);
                        familyMember.put("security_card", cl.securityPhoto);

                        //We insert the record in the DB
                        database.insert("member", null, familyMember);
                    }
                }


                // These preference writes follow the inserts inside the same try block, so an
                // exception from an earlier step skips the commit and the stored current user
                // keeps its old id and type.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //Preferences para saber el id actual del usuario.
                editor.putString("ID_CURRENT_USER", member.idMember);
                editor.putString("TYPE_CURRENT_USER", member.userType);

                // Written only when the field is non-empty, so an empty value keeps the previous
                // flag. "S" in any case gives true and any other non-empty text gives false.
                if (!TextUtils.isEmpty(member.letGuestInvitation)) {
                    editor.putBoolean("LET_GUEST_INVITATION", member.letGuestInvitation.equalsIgnoreCase("S"));
                }
                editor.commit();
            } catch (Exception e) {
                System.out.println("Error insert member" + e);
            }
        }
    }

    /**
     * Reads "AUTO_REGISTER", which writeInfoClub sets only when the club sends a non-empty value;
     * it defaults to false.
     */
    public boolean isAutoRegister() {
        boolean autoRegister = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            autoRegister = sharedPreferences.getBoolean("AUTO_REGISTER", false);
        }
        return autoRegister;
    }

    /**
     * Clears all module rows and then writes the drawer list tagged DRAWER_MODULES and the center
     * list tagged CENTER_MODULES. A null list writes nothing for its section, and that section's
     * old rows are still gone because the delete covers the whole table.
     */
    public synchronized void writeAppModules(List<ClubAppModule> modulesDrawer, List<ClubAppModule> modulesCenter) {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        deleteModulesApp();

        writeAppModules(modulesDrawer, ClubConstants.DRAWER_MODULES);
        writeAppModules(modulesCenter, ClubConstants.CENTER_MODULES);
    }

    /**
     * A null list is skipped. Each module becomes one row tagged with typeSection, which the two
     * read queries filter on.
     */
    private void writeAppModules(List<ClubAppModule> list, int typeSection) {
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }
        if (list != null) {
            try {
                for (ClubAppModule info : list) {
                    ContentValues values = new ContentValues();

                    values.put("id", info.id);
                    values.put("name", info.name);
                    values.put("icon", info.icon);
                    // Position is stored as an int so that ORDER BY position sorts by number: "10"
                    // comes after "2", which it would not do as text. A non-numeric position
                    // throws NumberFormatException, which the catch below handles; that ends only
                    // the rest of this list, and rows inserted before it stay.
                    values.put("position", Integer.parseInt(info.position));
                    values.put("has_submodules", info.allowSubModules);
                    values.put("type_section", typeSection);


                    //We insert the record in the DB
                    database.insert("app_module", null, values);
                }

            } catch (Exception e) {
                System.out.println("Error insert app modules" + e);
            }
        }
    }

    /**
     * Returns the rows tagged DEFAULT_MODULES or DRAWER_MODULES, sorted by position. Rows tagged
     * DEFAULT_MODULES match both this query and the one in getAppCenterModules. It returns an
     * empty list when no rows match.
     */
    public List<ClubAppModule> getAppDrawerModules() {
        List<ClubAppModule> list = null;
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        String sql = "SELECT id,name,icon,position,type_section,has_submodules FROM app_module" +
                " WHERE type_section = ? OR type_section = ?" +
                " ORDER BY position";

        // The int constants are turned into strings because rawQuery binds only String arguments.
        String where[] = {ClubConstants.DEFAULT_MODULES + "", ClubConstants.DRAWER_MODULES + ""};

        Cursor cursor = database.rawQuery(sql, where);
        if (cursor != null) {
            list = new ArrayList<ClubAppModule>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ClubAppModule info = new ClubAppModule();
                        info.id = cursor.getString(0);
                        info.name = cursor.getString(1);
                        info.icon = cursor.getString(2);
                        // The string concatenation turns a null position column into the text
                        // "null" rather than a null field.
                        info.position = "" + cursor.getString(3);
                        info.typeSection = cursor.getInt(4);
                        info.allowSubModules = cursor.getString(5);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Searches the center list first and then the drawer list, and returns the first module whose
     * id equals the argument. A DEFAULT_MODULES row appears in both lists, so it is found in the
     * center list. Both queries run before the search begins. It returns null when no module
     * matches.
     */
    public ClubAppModule getAppModule(String id) {
        List<ClubAppModule> list = getAppCenterModules();
        List<ClubAppModule> list2 = getAppDrawerModules();

        if (list != null) {
            for (ClubAppModule clubAppModule : list) {
                if (clubAppModule.id.equals(id)) {
                    return clubAppModule;
                }
            }
        }
        if (list2 != null) {
            for (ClubAppModule clubAppModule : list2) {
                if (clubAppModule.id.equals(id)) {
                    return clubAppModule;
                }
            }
        }
        return null;
    }


    /**
     * Same query as getAppDrawerModules except that it pairs DEFAULT_MODULES with CENTER_MODULES,
     * so the default rows appear here as well.
     */
    public List<ClubAppModule> getAppCenterModules() {
        List<ClubAppModule> list = null;
        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }

        String sql = "SELECT id,name,icon,position,type_section,has_submodules FROM app_module" +
                " WHERE type_section = ? OR type_section = ?" +
                " ORDER BY position";

        String where[] = new String[]{ClubConstants.DEFAULT_MODULES + "", ClubConstants.CENTER_MODULES + ""};

        Cursor cursor = database.rawQuery(sql, where);
        if (cursor != null) {
            list = new ArrayList<ClubAppModule>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ClubAppModule info = new ClubAppModule();
                        info.id = cursor.getString(0);
                        info.name = cursor.getString(1);
                        info.icon = cursor.getString(2);
                        info.position = "" + cursor.getString(3);
                        info.typeSection = cursor.getInt(4);
                        info.allowSubModules = cursor.getString(5);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Rebuilds a member and its family tree from the two tables. An empty or null id means the
     * current user id stored by writeMemberInfo. It returns null when no row has that id.
     */
    public ClubMember getMemberInfo(String id) {
        ClubMember memberInfo = null;

        if (database == null) {
            if (mContext != null) {
                openDB(mContext);
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = getIdDBMember();
        }
        //get base info
        String sql = "SELECT id_member,email,member_name,beneficiary,photo,bar_code,number,type_member,security_card" +
                " FROM member";

        // The whole member table is read and then filtered in Java, because family members share
        // the table with the main member. Each recursive call below reads the table again, so n
        // family members cause n+1 full reads.
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {

            List<ClubMember> listMembers = new ArrayList<ClubMember>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ClubMember memberLook = new ClubMember();

                        memberLook.idMember = cursor.getString(0);
                        memberLook.email = cursor.getString(1);
                        memberLook.memberName = cursor.getString(2);
                        memberLook.beneficiaryName = cursor.getString(3);
                        memberLook.photoUrl = cursor.getString(4);
                        memberLook.barCodeUrl = cursor.getString(5);
                        memberLook.number = cursor.getString(6);
                        memberLook.labelMemberType = cursor.getString(7);
                        memberLook.securityPhoto = cursor.getString(8);

                        listMembers.add(memberLook);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

            //Look for member
            for (ClubMember member : listMembers) {
                // The first row with a matching id wins.
                if (member.idMember.equals(id)) {
                    memberInfo = member;
                    break;
                }
            }

            //read family members
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.idMember)) {
                //look for family
                cursor = database.rawQuery("SELECT id_member_family FROM member_family WHERE id_member= ?",
                        new String[]{memberInfo.idMember});
                if (cursor != null) {
                    // The main member always gets a list here, so a member without links has an
                    // empty list rather than null.
                    memberInfo.mFamilyMembers = new ArrayList<ClubMember>();
                }
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String idMember = cursor.getString(0);
                            //Call the same method but for the family
                            ClubMember family = getMemberInfo(idMember);
                            // A link whose target id has no member row is skipped rather than
                            // added as null.
                            if (family != null) {
                                memberInfo.mFamilyMembers.add(family);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return memberInfo;
    }

    public ClubReservationStrategy getCurrentReservation() {
        return mCurrentReservation;
    }

    public ClubReservation getCurrentDetailReservation() {
        return mCurrentService;
    }

    public void setCurrentDetailReservation(ClubReservation service) {
        mCurrentService = service;
    }

    /**
     * Cleans the outgoing strategy's service before replacing it. Passing the same strategy again
     * therefore cleans its service even though the object stays current.
     */
    public void setmCurrentReservation(ClubReservationStrategy mCurrentReservation) {
        cleanCurrentService();
        this.mCurrentReservation = mCurrentReservation;
    }

    /**
     * Does nothing when there is no current strategy or it has no service. mCurrentService, the
     * detail reservation, is not affected.
     */
    private void cleanCurrentService() {
        if (mCurrentReservation != null && mCurrentReservation.getService() != null) {
            mCurrentReservation.getService().clean();
        }
    }

    /**
     * The id comes from writeMemberInfo; getMemberInfo uses it when called with an empty id, and
     * logoutUser removes it.
     */
    public String getIdDBMember() {
        String idDBCurrent = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            idDBCurrent = sharedPreferences.getString("ID_CURRENT_USER", null);

        }
        return idDBCurrent;
    }

    /**
     * Returns the "TERMS_CONDITIONS" text written by writeInfoClub, or null before that or without
     * a context.
     */
    public String getTermsConditions() {
        String termsConditions = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            termsConditions = sharedPreferences.getString("TERMS_CONDITIONS", null);
        }
        return termsConditions;
    }

    /**
     * Stays false until writeMemberInfo has stored the flag from a member with a non-empty value.
     */
    public boolean isLetGuestInvitation() {
        boolean letGuest = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            letGuest = sharedPreferences.getBoolean("LET_GUEST_INVITATION", false);
        }
        return letGuest;
    }

    /**
     * Set by writeInfoClub only when the club sends a non-empty value, so an empty value keeps the
     * earlier answer.
     */
    public boolean isSecurityPhotoAvalaible() {
        boolean avalaibleSecurityCard = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            avalaibleSecurityCard = sharedPreferences.getBoolean("SECURITY_CARD", false);
        }
        return avalaibleSecurityCard;
    }

    /**
     * Copies the club configuration into preferences with one commit. A null string field removes
     * its key, so the matching getter falls back to its default. The three boolean flags are
     * written only for non-empty source text, so empty text keeps the old flag. Most "ALLOW"
     * values stay as raw strings that the getters later compare with "S".
     */
    public void writeInfoClub(ClubInformation infoClub) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("VERSION_CODE_KEY", infoClub.versionCode);
            editor.putString("VERSION_MESSAGE_KEY", infoClub.versionMessage);
            editor.putString("VERSION_URL_KEY", infoClub.appUrl);
            editor.putString("VERSION_NEED_UPDATE_KEY", infoClub.isAppUpdateRequired);
            editor.putString("LABEL_USER", infoClub.userLoginLabel);
            editor.putString("LABEL_PASSWORD", infoClub.passwordLoginLabel);
            editor.putString("FORGET_USER_MESSAGE", infoClub.forgetUserMessage);
            editor.putString("PHOTO_ERROR_MESSAGE", infoClub.photoErrorMessage);
            editor.putString("PHONE_CLUB", infoClub.phoneClub);
            editor.putString("COLOR_APP_KEY", infoClub.color);
            editor.putString("LOGO_APP_KEY", infoClub.logoClub);
            editor.putString("TERMS_CONDITIONS", infoClub.terms);
            editor.putString("CARD_TYPE_IDENTIFICATION", infoClub.cardMemberIdentification);
            // "S" in any case gives true; other non-empty text gives false.
            if (!TextUtils.isEmpty(infoClub.avalaibleSecurityCard)) {
                editor.putBoolean("SECURITY_CARD", infoClub.avalaibleSecurityCard.equalsIgnoreCase("S"));
            }
            editor.putString("TYPE_HEADER", infoClub.typeHomeHeader);
            editor.putString("TIME_PUBLICITY_HEADER", infoClub.homeHeaderTime);
            editor.putString("MEMBER_CARD_TOP_BG", infoClub.cardMemberTopBg);
            if (!TextUtils.isEmpty(infoClub.isEmailRequiredChangePassword)) {
                editor.putBoolean("IS_CHANGED_PASSWORD_EMAIL_REQ", infoClub.isEmailRequiredChangePassword.equalsIgnoreCase("S"));
            }
            editor.putString("QR_INSTRUCTIONS", infoClub.qrInstructions);
            editor.putString("SIZE_QR_CARD_MEMBER", infoClub.qrSizePercent);
            editor.putString("WL_MSG_RESERVATION", infoClub.reservationWaitinglistMsg);
            editor.putString("WL_MSG_HOTEL", infoClub.hotelWaitinglistMsg);

            editor.putString("WL_MSG_ACCEPT_RESERVATION", infoClub.reservationsWaitingListAcceptMsg);
            editor.putString("WL_MSG_ACCEPT_HOTEL", infoClub.hotelWaitingListAcceptMsg);
            editor.putString("WL_ALLOW_SMS", infoClub.allowSMSWaitinglist);
            editor.putString("WL_ALLOW_HOTEL", infoClub.allowWaitingListHotel);
            editor.putString("EV_SHOW_MY_EVENTS", infoClub.allowShowMyEventsInscriptions);
            editor.putString("ALLOW_COMENTS_CONTRACTS", infoClub.allowComentContracts);

            editor.putString("TYPE_EVENT_LIST", infoClub.typeEventList);
            editor.putString("COLOR_EVENT_LIST", infoClub.colorEventList);

            editor.putString("ALLOW_SECURITY_SOCIAL_CHECK", infoClub.allowSocialSecurityCheck);
            editor.putString("SECURITY_SOCIAL_LABEL", infoClub.labelSocialSecurity);

            editor.putString("ALLOW_PRE_EXIT", infoClub.allowPreExit);

            editor.putString("TERMS_LABEL", infoClub.termnsLabel);
            editor.putString("TERMS_TYPE", infoClub.termsType);
            editor.putString("TERMS_FILE", infoClub.fileTerms);

            editor.putString("GUEST_LABEL", infoClub.labelGuests);

            editor.putString("ALLOW_HOTEL_OTHER_VALUE", infoClub.allowOtherValueHotel);
            // Kept as text; getTimeSplash parses it when read.
            editor.putString("SPLASH_TIME", infoClub.splashTime);
            if (!TextUtils.isEmpty(infoClub.autoSetRegister)) {
                editor.putBoolean("AUTO_REGISTER", infoClub.autoSetRegister.equalsIgnoreCase("S"));
            }

            //Event type configs
            editor.putString("CELL_EVENT_TYPE", infoClub.eventCellType);
            editor.putString("FILTER_EVENT_TYPE", infoClub.eventFilterType);

            editor.commit();
        }
    }

    /**
     * Returns "" both when the key is missing and when there is no context.
     */
    public String getEventCellType() {
        String cellType = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            cellType = sharedPreferences.getString("CELL_EVENT_TYPE", "");
        }
        return cellType;
    }

    public String getEventFilterType() {
        String filterType = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            filterType = sharedPreferences.getString("FILTER_EVENT_TYPE", "");
        }
        return filterType;
    }

    /**
     * With a context and no stored club id this returns ClubConstants.ID_CLUB. Without a context
     * it returns "", not null like most getters here.
     */
    public String getCurrentIdClub() {
        String idClub = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            idClub = sharedPreferences.getString("CLUB_ID_PREFERENCES_KEY", ClubConstants.ID_CLUB);
        }
        return idClub;
    }

    /**
     * Parses the stored text as an int. For example "3" gives 3, and a missing key gives the
     * default "0" and so 0. Text that is not a number throws, and the empty catch leaves 0. The
     * unit is not fixed by this code.
     */
    public int getTimeSplash() {
        int time = 0;
        try {
            if (mContext != null) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
                time = Integer.parseInt(sharedPreferences.getString("SPLASH_TIME", "0"));
            }
        } catch (Exception e) {

        }
        return time;
    }

    /**
     * Compares the stored text with "S", ignoring case. The default "N" makes a value that was
     * never written read as false. The other "ALLOW" and waiting-list checks below follow the same
     * rule.
     */
    public boolean isAllowHotelOtherValue() {
        boolean allowOtherValue = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowOtherValue = sharedPreferences.getString("ALLOW_HOTEL_OTHER_VALUE", "N").equalsIgnoreCase("S");
        }
        return allowOtherValue;
    }

    public String getLabelGuest() {
        String label = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("GUEST_LABEL", "");
        }
        return label;
    }

    public String getLabelTerms() {
        String label = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("TERMS_LABEL", "");
        }
        return label;
    }

    public String getTypeTerms() {
        String type = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            type = sharedPreferences.getString("TERMS_TYPE", "");
        }
        return type;
    }

    public String getFileTerms() {
        String label = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("TERMS_FILE", "");
        }
        return label;
    }

    public boolean isAllowPreExit() {
        boolean allowPreExit = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowPreExit = sharedPreferences.getString("ALLOW_PRE_EXIT", "N").equalsIgnoreCase("S");
        }
        return allowPreExit;
    }

    public String getLabelSecuritySocial() {
        String labelSocial = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            labelSocial = sharedPreferences.getString("SECURITY_SOCIAL_LABEL", "");
        }
        return labelSocial;
    }

    public boolean isAllowSecuritySocialCheck() {
        boolean allowSocialSecurity = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);

            allowSocialSecurity = sharedPreferences.getString("ALLOW_SECURITY_SOCIAL_CHECK", "N").equalsIgnoreCase("S");

        }
        return allowSocialSecurity;
    }

    /**
     * Defaults to "Imagen" when writeInfoClub has not stored a type or stored null.
     */
    public String getTypeEventList() {
        String typeEvent = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            typeEvent = sharedPreferences.getString("TYPE_EVENT_LIST", "Imagen");
        }
        return typeEvent;
    }

    /**
     * Defaults to "#000000", the same fallback as getColorApp.
     */
    public String getColorEventList() {
        String colorEvent = "";
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            colorEvent = sharedPreferences.getString("COLOR_EVENT_LIST", "#000000");
        }
        return colorEvent;
    }

    public boolean isAllowCommentsContracts() {
        boolean allowComment = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowComment = sharedPreferences.getString("ALLOW_COMENTS_CONTRACTS", "N").equalsIgnoreCase("S");
        }
        return allowComment;
    }

    /**
     * Returns null until writeInfoClub has stored "WL_MSG_RESERVATION"; the hotel and accept
     * messages below behave the same way.
     */
    public String getMsgReservationWL() {
        String msg = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            msg = sharedPreferences.getString("WL_MSG_RESERVATION", null);
        }
        return msg;
    }


    public String getMsgHotelWL() {
        String msg = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            msg = sharedPreferences.getString("WL_MSG_HOTEL", null);
        }
        return msg;
    }

    public String getMsgAcceptReservationWL() {
        String msg = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            msg = sharedPreferences.getString("WL_MSG_ACCEPT_RESERVATION", null);
        }
        return msg;
    }

    public String getMsgAcceptHotelWL() {
        String msg = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            msg = sharedPreferences.getString("WL_MSG_ACCEPT_HOTEL", null);
        }
        return msg;
    }

    /**
     * "S" in any case gives true; a missing value or "N" gives false.
     */
    public boolean isAllowSMSWL() {
        boolean allowSms = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowSms = sharedPreferences.getString("WL_ALLOW_SMS", "N").equalsIgnoreCase("S");
        }
        return allowSms;
    }

    public boolean isAllowHotelWL() {
        boolean allowHotel = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowHotel = sharedPreferences.getString("WL_ALLOW_HOTEL", "N").equalsIgnoreCase("S");
        }
        return allowHotel;
    }

    public boolean isAllowEventsInscriptions() {
        boolean allowEvents = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            allowEvents = sharedPreferences.getString("EV_SHOW_MY_EVENTS", "N").equalsIgnoreCase("S");
        }
        return allowEvents;
    }

    /**
     * Returned as stored text; callers must parse it and must handle null.
     */
    public String getQRSizePercent() {
        String sizePercentage = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            sizePercentage = sharedPreferences.getString("SIZE_QR_CARD_MEMBER", null);
        }
        return sizePercentage;
    }


    public String getQRInstructions() {
        String qr_instructions = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            qr_instructions = sharedPreferences.getString("QR_INSTRUCTIONS", null);
        }
        return qr_instructions;
    }

    public String getUserLoginLabel() {
        String text = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            text = sharedPreferences.getString("LABEL_USER", null);
        }
        return text;
    }

    public String getPasswordLoginLabel() {
        String text = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            text = sharedPreferences.getString("LABEL_PASSWORD", null);
        }
        return text;
    }


    public String getForgetUserMessage() {
        String text = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            text = sharedPreferences.getString("FORGET_USER_MESSAGE", null);
        }
        return text;
    }


    public String getPhotoErrorMessage() {
        String text = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            text = sharedPreferences.getString("PHOTO_ERROR_MESSAGE", null);
        }
        return text;
    }

    /**
     * The version values are stored and returned exactly as the club information supplied them;
     * this code does not compare them with the installed app.
     */
    public String getVersionCode() {
        String version = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            version = sharedPreferences.getString("VERSION_CODE_KEY", null);
        }
        return version;
    }

    public String getVersionMessage() {
        String version = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            version = sharedPreferences.getString("VERSION_MESSAGE_KEY", null);
        }
        return version;
    }

    public String getVersionURL() {
        String version = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            version = sharedPreferences.getString("VERSION_URL_KEY", null);
        }
        return version;
    }

    /**
     * Returns the raw stored text, not a boolean, so callers must interpret its value themselves.
     */
    public String isVersionAppUpdateRequired() {
        String isRequired = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            isRequired = sharedPreferences.getString("VERSION_NEED_UPDATE_KEY", null);
        }
        return isRequired;
    }

    /**
     * Stores the five geo values as text with one commit; a null field removes its key.
     */
    public void writeGeoGeneral(ClubGeoServer geoServer) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("GEO_MESSAGE", geoServer.message);
            editor.putString("GEO_RANGE", geoServer.range);
            editor.putString("GEO_LATITUDE", geoServer.latitude);
            editor.putString("GEO_LONGITUDE", geoServer.longitude);
            editor.putString("GEO_ISREFERENCED", geoServer.hasGeo);

            editor.commit();
        }
    }

    /**
     * Whenever a context exists an object is returned, even when nothing was stored, and its
     * fields are then null. The constructor takes the values in the order flag, latitude,
     * longitude, range, message, which differs from the order the keys are written in.
     */
    public ClubGeoServer getGeoGeneral() {
        ClubGeoServer geoServer = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);

            String message = sharedPreferences.getString("GEO_MESSAGE", null);
            String latitude = sharedPreferences.getString("GEO_LATITUDE", null);
            String longitude = sharedPreferences.getString("GEO_LONGITUDE", null);
            String range = sharedPreferences.getString("GEO_RANGE", null);
            String isCheck = sharedPreferences.getString("GEO_ISREFERENCED", null);

            geoServer = new ClubGeoServer(isCheck, latitude, longitude, range, message);
        }
        return geoServer;
    }


    public String getCardTypeIdentification() {
        String type = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            type = sharedPreferences.getString("CARD_TYPE_IDENTIFICATION", null);
        }
        return type;
    }

    /**
     * Reset to false by logoutUser; set through setChangedPassword.
     */
    public boolean isChangedPassword() {
        boolean change = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            change = sharedPreferences.getBoolean("IS_CHANGED_PASSWORD", false);
        }
        return change;
    }

    public void setChangedPassword(boolean change) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_CHANGED_PASSWORD", change);
            editor.commit();
        }
    }

    /**
     * Written only by writeInfoClub, and only when the club sends non-empty text.
     */
    public boolean isEmailRequiredChangePassword() {
        boolean needEmail = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            needEmail = sharedPreferences.getBoolean("IS_CHANGED_PASSWORD_EMAIL_REQ", false);
        }
        return needEmail;
    }

    /**
     * Reset to false by logoutUser, like the first password flag.
     */
    public boolean isChangedSecondPassword() {
        boolean changed = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            changed = sharedPreferences.getBoolean("IS_CHANGED_SECOND_PASSWORD", false);
        }
        return changed;
    }

    public void setChangedSecondPassword(boolean change) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_CHANGED_SECOND_PASSWORD", change);
            editor.commit();
        }
    }

    /**
     * Saves only the name of each selected object, plus the handicap text, in one commit. The
     * getters below return those names, not the objects. Note the argument order: club, brand,
     * field.
     */
    public void writeFedolfDefaultValues(ClubFedegolfClub mClubSelected, ClubFedegolfBrand mBrandSelected,
                                         ClubFedegolfField mFieldSelected, String mHandicap) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("FEDEGOLF_CLUB_NAME", mClubSelected.name);
            editor.putString("FEDEGOLF_FIELD_NAME", mFieldSelected.name);
            editor.putString("FEDEGOLF_BRAND_NAME", mBrandSelected.name);
            editor.putString("FEDEGOLF_HANDICAP", mHandicap);

            editor.commit();
        }
    }

    public String getFedegolfClub() {
        String name = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("FEDEGOLF_CLUB_NAME", null);
        }
        return name;
    }

    public String getFedegolfField() {
        String name = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("FEDEGOLF_FIELD_NAME", null);
        }
        return name;
    }

    public String getFedegolfBrand() {
        String name = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("FEDEGOLF_BRAND_NAME", null);
        }
        return name;
    }

    /**
     * Returns the handicap text saved by writeFedolfDefaultValues, or null.
     */
    public String getHandicap() {
        String name = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("FEDEGOLF_HANDICAP", null);
        }
        return name;
    }

    /**
     * "ID_AD" is separate from "ID_AD_HEADER", so the two ad ids are tracked independently.
     */
    public String getCurrentIdAd() {
        String ad = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            ad = sharedPreferences.getString("ID_AD", null);
        }
        return ad;
    }

    public void writeCurrentIdAd(String idAd) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ID_AD", idAd);
            editor.commit();
        }
    }


    /**
     * Writes the five handicap login labels in their own commit, apart from writeInfoClub, so they
     * change only when this method runs.
     */
    public void writeLabelsLoginHandicap(ClubInformation club) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LABEL_DESC_USER", club.labelUser);
            editor.putString("LABEL_DESC_PASSWORD", club.labelPassword);
            editor.putString("LABEL_DESC_HANDICAP_CODE", club.labelHandicapCode);
            editor.putString("LABEL_DESC_HANDICAP_NAME", club.labelHandicapName);
            editor.putString("LABEL_DESC_HANDICAP_HELP", club.labelHandicapHelp);
            editor.commit();
        }
    }

    public String getLabelDescUser() {
        String label = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("LABEL_DESC_USER", null);
        }
        return label;
    }

    public String getLabelDescPassword() {
        String label = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("LABEL_DESC_PASSWORD", null);
        }
        return label;
    }

    public String getLabelDescHandicapCode() {
        String label = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("LABEL_DESC_HANDICAP_CODE", null);
        }
        return label;
    }

    public String getLabelDescHandicapName() {
        String label = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("LABEL_DESC_HANDICAP_NAME", null);
        }
        return label;
    }

    public String getLabelDescHandicapHelp() {
        String label = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            label = sharedPreferences.getString("LABEL_DESC_HANDICAP_HELP", null);
        }
        return label;
    }

    /**
     * Defaults to "Clasico" when no header type is stored.
     */
    public String getTypeHeader() {
        String type = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            type = sharedPreferences.getString("TYPE_HEADER", "Clasico");
        }
        return type;
    }

    /**
     * With a context a missing value gives "", but without a context the result is null, so
     * callers must handle both.
     */
    public String getMemberCardTopBg() {
        return mContext != null
                ? mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE).getString("MEMBER_CARD_TOP_BG","")
                :null;
    }

    /**
     * Returned as text with the default "0"; callers parse it.
     */
    public String getTimeHeader() {
        String time = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            time = sharedPreferences.getString("TIME_PUBLICITY_HEADER", "0");
        }
        return time;
    }

    public String getCurrentIdAdHeader() {
        String idAd = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            idAd = sharedPreferences.getString("ID_AD_HEADER", null);
        }
        return idAd;
    }

    /**
     * Uses the key "ID_AD_HEADER", which is not "ID_AD", so it does not overwrite the id that
     * writeCurrentIdAd saves.
     */
    public void writeCurrentIdAdHeader(String idAd) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ID_AD_HEADER", idAd);
            editor.commit();

        }
    }

    /**
     * The flag is saved in preferences, while the poll id in setCurrentIdPoll is kept only in
     * memory.
     */
    public void setShowPollDialog(boolean showPollDialog) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("SHOW_POLL_DIALOG", showPollDialog);
            editor.commit();
        }
    }

    public boolean shouldShowPollDialog() {
        boolean showPollDialog = false;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            showPollDialog = sharedPreferences.getBoolean("SHOW_POLL_DIALOG", false);
        }
        return showPollDialog;
    }

    /**
     * Returns null when no access token is stored. The expiry passed to ClubToken is the absolute
     * time in epoch milliseconds that writeTokenPrefs saved, not the lifetime in seconds it was
     * given.
     */
    public ClubToken getTokensPrefs() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
        String tokenAcces = sharedPreferences.getString("TOKEN_ACCESS", null);
        String tokenExpires = sharedPreferences.getString("TOKEN_EXPIRES_IN", null);
        ClubToken mToken = null;
        if (!TextUtils.isEmpty(tokenAcces)) {
            mToken = new ClubToken(tokenAcces, tokenExpires);
        }
        return mToken;
    }

    /**
     * Turns the token's lifetime in seconds into an absolute deadline. For example, "3600" at
     * current time T ms stores T + 3,600,000. A null or non-numeric lifetime makes parseInt throw;
     * the empty catch then skips the whole write and the previous token stays. The product is
     * computed in long, so large int lifetimes do not overflow.
     */
    public void writeTokenPrefs(ClubToken mToken) {
        if (mContext != null) {
            //Current Date
            Calendar mCurrentDate = Calendar.getInstance();
            try {

                long millisCurrentDate = mCurrentDate.getTimeInMillis();
                String timeSave = mToken.timeExpires;
                long timeSeconds = Integer.parseInt(timeSave);
                long timeSecondsToMillis = timeSeconds * 1000;
                long timeData = millisCurrentDate + timeSecondsToMillis;
                //Save Prefs
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("TOKEN_ACCESS", mToken.token);
                editor.putString("TOKEN_EXPIRES_IN", "" + timeData);
                editor.commit();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Returns true unless a deadline is stored, parses, and is not earlier than now. With deadline
     * T + 3,600,000, a check at T + 1,000 gives false and a check at T + 3,600,001 gives true;
     * equality counts as not expired. A missing key makes parseLong throw, and the method stays
     * true.
     */
    public boolean isTokenExpired() {
        boolean isTokenExpired = true;
        //Current Date
        Calendar mCurrentDate = Calendar.getInstance();
        try {

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            String timeExpires = sharedPreferences.getString("TOKEN_EXPIRES_IN", null);
            long date = Long.parseLong(timeExpires);
            long millisCurrentDate = mCurrentDate.getTimeInMillis();
            if (millisCurrentDate > date) {
                isTokenExpired = true;
            } else {
                isTokenExpired = false;
            }
        } catch (Exception e) {

        }
        return isTokenExpired;
    }


    /**
     * Held in memory only; logoutUser resets it to null.
     */
    public ClubNewsConfig getNewsConfig() {
        return newsConfig;
    }

    public void setNewsConfig(ClubNewsConfig newsConfig) {
        this.newsConfig = newsConfig;
    }

    /**
     * Stored under "FIREBASE_TOKEN", which logoutUser removes.
     */
    public void setFirebaseToken(String token) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FIREBASE_TOKEN", token);
            editor.commit();
        }
    }

    public String getFireBaseToken() {
        String token = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("FIREBASE_TOKEN", null);
        }
        return token;
    }

    /**
     * Not persisted and not cleared by logoutUser; it keeps its value until it is set again or the
     * instance is discarded.
     */
    public void setCurrentIdPoll(String idPoll) {
        currentIdPoll = idPoll;
    }

    public String getCurrentIdPoll() {
        return currentIdPoll;
    }
}
