package app.event

/**
 * A form field value that failed validation.
 */
public class ZendeskFieldValidationError
