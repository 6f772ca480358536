package app.spans

/** Zero-length marker span that keeps where an open code tag began. */
object CodeSpan
