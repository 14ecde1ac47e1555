/*
 * Exercises the share service's Facebook, Messenger, Instagram and LINE back ends under
 * Robolectric, with a resumed AeFragmentActivity as host. Each share wraps the media in
 * ShareMediaContent and passes one listener that records "ok" or the failure code. The intent the
 * service starts for a result is taken from the activity's shadow and, where a test needs it,
 * answered through handleActivityResult with its request code. The Facebook SDK starts with its
 * background work discarded, and another app counts as installed only after install registers its
 * package.
 */
package tv.athena.share.impl

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.facebook.FacebookActivity
import com.facebook.FacebookOperationCanceledException
import com.facebook.FacebookSdk
import com.facebook.internal.NativeProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.IShareService
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMedia
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.api.model.SharePhotoContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.util.AppGlobals

@RunWith(RobolectricTestRunner::class)
class ShareServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val link = ShareLinkContent(Uri.parse("https://example.com/app"))
    private val photo = SharePhotoContent(listOf(Uri.parse("content://example/photo.png")))
    /**
     * Holds each listener call in order, either the String ok or an Int failure code, which is why
     * the tests compare against lists of Any.
     */
    private val answers = ArrayList<Any>()
    private val listener = object : IShareListener {
        override fun onSuccess(product: ShareProduct) {
            answers.add("ok")
        }

        override fun onFail(product: ShareProduct, result: ShareFailResult) {
            answers.add(result.code)
        }
    }
    private lateinit var service: IShareService
    private lateinit var activity: AeFragmentActivity

    @Before
    fun setUp() {
        // The SDK's background work (settings and app-version fetches) is dropped: nothing leaves the machine.
        FacebookSdk.setExecutor {}
        // Set before sdkInitialize so the SDK starts with an application ID.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
        FacebookSdk.sdkInitialize(app)
        AppGlobals.context = app
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        service = tv.athena.c.a.a.a.a(IShareService::class.java)!!
        service.b().a()
        // setup() takes the activity through create, start and resume, so it can start activities
        // for a result as a visible host does.
        activity = Robolectric.buildActivity(AeFragmentActivity::class.java).setup().get()
    }

    /**
     * Registers a package with nothing but its name, which is enough for Robolectric's package
     * manager to report that package as present.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    /**
     * Every share uses title Title, text Text and hashtag #tag around the given media; of these,
     * only the text shows up in an assert, in LINE's EXTRA_TEXT.
     */
    private fun share(product: ShareProduct, media: ShareMedia) =
        service.share(activity, product, ShareMediaContent(media, "Title", "Text", "#tag"), listener)

    /**
     * Removes the next intent started for a result from the shadow's queue, or returns null if
     * none is queued. Each call consumes one, so two shares need two calls.
     */
    private fun started(): ShadowActivity.IntentForResult? = shadowOf(activity).nextStartedActivityForResult

    /** What FacebookActivity answers to the intent, handed back to the service as the host activity would. */
    private fun answerFrom(facebook: ShadowActivity.IntentForResult, resultCode: Int, data: Intent) =
        service.handleActivityResult(facebook.requestCode, resultCode, data)

    @Test
    fun facebookLinkOpensTheShareDialogAndReportsItsOutcome() {
        share(ShareProduct.FACEBOOK, link)
        val dialog = started()!!
        // The dialog runs in the SDK's own FacebookActivity; no Facebook app is installed in these
        // tests.
        assertEquals(FacebookActivity::class.java.name, dialog.intent.component!!.className)
        answerFrom(dialog, Activity.RESULT_CANCELED,
            NativeProtocol.createProtocolResultIntent(dialog.intent, null, FacebookOperationCanceledException()))

        share(ShareProduct.FACEBOOK, link)
        val again = started()!!
        // An empty result Bundle with no error counts as success: the listener adds ok and
        // handleActivityResult returns true. The cancelled result above gave 300005.
        assertTrue(answerFrom(again, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(again.intent, android.os.Bundle(), null)))
        assertEquals(listOf<Any>(300005, "ok"), answers)
    }

    @Test
    fun facebookRefusesPhotosAndBlankMixLinksWithoutItsApp() {
        share(ShareProduct.FACEBOOK, photo)
        // This mix has a link of Uri.EMPTY and a photo. Like the photo share, it is refused with
        // 300001 before any activity starts.
        share(ShareProduct.FACEBOOK, ShareMixContent(Uri.EMPTY, Uri.parse("content://example/photo.png")))
        assertNull(started())
        assertEquals(listOf<Any>(300001, 300001), answers)
    }

    @Test
    fun messengerErrorFromTheSdkIsReported() {
        share(ShareProduct.MESSENGER, link)
        val dialog = started()!!
        // FacebookActivity passes the SDK's error back as its result.
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, dialog.intent).create().get()
        // The activity is only created, never resumed, so the result code and intent are whatever
        // it set by then. The listener gets 1 from them.
        answerFrom(dialog, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
        assertEquals(listOf<Any>(1), answers)
    }

    @Test
    fun instagramSendsMediaToItsAppOnly() {
        // Refused with 300001 before install. The installed share below starts an intent but is
        // never answered, so it adds nothing to answers.
        share(ShareProduct.INSTAGRAM, photo)
        assertEquals(listOf<Any>(300001), answers)

        install("com.instagram.android")
        share(ShareProduct.INSTAGRAM, photo)
        val send = started()!!
        assertEquals(0x1C00, send.requestCode)
        assertEquals(Intent.ACTION_SEND, send.intent.action)
        // The intent names Instagram's package so that only that app can take it, and the first of
        // photo.photos goes as EXTRA_STREAM.
        assertEquals("com.instagram.android", send.intent.`package`)
        assertEquals(photo.photos[0], send.intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // ShareTextContent() carries no media and is refused with 300004, a different code from
        // the not-installed 300001.
        share(ShareProduct.INSTAGRAM, ShareTextContent())
        assertEquals(listOf<Any>(300001, 300004), answers)
    }

    @Test
    fun lineSendsTheLinkToItsApp() {
        share(ShareProduct.LINE, link)
        assertEquals(listOf<Any>(300001), answers)

        install("jp.naver.line.android")
        share(ShareProduct.LINE, link)
        val send = started()!!
        assertEquals(0x110E, send.requestCode)
        assertEquals("jp.naver.line.android", send.intent.`package`)
        assertEquals("Text https://example.com/app", send.intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun resultsReachOnlyTheBackEndThatStartedTheLastShare() {
        // Only LINE needs installing, because the Facebook dialog starts without an app.
        install("jp.naver.line.android")
        share(ShareProduct.FACEBOOK, link)
        val dialog = started()!!
        // This share follows the Facebook one before either result comes back, so LINE becomes the
        // last share.
        share(ShareProduct.LINE, link)
        val line = started()!!

        assertFalse(answerFrom(dialog, Activity.RESULT_CANCELED,
            NativeProtocol.createProtocolResultIntent(dialog.intent, null, FacebookOperationCanceledException())))
        // LINE's RESULT_OK with null data is taken and returns true, yet calls neither listener
        // method, so answers stays empty.
        assertTrue(service.handleActivityResult(line.requestCode, Activity.RESULT_OK, null))
        assertEquals(emptyList<Any>(), answers)
    }
}
