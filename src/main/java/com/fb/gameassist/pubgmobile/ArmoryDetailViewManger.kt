/*
 * Manages a switch view and two floating weapon-detail views. It loads weapon data from a JSON
 * asset in the background and fills in a detail view when updateView is given a weapon name.
 * isSwitchOpen starts from the stored preference and then follows the switch. While it is off,
 * detail views are never shown or updated. Until the asset load finishes, every lookup returns
 * null.
 */
package com.fb.gameassist.pubgmobile

import android.content.Context
import android.view.View
import com.fb.gameassist.interfaces.IFloatingViewController
import com.fb.gameassist.pubgmobile.model.DetailData
import com.fb.gameassist.pubgmobile.model.WeaponDetailData
import com.fb.gameassist.pubgmobile.view.ArmoryDetailView
import com.fb.gameassist.pubgmobile.view.ArmorySwitchView
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.utils.CommonUtils
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class ArmoryDetailViewManger(private val context: Context) : IFloatingViewController{

    /**
     * Replaced once, on the main thread, when the asset load completes.
     */
    private var mDataList: List<DetailData> = ArrayList()

    private val armoryDetailView1: ArmoryDetailView by lazy {
        ArmoryDetailView(context, PUBGDataFactory.FIRST_GUN_NAME_POSTION)

    }
    private val armoryDetailView2: ArmoryDetailView by lazy {
        ArmoryDetailView(context, PUBGDataFactory.SECOND_GUN_NAME_POSTION)
    }

    private var isSwitchOpen: Boolean = false

    private val armorySwitchView: ArmorySwitchView by lazy {
        // When the switch turns on, show() attaches all views before both detail views are made
        // visible. When it turns off, only the detail views are hidden and the switch stays
        // visible.
        ArmorySwitchView(context, PUBGDataFactory.ARMORY_SWITCH_VIEW_POSITION,
                { isSelected: Boolean ->
                    isSwitchOpen = isSelected
                    if (isSelected) {
                        show()
                        setVisibility(View.VISIBLE, 0)
                        setVisibility(View.VISIBLE, 1)
                    } else {
                        setVisibility(View.GONE, 0)
                        setVisibility(View.GONE, 1)
                    }
                }
        )
    }

    init {
        loadData()

        // Overrides the false default, so the stored state decides whether the detail views appear
        // on the first show().
        isSwitchOpen = PubgSharePrefManager.getInstance(context).getWeaponDetailSwitchInnerStatus()
    }

    /**
     * A null whichOne also changes the switch view; 0 or 1 changes only that detail view. Example:
     * setVisibility(VISIBLE) with the switch off shows just the switch view, while hiding always
     * applies.
     */
    fun setVisibility(visibility: Int, whichOne: Int? = null) {
        if (whichOne == null) {
            armorySwitchView.setVisibility(visibility)
        }

        if(visibility == View.VISIBLE && !isSwitchOpen){
            return
        }

        when (whichOne) {
            null -> {
                armoryDetailView1.setVisibility(visibility)
                armoryDetailView2.setVisibility(visibility)
            }
            0 -> armoryDetailView1.setVisibility(visibility)
            1 -> armoryDetailView2.setVisibility(visibility)
            else -> throw IllegalArgumentException("setVisibility, params is not correct, whichOne=$whichOne")
        }
    }

    /**
     * The data passed on is null if loading has not finished or no entry matches.
     */
    fun updateView(armoryName: String?, whichOne: Int) {
        if(!isSwitchOpen){
            return
        }

        val data = searchWeaponDataByName(armoryName)
        when (whichOne) {
            0 -> armoryDetailView1.updateView(data)
            1 -> armoryDetailView2.updateView(data)
            else -> throw IllegalArgumentException("updateView, params is not correct, whichOne=$whichOne")
        }
    }

    override fun show() {
        armorySwitchView.show()
        if(isSwitchOpen) {
            armoryDetailView1.show()
            armoryDetailView2.show()
        }
    }

    override fun remove() {
        armorySwitchView.remove()
        armoryDetailView1.remove()
        armoryDetailView2.remove()
    }


    private fun loadData(){
        // Skips a reload once data is present.
        if(mDataList.isNotEmpty()){
            return
        }

        try{
            // The asset read and the Gson parse run on the io scheduler, and the result is
            // assigned on the main thread.
            Observable.create<List<DetailData>> {
                val json = CommonUtils.readTextFromAssets(context, "pubg/weapon_data/weapon_default_data.json")
                val weaponDetailJson = Gson().fromJson(json, WeaponDetailData::class.java)
                it.onNext(weaponDetailJson.getData())
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                       mDataList = it
                    }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    private fun searchWeaponDataByName(name: String?): DetailData? {
        if (mDataList.isEmpty() || name == null) {
            return null
        }
        for (data : DetailData in mDataList) {
            val nameIdList = data.getNameIds()
            if (nameIdList == null || nameIdList.isEmpty()) {
                continue
            }
            for (id :String in nameIdList) {
                // Each id is used as a regex prefix, with both sides uppercased. Example: id "akm"
                // gives "AKM.*", which matches "akm-s" as "AKM-S". The first matching entry in
                // list order wins.
                if (Pattern.compile("$id.*".uppercase()).matcher(name.uppercase()).matches()) {
                    return data
                }
            }
        }
        return null
    }
}
