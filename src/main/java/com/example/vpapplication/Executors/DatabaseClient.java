package com.example.vpapplication.Executors;

import android.content.Context;

import androidx.room.Room;

import com.example.vpapplication.Database.ChiringaDb;

/**
 * One database per process. Queries are allowed on the main thread because Home calls the DAOs
 * from Retrofit callbacks.
 */
public class DatabaseClient {
    private static DatabaseClient instance;
    private final ChiringaDb db;

    private DatabaseClient(Context context) {
        db = Room.databaseBuilder(context.getApplicationContext(), ChiringaDb.class, "chiringa")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseClient(context);
        }
        return instance;
    }

    public ChiringaDb getDb() {
        return db;
    }
}
