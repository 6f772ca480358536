/*
 * Pairs a data-match field type with its match state as a value object whose equality, hash and
 * text form depend on both fields.
 */
package com.microblink.blinkid.core.result;

public final class DataMatchFieldState {
    public final DataMatchFieldType fieldType;
    public final DataMatchState state;

    public DataMatchFieldState(DataMatchFieldType fieldType, DataMatchState state) {
        this.fieldType = fieldType;
        this.state = state;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataMatchFieldState)) {
            return false;
        }
        DataMatchFieldState dataMatchFieldState = (DataMatchFieldState) other;
        // Fields are compared by reference, so two states are equal only when both hold the very
        // same field type and state objects.
        return this.fieldType == dataMatchFieldState.fieldType && this.state == dataMatchFieldState.state;
    }

    public int hashCode() {
        // If either field is null, this throws NullPointerException.
        return (this.fieldType.hashCode() * 31) + this.state.hashCode();
    }

    public String toString() {
        return "DataMatchFieldState(fieldType=" + this.fieldType + ", state=" + this.state + ')';
    }
}
