package com.syletia.panamera.domain.buyers.common.repository

/** The location experiments of the buyers' screens. */
interface ILocationExperiment {
    /** Whether the user browses the Indonesian site. */
    fun isIndonesia(): Boolean
}
