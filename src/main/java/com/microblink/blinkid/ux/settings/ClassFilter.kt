package com.microblink.blinkid.ux.settings

import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo

/**
 * Decides whether a document of the recognised class may be scanned.
 */
interface ClassFilter {
    fun classAllowed(documentClassInfo: DocumentClassInfo): Boolean
}
