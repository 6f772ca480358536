package app.text.linkify

import accessibility.ElementCounts
import android.graphics.Typeface
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.functions.SemanticsLabelWriter
import app.html.HtmlTagHandler
import be.alvirel.mobileappclient.R
import java.util.regex.Pattern

/**
 * A message's text with its links (web addresses, email addresses, phone numbers) styled and tappable.
 * Rich text ([htmlText], when not empty) is read as HTML, its own links kept; otherwise [text] is linkified.
 * A tap on a link hands its address (mailto: and tel: for emails and phones) to [onClick], at most once
 * in 500 ms; a long press goes to [onLongClick]. The spoken label says what links the text holds; with
 * [describeLinks] the AI disclaimer follows it. [showBorder] draws a border in the text colour (the focused
 * text), [onFocusChange] hears focus come and go. Colours are packed colour values; [spanColor] and
 * [spanBackgroundColor] colour code blocks.
 */
@Composable
fun LinkifiedText(
    text: String,
    htmlText: String,
    textColor: Long,
    linkColor: Long,
    describeLinks: Boolean,
    showBorder: Boolean,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier?,
    spanColor: Int?,
    spanBackgroundColor: Int?,
    style: TextStyle?,
    softWrap: Boolean,
    overflow: Int,
    maxLines: Int,
    onClick: (String) -> Unit,
    onLongClick: () -> Unit,
) {
    // The text is drawn in the default style, with soft wrap on and no line limit, whatever modifier,
    // style, softWrap, overflow and maxLines were passed.
    val resolvedStyle = TextStyle.Default
    val context = LocalContext.current
    val border = if (showBorder) {
        BorderStroke(dimensionResource(R.dimen.zuia_text_cell_focus_border_width), Color(textColor.toULong()))
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }
    // An empty htmlText is treated as absent, and the plain-text path below is used.
    val html = if (htmlText.isNotEmpty()) htmlText else null
    // If the HTML can't be parsed, the plain-text path linkifies text, not htmlText.
    val linkified = html?.let { linkifyHtml(it, textColor, linkColor, spanColor, spanBackgroundColor) }
        ?: linkifyText(text, textColor, linkColor)
    val annotated = linkified.text
    val plain = annotated.text
    val clickableLinks = ArrayList<CustomAccessibilityAction>()
    for ((tag, address) in LINK_ADDRESSES) {
        for (range in annotated.getStringAnnotations(tag, 0, plain.length)) {
            // The action label is exactly the substring the annotation covers.
            val label = plain.substring(range.start, range.end)
            clickableLinks.add(CustomAccessibilityAction(label) { onClick(address(range.item)); true })
        }
    }
    // Created once per composition slot and kept across recompositions.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // The wrapped onClick is rebuilt only when onClick is new; lastClickTime survives the rebuild.
    val debouncedOnClick = remember(onClick, CLICK_INTERVAL_MILLIS) {
        { address: String ->
            val now = SystemClock.uptimeMillis()
            if (now - lastClickTime.longValue >= CLICK_INTERVAL_MILLIS) {
                lastClickTime.longValue = now
                onClick(address)
            }
        }
    }
    val pointerInput = Modifier.pointerInput(annotated, onLongClick, debouncedOnClick) {
        detectTapGestures(
            onLongPress = { onLongClick() },
            onTap = { position ->
                val offset = layoutResult.value?.getOffsetForPosition(position) ?: return@detectTapGestures
                for ((tag, address) in LINK_ADDRESSES) {
                    val link = annotated.getStringAnnotations(tag, offset, offset).firstOrNull() ?: continue
                    debouncedOnClick(address(link.item))
                    break
                }
            },
        )
    }
    val counts = linkified.counts
    // Semantics use the original text, not the HTML, and are rebuilt when the text, counts,
    // describeLinks, context or link list change.
    val semantics = remember(text, counts, describeLinks, context, clickableLinks) {
        SemanticsLabelWriter(text, counts, describeLinks, context, clickableLinks)
    }
    val textModifier = Modifier
        .semantics(mergeDescendants = false, properties = semantics)
        .onFocusChanged { onFocusChange(it.isFocused) }
        .focusable()
        .border(border.width, border.brush, RectangleShape)
        .then(pointerInput)
        .padding(
            horizontal = dimensionResource(R.dimen.zuia_text_cell_horizontal_padding),
            vertical = dimensionResource(R.dimen.zuia_text_cell_vertical_padding),
        )
        .testTag("MessageTextTestTag")
    Text(
        annotated,
        textModifier,
        softWrap = true,
        maxLines = Int.MAX_VALUE,
        onTextLayout = { layoutResult.value = it },
        style = resolvedStyle,
    )
}

/** A linkified text and the links it holds. */
private class Linkified(val text: AnnotatedString, val counts: ElementCounts)

private const val CLICK_INTERVAL_MILLIS = 500L

/** These tags must match the strings used when annotating, or those links get no click action. */
private val LINK_ADDRESSES = listOf<Pair<String, (String) -> String>>(
    "URL" to { it },
    "EMAIL" to { "mailto:$it" },
    "PHONE" to { "tel:$it" },
)

private fun textStyle(textColor: Long) = SpanStyle(color = Color(textColor.toULong()))

private fun linkStyle(linkColor: Long) = SpanStyle(color = Color(linkColor.toULong()), textDecoration = TextDecoration.Underline)

/** Rich text: the HTML's own styles and links, then the addresses found in its text that aren't in a link already. */
private fun linkifyHtml(html: String, textColor: Long, linkColor: Long, spanColor: Int?, spanBackgroundColor: Int?): Linkified? {
    // If HTML parsing throws, the plain-text path is used instead.
    val spanned: Spanned = try {
        val escaped = withListTags(html)
        // Flag 32 is Pattern.DOTALL, so code blocks spanning lines match. The lookarounds limit the
        // rewrite to what lies between <code> and </code>.
        val pattern = Pattern.compile("(?<=<code>)(.*?)(?=</code>)", 32)
        Html.fromHtml(
            pattern.toRegex().replace(escaped) { it.value.replace("\n", "\\n") }, 0, null,
            HtmlTagHandler(spanColor, spanBackgroundColor)
        )
    } catch (e: Exception) {
        return null
    }
    // The tag handler writes list markers into the text itself, so span positions need no remapping.
    val plainText = spanned.toString()
    var urlCount = 0
    var emailCount = 0
    var phoneCount = 0
    val builder = AnnotatedString.Builder()
    builder.append(plainText)
    builder.addStyle(textStyle(textColor), 0, builder.length)
    for (characterStyle in spanned.getSpans(0, spanned.length, CharacterStyle::class.java)) {
        // Span bounds are clamped to the spanned text, and empty or reversed spans are skipped.
        val spanStart = spanned.getSpanStart(characterStyle).coerceAtLeast(0)
        val spanEnd = spanned.getSpanEnd(characterStyle).coerceAtMost(spanned.length)
        if (spanStart >= spanEnd) continue
        spanStyle(characterStyle, linkColor)?.let { builder.addStyle(it, spanStart, spanEnd) }
        // URLSpans are counted by scheme: mailto: as an email, tel: as a phone, any other as a web address.
        if (characterStyle is URLSpan) {
            builder.addStringAnnotation("URL", characterStyle.url, spanStart, spanEnd)
            when {
                characterStyle.url.startsWith("mailto:") -> emailCount++
                characterStyle.url.startsWith("tel:") -> phoneCount++
                else -> urlCount++
            }
        }
    }
    // Addresses found here are tested only against the HTML's links, not against one another.
    val htmlLinks = builder.toAnnotatedString().getStringAnnotations(0, plainText.length)
    val linkStyle = linkStyle(linkColor)
    for (url in findUrls(plainText)) {
        if (!overlapsAny(url.range, htmlLinks)) {
            builder.addStyle(linkStyle, url.range.first, url.range.last + 1)
            builder.addStringAnnotation("URL", url.address, url.range.first, url.range.last + 1)
            urlCount++
        }
    }
    val emails = Patterns.EMAIL_ADDRESS.matcher(plainText)
    while (emails.find()) {
        if (!overlapsAny(emails.start() until emails.end(), htmlLinks)) {
            builder.addStyle(linkStyle, emails.start(), emails.end())
            builder.addStringAnnotation("EMAIL", emails.group(), emails.start(), emails.end())
            emailCount++
        }
    }
    val phones = Patterns.PHONE.matcher(plainText)
    while (phones.find()) {
        // A phone match is linked only if it has enough digits to be a number.
        if (isPhoneNumber(phones.group()) && !overlapsAny(phones.start() until phones.end(), htmlLinks)) {
            builder.addStyle(linkStyle, phones.start(), phones.end())
            builder.addStringAnnotation("PHONE", phones.group(), phones.start(), phones.end())
            phoneCount++
        }
    }
    return Linkified(builder.toAnnotatedString(), ElementCounts(urlCount, emailCount, phoneCount))
}

/** Plain text: its web addresses, email addresses and phone numbers, a phone number only where no other link is. */
private fun linkifyText(text: String, textColor: Long, linkColor: Long): Linkified {
    val linkStyle = linkStyle(linkColor)
    val linkRanges = ArrayList<IntRange>()
    val builder = AnnotatedString.Builder()
    var urlCount = 0
    var emailCount = 0
    var phoneCount = 0
    // The base text style is pushed before the text is appended and popped in the finally block, so
    // the builder stays balanced even if detection throws.
    val styleIndex = builder.pushStyle(textStyle(textColor))
    try {
        builder.append(text)
        for (url in findUrls(text)) {
            builder.addStyle(linkStyle, url.range.first, url.range.last + 1)
            builder.addStringAnnotation("URL", url.address, url.range.first, url.range.last + 1)
            // URLs and emails are not checked against each other; only phone matches are checked
            // against earlier links.
            linkRanges.add(url.range)
            urlCount++
        }
        val emails = Patterns.EMAIL_ADDRESS.matcher(text)
        while (emails.find()) {
            builder.addStyle(linkStyle, emails.start(), emails.end())
            builder.addStringAnnotation("EMAIL", emails.group(), emails.start(), emails.end())
            linkRanges.add(emails.start() until emails.end())
            emailCount++
        }
        val phones = Patterns.PHONE.matcher(text)
        while (phones.find()) {
            if (isPhoneNumber(phones.group())) {
                val phoneRange = phones.start() until phones.end()
                // skips numbers that overlap a link found before
                if (linkRanges.any { phoneRange.first <= it.last && it.first <= phoneRange.last }) {
                    continue
                }
                builder.addStyle(linkStyle, phones.start(), phones.end())
                builder.addStringAnnotation("PHONE", phones.group(), phones.start(), phones.end())
                linkRanges.add(phoneRange)
                phoneCount++
            }
        }
    } finally {
        builder.pop(styleIndex)
    }
    return Linkified(builder.toAnnotatedString(), ElementCounts(urlCount, emailCount, phoneCount))
}

/** The platform's HTML reader lays lists out itself; these tags hand them to the tag handler's list markers. */
private fun withListTags(html: String) = html
    .replace(Regex("<ul(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<unordered>")
    .replace(Regex("</ul>", RegexOption.IGNORE_CASE), "</unordered>")
    .replace(Regex("<ol(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<ordered>")
    .replace(Regex("</ol>", RegexOption.IGNORE_CASE), "</ordered>")
    .replace(Regex("<li(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<listitem>")
    .replace(Regex("</li>", RegexOption.IGNORE_CASE), "</listitem>")

/** The style of an HTML span in the message's text; a link takes the link colour. */
private fun spanStyle(span: CharacterStyle, linkColor: Long): SpanStyle? = when (span) {
    is URLSpan -> linkStyle(linkColor)
    is StyleSpan -> when (span.style) {
        Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
        Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
        Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
        else -> null
    }
    is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
    is StrikethroughSpan -> SpanStyle(textDecoration = TextDecoration.LineThrough)
    is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
    is BackgroundColorSpan -> SpanStyle(background = Color(span.backgroundColor))
    is TypefaceSpan -> if (span.family == "monospace") SpanStyle(fontFamily = FontFamily.Monospace) else null
    is RelativeSizeSpan -> SpanStyle(fontSize = span.sizeChange.em)
    else -> null
}

/** A web address found in a text: where it is and the address it links to (http:// when it names no scheme). */
private class FoundUrl(val range: IntRange, val address: String)

/** Web addresses in a text; a match right after '@' is an email's domain, not an address. */
private fun findUrls(text: String): List<FoundUrl> {
    val urls = ArrayList<FoundUrl>()
    val matcher = Patterns.WEB_URL.matcher(text)
    while (matcher.find()) {
        if (matcher.start() > 0 && text[matcher.start() - 1] == '@') continue
        val match = matcher.group()
        val address = if (Regex("^[A-Za-z][A-Za-z0-9+.-]*://").containsMatchIn(match)) match else "http://$match"
        urls.add(FoundUrl(matcher.start() until matcher.end(), address))
    }
    return urls
}

/** A phone match is a number when it has at least five digits. */
private fun isPhoneNumber(match: String) = match.count { it.isDigit() } >= 5

private fun overlapsAny(range: IntRange, links: List<AnnotatedString.Range<String>>) =
    links.any { range.first < it.end && it.start < range.last + 1 }
