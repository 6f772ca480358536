package com.microblink.blinkid.core.session

/**
 * A session call made in the wrong order, as the native session reports it.
 */
class ResolveNextStepCallAfterDocumentScanned : IllegalStateException("resolveCurrentStep() was called after the document had been scanned")
