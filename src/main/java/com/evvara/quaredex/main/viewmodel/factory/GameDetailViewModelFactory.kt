/*
 * Builds GameDetailViewModel for ViewModelProvider through one process-wide factory. getInstance
 * creates the factory once. create gives each new ViewModel the application context and the
 * application stored at that time.
 */
package com.evvara.quaredex.main.viewmodel.factory

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import com.dorvarex.flashdog.home.viewmodel.GameDetailViewModel

/**
 * @Description: Create GameDetailViewModel
 */
class GameDetailViewModelFactory private constructor(private val context: Context, private val application: Application) : ViewModelProvider.Factory {

    override fun <T : android.arch.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // This passes when modelClass is GameDetailViewModel or a supertype of it; any other class
        // ends at the exception.
        if (modelClass.isAssignableFrom(GameDetailViewModel::class.java)) {
            return GameDetailViewModel(context.applicationContext, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: GameDetailViewModelFactory? = null

        fun getInstance(context: Context, application: Application): GameDetailViewModelFactory {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check stops two threads from both building one. Arguments to later
            // calls are ignored.
            if (instance == null) {
                synchronized(GameDetailViewModelFactory::class.java) {
                    if (instance == null) {
                        instance = GameDetailViewModelFactory(context, application)
                    }
                }
            }
            return instance!!
        }
    }
}
