/*
 * Builds a FeedbackData from a fixed tag, the uid, the message, the cached guid and the email,
 * then passes it to IFeedbackService when one is found.
 */
package com.dorvarex.flashdog.basesdk.utils

import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.api.IFeedbackService

/**
 * FlashDog
 * 反馈相关的工具类
 */

object FeedbackUtils {

    private val bizTag = "FlashDog-android"
    /**
     * Read once when the object is first used, so later id changes are not seen.
     */
    private var  guid: String = getHiidoId()

    /**
     * 上传反馈
     * @param feedbackMsg 反馈内容（比如说崩溃信息，其他信息）
     * @param email   反馈邮箱
     */
    fun sendFeedback(feedbackMsg: String, email: String) {

        val data = FeedbackData.a(
            bizTag,
            getUid(),
            feedbackMsg
        )
            .c(guid) //hdid ，app层 的hdid
            .b(email)//邮箱，app层的email
            .a("")//子业务标签，没有的话可以置空
            .d("0") //唯一标示
            .a()
        val feedbackService: IFeedbackService? =
            tv.athena.c.a.a.a.a(IFeedbackService::class.java)
        // With no service returned, the feedback is silently dropped.
        feedbackService?.a(data)

    }

    /**
     * uid获取方法
     */
    private fun getUid(): Long {
        // Always 0, so each feedback carries the same uid.
        return 0
    }

    fun getHiidoId(): String {
        return HiidoImpl.getHdid()
    }
}
