package app.remote

/** The conversations service's remote calls for the messaging feature (Retrofit service; its calls are the screens'). */
interface RemoteService
