package app.participant

/** A participant shown in the conversation screen (for instance a user typing). */
abstract class Participant
