package app.render

/** One capture that a listener hands on; ListenerState releases a task only while it still holds this request. */
class CaptureRequest
