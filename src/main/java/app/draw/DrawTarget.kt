package app.draw

/** Where an operation draws; BaseOperation.apply takes it. */
interface DrawTarget
