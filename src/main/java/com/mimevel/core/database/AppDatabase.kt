package com.mimevel.core.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import profile.ProfileDao

/**
 * The app's Room database; Room opens it through AppDatabase_Impl.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "mimevel.db"
                ).build().also { instance = it }
            }
    }
}
