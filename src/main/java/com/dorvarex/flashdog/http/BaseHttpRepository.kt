/*
 * Builds one Retrofit service per subclass. The API interface type comes from the subclass's
 * generic argument and the base URL from its test or production host. Calls go through an OkHttp
 * client with fixed timeouts, HTTP/1.1 only, a custom DNS, a common-parameter interceptor and body
 * logging. The service is created lazily on first access and kept for the life of the instance, so
 * the environment is chosen once.
 */
package com.dorvarex.flashdog.http

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.utils.ReflectionUtils
import com.quaredex.basesdk.gslb.BaseDns
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.Util
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseHttpRepository<T : Any> {

    abstract val productHost: String //生产环境

    abstract val testHost: String //测试环境

    /**
     * Timeouts are in milliseconds: 10 s to connect, 20 s each to read and write.
     */
    private val connectTimeout = 10_000

    private val readTimeout = 20_000

    private val writeTimeout = 20_000

    /**
     * Limiting protocols to HTTP/1.1 stops OkHttp from negotiating HTTP/2.
     */
    private val defaultProtocols: List<Protocol> = Util.immutableList(Protocol.HTTP_1_1)

    private val tag = BaseHttpRepository::class.java.simpleName

    // The API interface is taken from the subclass's generic type argument
    private val serviceClassType: Class<T> by lazy {
        ReflectionUtils.getGenericClass(this) as Class<T>
    }

    /**
     * Built on first use, once the subclass has set its hosts: read while this base class is
     * constructed, a host stored in a subclass field would still be null.
     */
    protected val service: T by lazy {
        if (isTestEnv()) {
            createService(testHost)
        } else {
            createService(productHost)
        }
    }

    private fun createService(baseUrl: String): T {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build()
                .create(serviceClassType)
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Level.BODY logs headers and full request and response bodies; it is added after
        // CommonParamsInterceptor, so the logged requests already carry the common parameters.
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return OkHttpClient.Builder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
                .protocols(defaultProtocols)
                .dns(BaseDns())
                .addInterceptor(CommonParamsInterceptor())
                .addInterceptor(logInterceptor)
                .eventListenerFactory(HttpTimingListener.Factory())
                .retryOnConnectionFailure(true)
                .build()
    }

    private fun isTestEnv(): Boolean {
        // Release builds skip the preference and always use the production host.
        val testEnvSupport = BasicConfig.getInstance().isDebuggable
        if (testEnvSupport) {
            // On a debuggable build with no stored value, the default true picks the test host;
            // changing the value later does not affect a service that is already built.
            val enabledTestEnv = MultiProcessSharedPref.getInstance().getBoolean("http_test_env", true)
            Logger.d(tag, " isTestEnv opend = $enabledTestEnv")
            return enabledTestEnv
        }
        return false
    }

}
