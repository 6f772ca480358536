package com.microblink.blinkid.core.session

/**
 * A session call made in the wrong order, as the native session reports it.
 */
class ProcessCallAfterDocumentScanned : IllegalStateException("process() was called after the document had been scanned")
