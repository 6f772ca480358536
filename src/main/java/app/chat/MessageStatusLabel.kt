package app.chat

import app.conversation.model.ContentType
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.Downloading
import app.conversation.model.Failed
import app.conversation.model.FailureReason
import app.conversation.model.Message
import app.conversation.model.Pending
import app.conversation.model.Rejected
import app.conversation.model.Sent
import app.conversation.model.Unavailable
import app.locale.LocaleProvider
import app.style.Direction
import app.util.DateUtils
import be.alvirel.mobileappclient.R
import failures.AppException
import host.AppContext
import java.util.Date
import java.util.concurrent.TimeUnit
import prefs.DisplayPreferences

/**
 * The receipt under a message of the log: its status label and icon (moved as it stands from the merged
 * app.util.shared.TaggedHolder): [primary] is the app's context, [secondary] the time display preferences and
 * [tertiary] the clock.
 */
class MessageStatusLabel(val primary: AppContext, val secondary: DisplayPreferences, val tertiary: () -> Date) {

    fun buildStatusMessage(messageStatus: Message, state: Direction): MessageReceipt {
        val windowState = secondary as DisplayPreferences
        val recordError = windowState.is24Hour
        val history = windowState.localeProvider as LocaleProvider
        val resources = (primary as AppContext).context
        val date = messageStatus.getDate()
        val error = messageStatus.status
        val clock = tertiary as Function0<Date>
        // Messages from the last minute get the "just now" style text
        val outboundError = DateUtils.toEpochMillis(clock.invoke()) - DateUtils.toEpochMillis(date) <= TimeUnit.MINUTES.toMillis(1L)
        // A status outside these kinds throws AppException; a downloading attachment's message shows as sent, a
        // failed download's as failed (as the receipt's style gives them).
        val leadingSlot: ReceiptIcon = when {
            error is Unavailable -> ReceiptIcon.NO_ICON
            error is Pending -> ReceiptIcon.TAIL_SENDING
            error is Sent || error is Downloading -> ReceiptIcon.TAIL_SENT
            error is Failed || error is Rejected || error is DownloadFailedMessage -> ReceiptIcon.FAILED
            else -> throw AppException(16)
        }

        val statusText = if (state == Direction.OUTBOUND) when {
            error is Pending -> resources.getString(R.string.zuia_label_sending)
            // The too-large failure is tested before the general Failed case so that it gets its
            // own text.
            error is Failed && error.failure == FailureReason.CONTENT_TOO_LARGE -> resources.getString(
                R.string.zuia_label_file_too_large, 50
            )
            error is Failed || error is DownloadFailedMessage -> resources.getString(R.string.zuia_label_tap_to_retry)
            error is Unavailable -> resources.getString(R.string.zuia_label_unavailable)
            error is Rejected -> resources.getString(R.string.zuia_label_rejected)
            outboundError -> resources.getString(R.string.zuia_label_sent_just_now)
            else -> resources.getString(R.string.zuia_label_sent_at, DateUtils.formatRelative(date, history.get(), recordError))
        }
        else if (error is Failed && (messageStatus.content.type == ContentType.FORM || messageStatus.content.type == ContentType.FORM_RESPONSE)) {
            // A failed inbound form or form response gets its own text before the other inbound
            // checks.
            resources.getString(R.string.zuia_form_failed_to_send)
        } else when {
            error is Unavailable -> resources.getString(R.string.zuia_label_unavailable)
            error is Rejected -> resources.getString(R.string.zuia_label_rejected)
            outboundError -> resources.getString(R.string.zuia_label_just_now)
            else -> DateUtils.formatRelative(date, history.get(), recordError)
        }

        return MessageReceipt(statusText, leadingSlot)
    }
}
