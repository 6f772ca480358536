package app.faye

import app.background.FayeAction

/** Opens the Faye connection: WebSocket, handshake and connect. */
class ConnectAction : FayeAction

/** Ends the Faye connection and closes its transport. */
class DisconnectAction : FayeAction
