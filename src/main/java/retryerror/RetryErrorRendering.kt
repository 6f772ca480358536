package retryerror

import androidx.annotation.ColorInt

/** The retry-error view's message and button, with their colours. */
internal data class RetryErrorState(
    @ColorInt val messageColor: Int,
    @ColorInt val buttonColor: Int,
    val message: String,
    val buttonText: String,
) {
    companion object {
        fun create(@ColorInt messageColor: Int, @ColorInt buttonColor: Int, message: String, buttonText: String) =
            RetryErrorState(messageColor, buttonColor, message, buttonText)
    }
}

/** What a [RetryErrorView] shows, and what its button does. */
internal class RetryErrorRendering(builder: Builder = Builder()) {
    val state: RetryErrorState = builder.state
    val onButtonClicked: () -> Unit = builder.onButtonClicked

    fun toBuilder() = Builder().also {
        it.state = state
        it.onButtonClicked = onButtonClicked
    }

    class Builder {
        var state = RetryErrorState(0, 0, "", "")
        var onButtonClicked: () -> Unit = {}
    }
}
