package host

/** The activity that hosts the messaging screens' fragments; a fragment attached to it keeps it as its listener. */
interface MessagingHost
