/*
 * Loads the help items through HelperListRepository on each loadData call and publishes a fresh
 * copy of the list on helpListLiveData.
 */
package com.dorvarex.flashdog.help.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import com.dorvarex.flashdog.help.model.HelpItemData
import com.dorvarex.flashdog.help.respository.HelperListRepository
import io.reactivex.disposables.Disposable

class HelpListViewModel : ViewModel() {

    val helpListLiveData = MutableLiveData<ArrayList<HelpItemData>>()

    private var disposable: Disposable? = null

    /**
     * Reads the help items from the resources and posts them.
     */
    fun loadData(context: Context) {
        // Dropping the previous subscription means only the newest load sets the list.
        disposable?.dispose()
        // Passing the application context keeps activities out of the subscription. Setting value
        // requires the main thread, so the repository has to emit there.
        disposable = HelperListRepository.getHelpListData(context.applicationContext)
            .subscribe { helpListLiveData.value = ArrayList(it) }
    }

    override fun onCleared() {
        disposable?.dispose()
    }
}
