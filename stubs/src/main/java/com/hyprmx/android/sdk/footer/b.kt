// Stand-in for the HyprMX SDK's footer model classes (the SDK is not served by any registry): the
// footer's model (b), its images (f), and the compiled image tasks of FooterPresenter's init (c for
// the left image, d for the right one), which load the picture and show it in the footer.
package com.hyprmx.android.sdk.footer

import colorful.FooterPresenter
import kotlinx.coroutines.CoroutineScope

/** The footer: text, background colour, minimum height in dp, left and right images; g() hides the text. */
class b(
    private val text: String?,
    private val backgroundColor: String?,
    private val minimumHeight: Int,
    private val leftImage: f?,
    private val rightImage: f?,
    private val hidden: Boolean = false,
) {
    fun c() = backgroundColor?.takeIf { it.isNotBlank() }
    fun d() = leftImage
    fun e() = rightImage
    fun f() = minimumHeight
    fun g() = hidden
    fun h() = text

    companion object {
        /** The footer of an ad that has none. */
        @JvmField
        val g = b(null, null, 0, null, null, true)
    }
}

/** A footer image: its picture, height and width in dp, and the link it stands for. */
class f(val portraitUrl: String, private val height: Int, private val width: Int, val link: String) {
    fun c() = height
    fun d() = width
}

internal class c(private val presenter: FooterPresenter, private val image: f, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showImage(presenter, image, 0)
}

internal class d(private val presenter: FooterPresenter, private val image: f, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showImage(presenter, image, 1)
}

private suspend fun showImage(presenter: FooterPresenter, image: f, index: Int) {
    presenter.imageCacheManager.retrieveBitmap(image.portraitUrl)?.let { presenter.view.setImage(index, it, image.d(), image.c()) }
}
