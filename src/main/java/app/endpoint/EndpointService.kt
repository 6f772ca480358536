package app.endpoint

/** The messaging feature's endpoint calls (Retrofit service; its calls are the screens'). */
interface EndpointService
