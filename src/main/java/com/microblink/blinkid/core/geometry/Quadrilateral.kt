package com.microblink.blinkid.core.geometry

import kotlinx.serialization.Serializable

/**
 * Represents a quadrilateral.
 */
@Serializable
public data class Quadrilateral(
    /**
     * Top left point.
     */
    public val upperLeft: Point,

    /**
     * Top right point.
     */
    public val upperRight: Point,

    /**
     * Bottom right point.
     */
    public val lowerRight: Point,

    /**
     * Bottom left point.
     */
    public val lowerLeft: Point,
)
