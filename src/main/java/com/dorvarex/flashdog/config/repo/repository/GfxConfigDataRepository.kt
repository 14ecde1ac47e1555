/*
 * Builds the request that asks the config service for a recommended graphics configuration for
 * this device, sending the CPU model prefix and suffix, the device brand and the system model. The
 * service object comes from BaseHttpRepository, and the two host properties override its test and
 * production addresses.
 */
package com.dorvarex.flashdog.config.repo.repository

import com.dorvarex.flashdog.config.repo.api.IGfxConfigApi
import com.dorvarex.flashdog.http.BaseHttpRepository
import com.dorvarex.flashdog.http.CommonModel
import com.dorvarex.flashdog.utils.CpuInfo
import com.dorvarex.flashdog.utils.DeviceUtils
import retrofit2.Call

object GfxConfigDataRepository : BaseHttpRepository<IGfxConfigApi>() {
    fun getRecommendConfig() :Call<CommonModel<String>> {
        // If no CPU model is found, both prefix and suffix fall back to "DEFAULT". The returned
        // Call is not run here, so the caller must execute or enqueue it.
        val cpuInfo = CpuInfo.getCpuModel()
        return service.getRecommendConfig(
            cpuInfo?.prefix ?: "DEFAULT",
            cpuInfo?.suffix ?: "DEFAULT",
            DeviceUtils.getDeviceBrand(),
            DeviceUtils.getSystemModel())
    }

    override val testHost: String
        get() = "http://api-test.service.example/"

    override val productHost: String
        get() = "http://api.service.example/"
}
