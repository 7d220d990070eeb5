/*
 * Keeps one ORMLite helper per application context and creates the user and watch-history tables
 * when the database file is first made. saveUser clears the user table before inserting, so after
 * it the table holds exactly one row, which getUserRecord reads back. Database errors in the user
 * methods are printed and swallowed, and getUserRecord then returns null.
 */
package com.evtalor.tv.threebears.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evtalor.tv.threebears.model.UserRecoder;
import com.evtalor.tv.threebears.newmoudel.VideoRecoder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database: the signed-in user (one row) and the watch history.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    private Context appContext;

    private DatabaseHelper(Context context) {
        super(context, "threebears.db", null, 1);
        appContext = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A call whose application context is a different object from the cached helper's builds a
        // new helper in its place; otherwise every caller shares the one instance.
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserRecoder.class);
            TableUtils.createTable(connectionSource, VideoRecoder.class);
        } catch (SQLException e) {
            // A failed table creation is rethrown unchecked, so opening the database fails instead
            // of going on without its tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public void saveUser(int loginType, String content, String account, String password) {
        // Clearing first keeps the table at one row, so the first row that getUserRecord queries
        // is this user.
        clearUser();
        UserRecoder recoder = new UserRecoder();
        recoder.loginType = loginType;
        recoder.content = content;
        recoder.userName = account;
        recoder.passWord = password;
        recoder.defaultUser = true;
        try {
            getDao(UserRecoder.class).create(recoder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearUser() {
        try {
            TableUtils.clearTable(getConnectionSource(), UserRecoder.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserRecoder getUserRecord() {
        try {
            // queryForFirst gives null on an empty table, that is, when no user was saved or
            // clearUser ran last.
            return getDao(UserRecoder.class).queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
