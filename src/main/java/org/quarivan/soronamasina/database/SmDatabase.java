/*
 * Gives the app one shared Room database, built on first request from a database file bundled in
 * the app's assets, and exposes a public four-thread executor.
 */
package org.quarivan.soronamasina.database;

import android.content.Context;

import dao.SmDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SmDatabase extends RoomDatabase {
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    private static SmDatabase instance;

    public abstract SmDao getSmDao();

    /**
     * Synchronized so that concurrent first calls build only one instance; the application context
     * is used so the singleton holds no caller's activity.
     */
    public static synchronized SmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), SmDatabase.class, "smdb2024011900")
                    .createFromAsset("databases/smdb2024011900")
                    .build();
        }
        return instance;
    }
}
