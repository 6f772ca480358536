package feature

/** The messaging feature initialisation hands the host: the screens' controller, or the no-op feature. */
interface MessagingFeature
