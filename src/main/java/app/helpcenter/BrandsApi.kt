package app.helpcenter

/** The help center's brands calls (Retrofit service; its calls are the guide screens'). */
interface BrandsApi
