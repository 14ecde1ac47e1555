/*
 * Builds the share intent for a ShareMediaContent: one ACTION_SEND intent whose type and extras
 * follow the media subtype, wrapped in a chooser on request. Text and links travel in EXTRA_TEXT,
 * while media travel as EXTRA_STREAM URIs with a read-permission grant for the receiving app.
 */
package tv.athena.share.impl

import android.content.Intent
import android.net.Uri
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.api.model.SharePhotoContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.share.api.model.ShareVideoContent

object ShareIntentFactory {

    /**
     * An ACTION_SEND intent for [packageName] (any app when null) carrying [content], wrapped in a chooser when [chooser];
     * null for content it can't carry.
     */
    fun createIntent(content: ShareMediaContent, packageName: String?, chooser: Boolean): Intent? {
        // Every branch below edits this same intent, and only multiple photos change its action.
        val intent = Intent(Intent.ACTION_SEND).setPackage(packageName).putExtra(Intent.EXTRA_SUBJECT, content.title)
        when (val media = content.media) {
            is ShareTextContent -> intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, content.text)
            is ShareLinkContent -> intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text(content, media.url))
            is SharePhotoContent -> when (media.photos.size) {
                0 -> return null
                // One photo uses plain ACTION_SEND with a single EXTRA_STREAM; two or more switch
                // to ACTION_SEND_MULTIPLE with a URI list.
                1 -> stream(intent, "image/*", media.photos[0])
                else -> intent.setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(media.photos))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            is ShareVideoContent -> stream(intent, "video/*", media.video)
            is ShareMixContent -> {
                // The link text goes in either way; with no image the share is text/plain,
                // otherwise the image is attached as the stream.
                intent.putExtra(Intent.EXTRA_TEXT, text(content, media.url))
                if (media.imageUrl == null) intent.type = "text/plain" else stream(intent, "image/*", media.imageUrl)
            }
            else -> return null
        }
        return if (chooser) Intent.createChooser(intent, content.title) else intent
    }

    private fun stream(intent: Intent, type: String, uri: Uri) =
        intent.setType(type).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /**
     * Joins the text and the URL with one space and drops blank parts: text "Look" with URL "u"
     * gives "Look u", and empty text gives just "u".
     */
    private fun text(content: ShareMediaContent, url: Uri) =
        listOf(content.text, url.toString()).filter { it.isNotBlank() }.joinToString(" ")
}
