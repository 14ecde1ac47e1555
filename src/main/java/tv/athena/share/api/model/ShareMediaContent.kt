/*
 * Models what can be shared: a ShareMediaContent wraps one ShareMedia subtype, and
 * ShareIntentFactory picks the intent type and extras from that subtype; title and text default to
 * empty.
 */
package tv.athena.share.api.model

import android.net.Uri

/**
 * What to share: the [media] with its title, text and hashtag.
 */
class ShareMediaContent(val media: ShareMedia, val title: String = "", val text: String = "", val hashTag: String? = null)

abstract class ShareMedia

/** The content's text alone. */
class ShareTextContent : ShareMedia()

class ShareLinkContent(val url: Uri) : ShareMedia()

/**
 * An empty list yields no intent, and a single photo is sent on its own.
 */
class SharePhotoContent(val photos: List<Uri>) : ShareMedia()

class ShareVideoContent(val video: Uri) : ShareMedia()

/** A link with an image; [mode] says which one leads where both can be shared. */
class ShareMixContent(val url: Uri, val imageUrl: Uri?, val mode: MixMode = MixMode.Link) : ShareMedia() {

    enum class MixMode { Image, Link }
}
