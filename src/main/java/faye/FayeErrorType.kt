package faye

/**
 * Why the Faye client reports an error to its listeners: the WebSocket failed, or the service refused a
 * subscription.
 */
enum class FayeErrorType {
    CLIENT_TRANSPORT_ERROR,
    CLIENT_SUBSCRIBE_FAILED_ERROR,
}
