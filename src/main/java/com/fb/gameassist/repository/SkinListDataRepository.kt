/*
 * Supplies each game's skin list and the image layouts each skin draws. The list is built once per
 * package name and cached in a shared map. requestData and getImageLayoutParamsById both read
 * through getDataFromCache, which fills cachedDataMap under a lock on first use by calling
 * createData. getImageLayoutParamsById picks a skin by id, places each of its view params' image
 * paths under the skin's asset folder and converts each one to an ImageLayoutParams. Only
 * "com.tencent.ig" yields skins; any other package gets an empty list.
 */
package com.fb.gameassist.repository

import android.content.Context
import com.fb.gameassist.R
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.model.SkinDataEntity
import com.dorvarex.flashdog.basesdk.utils.Logger
import io.reactivex.Observable
import java.util.NoSuchElementException

object SkinListDataRepository {
    /**
     * Keyed by package name and never cleared, so the skin names resolved from the first Context
     * passed in are kept for the process's life.
     */
    val cachedDataMap: HashMap<String, List<SkinDataEntity>> = HashMap()

    fun requestData(context: Context, packageName: String): Observable<List<SkinDataEntity>> {
        // Emits a single list and never completes, so the work runs on the subscriber's scheduler;
        // Observable.create delivers an exception thrown while building as onError.
        return Observable.create<List<SkinDataEntity>> {
            it.onNext(getDataFromCache(context, packageName))
        }
    }

    private fun getDataFromCache(context: Context, packageName: String): List<SkinDataEntity> {
        // The lock makes the lookup and the put one step, so concurrent first calls for a package
        // build its list only once.
        synchronized(cachedDataMap) {
            var skinList = cachedDataMap[packageName]
            if (skinList == null) {
                skinList = createData(context, packageName)
                cachedDataMap[packageName] = skinList
            }
            return skinList
        }
    }

    private fun createData(context: Context, packageName: String): List<SkinDataEntity> {
        // Ids run "1" to "8", and each path ends in a slash so that joining it with an image name
        // forms a path inside that folder.
        return when (packageName) {
            "com.tencent.ig" -> {
                listOf(SkinDataEntity("1", context.getString(R.string.pubg_skin_name_1), packageName, 0, path = "pubg/skins/1/",
                    viewParams = PUBGDataFactory.skinsResListOne),
                        SkinDataEntity("2", context.getString(R.string.pubg_skin_name_2), packageName, 0, path = "pubg/skins/2/",
                            viewParams = PUBGDataFactory.skinsResListTwo),
                        SkinDataEntity("3", context.getString(R.string.pubg_skin_name_3), packageName, 0, path = "pubg/skins/3/",
                            viewParams = PUBGDataFactory.skinsResListThree),
                        SkinDataEntity("4", context.getString(R.string.pubg_skin_name_4), packageName, 0, path = "pubg/skins/4/",
                            viewParams = PUBGDataFactory.skinsResListFour),
                        SkinDataEntity("5", context.getString(R.string.pubg_skin_name_5), packageName, 0, path = "pubg/skins/5/",
                            viewParams = PUBGDataFactory.skinsResListFive),
                        SkinDataEntity("6", context.getString(R.string.pubg_skin_name_6), packageName, 0, path = "pubg/skins/6/",
                            viewParams = PUBGDataFactory.skinsResListSix),
                        SkinDataEntity("7", context.getString(R.string.pubg_skin_name_7), packageName, 0, path = "pubg/skins/7/",
                            viewParams = PUBGDataFactory.skinsResListSeven),
                        SkinDataEntity("8", context.getString(R.string.pubg_skin_name_8), packageName, 0, path = "pubg/skins/8/",
                                viewParams = PUBGDataFactory.skinsResListEight))
            }
            else -> ArrayList<SkinDataEntity>()
        }
    }

    fun getImageLayoutParamsById(context: Context, id: String, packageName: String): List<ImageLayoutParams> {
        val skinDataEntityList = getDataFromCache(context, packageName)
        // An unknown id falls back to the first skin in the list instead of failing the caller.
        val skinDataEntity = try {
            skinDataEntityList.first { item -> item.id == id }
        } catch (e: NoSuchElementException) {
            Logger.error("SkinListDataRepository", "getImageLayoutParamsById id = $id packageName=$packageName, but no element found, throw NoSuchElementException ", e)
            skinDataEntityList[0]
        }
        // apply returns the same view param object, so its path is changed in place. The
        // startsWith check keeps a repeat call from prefixing twice: "bg.png" under
        // "pubg/skins/1/" becomes "pubg/skins/1/bg.png" once and then stays that way.
        return ArrayList<ImageLayoutParams>().also { list ->
            skinDataEntity.viewParams.forEach { viewParam ->
                val data = viewParam.apply {
                    // Prefix the image path with the skin's asset folder once
                    if (skinDataEntity.path?.isNotEmpty() == true && !imageInfo.path.orEmpty().startsWith(
                            skinDataEntity.path!!
                        )
                    ) {
                        imageInfo.path = skinDataEntity.path + imageInfo.path
                    }
                }
                list.add(ImageLayoutParams.fromViewParams(context, data))
            }
        }
    }

    /**
     * Takes no package name and always uses the PUBG floating ball parameters.
     */
    fun getFloatingBallLayoutParams(context: Context): ImageLayoutParams {
        return ImageLayoutParams.fromViewParams(context, PUBGDataFactory.PUBG_FLOATING_BALL_PARAM)
    }
}
