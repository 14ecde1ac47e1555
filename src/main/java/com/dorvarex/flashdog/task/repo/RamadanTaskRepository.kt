package com.dorvarex.flashdog.task.repo

import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.http.BaseHttpRepository
import com.dorvarex.flashdog.http.CommonModel
import com.dorvarex.flashdog.task.repo.api.RamadanTaskApi
import com.dorvarex.flashdog.utils.HdidEncryptor
import com.dorvarex.flashdog.utils.RequestSigner
import io.reactivex.Observable
import java.net.URLEncoder

object RamadanTaskRepository : BaseHttpRepository<RamadanTaskApi>() {

    /**
     * Reports a task event together with the encrypted device id and a request signature.
     */
    fun eventReport(act: String, type: String): Observable<CommonModel<Any>> {
        Logger.debug("Ramadan TaskRepository" , "eventReport")

        // The encrypted hdid is form-encoded as UTF-8 so it can travel as a request parameter.
        val hdidStr =
            URLEncoder.encode(HdidEncryptor.encrypt(HiidoImpl.getHdid()), "utf-8")
        // The signature covers act, type and the plain hdid, not the encrypted, URL-encoded hdid
        // string that is actually sent.
        val sign = RequestSigner.sign(mapOf(Pair("act", act),Pair("hdid", HiidoImpl.getHdid()), Pair("type", type)))

        return service.eventReport(act,hdidStr,type,sign)
    }



    override val productHost: String
        get() = "http://task-test.example"

    override val testHost: String
        get() = "http://task.example"
}
