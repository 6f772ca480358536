package app.helpcenter

/** The help center's article calls (Retrofit service; its calls are the guide screens'). */
interface HelpCenterApi
