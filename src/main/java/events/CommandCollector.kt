/*
 * Turns each article-viewer command collected from a flow into an action on the hosting dialog
 * fragment: opening the URL in a browser activity, offering it to share targets through a chooser,
 * or dismissing the dialog. The fragment supplies both the context and the activity launches.
 */
package events

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.DialogFragment
import article.Dismiss
import guide.article.ArticleViewerCommand
import guide.article.LoadUrlInBrowser
import guide.article.ShareUrl
import kotlinx.coroutines.flow.FlowCollector

/** Carries out the article viewer's commands from its sheet: the browser, the share sheet, closing. */
internal class CommandCollector(private val destination: DialogFragment) : FlowCollector<ArticleViewerCommand> {

    override suspend fun emit(value: ArticleViewerCommand) {
        val action = value
        when (action) {
            is LoadUrlInBrowser -> {
                fun launchBrowser(context: Context, url: String) {
                    val parsed = Uri.parse(url)
                    val browserIntent = Intent("android.intent.action.VIEW", parsed)
                    // The browser is started only if some activity resolves the intent,
                    // since startActivity would throw when none can handle it.
                    if (browserIntent.resolveActivity(context.packageManager) != null) {
                        destination.startActivity(browserIntent)
                    } else {
                        Log.w(TAG, "No activity opens $action")
                    }
                }

                // requireContext throws when the fragment is detached, so a browser command
                // arriving then makes the collection fail.
                launchBrowser(destination.requireContext(), action.url)
            }
            is ShareUrl -> {
                val url = action.url
                val shareIntent = Intent()
                shareIntent.setAction("android.intent.action.SEND")
                shareIntent.putExtra("android.intent.extra.TEXT", url)
                shareIntent.setType("text/plain")
                // The URL travels as plain text in EXTRA_TEXT, and the chooser, which has an empty
                // title, lets the user pick the share target.
                destination.startActivity(Intent.createChooser(shareIntent, ""))
            }
            // Dismiss is a single object, so it is matched by equality rather than by type.
            Dismiss -> destination.dismiss()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private companion object {
        const val TAG = "ArticleViewer"
    }
}
