package org.quarivan.soronamasina.database;

import android.content.Context;

import dao.SmDao;

import e0.o_2;
import e0.p_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SmDatabase extends p_2 {
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    private static SmDatabase instance;

    public abstract SmDao getSmDao();

    /**
     * Synchronized so that two first calls cannot each build an instance; only the application
     * context is held by this long-lived singleton.
     */
    public static synchronized SmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = o_2.a(context.getApplicationContext(), SmDatabase.class, "smdb2024011900")
                    .b("databases/smdb2024011900")
                    .a();
        }
        return instance;
    }
}
