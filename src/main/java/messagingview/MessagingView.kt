package messagingview

/** A messaging screen's view as its fragment finds it in its layout: it takes the back presses the fragment gets. */
interface MessagingView {
    fun onBackPressed()
}
