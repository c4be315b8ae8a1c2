/*
 * Data holder for one mutable format string, empty by default.
 */
package com.raldanor.ad.mediator.entity

data class ExtInfo(
    var format: String = "",
)
