package io.sentry.hints

/** One of the messaging feature's setup steps (a product class under an optimiser's name), of kind [kind]. */
class j_2(val kind: Int)
