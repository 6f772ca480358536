package app.core

/** Whether the device has a usable network (Wi-Fi, cellular, Ethernet or Bluetooth). */
enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
}
