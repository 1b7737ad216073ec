package com.elmerel.app.domain

/** A live metric value with its display range and precision. */
data class LiveValue(
    val id: String,
    val name: String,
    val unit: String,
    val value: Double?,
    val min: Double,
    val max: Double,
    val decimals: Int
)
