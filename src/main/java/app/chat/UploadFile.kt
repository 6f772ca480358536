/*
 * Holds the uri, optional name, size and mimeType of a file to upload, and is compared by all
 * four.
 */
package app.chat

/**
 * Arguments arrive in the order size, uri, name, mimeType, and the init block copies each into its
 * field unchanged.
 */
class UploadFile(size: Long, uri: String, name: String?, mimeType: String) {
    val uri: String
    val name: String?
    val size: Long
    val mimeType: String
    init {
        this.uri = uri
        this.name = name
        this.size = size
        this.mimeType = mimeType
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFile) return false
        if (uri != other.uri) return false
        if (name != other.name) return false
        if (size != other.size) return false
        if (mimeType != other.mimeType) return false
        return true
    }
    override fun hashCode(): Int {
        var result = uri.hashCode()
        // A null name hashes to 0 through Kotlin's nullable hashCode, so two files without names
        // and otherwise equal fields still hash alike.
        result = 31 * result + name.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + mimeType.hashCode()
        return result
    }
    override fun toString(): String =
        "UploadFile(uri=$uri, name=$name, size=$size, mimeType=$mimeType)"
}
